/*
 * STAND-IN, not JOGL: JOGL 1.1's GLCanvas as JOGL 2's AWT GLJPanel in a GL2 compatibility
 * profile. (JOGL 2's heavyweight GLCanvas holds AWT's lock while a listener draws, so a
 * System.exit from the listener, as at the end of bp08.Main, hangs in Java 17's AWT shutdown;
 * the panel draws offscreen without that lock.) A JOGL 1.1 GLEventListener is called through
 * an adapter that hands it a GLAutoDrawable whose GL wraps JOGL 2's GL2.
 */
package javax.media.opengl;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLCapabilitiesImmutable;
import com.jogamp.opengl.GLProfile;

public class GLCanvas extends com.jogamp.opengl.awt.GLJPanel {
	private static final long serialVersionUID = 1L;

	public GLCanvas() {
		super(new GLCapabilities(GLProfile.get(GLProfile.GL2)));
	}

	public void addGLEventListener(final GLEventListener listener) {
		addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			private final GLAutoDrawable drawable = new GLAutoDrawable() {
				public GL getGL() {
					return new GL(GLCanvas.this.getGL().getGL2());
				}

				public GLCapabilitiesImmutable getChosenGLCapabilities() {
					return GLCanvas.this.getChosenGLCapabilities();
				}
			};

			public void init(com.jogamp.opengl.GLAutoDrawable d) {
				listener.init(drawable);
			}

			public void display(com.jogamp.opengl.GLAutoDrawable d) {
				listener.display(drawable);
			}

			public void reshape(com.jogamp.opengl.GLAutoDrawable d, int x, int y, int width, int height) {
				listener.reshape(drawable, x, y, width, height);
			}

			public void dispose(com.jogamp.opengl.GLAutoDrawable d) {
			}
		});
	}
}
