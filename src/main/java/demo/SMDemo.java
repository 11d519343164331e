/*
 * Shadow-mapping demo. Each frame, firstPass renders the scene from the light's position into a
 * 512x512 depth FBO with colour writes off, and saves the light's projection and modelview
 * matrices into light_mat. secondPass then renders from the camera with lighting and the
 * "shadowmap" program. It loads the texture matrix with a bias times the light matrices, mapping
 * positions into the 0 to 1 range of the depth texture. Both passes draw the same renderStuff
 * geometry at the same phase. The particles are updated only after both passes.
 */
package demo;

import com.sun.opengl.util.Animator;

import demo.light.Material;
import demo.light.PointLight;
import demo.objects.particles.Particles;
import demo.objects.primitives.Cube;
import demo.shader.ShaderManager;
import demo.shadow.FBODepthRenderer;
import demo.util.Vec3f;

import java.awt.Frame;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.glu.GLUquadric;

public class SMDemo extends DemoBase implements MouseWheelListener{

	/**
	 * Package-private so main can assign it. init starts it once setup is done.
	 */
	Animator animator;
	private PointLight light;
	private GLUquadric g;
	private Material kugelMat;
	private FBODepthRenderer shadow;
	/**
	 * Indices 0 to 15 hold the light's projection matrix and 16 to 31 its modelview matrix, in the
	 * column order glGetFloatv returns.
	 */
	private float[] light_mat = new float[32];
	private ShaderManager sm;
	private LinkedList<Cube> cubes;
	private Cube cube;
	private Particles particles;
	
	public SMDemo(Frame frame){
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

		final SMDemo instance = new SMDemo(frame);
		canvas.addGLEventListener(instance);
		canvas.addKeyListener(instance);
		frame.addKeyListener(instance);
		frame.add(canvas);
		frame.setSize(640, 480);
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

		frame.setVisible(true);
		
	}
	
	
	/**
	 * Aktualisiert die Szene: Tiefenpass aus Lichtsicht, danach Beleuchtungspass und Partikel-Update
	 */
	@Override
	public void drawScene(GL gl) {
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		firstPass(gl);
		secondPass(gl);
		// Updating after both passes keeps the particle state the same in the depth pass and the
		// lit pass.
		particles.update(1, phase);
	}
	
