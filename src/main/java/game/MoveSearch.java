/*
 * Runs a depth-limited minimax over IntGrid boards, leaving the game rules to subclasses through
 * isLegal, applyMove, evaluate, updateDiscCounts and canPass. findBestMove starts at depth 0; each
 * level tries every legal move for the side to play on a fresh copy of the board and recurses for
 * the other side. It returns null when that side has no legal move or maxDepth is 0 or less.
 */
package game;

import java.util.ArrayList;

public abstract class MoveSearch {

	public MoveSearch(int boardWidth, int boardHeight, int levelTreeDepth) {
		width=boardWidth;
		height=boardHeight;
		maxDepth=levelTreeDepth;
		board=new IntGrid(width, height);
	}
	
	int whiteDiscs=0;
	int blackDiscs=0;
	public int width;
	public int height;
	public IntGrid board;
	/** Depth-limited minimax: even depths keep the highest score, odd depths the lowest. */
	private Cell search(IntGrid before, boolean white, int depth) {
		Cell best=null;
		// Reaching maxDepth returns null, which makes the caller score its own move with evaluate;
		// the same happens when the next side has no moves.
		if(depth>=maxDepth ){
			return best;
		}
		ArrayList<Cell> moves = legalMoves(before, white);
		for(int i=moves.size(); --i>=0;){
			Cell newCell = moves.get(i);
			IntGrid after=new IntGrid(before);
			applyMove(newCell.column, newCell.row, white, after);
			Cell childBest = search(after, !white, depth+1);
			if(childBest!=null){
				// The move's score field carries the value up the tree.
				newCell.score=childBest.score;
			} else {
				newCell.score=evaluate(after,white);
			}
			if(best==null) {
				best=newCell;
			} else {
				// Equal scores keep the move found first; the list is walked from its end.
				if((depth%2==0)?best.score<newCell.score:best.score>newCell.score){
					best=newCell;
				}
			}
		}
		return best;
	}
	
	public ArrayList<Cell> legalMoves(IntGrid before, boolean white) {
		ArrayList<Cell> result=new ArrayList<Cell>();
		for(int x=before.width;--x >=0;){
			for(int y=before.height; --y>=0;){
				if(isLegal(x, y, white, before)){
					result.add(new Cell(x,y));
				}
			}
		}
		return result;
	}

	protected int countMoves(IntGrid grid, boolean white) {
		int result=0;
		for(int x=grid.width;--x >=0;){
			for(int y=grid.height; --y>=0;){
				if(isLegal(x, y, white, grid)){
					result++;
				}
			}
		}
		return result;
	}
	
	public Cell findBestMove(boolean player, IntGrid board){
		return search(board, player, 0);
	}

	public abstract int evaluate(IntGrid board, boolean white);
	public abstract boolean isLegal(int x, int y, boolean white, IntGrid board);
	public abstract void updateDiscCounts();
	public abstract boolean canPass(boolean player);
	protected int maxDepth;
	public abstract void applyMove(int x, int y, boolean white, IntGrid grid);
}
