/*
 * Runs a timed demo in an AWT frame holding a GLCanvas. Each frame, drawScene reads the inherited
 * phase value and steps an integer scene counter forward. The stages are an intro of fading logo
 * overlays, the Waben scene with a metaball pass that renders into a cubemap, the Grabkammer
 * scene, and a closing logo crossfade, after which the process exits. init must run first, because
 * it loads the overlay textures, prepares both sub-scenes, starts the music and creates the
 * metaballs and cubemap that drawScene relies on.
 */
package demo.bp08;

import com.sun.opengl.util.Animator;
import com.sun.opengl.util.j2d.TextRenderer;

import demo.DemoBase;
import demo.objects.AAOverlay;
import demo.sound.SoundManager;
import demo.texture.DynamicCubemap;
import demo.texture.Texture;
import demo.util.MathUtil;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;

public class Main extends DemoBase {
	/**
	 * Bold 36-point Helvetica with antialiasing and fractional metrics, used only by renderText.
	 */
	private TextRenderer text = new TextRenderer(new Font("Helvetica", Font.BOLD, 36), true, true);

	/**
	 * Stage counter for drawScene: 0 is the intro, 1 the Waben scene with metaballs, 2 Grabkammer
	 * and 3 the closing logos; it only ever increases.
	 */
	private int scene = 0;

	private Texture logo;
	private AAOverlay logoLayer;
	private Texture spTex;
	private AAOverlay spLayer;
	
	private AAOverlay fpLogo;
	private AAOverlay skompLogo;

	private Grabkammer grabScene;
	private Waben wabenScene;

	private Texture spiTex;
	private AAOverlay spiLayer;
	
	/**
	 * Fully qualified because it is the demo.mc implementation, not the Metaballs class in this
	 * package; it is updated with the phase and drawn while the cubemap is bound.
	 */
	private demo.mc.Metaballs balls;

	private DynamicCubemap cubemap;
	
	public Main(Frame frame) {
		super(frame);

		// Both sub-scenes are built against the same frame; their GL setup happens in init, except
		// Grabkammer's initGL, which waits until drawScene enters scene 2.
		grabScene = new Grabkammer(frame);
		wabenScene = new Waben(frame);
	}

