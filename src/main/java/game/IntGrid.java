/*
 * Holds a width by height grid of ints indexed [x][y], starting at zero; the copy constructor
 * gives the minimax search its own board for each tried move.
 */
package game;

public class IntGrid {

	public IntGrid(int boardWidth, int boardHeight) {
		width=boardWidth;
		height=boardHeight;
		cells=new int[width][height];
		for(int x=0; x<width;x++){
			for(int y=0; y<height; y++){
				cells[x][y]=0;
			}
		}
	}

	private int defaultValue=1;
	
	int cells[][];
	public int width;
	public int height;
	
	/**
	 * Sizes come from the source's arrays, so the source needs at least one column.
	 */
	public IntGrid(IntGrid templateBoard) {
		width=templateBoard.cells.length;
		height=templateBoard.cells[0].length;
		cells=new int[width][height];
		for(int x=width; --x>=0;){
			for(int y=height; --y>=0;){
				cells[x][y]=templateBoard.cells[x][y];
			}
		}
	}

	public void set(int x, int y, int value) {
		cells[x][y]=value;
	}
}
