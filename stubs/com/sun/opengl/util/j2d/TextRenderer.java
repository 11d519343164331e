/*
 * STAND-IN, not JOGL: JOGL 1.1's TextRenderer handing on to JOGL 2's. JOGL 1.1 made one
 * without a GL context; JOGL 2's needs the current one, so it is made at the first
 * beginRendering.
 */
package com.sun.opengl.util.j2d;

import java.awt.Font;

public class TextRenderer {
	private final Font font;
	private final boolean antialiased, useFractionalMetrics;
	private com.jogamp.opengl.util.awt.TextRenderer renderer;

	public TextRenderer(Font font, boolean antialiased, boolean useFractionalMetrics) {
		this.font = font;
		this.antialiased = antialiased;
		this.useFractionalMetrics = useFractionalMetrics;
	}

	public void beginRendering(int width, int height, boolean disableDepthTest) {
		if (renderer == null)
			renderer = new com.jogamp.opengl.util.awt.TextRenderer(font, antialiased, useFractionalMetrics);
		renderer.beginRendering(width, height, disableDepthTest);
	}

	public void setColor(float r, float g, float b, float a) {
		renderer.setColor(r, g, b, a);
	}

	public void draw(String str, int x, int y) {
		renderer.draw(str, x, y);
	}

	public void endRendering() {
		renderer.endRendering();
	}
}
