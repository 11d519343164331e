/*
 * Plays a title sequence timed by phase. Over the first 200 units a logo fades in while the second
 * argument to its overlay goes from 0 to 6.28. Over the next 200 units a second image fades in as
 * the logo fades out. init loads both textures and exits with status 1 if either cannot be read.
 */
package demo.bp08;

import com.sun.opengl.util.Animator;

import demo.DemoBase;
import demo.objects.AAOverlay;
import demo.texture.Texture;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;

public class Intro extends DemoBase
{
	private Texture logo;
	private AAOverlay logoLayer;
	private Texture spTex;
	private AAOverlay spLayer;

	public Intro(Frame m)
	{
		super(m);
	}

	public static void main(String argv[])
	{
		Frame frame = new Frame("Demo");
		GLCanvas canvas = new GLCanvas();
		DemoBase demo = new Intro(frame);
		canvas.addGLEventListener(demo);
		canvas.addKeyListener(demo);
		frame.addKeyListener(demo);

		frame.add(canvas);
		frame.setSize(640, 480);

		final Animator animator = new Animator(canvas);

		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Run this on another thread than the AWT event queue to
				// make sure the call to Animator.stop() completes before exiting
				new Thread(new Runnable()
				{
					public void run()
					{
						animator.stop();
						System.exit(0);
					}
				}).start();
			}
		});

		frame.setVisible(true);
		animator.start();
	}

	@Override
	public void drawScene(GL gl)
	{
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

		gl.glPushMatrix();
		{
			if (phase < 200)
			{
				final float v = smoothstep(0, 1, phase / 200.0f);
				gl.glColor4f(1.0f, 1.0f, 1.0f, v);
				logoLayer.render(gl, v * 6.28f);
			}

			// Between 200 and 400 the second image's color and alpha follow v*v, while the logo's
			// color is 1 - v and its alpha (1 - v)^2. At phase 300, v = 0.5, so both the second
			// layer's alpha and the logo's alpha are 0.25. From 400 on, v stays 1 and the logo is
			// fully transparent.
			if (phase >= 200)
			{
				final float v = smoothstep(0, 1, (phase - 200) / 200.0f);
				gl.glColor4f(v * v, v * v, v * v, (v * v));
				spLayer.render(gl, 0);
				gl.glColor4f(1 - v, 1 - v, 1 - v, (1 - v) * (1 - v));
				logoLayer.render(gl, v * v * phase);
			}
		}
		gl.glPopMatrix();
	}

	@Override
	public void init(GLAutoDrawable drawable)
	{
		GL gl = drawable.getGL();
		super.init(drawable);

		try
		{
			logo = new Texture("textures/shadel.png");
			logo.init(gl);
			logoLayer = new AAOverlay(logo);

			spTex = new Texture("textures/sp.png");
			spTex.init(gl);
			spLayer = new AAOverlay(spTex);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.exit(1);
		}

		animationScale = 2.0f;
	}

	/**
	 * Clamped cubic ease 3q^2 - 2q^3 of x between a and b: x = 0.5 in [0, 1] gives 0.5, and x =
	 * 0.25 gives 0.15625. The early returns also avoid a division by zero when a equals b.
	 */
	private float smoothstep(float a, float b, float x)
	{
		if (x < a)
			return 0.0f;
		if (x >= b)
			return 1.0f;

		final float q = (x - a) / (b - a);
		return q * q * (3.0f - 2.0f * q); 
	}
}
