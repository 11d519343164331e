/*
 * Tests that a poke into Fluid shows at the centre at once, reaches six cells away within 20
 * evaluate steps and shrinks below a quarter over 500 more, reading heights back by rendering into
 * a recording GL.
 */
package demo.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.media.opengl.GL;

import org.junit.Test;

public class FluidTest {

	// the rendered height of each grid point, by its cell offset from the centre
	private static Map<String, Float> heights(Fluid fluid) {
		final Map<String, Float> h = new HashMap<String, Float>();
		fluid.render(new GL(null) {
			public void glVertex3fv(float[] v, int offset) {
				// A vertex at x 1.2, y 0 gives the key "6,0"; a point drawn more than once keeps
				// the z of its last drawing.
				h.put(Math.round(v[0] * 5) + "," + Math.round(v[1] * 5), v[2]);
			}

			public void glNormal3fv(float[] v, int offset) {
			}

			public void glBegin(int mode) {
			}

			public void glEnd() {
			}
		});
		return h;
	}

	/**
	 * The largest distance of any height from 0.1, the level the untouched point "6,0" starts at.
	 */
	private static float amplitude(Fluid fluid) {
		float max = 0;
		for (float z : heights(fluid).values())
			max = Math.max(max, Math.abs(z - 0.1f));
		return max;
	}

	@Test
	public void perturbationSpreadsAndDiesDown() {
		final Fluid fluid = new Fluid(50, 50, 0.2f, 0.5f, 0.15f, 0.7f);
		fluid.perturb(0.5f, 0.5f, 0.5f);
		assertEquals(0.5f, heights(fluid).get("0,0"), 0);
		assertEquals(0.1f, heights(fluid).get("6,0"), 0);
		for (int i = 0; i < 20; i++)
			fluid.evaluate();
		assertTrue(Math.abs(heights(fluid).get("6,0") - 0.1f) > 1e-3);
		final float early = amplitude(fluid);
		for (int i = 0; i < 500; i++)
			fluid.evaluate();
		assertTrue(amplitude(fluid) < early / 4);
	}
}
