/*
 * Steps one particle by the time elapsed since its previous update: acceleration changes velocity
 * first, the new velocity then moves the position, and lifetime counts down while it is positive.
 */
package demo.bp08;

import demo.util.Vec3f;

public class Particle {
	public Vec3f position;
	public Vec3f velocity;
	public Vec3f acceleration;
	public float lifetime;

	/**
	 * Time of the previous update; because it starts at 0, the first step spans the whole of t.
	 */
	protected float t0;

	public Particle(Vec3f position, Vec3f velocity, float lifetime) {
		this.position = position;
		this.velocity = velocity;
		acceleration = new Vec3f(0,-0.01f,0);
		this.lifetime = lifetime;
	}
	
	public Particle(Vec3f position, Vec3f velocity, Vec3f acceleration, float lifetime) {
		this.position = position;
		this.velocity = velocity;
		this.acceleration = acceleration;
		this.lifetime = lifetime;
	}

	public void update(float t) {
		float dt = t - t0;

		velocity.add(acceleration.scalei(dt));
		position.add(velocity.scalei(dt));

		if (lifetime > 0)
			lifetime -= dt;

		t0 = t;
	}
}
