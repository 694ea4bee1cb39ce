/*
 * Applies Reversi rules on an 8 by 8 IntGrid, where 0 is empty, 1 is the side named white and 2 is
 * the other side. hasFlanks and applyMove walk the same eight directions: hasFlanks tests a move
 * and applyMove flips discs. evaluate scores a board from side 2's view for the search in
 * MoveSearch.
 */
package game;

public class ReversiAi extends MoveSearch {
  public int[][] directions = {{-1,0},{1,0},{0,1},{0,-1},{1,1},{1,-1},{-1,1},{-1,-1}};

  @Override
  public boolean canPass(boolean white){
	return countMoves(board,white) == 0;
}

@Override
public boolean isLegal(int x, int y, boolean white, IntGrid board){
	// Only an empty cell can be legal, and only when some direction flanks.
	if(board.cells[x][y] != 0) return false;
	return hasFlanks(x,y,white,board);
}

@Override
public void applyMove(int x, int y, boolean white, IntGrid board){
	int own = 2;
	int other = 1;
	if(white){
	    own = 1;
	    other = 2;
	}
	board.set(x,y,own);
	for(int d = 0; d < directions.length; d++){
	    int dx = directions[d][0];
	    int dy = directions[d][1];
	    int cx = x + dx;
	    int cy = y + dy;
	    int enemies = 0;
	    // The walk stops at an empty cell or the edge without flipping. Reaching an own disc flips
	    // the counted enemy cells behind it. For example, with own at (2,0), enemies at (3,0) and
	    // (4,0) and own at (5,0), both enemies flip.
	    while(inBounds(cx,cy)){
	        int cell = board.cells[cx][cy];
	        if(cell == 0) break;
	        if(cell == other) enemies++;
	        else if(cell == own){
	            for(int i = 1; i <= enemies; i++){
	                board.cells[cx - i*dx][cy - i*dy] = own;
	            }
	            break;
	        }
	        cx += dx;
	        cy += dy;
	    }
	}
	}

@Override
public int evaluate(IntGrid board, boolean white){
	int size = 0;
	int own = 0;
	// Counts occupied cells and side 2 discs, whichever side is passed in.
	for(int i = board.width; --i >= 0;){
	    for(int j = board.height; --j >= 0;){
	        if(board.cells[i][j] != 0) size++;
	        if(board.cells[i][j] == 2) own++;
	    }
	}
	// If the side to move has no moves, the result is final: MAX_VALUE when side 2 holds more than
	// half the discs, otherwise MIN_VALUE.
	if(white && countMoves(board,true) == 0){
	    if(own > size/2) return Integer.MAX_VALUE;
	    return Integer.MIN_VALUE;
	}
	if(!white && countMoves(board,false) == 0){
	    if(own > size/2) return Integer.MAX_VALUE;
	    return Integer.MIN_VALUE;
	}
	// simple corner heuristic
	if(board.cells[0][0] == 2) own += 10;
	if(board.cells[0][board.height-1] == 2) own += 10;
	if(board.cells[board.width-1][0] == 2) own += 10;
	if(board.cells[board.width-1][board.height-1] == 2) own += 10;
	if(board.cells[0][0] == 1) own -= 10;
	if(board.cells[0][board.height-1] == 1) own -= 10;
	if(board.cells[board.width-1][0] == 1) own -= 10;
	if(board.cells[board.width-1][board.height-1] == 1) own -= 10;
	// Each corner adds 10 for side 2 and subtracts 10 for side 1, and the score is then a
	// percentage of occupied cells. For example, 22 of 40 discs plus one corner gives 100*32/40 =
	// 80.
	return 100 * own / size;
}

@Override
public void updateDiscCounts(){
	whiteDiscs = countDiscs(board,true);
	blackDiscs = countDiscs(board,false);
}

	public ReversiAi(int depth){
		super(8,8,depth);
		// Start position: side 1 on (4,4) and (3,3), side 2 on (4,3) and (3,4).
		board.set(width / 2, height / 2, 1);
		board.set(width / 2 - 1, height / 2 - 1, 1);
		board.set(width / 2, height / 2 - 1, 2);
		board.set(width / 2 - 1, height / 2, 2);
	}

	public boolean hasFlanks(int x, int y, boolean white, IntGrid board){
	    int self = 2;
	    int opp = 1;
	    if(white){
	        opp = 2;
	        self = 1;
	    }
	    for(int d = 0; d < directions.length; d++){
	        int dx = directions[d][0];
	        int dy = directions[d][1];
	        int cx = x + dx;
	        int cy = y + dy;
	        int foundOpp = 0;
	        while(inBounds(cx,cy)){
	            int cell = board.cells[cx][cy];
	            if(cell == 0) break;
	            if(cell == opp) foundOpp++;
	            else if(cell == self){
	                // Returns true on the first direction with at least one opponent disc closed
	                // by an own disc. An own disc directly next to the cell does not count.
	                if(foundOpp > 0) return true;
	                break;
	            }
	            cx += dx;
	            cy += dy;
	        }
	    }
	    return false;
	}

	public int countDiscs(IntGrid grid, boolean white){
		int count = 0;
		for(int i = grid.width; --i>=0;){
			for(int j = grid.height; --j>=0;){
				if(white && grid.cells[i][j] == 1) count++;
				if(!white && grid.cells[i][j] == 2) count++;
			}
		}
		return count;
	}

	private boolean inBounds(int x,int y){
	// Checks against this object's width and height, not the grid that was passed in.
	return x >= 0 && y >= 0 && x < width && y < height;
	}
}
