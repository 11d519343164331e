package demo.mc;

import demo.util.Vec3f;

public class GridPoint {
	public Vec3f	p;			// The grid point in 3d space
	public Vec3f	normal;		// The grid point's normal
	public float	value;		// The fieldEnergy the metaballs exert upon the grid point
	public boolean  computed;	// True if computed. False otherwise.
	
	/**
	 * Stores the given vector itself, not a copy. The normal starts as a fresh vector.
	 */
	public GridPoint(Vec3f p) {
		this.p = p;
		this.normal = new Vec3f();
	}

	public GridPoint(float x, float y, float z) {
		this(new Vec3f(x,y,z));
	}
}
