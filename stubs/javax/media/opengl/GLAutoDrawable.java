/*
 * STAND-IN, not JOGL: what the demos call of JOGL 1.1's GLAutoDrawable, the drawable that
 * the stand-in GLCanvas hands to a GLEventListener.
 */
package javax.media.opengl;

import com.jogamp.opengl.GLCapabilitiesImmutable;

public interface GLAutoDrawable {
	GL getGL();

	GLCapabilitiesImmutable getChosenGLCapabilities();
}
