package demo.mc;

import static org.junit.Assert.assertTrue;

import javax.media.opengl.GL;

import org.junit.Test;

public class MetaballsTest {

	@Test
	public void ballsKeepTheSpeedLimit() {
		final Metaballs balls = new Metaballs(null);
		// a long first step would take the balls to 10 units from the centre, out of the grid,
		// without the limit of 0.2 per time unit; within it they stay 0.2 from the centre
		balls.update(100);
		balls.update(101);
		final float[] farthest = new float[2];
		balls.render(new GL(null) {
			public void glVertex3f(float x, float y, float z) {
				farthest[0] = Math.max(farthest[0], (float) Math.sqrt(x * x + y * y + z * z));
				// farthest[1] counts the vertices.
				farthest[1]++;
			}

			public void glNormal3f(float x, float y, float z) {
			}

			public void glBegin(int mode) {
			}

			public void glEnd() {
			}
		});
		// At least one vertex is required, so the distance bound cannot pass on an empty surface.
		assertTrue(farthest[1] > 0);
		assertTrue("surface reaches " + farthest[0], farthest[0] < 0.62f);
	}
}
