/*
 * STAND-IN, not JOGL: the part of JOGL 1.1's GLU that the demos call, handing on to
 * JOGL 2's GLU on the current context.
 */
package javax.media.opengl.glu;

import com.jogamp.opengl.GLContext;

import javax.media.opengl.GL;

public class GLU {
	private final com.jogamp.opengl.glu.GLU glu = new com.jogamp.opengl.glu.GLU();

	/**
	 * A new GL each call, where JOGL 1.1 returns the context's own.
	 */
	public static GL getCurrentGL() {
		return new GL(GLContext.getCurrentGL().getGL2());
	}

	public void gluPerspective(double fovy, double aspect, double zNear, double zFar) {
		glu.gluPerspective(fovy, aspect, zNear, zFar);
	}

	public void gluLookAt(double eyeX, double eyeY, double eyeZ, double centerX, double centerY, double centerZ,
			double upX, double upY, double upZ) {
		glu.gluLookAt(eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
	}
}
