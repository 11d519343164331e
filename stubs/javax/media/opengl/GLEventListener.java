/*
 * STAND-IN, not JOGL: JOGL 1.1's GLEventListener, called by the stand-in GLCanvas.
 */
package javax.media.opengl;

import java.util.EventListener;

public interface GLEventListener extends EventListener {
	void init(GLAutoDrawable drawable);

	void display(GLAutoDrawable drawable);

	void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);

	void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged);
}
