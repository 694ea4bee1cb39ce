package game;

/**
 * Grid position, indexed as cells[column][row]. score is not set by the constructor and stays 0.
 */
public class Cell{
	public Cell(int column, int row) {
		this.column = column;
		this.row = row;
	}
	public int score;
	public int column;
	public int row;
}
