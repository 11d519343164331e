package demo.shadow;

import demo.texture.ShadowMap;

import javax.media.opengl.GL;

/**
 * Renders depth from the light into a texture, through a {@link ShadowMap}.
 */
public class FBODepthRenderer {

	private final int width, height;
	private ShadowMap map;

	public FBODepthRenderer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void init(GL gl) {
		map = new ShadowMap(gl, width, height);
	}

	/** depth pass starts: renders into the shadow map */
	public void enable(GL gl) {
		map.beginRender(gl);
	}

	/** depth pass ends: back to the screen */
	public void disable(GL gl) {
		map.endRender(gl);
	}

	/** binds the depth texture for the lit pass */
	public void bind(GL gl) {
		map.bind(gl);
	}
}
