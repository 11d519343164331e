package demo.fastmc;

/**
 * simple datastructure for gridcells. it contains a reference to the 8 grid-points
 * and also its position in the world.
 */
public class GridCell {

	/** position of the cell in the world */
	public int x, y, z;
	/** the cells points */
	public GridPoint[] points;
	/** did we already compute the cell or not? */
	public boolean computed;

	/**
	 * initializes the new grid cell
	 */
	public GridCell() {
		// Slots start null. Metaballs fills all eight, with corner i+4 directly above corner i.
		points = new GridPoint[8];
	}
}
