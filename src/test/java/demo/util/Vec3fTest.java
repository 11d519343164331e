/*
 * Checks Vec3f.angleTo at 90, 135 and 180 degrees; for (-1, 1, 0) the cosine is -2 / (2 √2),
 * giving 3π/4.
 */
package demo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Vec3fTest {

	@Test
	public void angleToReachesBeyondARightAngle() throws Exception {
		Vec3f x = new Vec3f(2, 0, 0);
		assertEquals(Math.PI / 2, x.angleTo(new Vec3f(0, 3, 0)), 1e-6);
		assertEquals(3 * Math.PI / 4, x.angleTo(new Vec3f(-1, 1, 0)), 1e-6);
		assertEquals(Math.PI, x.angleTo(new Vec3f(-1, 0, 0)), 1e-6);
	}
}
