/*
 * Holds a lighting material's shininess and RGBA colours, and apply hands them to GL for both
 * front and back faces. The setters only overwrite the arrays, so a change shows up after the next
 * apply call.
 */
package demo.light;

import javax.media.opengl.GL;

/**
 * Surface material for GL's lighting, for front and back faces.
 */
public class Material {

	private float shininess = 0;
	private final float[] ambient = { 0.2f, 0.2f, 0.2f, 1 };
	private final float[] diffuse = { 0.8f, 0.8f, 0.8f, 1 };
	private final float[] specular = { 0, 0, 0, 1 };

	public void setShininess(float s) {
		shininess = s;
	}

	public void setAmbient(float r, float g, float b, float a) {
		// Reuses PointLight's package-level helper to overwrite all four RGBA slots in place.
		PointLight.set(ambient, r, g, b, a);
	}

	public void setDiffuse(float r, float g, float b, float a) {
		PointLight.set(diffuse, r, g, b, a);
	}

	public void setSpecular(float r, float g, float b, float a) {
		PointLight.set(specular, r, g, b, a);
	}

	public void apply(GL gl) {
		gl.glMaterialf(GL.GL_FRONT_AND_BACK, GL.GL_SHININESS, shininess);
		gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT, ambient, 0);
		gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE, diffuse, 0);
		gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_SPECULAR, specular, 0);
	}
}
