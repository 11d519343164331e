package demo.bp08;

import demo.util.Vec3f;

public class MetaBall {
	public float mass;
	/**
	 * Time left before a new target is picked; Metaballs.update counts it down.
	 */
	public float t;
	// position, velocity and target point
	public Vec3f p,v,a;
}
