package demo.objects.primitives;

import javax.media.opengl.GL;

/**
 * Cube from -1 to 1 on each axis, each face with its normal and texture coordinates 0..1.
 */
public class Cube {

	private int list;

	/**
	 * Compiles the cube into a display list.
	 */
	public void init(GL gl) {
		list = gl.glGenLists(1);
		gl.glNewList(list, GL.GL_COMPILE);
		gl.glBegin(GL.GL_QUADS);
		for (int axis = 0; axis < 3; axis++) {
			for (int side = -1; side <= 1; side += 2) {
				final float[] p = new float[3];
				p[axis] = side;
				gl.glNormal3f(p[0], p[1], p[2]);
				// counter-clockwise seen from outside: u x v points along the normal
				for (int corner = 0; corner < 4; corner++) {
					final int u = (corner == 1 || corner == 2) ? 1 : -1;
					final int v = (corner >= 2) ? 1 : -1;
					p[(axis + 1) % 3] = u;
					p[(axis + 2) % 3] = v * side;
					gl.glTexCoord2f((u + 1) / 2, (v + 1) / 2);
					gl.glVertex3f(p[0], p[1], p[2]);
				}
			}
		}
		gl.glEnd();
		gl.glEndList();
	}

	public void render(GL gl) {
		gl.glCallList(list);
	}
}
