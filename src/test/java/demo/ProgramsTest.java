/*
 * Builds each demo program in a real window through ProgramWindow, renders it at one or more
 * phases, captures the screen and checks what share of the pixels in a region pass a colour test.
 * JUnit makes a new instance per test, so each test gets its own window, and close disposes its
 * frame after each test. show must run before render, since it waits until the canvas is realized.
 */
package demo;

import static demo.ProgramWindow.share;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.opengl.util.Animator;

import demo.bp08.Grabkammer;
import demo.bp08.Intro;
import demo.bp08.Main;
import demo.bp08.Waben;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.function.IntPredicate;

import org.junit.After;
import org.junit.Test;

/**
 * Each program joined as its main joins it, rendered at phases that reach its scene; the
 * picture read back is checked for what the scene must draw.
 */
public class ProgramsTest {

	private final ProgramWindow window = new ProgramWindow();

	/**
	 * A pixel counts as lit when its three channels sum above 30; for example, 0x0a0a0b gives 10 +
	 * 10 + 11 = 31.
	 */
	private static final IntPredicate LIT = rgb -> (rgb & 0xff) + (rgb >> 8 & 0xff) + (rgb >> 16 & 0xff) > 30;
	private static final IntPredicate BRIGHT = rgb -> red(rgb) > 120;
	/**
	 * For example, 0x3050a0 passes: blue 160 is above red 48 + 20 = 68.
	 */
	private static final IntPredicate BLUISH = rgb -> blue(rgb) > red(rgb) + 20;

	private static int red(int rgb) {
		return rgb >> 16 & 0xff;
	}

	private static int blue(int rgb) {
		return rgb & 0xff;
	}

	@After
	public void close() {
		window.close();
	}

	// shows the program and renders it at each phase in turn; returns the last picture
	private BufferedImage show(DemoBase program, float... phases) throws Exception {
		window.show(program);
		// img stays null if no phase is given; every caller passes at least one.
		BufferedImage img = null;
		for (float phase : phases)
			img = window.render(program, phase);
		return img;
	}

	@Test
	public void baseWindowIsEmptyAndBlack() throws Exception {
		// The tolerance is 0, so every pixel must be exactly 0x000000.
		assertEquals(1.0, share(show(new DemoBase(window.frame), 10), 0, 0, 1, 1, rgb -> rgb == 0), 0);
	}

	@Test
	public void keysPauseAndChangeSpeedNeverBelowZero() throws Exception {
		final DemoBase base = new DemoBase(window.frame);
		// Space and then '+', each pressed and released; the asserts expect the pair to leave the
		// program paused with a scale of 1.1.
		for (char key : " +".toCharArray()) {
			base.keyPressed(new KeyEvent(window.frame, KeyEvent.KEY_PRESSED, 0, 0, key, key));
			base.keyReleased(new KeyEvent(window.frame, KeyEvent.KEY_RELEASED, 0, 0, key, key));
		}
		assertFalse(base.running);
		assertEquals(1.1f, base.animationScale, 1e-6);
		// Fifteen '#' releases go straight to handleSingleKeyEvent, and the scale must end at
		// exactly 0, not below it.
		for (int i = 0; i < 15; i++)
			base.handleSingleKeyEvent(new KeyEvent(window.frame, KeyEvent.KEY_RELEASED, 0, 0, 0, '#'));
		assertEquals(0, base.animationScale, 0);
	}

	@Test
	public void demoShowsLandscapeAndParticleStream() throws Exception {
		final Demo demo = new Demo(window.frame);
		demo.animator = new Animator(window.canvas);
		final BufferedImage img = show(demo, 100, 200, 300, 400);
		// At least 80% of the band from 0.6 to 0.8 of the height must be lit, while the top 55%
		// needs only 0.1%.
		assertTrue(share(img, 0, 0.6, 1, 0.8, LIT) > 0.8);
		assertTrue(share(img, 0, 0, 1, 0.55, LIT) > 0.001);
	}

