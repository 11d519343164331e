/*
 * Sets the fixed-function fog state of the GL context current on the calling thread. The object
 * keeps no fields, so the constructor writes every fog parameter, and enable, disable and
 * setDensity act on whatever context is current when they are called.
 */
package demo.util;

import java.nio.FloatBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class Fog {
	public Fog(float density) {
		// Defaults to opaque black exponential fog; start and end only matter in linear mode.
		this(new float[]{0f, 0f, 0f, 1f}, density, GL.GL_EXP, 0, 0);
	}
	public Fog(float [] color, float density) {
		this(color, density, GL.GL_EXP, 0, 0);
	}
	public Fog(float[]color, float density, int mode, float start, float end)
	{
		GL gl = GLU.getCurrentGL();
		FloatBuffer fogBuf = FloatBuffer.wrap(color);
		
		//set up fog parameters
		gl.glFogfv(GL.GL_FOG_COLOR, fogBuf);
		gl.glFogf(GL.GL_FOG_DENSITY, density);
		gl.glFogi(GL.GL_FOG_MODE, mode);
		gl.glFogf(GL.GL_FOG_START, start);
		gl.glFogf(GL.GL_FOG_END, end);
		gl.glHint(GL.GL_FOG_HINT, GL.GL_FASTEST);
	}
	public void enable() {
	    GL gl = GLU.getCurrentGL();
	    gl.glEnable(GL.GL_FOG);
	}
	
	public void disable() {
	    GL gl = GLU.getCurrentGL();
	    gl.glDisable(GL.GL_FOG);
	}
	
	public void setDensity(float density) {
		GL gl = GLU.getCurrentGL();
                    gl.glFogf(GL.GL_FOG_DENSITY, density);
	}
    
}
