/*
 * Keeps the position and colours of one GL light, chosen by the light constant given to the
 * constructor. The setters only fill the arrays, and nothing reaches GL until apply, which loads
 * all four values and then enables that light.
 */
package demo.light;

import javax.media.opengl.GL;

/**
 * Point light on one of GL's lights (GL_LIGHT0 ...).
 */
public class PointLight {

	private final int light;
	private final float[] position = { 0, 0, 0, 1 };
	private final float[] ambient = { 0, 0, 0, 1 };
	private final float[] diffuse = { 1, 1, 1, 1 };
	private final float[] specular = { 1, 1, 1, 1 };

	public PointLight(int light) {
		this.light = light;
	}

	/**
	 * w is fixed at 1, which makes GL treat this as a positional light rather than a directional
	 * one.
	 */
	public void setPosition(float x, float y, float z) {
		set(position, x, y, z, 1);
	}

	/**
	 * Returns the live array, so a caller's writes change what the next apply sends.
	 */
	public float[] getPosition() {
		return position;
	}

	public void setAmbient(float r, float g, float b, float a) {
		set(ambient, r, g, b, a);
	}

	public void setDiffuse(float r, float g, float b, float a) {
		set(diffuse, r, g, b, a);
	}

	public void setSpecular(float r, float g, float b, float a) {
		set(specular, r, g, b, a);
	}

	/**
	 * Sets the light's values and switches it on; the position goes through the current modelview.
	 */
	public void apply(GL gl) {
		gl.glLightfv(light, GL.GL_POSITION, position, 0);
		gl.glLightfv(light, GL.GL_AMBIENT, ambient, 0);
		gl.glLightfv(light, GL.GL_DIFFUSE, diffuse, 0);
		gl.glLightfv(light, GL.GL_SPECULAR, specular, 0);
		enable(gl);
	}

	public void enable(GL gl) {
		gl.glEnable(light);
	}

	/**
	 * Writes the four slots in order; v must hold at least four elements.
	 */
	static void set(float[] v, float x, float y, float z, float w) {
		v[0] = x;
		v[1] = y;
		v[2] = z;
		v[3] = w;
	}
}