	@Test
	public void smDemoCastsShadowsOnLitFloor() throws Exception {
		final SMDemo demo = new SMDemo(window.frame);
		demo.animator = new Animator(window.canvas);
		final BufferedImage img = show(demo, 50, 100, 150, 200);
		assertTrue(share(img, 0, 0.6, 1, 1, rgb -> red(rgb) > 40) > 0.8);
		// Red below 15 in the lower 40% marks shadow, and it must cover more than 1%.
		assertTrue(share(img, 0, 0.6, 1, 1, rgb -> red(rgb) < 15) > 0.01);
		// the depth pass from the light leaves no GL error
		final int[] error = new int[1];
		// Each run happens on the GL thread and waits; it stores the first pending error code and
		// then reads until glGetError returns 0, and the assert checks what the second run stored.
		for (int i = 0; i < 2; i++)
			window.canvas.invoke(true, d -> {
				error[0] = d.getGL().glGetError();
				while (d.getGL().glGetError() != 0)
					;
				return true;
			});
		assertEquals(0, error[0]);
	}

	@Test
	public void introShowsLogo() throws Exception {
		assertTrue(share(show(new Intro(window.frame), 150), 0, 0, 1, 1, LIT) > 0.99);
	}

	@Test
	public void wabenShowsHoneycombField() throws Exception {
		assertTrue(share(show(new Waben(window.frame), 100), 0, 0.6, 1, 1, LIT) > 0.9);
	}

	@Test
	public void grabkammerShowsPoolAndColumns() throws Exception {
		final BufferedImage img = show(new Grabkammer(window.frame), 100);
		// The pool is the lower middle region, where blue exceeds red by more than 20 and red is
		// above 80.
		assertTrue(share(img, 0.3, 0.7, 0.7, 1, rgb -> BLUISH.test(rgb) && red(rgb) > 80) > 0.9);
		assertTrue(share(img, 0, 0, 1, 0.5, rgb -> blue(rgb) > red(rgb) + 30 && red(rgb) < 60) > 0.01);
	}

	@Test
	public void metaballsShowBlobsInSkyBox() throws Exception {
		final BufferedImage img = show(new demo.mc.MetaballsFromOuterSpace(window.frame), 10);
		// The central 10% square must be bright, and the top-left corner lit but not bright.
		assertTrue(share(img, 0.45, 0.45, 0.55, 0.55, BRIGHT) > 0.9);
		assertTrue(share(img, 0, 0, 0.1, 0.1, rgb -> LIT.test(rgb) && !BRIGHT.test(rgb)) > 0.9);
	}

	@Test
	public void fastMetaballShowsOneBall() throws Exception {
		final BufferedImage img = show(new demo.fastmc.MetaballsFromOuterSpace(window.frame), 10);
		assertTrue(share(img, 0.47, 0.47, 0.53, 0.53, BRIGHT) > 0.9);
		// The off-centre square must be almost free of bright pixels.
		assertTrue(share(img, 0.3, 0.3, 0.35, 0.35, BRIGHT) < 0.01);
	}

	@Test
	public void mainPlaysThroughItsParts() throws Exception {
		final Main main = new Main(window.frame);
		// intro logo
		assertTrue(share(show(main, 300), 0, 0, 1, 1, LIT) > 0.99);
		// honeycomb field, then with the metaballs
		window.render(main, 1100);
		assertTrue(share(window.render(main, 1200), 0, 0.6, 1, 1, LIT) > 0.9);
		assertTrue(share(window.render(main, 1700), 0, 0.6, 1, 1, LIT) > 0.9);
		// tomb chamber with its water
		final BufferedImage chamber = window.render(main, 2100);
		assertTrue(share(chamber, 0, 0, 1, 1, LIT) > 0.99);
		assertTrue(share(chamber, 0, 0, 1, 1, BLUISH) > 0.02);
		// closing logos over white
		window.render(main, 2950);
		// Fewer than 1% of the pixels may be pure white.
		assertTrue(share(window.render(main, 3200), 0, 0, 1, 1, rgb -> rgb == 0xffffff) < 0.01);
	}
}
