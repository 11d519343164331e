/*
 * Runs ShaderManager on a real GL context: withGL shows a small frame with a canvas, runs a check
 * on its GL thread and brings any failure back to the test thread; one test expects a broken
 * vertex shader to fail with GL's log, another compiles and links each named program.
 */
package demo.shader;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.media.opengl.GL;
import javax.media.opengl.GLCanvas;

import com.jogamp.opengl.GLRunnable;

import org.junit.Test;

public class ShaderManagerTest {

	// runs check on the GL thread of a visible canvas, rethrows what it throws
	static void withGL(final Consumer<GL> check) throws Exception {
		final Frame frame = new Frame();
		final GLCanvas canvas = new GLCanvas();
		final Throwable[] error = new Throwable[1];
		// The GL thread writes these arrays and the test thread reads them once invoke, given true
		// to wait for the run, has returned.
		final boolean[] ran = new boolean[1];
		try {
			frame.add(canvas);
			frame.setSize(64, 64);
			frame.setVisible(true);
			final GLRunnable run = drawable -> {
				ran[0] = true;
				try {
					check.accept(new GL(drawable.getGL().getGL2()));
				} catch (final Throwable t) {
					error[0] = t;
				}
				return true;
			};
			// invoke refuses until the canvas is realized
			for (int i = 0; i < 100 && !canvas.invoke(true, run); i++) {
				Thread.sleep(50);
			}
		} finally {
			// The frame is disposed even when invoke or the sleep throws.
			frame.dispose();
		}
		assertTrue("GL thread did not run the check", ran[0]);
		if (error[0] instanceof Exception) throw (Exception) error[0];
		if (error[0] != null) throw (Error) error[0];
	}

	@Test
	public void badShaderThrowsWithLog() throws Exception {
		final File dir = Files.createTempDirectory("shader").toFile();
		final File vs = new File(dir, "bad.vs");
		final File fs = new File(dir, "bad.fs");
		// Registered first, the directory is deleted last, after the two files in it.
		dir.deleteOnExit();
		vs.deleteOnExit();
		fs.deleteOnExit();
		Files.write(vs.toPath(), "#version 120\nvoid main() { gl_Position = nonsense; }\n".getBytes());
		Files.write(fs.toPath(), "#version 120\nvoid main() { gl_FragColor = vec4(1.0); }\n".getBytes());
		withGL(gl -> {
			try {
				ShaderManager.getInstance().createProgram(gl, "bad", vs.getPath(), fs.getPath());
				// fail throws an AssertionError, which the catch of Exception below does not take,
				// so a bad shader that compiles still fails the test.
				fail("bad shader compiled");
			} catch (final Exception e) {
				// the message carries GL's log, which names the undeclared identifier
				assertTrue(e.getMessage(), e.getMessage().contains("nonsense"));
			}
		});
	}

	@Test
	public void allProgramsCompileAndLink() throws Exception {
		withGL(gl -> {
			final ShaderManager sm = ShaderManager.getInstance();
			try {
				sm.createProgram(gl, "17", "shaders/shader.vs", "shaders/shader.fs");
				for (final String name : new String[] { "shadowmap", "water", "pointlight", "bump", "waben", "fresnel" }) {
					sm.createProgram(gl, name);
				}
			} catch (final Exception e) {
				// Consumer may not throw checked exceptions, so a failure travels as an
				// AssertionError.
				throw new AssertionError(e.getMessage(), e);
			}
			sm.activateProgram(gl, "bump");
			sm.setUniform1i(gl, "normalMap", 1);
			sm.deactivateProgram(gl);
		});
	}
}
