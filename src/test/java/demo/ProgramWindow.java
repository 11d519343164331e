package demo;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import javax.media.opengl.GLCanvas;

/**
 * A program's window joined as its main joins it: a Frame holding the GLCanvas with the
 * program as listener. Renders the program at a phase and reads the picture back from the
 * screen.
 */
public class ProgramWindow {

	public final Frame frame = new Frame("Demo");
	public final GLCanvas canvas = new GLCanvas();

	public void show(DemoBase program) throws InterruptedException {
		canvas.addGLEventListener(program);
		canvas.addKeyListener(program);
		frame.addKeyListener(program);
		frame.add(canvas);
		frame.setSize(640, 480);
		frame.setVisible(true);
		// render draws and reads through the canvas, so it must not start before the canvas is
		// realized.
		while (!canvas.isRealized())
			Thread.sleep(20);
	}

	public BufferedImage render(DemoBase program, float phase) throws Exception {
		program.setPhase(phase);
		canvas.display();
		// This gives the window system time to put the frame on screen before it is read.
		Thread.sleep(100);
		// The picture comes from the screen, so a window over the canvas would show up in it.
		return new Robot().createScreenCapture(new Rectangle(canvas.getLocationOnScreen(), canvas.getSize()));
	}

	public void close() {
		frame.dispose();
	}

	/** share of the pixels in the rectangle (in parts of the picture's size) that pass the test */
	public static double share(BufferedImage img, double x0, double y0, double x1, double y1, java.util.function.IntPredicate rgb) {
		int n = 0, hits = 0;
		// Fractions become pixel bounds: 0.6 to 0.8 of 480 rows is rows 288 to 383.
		for (int y = (int) (y0 * img.getHeight()); y < (int) (y1 * img.getHeight()); y++)
			for (int x = (int) (x0 * img.getWidth()); x < (int) (x1 * img.getWidth()); x++, n++)
				if (rgb.test(img.getRGB(x, y) & 0xffffff))
					hits++;
		// An empty rectangle gives 0.0 / 0, which is NaN, and every comparison with NaN fails.
		return (double) hits / n;
	}
}
