package game;

/**
 * Grid position, indexed as cells[column][row]. player is not set by the constructor and stays 0.
 */
public class Cell{
	public Cell(int column, int row) {
		this.column = column;
		this.row = row;
	}
	public int player;
	public int column;
	public int row;
}
