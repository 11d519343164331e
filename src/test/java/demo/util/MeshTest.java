/*
 * Checks that a Mesh built with true and compiled, then rendered, leaves buffer binding 0, using a
 * GL that records only the last id bound.
 */
package demo.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import javax.media.opengl.GL;

import org.junit.Test;

public class MeshTest {

	private static Vector<Float> floats(Float... f) {
		return new Vector<Float>(Arrays.asList(f));
	}

	@Test
	public void vboMeshLeavesNoArrayBufferBoundForClientArrays() {
		final int[] bound = new int[1];
		GL gl = new GL(null) {
			int next;
			// Ids count up from 1, so 0 in bound can only come from a binding of 0.
			@Override public void glGenBuffersARB(int n, int[] ids, int offset) { ids[offset] = ++next; }
			@Override public void glBindBufferARB(int target, int id) { bound[0] = id; }
			@Override public void glBufferDataARB(int target, int size, java.nio.Buffer data, int usage) { }
			@Override public void glEnableClientState(int a) { }
			@Override public void glDisableClientState(int a) { }
			@Override public void glNormalPointer(int type, int stride, long offset) { }
			@Override public void glTexCoordPointer(int size, int type, int stride, long offset) { }
			@Override public void glVertexPointer(int size, int type, int stride, long offset) { }
			@Override public void glDrawArrays(int mode, int first, int count) { }
		};
		Mesh mesh = new Mesh(true, floats(0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f, 0f), floats(0f, 0f, 1f, 0f, 0f, 1f),
				floats(0f, 0f, 1f, 0f, 0f, 1f, 0f, 0f, 1f), GL.GL_TRIANGLES);
		mesh.compile(gl);
		mesh.render(gl, 0, 3);
		// While a buffer is bound to GL_ARRAY_BUFFER, gl*Pointer calls take offsets into it, so
		// client arrays drawn afterwards need 0 here.
		assertEquals(0, bound[0]);
	}
}
