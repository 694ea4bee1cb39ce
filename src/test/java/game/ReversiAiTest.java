/*
 * Checks the board rules of ReversiAi and the move search. Disc 1 is the side passed as true,
 * counted as white, and disc 2 is the side passed as false, counted as black. Cells are set as
 * column then row and read as cells[column][row]. The later tests start from a blank board.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The rules of the board (ReversiAi) and the computer's choice of move (MoveSearch).
 */
public class ReversiAiTest {

	/**
	 * Turns moves into "column,row" strings so that moves compare as sets, whatever their order.
	 */
	private static Set<String> cells(ArrayList<Cell> moves) {
		Set<String> set = new HashSet<String>();
		for (Cell c : moves) set.add(c.column + "," + c.row);
		return set;
	}

	/**
	 * A new ReversiAi already holds the starting position, as the first test relies on, so it is
	 * replaced with a blank 8×8 grid.
	 */
	private static ReversiAi empty(int depth) {
		ReversiAi ai = new ReversiAi(depth);
		ai.board = new IntGrid(8, 8);
		return ai;
	}

	@Test
	public void startingPositionGivesEachSideFourFlankingMoves() {
		ReversiAi ai = new ReversiAi(1);
		assertEquals(Set.of("4,2", "5,3", "2,4", "3,5"), cells(ai.legalMoves(ai.board, true)));
		assertEquals(Set.of("3,2", "2,3", "5,4", "4,5"), cells(ai.legalMoves(ai.board, false)));
	}

	@Test
	public void aMoveFlipsTheFlankedDiscsInEveryDirection() {
		ReversiAi ai = empty(1);
		// For each direction, an opponent disc sits next to (3,3) and an own disc two steps out; 3
		// ± 2 stays within 0..7.
		for (int[] d : ai.directions) {
			ai.board.set(3 + d[0], 3 + d[1], 2);
			ai.board.set(3 + 2 * d[0], 3 + 2 * d[1], 1);
		}
		assertTrue(ai.isLegal(3, 3, true, ai.board));
		ai.applyMove(3, 3, true, ai.board);
		for (int[] d : ai.directions) assertEquals(1, ai.board.cells[3 + d[0]][3 + d[1]]);
		assertEquals(1, ai.board.cells[3][3]);

		// a longer run flips whole, back to the move
		ReversiAi row = empty(1);
		// Two black discs closed by white at (3,0): a white move at (0,0) flips both.
		row.board.set(1, 0, 2);
		row.board.set(2, 0, 2);
		row.board.set(3, 0, 1);
		row.applyMove(0, 0, true, row.board);
		assertEquals(1, row.board.cells[1][0]);
		assertEquals(1, row.board.cells[2][0]);
	}

	@Test
	public void noFlipWithoutAClosingDiscAndNoMoveOnAnOccupiedCell() {
		ReversiAi ai = empty(1);
		// The row-7 run reaches the edge with no closing disc, and the row-5 run is cut by the
		// empty (2,5); neither gives a flip, so applyMove changes neither run.
		for (int x = 1; x < 8; x++) ai.board.set(x, 7, 2);	// runs to the edge
		ai.board.set(1, 5, 2);	// ended by an empty cell
		ai.board.set(3, 5, 1);
		assertFalse(ai.isLegal(0, 7, true, ai.board));
		assertFalse(ai.isLegal(0, 5, true, ai.board));
		ai.applyMove(0, 7, true, ai.board);
		ai.applyMove(0, 5, true, ai.board);
		for (int x = 1; x < 8; x++) assertEquals(2, ai.board.cells[x][7]);
		assertEquals(2, ai.board.cells[1][5]);

		ReversiAi start = new ReversiAi(1);
		start.board.set(5, 3, 2);	// occupied, though it would flank (4,3) with (3,3)
		assertFalse(start.isLegal(5, 3, true, start.board));
	}

	@Test
	public void aSideWithoutMovesPassesAndResetCountsTheDiscs() {
		ReversiAi ai = empty(1);
		// Black's single disc at (2,0) has no white disc to flank toward the corner, so black must
		// pass, while white can play (3,0), closing at (1,0).
		ai.board.set(0, 0, 1);
		ai.board.set(1, 0, 1);
		ai.board.set(2, 0, 2);
		assertTrue(ai.canPass(false));
		assertFalse(ai.canPass(true));
		// Two white discs and one black disc are counted.
		ai.updateDiscCounts();
		assertEquals(2, ai.whiteDiscs);
		assertEquals(1, ai.blackDiscs);
	}

	/**
	 * Black (false) can take (1,1), flipping two, or (5,4), flipping one; (1,1) hands white the
	 * corner (0,0), while after (5,4) white's only reply leaves it without moves and behind.
	 */
	private static ReversiAi trap(int depth) {
		ReversiAi ai = empty(depth);
		ai.board.set(2, 2, 1);
		ai.board.set(1, 2, 1);
		ai.board.set(1, 3, 1);
		ai.board.set(5, 5, 1);
		ai.board.set(1, 4, 2);
		ai.board.set(5, 6, 2);
		ai.board.set(5, 7, 2);
		ai.board.set(7, 0, 2);
		ai.board.set(0, 7, 2);
		return ai;
	}

	@Test
	public void searchTakesTheBestScoreAtDepthOneAndLooksAtTheReplyAtDepthTwo() {
		ReversiAi greedy = trap(1);
		// At depth 1 the immediate score wins; at depth 2 white's reply is weighed, so the choice
		// moves from (1,1) to (5,4).
		Cell one = greedy.findBestMove(false, greedy.board);
		assertEquals("1,1", one.column + "," + one.row);
		ReversiAi careful = trap(2);
		Cell two = careful.findBestMove(false, careful.board);
		assertEquals("5,4", two.column + "," + two.row);
		assertEquals(2, careful.board.cells[1][4]);	// the search leaves the board alone
	}

	@Test
	public void searchFindsNothingWithoutAMoveOrDepth() {
		ReversiAi blocked = empty(2);
		blocked.board.set(0, 0, 1);
		// With one white disc, black has no legal move; with depth 0, no move is returned even
		// from the start.
		assertNull(blocked.findBestMove(false, blocked.board));
		ReversiAi shallow = new ReversiAi(0);
		assertNull(shallow.findBestMove(true, shallow.board));
	}
}
