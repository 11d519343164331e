/*
 * Tests Particles through update(rate, phase), getAlive and position: how many live at a rate,
 * re-emission at the origin after the lifetime, and motion by velocity and acceleration.
 */
package demo.objects.particles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import demo.util.Vec3f;

import org.junit.Test;

public class ParticlesTest {

	private static float distance(float[] p, float x, float y, float z) {
		return new Vec3f(p[0] - x, p[1] - y, p[2] - z).length();
	}

	@Test
	public void aliveGrowsWithRateAndNeverPassesRateTimesCount() {
		Particles p = new Particles(100, 100, new Vec3f(), new Vec3f(), new Vec3f());
		float[] rates = { 0, 0.25f, 0.5f, 1, 0.3f, 2 };
		// At 100 / 100 = 1 per phase unit, ten updates of 20 units could add 200, so each count is
		// the cap: rate times 100, with the rate at most 1; after rate 1, rate 0.3 brings 100 down
		// to 30.
		int[] expected = { 0, 25, 50, 100, 30, 100 };
		float phase = 0;
		for (int r = 0; r < rates.length; r++) {
			// new particles join at count / lifetime per phase unit
			for (int i = 0; i < 10; i++) {
				p.update(rates[r], phase += 20);
				assertTrue(p.getAlive() <= Math.min(1, rates[r]) * 100);
			}
			assertEquals(expected[r], p.getAlive());
		}
	}

	@Test
	public void particleOlderThanLifetimeIsEmittedAgainAtOrigin() {
		Particles p = new Particles(20, 100, new Vec3f(5, 5, 5), new Vec3f(1, 0, 0), new Vec3f());
		p.update(1, 0);
		p.update(1, 100); // all 20 emitted at once
		p.update(1, 150);
		assertEquals(20, p.getAlive());
		for (int i = 0; i < 20; i++)
			assertTrue(distance(p.position(i), 5, 5, 5) > 40); // moved away
		// At 201 each is 101 units old, past the lifetime of 100, so it is emitted again.
		p.update(1, 201);
		assertEquals(20, p.getAlive());
		for (int i = 0; i < 20; i++)
			assertTrue(distance(p.position(i), 5, 5, 5) < 2);
	}

	@Test
	public void particleMovesByVelocityAndAcceleration() {
		Particles p = new Particles(10, 1000, new Vec3f(), new Vec3f(1, 0, 0), new Vec3f(0, -0.1f, 0));
		p.update(1, 0);
		p.update(1, 1000); // all emitted
		float[][][] at = new float[3][10][];
		for (int t = 0; t < 3; t++) {
			p.update(1, 1000 + 2 * t);
			for (int i = 0; i < 10; i++)
				at[t][i] = p.position(i);
		}
		for (int i = 0; i < 10; i++) {
			float[] a = at[0][i], b = at[1][i], c = at[2][i];
			// first step: velocity (within the spread) and half the acceleration
			assertEquals(2, b[0] - a[0], 0.3f);
			assertEquals(-0.2f, b[1] - a[1], 0.3f);
			// the change of the step is the acceleration alone: a * dt^2
			assertEquals(0, (c[0] - b[0]) - (b[0] - a[0]), 1e-3f);
			// With dt = 2 the step changes by a dt² = -0.1 × 4 = -0.4 in y and by nothing in x and
			// z.
			assertEquals(-0.4f, (c[1] - b[1]) - (b[1] - a[1]), 1e-3f);
			assertEquals(0, (c[2] - b[2]) - (b[2] - a[2]), 1e-3f);
		}
	}
}
