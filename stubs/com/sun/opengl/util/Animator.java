/*
 * STAND-IN, not JOGL: JOGL 1.1's Animator as JOGL 2's, driving the stand-in GLCanvas.
 */
package com.sun.opengl.util;

import com.jogamp.opengl.GLAutoDrawable;

public class Animator extends com.jogamp.opengl.util.Animator {
	public Animator(GLAutoDrawable drawable) {
		super(drawable);
	}
}
