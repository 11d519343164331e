package demo.fastmc;

import demo.util.Vec3f;

/**
 * the gridpoint represents the voxel's cornerpoints. in this demo this is only
 * used for storing the potecial function for every point.
 */
public class GridPoint {

	/** potential function value */
	public float value;
	/** cornerpoint in world-space */
	public Vec3f p;
	/** normal at this position */
	public Vec3f normal;
	/** is this point already computed or not? */
	public boolean computed;

	/**
	 * initializes the new grid point
	 * 
	 * @param p cornerpoint in world-space
	 */
	public GridPoint(Vec3f p) {
		// Keeps the given vector itself, so later changes to it move this point.
		this.p = p;
		// The normal starts as a fresh vector; value and computed start as 0 and false.
		this.normal = new Vec3f();
	}

	/**
	 * creates a new gridpoint. this is just a convience method which passes a
	 * Vec3f to @see GridPoint.#GridPoint(Vec3f)
	 * @param x cornerpoint x in world-space
	 * @param y cornerpoint y in world-space
	 * @param z cornerpoint z in world-space
	 */
	public GridPoint(float x, float y, float z) {
		this(new Vec3f(x, y, z));
	}
}
