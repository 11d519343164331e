package demo.bp08;

import demo.util.Vec3f;

/**
 * cube corner for marching cubes algorithm
 */
public class GridPoint
{
	/**
	 * constructor
	 * 
	 * @param p
	 *            position vector
	 */
	public GridPoint(Vec3f p)
	{
		// The given vector is kept as is, so later changes to it show through. The normal always
		// starts as a new Vec3f.
		this.p = p;
		normal = new Vec3f();
	}

	/**
	 * constructor
	 * 
	 * @param x
	 *            position vector x coordinate
	 * @param y
	 *            position vector y coordinate
	 * @param z
	 *            position vector z coordinate
	 */
	public GridPoint(float x, float y, float z)
	{
		this(new Vec3f(x, y, z));
	}

	public Vec3f p;
	public Vec3f normal;
	public float value;
	public boolean computed;
}