	public static void main(String[] args) {
		// create window
		Frame frame = new Frame("Demo");
		GLCanvas canvas = new GLCanvas();

		DemoBase instance = new Main(frame);
		canvas.addGLEventListener(instance);
		canvas.addKeyListener(instance);

		frame.addKeyListener(instance);
		frame.add(canvas);
		frame.setSize(640, 480);

		final Animator animator = new Animator(canvas);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// stop the animator on a separate thread, then exit
				new Thread(new Runnable() {
					public void run() {
						animator.stop();
						System.exit(0);
					}
				}).start();
			}
		});

		// show what we've done
		frame.setVisible(true);

		// start animation
		animator.start();
	}

	/**
	 * Key frames reach the Grabkammer scene only while it is the active stage; every other stage
	 * ignores them.
	 */
	public void keyFrameHandler(GL gl) {
		if (scene==2) grabScene.keyFrameHandler(gl);
	}
	
	private void intro(GL gl) {
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		// drawScene calls this only while phase is between 100 and 1000, so p runs from 0 to 900.
		float p = phase - 100;

		float nextP = 150;
		
		// For the first 150 units the logo fades in and receives v*6.28 as its second argument,
		// which sweeps from 0 to 6.28; at p = 75 smoothstep is given 0.5.
		if (p<nextP) {
			gl.glDisable(GL.GL_LIGHTING);
			float v = MathUtil.smoothstep(0.0f,1.0f,p/nextP);
			gl.glColor4f(1,1,1,v);
			logoLayer.render(gl,v*6.28f);		
		}
		
		if (p>=nextP) {
			gl.glDisable(GL.GL_LIGHTING);

			// Crossfade from the logo to sp: sp's colour and alpha rise as v squared while the
			// logo's colour falls as 1-v and its alpha as (1-v) squared. The divisor is still 150,
			// so v reaches 1 at p = 300 and the last 100 units hold the fully faded state.
			if (p<nextP+250) {
				float v = MathUtil.smoothstep(0.0f,1.0f,(p-nextP)/nextP);
				
				gl.glColor4f(v*v,v*v,v*v,v*v);
				spLayer.render(gl,v*0.3f*p);
				
				gl.glColor4f(1-v,1-v,1-v,(1-v)*(1-v));
				logoLayer.render(gl,v*v*p);
			} else if (p<600.0f) {
				float v = MathUtil.smoothstep(0.0f,1.0f,(p-(nextP+250))/nextP);
				
				gl.glEnable(GL.GL_LIGHTING);
				wabenScene.setPhase(phase-400.0f);
				wabenScene.drawScene(gl, true);
				gl.glDisable(GL.GL_LIGHTING);
				spiLayer.render(gl,0);
					
				gl.glColor4f(1-v,1-v,1-v,(1-v)*(1-v));
				spLayer.render(gl,0.3f*p);				
			} else if (p<900.0f) {
				float v = MathUtil.smoothstep(0.0f,1.0f,(p-600.0f)/200.0f);
				
				gl.glEnable(GL.GL_LIGHTING);
				wabenScene.setPhase(phase-400.0f);
				wabenScene.drawScene(gl, true);
				gl.glDisable(GL.GL_LIGHTING);
				spiLayer.render(gl,0.3f*p,1+16*v);
			}
		}
	}
	
	public void drawScene(GL gl) {
		float nextP = 1000.0f;

		// Each stage test is a separate if, so the frame that advances the counter also draws the
		// next stage and no frame is left blank.
		if (scene==0) {
			if (phase<nextP) {

				// For the first 100 phase units only the buffers are cleared.
				if (phase>100) {
					intro(gl);
				} else {
					gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
				}
			}
			else {
				// Entering scene 1 also starts a shake of the Waben scene with arguments 10 and 5.
				scene++;
				wabenScene.wackeln(10,5);
			}
		}
		
		if (scene==1) {
			if (phase<1520.0f) {
				wabenScene.setPhase(phase-400.0f);
				wabenScene.drawScene(gl, true);

				// Extra shakes happen at fixed phases; each one fires on any frame whose phase
				// lies within 0.2 of its mark, so how many frames hit it depends on how far phase
				// moves per frame.
				if (Math.abs(phase-1130.0f)<0.2f) {
					wabenScene.wackeln(15,5);				
				} else if (Math.abs(phase-1280.0f)<0.2f){
					wabenScene.wackeln(15,5);				
				} else if (Math.abs(phase-1375.0f)<0.2f){
					wabenScene.wackeln(10,5);				
				} else if (Math.abs(phase-1500.0f)<0.2f){
					wabenScene.wackeln(10,4);				
				}
			}
			else if (phase<1960.0f)
			{
				wabenScene.setPhase(phase-400.0f);
				
				// The Waben scene is first rendered into all six cubemap faces (drawScene with
				// false) and then into the visible view. The cubemap stays bound while the
				// metaballs are drawn at (0, 1.5, -5), and the push/pop keeps that translation out
				// of later drawing.
				cubemap.beginRender(gl);
				for (int i=0; i<6; i++) {
					cubemap.beginRenderFace(gl, i);
					wabenScene.drawScene(gl, false);
					cubemap.endRenderFace(gl, i);
					
				}
				cubemap.endRender(gl);
				
				wabenScene.drawScene(gl,true);
				
				cubemap.bind(gl);
				
				balls.update(phase);
				gl.glPushMatrix();
				gl.glTranslatef(0, 1.5f, -5);
				balls.render(gl);
				gl.glPopMatrix();
				cubemap.unbind(gl);
			}
			else
			{
				// Grabkammer's GL setup runs here, once, just before the counter moves to 2.
				grabScene.initGL(gl);
				scene++;
			}
		}

		if (scene==2) {
			if (phase<2240.0f) {
				// Grabkammer's phase is offset by 1000; from phase 2240 its state field is set to
				// 1 on every frame before drawing.
				grabScene.setPhase(phase-1000.0f);
				grabScene.drawScene(gl);
			} else if (phase<2900.0f){
				grabScene.state=1;
				grabScene.setPhase(phase-1000.0f);
				grabScene.drawScene(gl);
			}
			else {
				scene++;
			}
		}
		
		if (scene==3) {
			// Scene 3 clears to white and draws the logos unlit: fpLogo until 3100, then a
			// 200-unit crossfade to skompLogo, then skompLogo alone until the process exits after
			// 3600.
			gl.glClearColor(1.0f,1.0f,1.0f,1.0f);
			gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
			gl.glDisable(GL.GL_LIGHTING);
			
			if (phase<3100.0f) {
				fpLogo.render(gl,0);
			} else if (phase<3300.0f) {
				float v = MathUtil.smoothstep(0.0f,1.0f,(phase-3100.0f)/200.0f);

				gl.glColor4f(v*v,v*v,v*v,v*v);
				skompLogo.render(gl,0);

				gl.glColor4f(1-v,1-v,1-v,(1-v)*(1-v));
				fpLogo.render(gl,0);
			} else {
				skompLogo.render(gl,0);
			}
			
			if (phase>3600.0f) System.exit(0);
		}
	}

	@Override
	public void init(GLAutoDrawable drawable) {
		// fullscreen is requested before the base class initialises the drawable.
		fullscreen(true);
		super.init(drawable);

		GL gl = drawable.getGL();
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glEnable(GL.GL_POLYGON_SMOOTH);
		gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);

		gl.glEnable(GL.GL_TEXTURE_2D);

		// If any texture fails to load, the stack trace is printed and the demo exits with status
		// 1.
		try {
			logo = new Texture("textures/shadel.png");
			logo.init(gl);
			logoLayer = new AAOverlay(logo);

			spTex = new Texture("textures/sp.png");
			spTex.init(gl);
			spLayer = new AAOverlay(spTex);

			spiTex = new Texture("textures/sp_invers.png");
			spiTex.init(gl);
			spiLayer = new AAOverlay(spiTex);
			
			Texture t = new Texture("textures/fleischrpoduktLogo.png");
			t.init(gl);
			fpLogo = new AAOverlay(t);
			
			t = new Texture("textures/skompBlur.png");
			t.init(gl);
			skompLogo = new AAOverlay(t);
			
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}

		// Waben gets both init and initGL here; Grabkammer gets only init, and its initGL is
		// deferred to the switch into scene 2.
		grabScene.init(drawable);
		wabenScene.init(drawable);
		wabenScene.initGL(gl);

		// sound
		SoundManager sm = SoundManager.getInstance();
		// The music is registered under the key "music" from music.mp3 in the working directory
		// and starts playing during init.
		sm.addMp3Sound(new File("music.mp3"), "music");
		sm.play("music");

		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

		animationScale = 0.5f;
		keyframeRate = 20;

		// These are created last, once the GL state above is set; drawScene uses both from scene 1
		// onwards.
		balls = new demo.mc.Metaballs(gl);		
		cubemap = new DynamicCubemap(gl, 512);
	}

	/** Renders the current phase. */
	private void renderText(GL gl) {
		// Text is drawn in window pixel coordinates at (5, 10) for the current width and height,
		// with depth testing disabled while the overlay is drawn.
		text.beginRendering(width, height, true);
		text.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		text.draw("Phase: " + Float.toString(phase), 5, 10);
		text.endRendering();
	}
}
