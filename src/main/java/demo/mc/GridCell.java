package demo.mc;

/**
 * One cube of the grid. Its eight corners are the same GridPoint objects used by neighbouring
 * cells.
 */
public class GridCell {
	public int 			x,y,z;		// The grid cell's indices in 3d space
	public GridPoint[]  points; 	// The grid cell's eight corner points
	public boolean		computed;	// True if computed. False otherwise.
	
	public GridCell() {
		this.points = new GridPoint[8];
	}
}
