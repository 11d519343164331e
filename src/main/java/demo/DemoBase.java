/*
 * Base class for the demos. It implements the JOGL GLEventListener callbacks and the keyboard
 * handling, and subclasses override drawScene, init and keyFrameHandler. display first draws the
 * frame, then advances phase by the elapsed milliseconds divided by keyframeRate and scaled by
 * animationScale, so phase counts 40 ms keyframes regardless of frame rate. It also fires
 * keyFrameHandler at most once per keyframe interval and prints frame statistics every five
 * seconds. Escape exits, f toggles fullscreen, + and # change the speed, and space pauses.
 */
package demo;

import com.sun.opengl.util.Animator;

import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;

public class DemoBase implements GLEventListener, KeyListener {
	// --- Animierungsbezogene Variablen -----//
	protected int keyframeRate = 40; // Millisekunden
	protected float animationScale = 1; // Animationsgeschwindigkeit

	/**
	 * Accumulated animation time in keyframe units. It only advances while running is true.
	 */
	protected float phase;
	protected long Key_T0 = 0; // Zeit des vergangenen Keyframes
	protected long Key_T1 = 0; // Zeit des aktuellen Keyframes
	/**
	 * Total keyframe handler calls. keyframes0 is its value at the last FPS report, so the
	 * difference gives calls per report.
	 */
	protected int keyframes = 0;
	protected int keyframes0 = 0;
	protected int frames = 0;
	/**
	 * FPS_T0 marks the start of the current five-second measuring window. FPS_T1 is the time of
	 * the latest check.
	 */
	protected long FPS_T0 = 0;
	protected long FPS_T1 = 0;
	protected float fps;

	/**
	 * Toggled by space. When false, dt stays 0, so phase freezes and no keyframes fire.
	 */
	protected boolean running = true;
	/**
	 * Makes the first frame's dt zero instead of the time since Key_T1's initial 0.
	 */
	protected boolean firstFrame = true;

	// ---- Objektbezogene Variablen ---- //

	protected int width = 640;
	protected int height = 480;
	protected boolean isFullscreen = false;

	protected Frame frame;

	protected GLU glu = new GLU();
	protected int keyCode;

	/**
	 * Uses the default screen device. If fullscreen is unsupported, nothing changes except
	 * resizability, and isFullscreen stays false.
	 */
	public void fullscreen(boolean enable) {
		if (enable && !isFullscreen) {
			GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			frame.setResizable(false);
			if (gd.isFullScreenSupported()) {
				try {
					gd.setFullScreenWindow(frame);

					isFullscreen = true;
				} catch (Exception e) {
					// Leaves exclusive mode if the switch threw, so the window is not stuck
					// half-switched.
					gd.setFullScreenWindow(null);
				}
			}
		} else if (!enable && isFullscreen) {
			GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			frame.setResizable(true);
			if (gd.isFullScreenSupported()) {
				try {
					gd.setFullScreenWindow(null);
					isFullscreen = false;
				} catch (Exception e) {
				}
			}
		}
	}

	public DemoBase(Frame f) {
		frame = f;
		// setUndecorated only works before the frame is displayable. Every main in these demos
		// constructs the instance before setVisible.
		frame.setUndecorated(true);
	}

