/*
 * Loads a one-face OBJ quad with WavefrontModel and checks, through a GL that keeps the arrays
 * given to the pointer calls and the draw mode and count, that it is drawn as two triangles whose
 * corners take their attributes by the face's own indices.
 */
package demo.wavefront;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.file.Files;

import javax.media.opengl.GL;

import org.junit.Test;

public class WavefrontModelTest {

	private static float[] floats(Buffer b) {
		// Reads the floats from the buffer's position to its limit in the buffer's byte order.
		final FloatBuffer f = ((ByteBuffer) b).asFloatBuffer();
		final float[] r = new float[f.remaining()];
		f.get(r);
		return r;
	}

	@Test
	public void quadBecomesTwoTrianglesWithItsIndicesInOrder() throws Exception {
		final File obj = File.createTempFile("quad", ".obj");
		obj.deleteOnExit();
		// One face with four corners whose 1-based texture and normal indices differ from their
		// vertex indices.
		Files.writeString(obj.toPath(), "# quad\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nvt 0 0\nvt 1 1\n"
				+ "vn 0 0 1\nvn 0 1 0\nf 1/1/1 2/2/2 3/1/2 4/2/1\n");
		final float[][] arrays = new float[3][];
		final int[] drawn = new int[2];
		new WavefrontModel(obj.getPath()).draw(new GL(null) {
			public void glVertexPointer(int size, int type, int stride, Buffer b) {
				arrays[0] = floats(b);
			}

			public void glTexCoordPointer(int size, int type, int stride, Buffer b) {
				arrays[1] = floats(b);
			}

			public void glNormalPointer(int type, int stride, Buffer b) {
				arrays[2] = floats(b);
			}

			public void glDrawArrays(int mode, int first, int count) {
				drawn[0] = mode;
				drawn[1] = count;
			}

			public void glEnableClientState(int array) {
			}

			public void glDisableClientState(int array) {
			}
		});

		assertEquals(GL.GL_TRIANGLES, drawn[0]);
		assertEquals(6, drawn[1]);
		// corners 1 2 3, then 1 3 4
		assertArrayEquals(new float[] { 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 1, 0 }, arrays[0], 0);
		// Texture indices 1 2 1, then 1 1 2.
		assertArrayEquals(new float[] { 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1 }, arrays[1], 0);
		// Normal indices 1 2 2, then 1 2 1.
		assertArrayEquals(new float[] { 0, 0, 1, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0, 0, 0, 1 }, arrays[2], 0);
	}
}
