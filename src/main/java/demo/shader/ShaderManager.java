/*
 * Reads vertex and fragment shader sources from files, compiles and links them into GL programs
 * stored under a name, and tracks which program is in use so the uniform setters can find
 * locations in it. A single shared instance is reached through getInstance. A program must be
 * created before activateProgram names it. Uniforms always go to the program activated last, or to
 * program 0 after a deactivation.
 */
package demo.shader;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.media.opengl.GL;

/**
 * Compiles, links and keeps GLSL programs by name; one program is the current one.
 */
public class ShaderManager {

	private static ShaderManager instance_ = new ShaderManager();

	private final Map<String, Integer> programs = new HashMap<String, Integer>();

	// current program, 0 = fixed pipeline
	private int current = 0;

	private ShaderManager() {
	}

	public static ShaderManager getInstance() {
		return ShaderManager.instance_;
	}

	// shaders/<name>.vs and shaders/<name>.fs
	public void createProgram(final GL gl, final String name) throws Exception {
		createProgram(gl, name, "shaders/" + name + ".vs", "shaders/" + name + ".fs");
	}

	public void createProgram(final GL gl, final String name, final String vertexFile, final String fragmentFile) throws Exception {
		final int vs = compile(gl, GL.GL_VERTEX_SHADER, vertexFile);
		final int fs = compile(gl, GL.GL_FRAGMENT_SHADER, fragmentFile);
		final int program = gl.glCreateProgram();
		gl.glAttachShader(program, vs);
		gl.glAttachShader(program, fs);
		gl.glLinkProgram(program);
		final int[] status = new int[1];
		gl.glGetProgramiv(program, GL.GL_LINK_STATUS, status, 0);
		// On a failed link the log length is read, at least one byte is allocated, and the log
		// text is thrown; the program is not stored under the name.
		if (status[0] == GL.GL_FALSE) {
			gl.glGetProgramiv(program, GL.GL_INFO_LOG_LENGTH, status, 0);
			final byte[] log = new byte[Math.max(status[0], 1)];
			gl.glGetProgramInfoLog(program, log.length, status, 0, log, 0);
			throw new Exception("Program " + name + " does not link: " + new String(log, 0, status[0]));
		}
		this.programs.put(name, program);
	}

	private static int compile(final GL gl, final int type, final String file) throws Exception {
		// Bytes are decoded as UTF-8; a missing file makes createProgram throw before any GL
		// object is made.
		final String source = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		final int shader = gl.glCreateShader(type);
		gl.glShaderSource(shader, 1, new String[] { source }, null, 0);
		gl.glCompileShader(shader);
		final int[] status = new int[1];
		gl.glGetShaderiv(shader, GL.GL_COMPILE_STATUS, status, 0);
		if (status[0] == GL.GL_FALSE) {
			gl.glGetShaderiv(shader, GL.GL_INFO_LOG_LENGTH, status, 0);
			final byte[] log = new byte[Math.max(status[0], 1)];
			gl.glGetShaderInfoLog(shader, log.length, status, 0, log, 0);
			throw new Exception("Shader " + file + " does not compile: " + new String(log, 0, status[0]));
		}
		return shader;
	}

	public void activateProgram(final GL gl, final String name) {
		// An unknown name yields null, whose unboxing throws before glUseProgram, leaving current
		// unchanged.
		this.current = this.programs.get(name);
		gl.glUseProgram(this.current);
	}

	public void deactivateProgram(final GL gl) {
		this.current = 0;
		gl.glUseProgram(0);
	}

	/**
	 * The name is ignored; this behaves exactly like the one-argument form.
	 */
	public void deactivateProgram(final GL gl, final String name) {
		deactivateProgram(gl);
	}

	public void setUniform1i(final GL gl, final String uniform, final int v) {
		// The location is looked up on every call; GL ignores a uniform write to location -1,
		// which is what an unknown name returns.
		gl.glUniform1i(gl.glGetUniformLocation(this.current, uniform), v);
	}

	public void setUniform1f(final GL gl, final String uniform, final float v) {
		gl.glUniform1f(gl.glGetUniformLocation(this.current, uniform), v);
	}
}