	public static void main(String[] args) {
		Frame frame = new Frame("Demo");
		GLCanvas canvas = new GLCanvas();

		final DemoBase instance = new DemoBase(frame);
		canvas.addGLEventListener(instance);
		canvas.addKeyListener(instance);
		frame.addKeyListener(instance);
		frame.add(canvas);
		frame.setSize(640, 480);
		// Local and final so the closing handler can stop it.
		final Animator animator = new Animator(canvas);

		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Run this on another thread than the AWT event queue to
				// make sure the call to Animator.stop() completes before
				// exiting
				new Thread(new Runnable() {
					public void run() {
						animator.stop();
						System.exit(0);
					}
				}).start();
			}
		});

		frame.setVisible(true);
		animator.start();
	}

	/**
	 * Default scene: it clears the buffers and places the camera at (10,0,10) looking at the
	 * origin.
	 */
	public void drawScene(GL gl) {
		gl.glClear(GL.GL_COLOR_BUFFER_BIT);
		gl.glClear(GL.GL_DEPTH_BUFFER_BIT);

		gl.glPushMatrix();
		glu.gluLookAt(10, 0, 10, 0, 0, 0, 0, 1, 0);
		gl.glPushMatrix();
		// Zeichne hier die Szene
		gl.glPopMatrix();
		gl.glPopMatrix();
	}

	public void display(GLAutoDrawable drawable) {
		// Zeichnen der Objekte
		GL gl = drawable.getGL();
		
		// Drawing happens before the timing update, so each frame shows the phase reached by the
		// previous frame.
		drawScene(gl);

		// Setzen und Berechnen der Animationsparameter
		long dt = 0;
		if (firstFrame) {
			Key_T1 = System.currentTimeMillis();
			firstFrame = false;
		}
		if (running) {
			dt = System.currentTimeMillis() - Key_T1;
		}
		// For example, dt of 100 ms with keyframeRate 40 gives slope 2.5. With animationScale 1.2,
		// phase grows by 3.0.
		float slope = (float) dt / keyframeRate;
		phase += slope * animationScale;
		// Updated even while paused, so resuming does not add the paused time to phase.
		Key_T1 = System.currentTimeMillis();

		// Fires at most once per frame, even if several intervals have passed. The first frame
		// fires because Key_T0 starts at 0.
		if (running && (Key_T1 - Key_T0) >= keyframeRate) {
			keyFrameHandler(gl);
			Key_T0 = Key_T1;
			keyframes++;
		}
		frames++;
		FPS_T1 = System.currentTimeMillis();
		// For example, 600 frames over 5.0 seconds gives 120 FPS.
		if ((FPS_T1 - FPS_T0) >= 5000) {
			float seconds = (FPS_T1 - FPS_T0) / 1000.0f;
			fps = frames / seconds; // berechne fps
			System.out.println(frames + " frames (" + (keyframes - keyframes0) + ") in " + seconds + " seconds = "
					+ fps + " FPS");
			FPS_T0 = FPS_T1;
			keyframes0 = keyframes;
			frames = 0;
		}

	}

	public void keyFrameHandler(GL gl) {
		// Szeneverhalten bei Keyframe wird hier definiert
	}

	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
	}

	/**
	 * Subclasses call this first, then add their own setup.
	 */
	public void init(GLAutoDrawable drawable) {
		GL gl = drawable.getGL();
		System.out.println("OpenGL Java-Implementation: " + gl.getClass().getName());
		System.out.println(drawable.getChosenGLCapabilities());

		String extensions = gl.glGetString(GL.GL_EXTENSIONS);

		System.out.println("GL_EXTENSIONS: " + extensions);
		System.out.println("GL_VENDOR: " + gl.glGetString(GL.GL_VENDOR));
		System.out.println("GL_RENDERER: " + gl.glGetString(GL.GL_RENDERER));
		System.out.println("GL_VERSION: " + gl.glGetString(GL.GL_VERSION));

		gl.glShadeModel(GL.GL_SMOOTH);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClearDepth(1.0);
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glDepthFunc(GL.GL_LEQUAL);
		gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);
		
		// A swap interval of 0 turns off vertical sync, so frames render as fast as the animator
		// drives them.
		gl.setSwapInterval(0);
	}

	/**
	 * The parameters shadow the fields. Height 0 is clamped to 1 before setView divides by it.
	 */
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
		GL gl = drawable.getGL();
		this.width = width;
		this.height = height;
		if (height == 0)
			height = 1; // Vermeide Division durch Null
		this.width = width;
		this.height = height;
		setView(gl, 45);
	}

	/**
	 * Sets a perspective from the given size, with near plane 0.1 and far plane 200. It leaves the
	 * modelview matrix selected and reset.
	 */
	protected void setView(GL gl, float angle, int width, int height) {
		float aspect = (float) width / (float) height;

		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		glu.gluPerspective(angle, aspect, 0.1f, 200.0f); // Setze Blickfeld

		gl.glMatrixMode(GL.GL_MODELVIEW);

		gl.glLoadIdentity(); // Setze View auf Standard (Sicht down the z-axis)
	}

	/**
	 * Same as the overload above, but takes the aspect from the stored width and height.
	 */
	protected void setView(GL gl, float angle) {
		float aspect = (float) this.width / (float) this.height;

		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		glu.gluPerspective(angle, aspect, 0.1f, 200.0f); // Setze Blickfeld

		gl.glMatrixMode(GL.GL_MODELVIEW);

		gl.glLoadIdentity(); // Setze View auf Standard (Sicht down the z-axis)
	}

	public void handleContinousKeyEvent(KeyEvent e) {
	}

	/**
	 * Escape is matched by key code and the rest by key character. VK_F is 'F' and VK_SPACE is '
	 * ', so both f and F toggle fullscreen. For example, '#' at a scale of 0.05 clamps the scale
	 * to 0 rather than -0.05.
	 */
	public void handleSingleKeyEvent(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			System.exit(0);
		}
		switch (e.getKeyChar()) {
		case KeyEvent.VK_F:
		case 'f':
			fullscreen(!isFullscreen);
			break;
		case '+':
			animationScale += 0.1f;
			break;
		case '#':
			animationScale = Math.max(0, animationScale - 0.1f);
			break;
		case KeyEvent.VK_SPACE:
			running = !running;
			break;
		}
	}

	/**
	 * Remembers the last pressed key, so keyReleased can act once per press-and-release.
	 */
	public void keyPressed(KeyEvent e) {
		keyCode = e.getKeyCode();
		handleContinousKeyEvent(e);
	}

	/**
	 * Single actions fire only if the released key was the last one pressed. When keys overlap,
	 * only the last pressed key acts.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == keyCode) {
			handleSingleKeyEvent(e);
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	
	public void setPhase(float phase) {
		this.phase = phase;		
	}
}
