/*
 * Draws a shader-textured landscape with a particle system in front of it, using the frame loop,
 * timing and key handling inherited from DemoBase. main builds an undecorated frame around a
 * GLCanvas and wires up the listeners and an Animator. init loads the landscape heightmap, two
 * textures and the shader program registered as "17", then starts the animator. drawScene uses the
 * inherited phase counter. For the first 300 phase units, the landscape and particles get a
 * growing progress fraction of phase/300. After that the fraction stays at 1.
 */
package demo;

import com.sun.opengl.util.Animator;

import demo.objects.Landscape;
import demo.objects.particles.Particles;
import demo.shader.ShaderManager;
import demo.texture.Texture;
import demo.util.Vec3f;

import java.awt.Frame;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;

public class Demo extends DemoBase implements MouseWheelListener{

	Particles particles;
	/**
	 * Package-private so main can assign it. init starts it once setup is done.
	 */
	Animator animator;
	private Landscape landscape;
	private Texture asphalt;
	/**
	 * The phase value at which the live particle count is next printed. Its default of 0 makes the
	 * first frame with a positive phase print.
	 */
	private float nphase;
	private Texture lava;
	private ShaderManager sm;
	public Demo(Frame frame){
		super(frame);
	}
	
	/**
	 * Main
	 * 
	 * Startet die Demo mit 640x480
	 * @param args
	 */
	public static void main(String[] args) {
		Frame frame = new Frame("Demo");
		GLCanvas canvas = new GLCanvas();

		final Demo instance = new Demo(frame);
		canvas.addGLEventListener(instance);
		canvas.addKeyListener(instance);
		frame.addKeyListener(instance);
		frame.add(canvas);
		frame.setSize(640, 480);
		// Assigned before the frame is shown, because init calls animator.start() on this field
		// once the canvas is initialised.
		instance.animator = new Animator(canvas);

		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Run this on another thread than the AWT event queue to
				// make sure the call to Animator.stop() completes before
				// exiting
				new Thread(new Runnable() {
					public void run() {
						instance.animator.stop();
						System.exit(0);
					}
				}).start();
			}
		});

		// Unlike DemoBase.main, the animator is not started here. init starts it after the scene
		// objects exist.
		frame.setVisible(true);
		
	}
	
	/**
	 * Aktualisiert die Szene. Regelt Particles-Texturen je nach akutellem Szenario sowie Shader-Beschreibungen
	 */
	@Override
	public void drawScene(GL gl) {
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		
		gl.glPushMatrix();
			glu.gluLookAt(0, 0, 20, 0, 0, 0, 0, 1, 0);
			// Only the intro branch sets and uses nscene. The later branch passes the literal 1 in
			// its place.
			float nscene = 0;
			// During the intro, progress is phase/300. For example, phase 150 renders the
			// landscape with 0.5.
			if(phase < 300){
				nscene = 300;
				gl.glPushMatrix();
					asphalt.bind(gl);
					gl.glActiveTexture(GL.GL_TEXTURE1);
					lava.bind(gl);
					sm.activateProgram(gl, "17");
					// The sampler uniforms give texture unit numbers, 0 and 1, not texture ids.
					sm.setUniform1i(gl, "tex", 0);
					sm.setUniform1i(gl, "tex2", 1);
					sm.setUniform1f(gl, "t", phase);
					// The z offset swings between -10 and 30. One full cycle of sin(phase/100)
					// takes about 628 phase units.
					gl.glTranslatef(50, -10, (float) (20*Math.sin(phase/100)) + 10);
					gl.glColor3f(1, 1, 1);
					// Blending was enabled in init for the particles. It is switched off here so
					// the landscape is drawn opaque.
					gl.glDisable(GL.GL_BLEND);
					gl.glScalef(2, 2, 1);
					landscape.render(gl, phase/nscene);
					
					
					sm.deactivateProgram(gl);
				gl.glPopMatrix();		
				gl.glPushMatrix();
						// Resetting the modelview drops the gluLookAt camera, so the particles are
						// placed in eye space. The surrounding push/pop restores the camera
						// afterwards.
						gl.glLoadIdentity();
						particles.render(gl);
						particles.update(phase/nscene, phase);
						// Throttles the log to once every 125 phase units.
						if(phase > nphase){					
							System.out.println("Particles alive: " + particles.getAlive());
							nphase = phase + 125;
						}
				    gl.glPopMatrix();
			}
			else{
				gl.glPushMatrix();
					asphalt.bind(gl);
					gl.glActiveTexture(GL.GL_TEXTURE1);
					lava.bind(gl);
					sm.activateProgram(gl, "17");
					sm.setUniform1i(gl, "tex", 0);
					sm.setUniform1f(gl, "t", phase);
					sm.setUniform1i(gl, "tex2", 1);
					gl.glTranslatef(50, -10, (float) (20*Math.sin(phase/100)) + 10);
					gl.glColor3f(1, 1, 1);
					gl.glDisable(GL.GL_BLEND);
					gl.glScalef(2, 2, 1);
					landscape.render(gl, 1);
					
					sm.deactivateProgram(gl, "17");
				gl.glPopMatrix();		
				// There is no inner push here. The outer glPopMatrix at the end of drawScene still
				// restores the matrix.
				gl.glLoadIdentity();
						particles.render(gl);
						particles.update(1, phase);
						if(phase > nphase){					
							System.out.println("Particles alive: " + particles.getAlive());
							nphase = phase + 125;
						}
			}
	    gl.glPopMatrix();
	}
	
	
	/**
	 * Initialisierung aller Objekte, Texturen, Shader der Szene
	 */
	@Override
	public void init(GLAutoDrawable drawable) {
		GL gl = drawable.getGL();
		super.init(drawable);
		// Built in init, not the constructor, because particles.init needs a live GL context.
		particles = new Particles(100, 800, new Vec3f(20, 0, -30), new Vec3f(-0.1f, 0, 0), new Vec3f(0, 0, 0));
		
	    gl.glEnable(GL.GL_COLOR_MATERIAL);
	    gl.glEnable(GL.GL_DEPTH_TEST);
		
		particles.init(gl);
		gl.glEnable(GL.GL_BLEND);
		// With a source factor of one and a destination factor of one minus source alpha, source
		// colour is added unscaled over the faded destination.
		gl.glBlendFunc(GL.GL_ONE, GL.GL_ONE_MINUS_SRC_ALPHA);
		// If reading fails, the exception is only printed and setup continues with landscape left
		// null.
		try {
			BufferedImage img = ImageIO.read(new File("textures/hm_final.png"));
			landscape = new Landscape(img, 100, 1);
			landscape.init(gl);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			asphalt = new Texture("textures/AsphaltDamaged0036_S.jpg");
			asphalt.init(gl);
			lava = new Texture("textures/lava3.jpg");
			lava.init(gl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The ShaderManager is a shared singleton. The program is stored under the key "17", which
		// drawScene activates each frame.
		sm = ShaderManager.getInstance();
		try {
			sm.createProgram(gl, "17", "shaders/shader.vs", "shaders/shader.fs");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Starting the animator last means continuous redraws begin only after all scene objects
		// are created.
		animator.start();
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		
		
	}
	
	
	

}
