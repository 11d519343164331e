package demo.bp08;

/**
 * cube cell for marching cubes algorithm, represents a field sample
 */
public class GridCell
{
	/**
	 * point indices:
	 * <pre>
	 *        
	 *             4--------------5
	 *            /              /|
	 *           /              / |
	 *          /              /  |
	 *        0/             1/   |
	 *         |              |   6
	 *         |              |  /
	 *         |              | /
	 *         |              |/
	 *        3--------------2 7
	 *        </pre>
	 */
	public GridPoint points[];
	/**
	 * cube coordinates
	 */
	public int x, y, z;
	/**
	 * marker if cell is already calculated
	 */
	public boolean computed;

	/**
	 * constructor
	 */
	public GridCell()
	{
		// All eight slots start null; nothing here creates the corner points.
		points = new GridPoint[8];
	}
}
