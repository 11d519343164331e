/*
 * Builds a Landscape into a GL that records each vertex, once glNewList has been called, with the
 * normal given last; then checks that a black map lies at -20 and that a planar slope gets
 * perpendicular normals.
 */
package demo.objects;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

import org.junit.Test;

public class LandscapeTest {

	/** the display list's vertices, each with the normal given before it */
	private static List<float[]> build(BufferedImage heightmap) {
		final List<float[]> out = new ArrayList<float[]>();
		new Landscape(heightmap, heightmap.getWidth(), 1).init(new GL(null) {
			float[] normal;
			boolean listed;
			@Override public int glGenLists(int n) { return 1; }
			@Override public void glNewList(int list, int mode) { listed = true; }
			@Override public void glEndList() { }
			@Override public void glBegin(int mode) { }
			@Override public void glEnd() { }
			@Override public void glMultiTexCoord2f(int unit, float s, float t) { }
			// A copy, so the stored normal keeps its values if the array is written again for a
			// later vertex.
			@Override public void glNormal3fv(float[] v, int offset) { normal = v.clone(); }
			@Override public void glVertex3fv(float[] v, int offset) {
				if (listed)
					out.add(new float[] {v[0], v[1], v[2], normal[0], normal[1], normal[2]});
			}
		});
		return out;
	}

	@Test
	public void blackHeightmapLiesAtTheBottom() {
		for (float[] v : build(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB)))
			assertEquals(-20, v[1], 1e-6f);
	}

	@Test
	public void normalsStandPerpendicularToASlope() {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++)
				img.setRGB(i, j, (8 * i + 16 * j) * 0x010101);
		// the height rises by dy along i (towards -x) and by 2 dy along j (towards -z)
		final float dy = (float) Math.sqrt(3) * 8 * 0.5f / 6;
		for (float[] v : build(img)) {
			if (v[0] > -1 || v[0] < -6 || v[2] > -1 || v[2] < -6)
				continue; // the border keeps its upright normal
			// A plane rising dy per unit towards -x and 2 dy towards -z has normals in the ratio
			// (dy, 1, 2 dy); these two checks test that ratio and leave the length free.
			assertEquals(0, -v[3] + dy * v[4], 1e-5f);
			assertEquals(0, 2 * dy * v[4] - v[5], 1e-5f);
		}
	}
}