	private void firstPass(GL gl){
		// The depth pass needs no lighting or texturing.
		gl.glDisable(GL.GL_LIGHTING);
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glPushMatrix();
			gl.glEnable(GL.GL_CULL_FACE);
			// Culling front faces means only back faces write into the depth map.
			gl.glCullFace(GL.GL_FRONT);
			gl.glMatrixMode(GL.GL_PROJECTION);
				gl.glPushMatrix();
				    gl.glLoadIdentity();
				    // An aspect of 1 matches the square 512x512 depth map.
				    glu.gluPerspective(90, 1, 0.1f, 400);
				    gl.glMatrixMode(GL.GL_MODELVIEW);
					// The light position serves as the eye, looking toward (0,0,-10) with an up
					// vector of (1,1,0).
					glu.gluLookAt(light.getPosition()[0],light.getPosition()[1],light.getPosition()[2],0,0,-10,1, 1, 0);
					// With colour writes off, only depth is recorded.
					gl.glColorMask(false, false, false, false);
			shadow.enable(gl);
			// Cleared after shadow.enable, so the FBO's depth is cleared, not the window's.
			gl.glClear(GL.GL_DEPTH_BUFFER_BIT);
			renderStuff(gl);
			
			shadow.disable(gl);
			
			gl.glColorMask(true, true, true, true);
		    // Read back while the light matrices are still loaded, before the pops restore the
		    // camera state.
		    gl.glGetFloatv(GL.GL_PROJECTION_MATRIX, light_mat,0);
		    gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, light_mat,16);
		    gl.glMatrixMode(GL.GL_PROJECTION);
		    gl.glPopMatrix();
		    gl.glMatrixMode(GL.GL_MODELVIEW);
		    gl.glDisable(GL.GL_CULL_FACE);
			gl.glPopMatrix();
	}
	
	private void secondPass(GL gl){
		gl.glEnable(GL.GL_LIGHTING);
		gl.glEnable(GL.GL_TEXTURE_2D);
		light.apply(gl);
		gl.glPushMatrix();
		glu.gluLookAt(0,0,5,0,0,0,0, 1, 0);
       	gl.glMatrixMode(GL.GL_TEXTURE);
       	gl.glLoadIdentity();
       	// The texture matrix becomes translate 0.5, times scale 0.5, times the light projection,
       	// times the light modelview. For example, a light clip x of -1 maps to 0 and 1 maps to 1.
       	gl.glTranslatef(0.5f,0.5f,0.5f);
	    gl.glScalef(0.5f,0.5f,0.5f);
	    gl.glMultMatrixf(light_mat,0);
	    gl.glMultMatrixf(light_mat,16);
	    // Switching back to modelview keeps later transforms off the texture matrix.
	    gl.glMatrixMode(GL.GL_MODELVIEW);
			shadow.bind(gl);
			sm.activateProgram(gl, "shadowmap");
			kugelMat.apply(gl);
			// The 200 by 200 ground quad at y = -3 is drawn only in this pass, so it can receive
			// shadows but casts none into the depth map.
			gl.glBegin(GL.GL_QUADS);
			gl.glNormal3f(0, 1, 0);
			gl.glVertex3f(-100, -3, 100);
			gl.glVertex3f(100, -3, 100);
			gl.glVertex3f(100, -3, -100);
			gl.glVertex3f(-100, -3, -100);
			gl.glEnd();
			
			renderStuff(gl);
			
			
			sm.deactivateProgram(gl);
		gl.glPopMatrix();
	}
	
	private void renderStuff(GL gl){
		gl.glPushMatrix();
			// The colour persists past the pop, because glPushMatrix saves only the matrix.
			gl.glColor3f(0, 1, 0);
			gl.glTranslatef(0.0f, 0.0f, -4.0f);
		gl.glPopMatrix();
		
		for(int i = 0; i < 10; i++){			
			gl.glPushMatrix();
			// Ten cubes, with x from -4.5 to 4.5, y between 0 and 20, and z between -20 and 0.
			// Each cube is offset by i radians. One cycle takes about 314 phase units.
			gl.glTranslatef(i-4.5f, (float)(1 + Math.cos(phase/50+i))*10,(float)(-(1 + Math.sin(phase/50+i))*10) );
			cube.render(gl);
			gl.glPopMatrix();
		}
		gl.glPushMatrix();
			gl.glTranslatef(-1, 1 , 0);
			gl.glColor3f(1,0,0);
			// Particles are drawn unlit and red, with back faces culled.
			gl.glDisable(GL.GL_LIGHTING);
			gl.glEnable(GL.GL_CULL_FACE);
			gl.glCullFace(GL.GL_BACK);
				particles.render(gl);
			gl.glDisable(GL.GL_CULL_FACE);
		gl.glPopMatrix();
		
	}
	
	
	/**
	 * Initialisierung aller Objekte, Texturen, Shader der Szene
	 */
	@Override
	public void init(GLAutoDrawable drawable) {
		GL gl = drawable.getGL();
		super.init(drawable);
		cube = new Cube();
		cube.init(gl);
		// The depth map size must match the square aspect used in firstPass.
		shadow = new FBODepthRenderer(512, 512);
		shadow.init(gl);
	    sm = ShaderManager.getInstance();
	    try {
			// Registered under the key "shadowmap", which secondPass activates.
			sm.createProgram(gl,"shadowmap");
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
		light = new PointLight(GL.GL_LIGHT0);
		light.setAmbient(0, 0, 0, 1);
		light.setDiffuse(1, 0, 0, 1);
		// This position is also the eye point for the depth pass.
		light.setPosition(-4,10,5);
		light.enable(gl);
		// Applied in secondPass to the ground and to the geometry that follows it.
		kugelMat = new Material();
		kugelMat.setShininess(50.f);
		kugelMat.setDiffuse(0.5f, 0.8f, 0.7f, 1.f);
		kugelMat.setAmbient(0.1f, 0.1f, 0.1f, 1.f);
		kugelMat.setSpecular(1, 1, 1, 1);
		
	    gl.glEnable(GL.GL_DEPTH_TEST);
	    gl.glEnable(GL.GL_TEXTURE_2D);
		particles = new Particles(400, 400, new Vec3f(1, 0, -3), new Vec3f(0.0001f, 0, 0), new Vec3f(0, -0, 0));
		particles.init(gl);
		// Started last so redraws begin only after the light, FBO, shader and particles exist.
		animator.start();
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		
		
	}
	
	
	

}
