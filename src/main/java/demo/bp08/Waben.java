/*
 * Renders an animated field of hexagonal prisms whose heights follow a sine and cosine wave over
 * time, seen by a camera that circles the scene under a moving point light. The GL canvas calls
 * init once to set up the light, the material and the "waben" shader program. It then calls
 * drawScene every frame, which places camera and light from the inherited phase and draws the grid
 * through waben and wabe. Calling wackeln starts a timed camera wobble that drawScene reads from
 * the three wobble fields.
 */
package demo.bp08;

import com.sun.opengl.util.Animator;

import demo.DemoBase;
import demo.light.Material;
import demo.light.PointLight;
import demo.shader.ShaderManager;

import java.awt.Frame;
import java.util.Random;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;

public class Waben extends DemoBase {
	private float wackelDuration=0;
	private float wackelStart=0;
	private float wackelCount=0;
	
	/**
	 * Stores the current phase as the wobble start. For the next duration units of phase, the
	 * camera swings through count full sine periods in both field of view and roll.
	 */
	public void wackeln(float duration,float count){
		wackelStart=phase;
		wackelDuration=duration;
		wackelCount=count;		
	}
	private Random rand=new Random(1);
	private PointLight light;
    public Waben(java.awt.Frame frame) {
        super(frame);
    }
        
    /**
     * the standard "main" of the demo.
     */
    public static void main(String[] args) {
        final Frame frame = new java.awt.Frame("Demo");
        GLCanvas canvas = new GLCanvas();

        final DemoBase instance=new Waben(frame);

        canvas.addGLEventListener(instance);
        canvas.addKeyListener(instance);
        frame.addKeyListener(instance);
        frame.add(canvas);
        frame.setSize(640, 480);
        // The Animator keeps redrawing the canvas once it is started below, which drives drawScene
        // every frame.
        final Animator animator = new Animator(canvas);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {

                // Stopping the animator waits for its render thread to end, so it runs on a new
                // thread rather than on the AWT event thread that delivered the close event.
                new Thread(new Runnable() {

                    @Override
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
     * Draws one prism over a six-cornered base centred at (x, y, z). The corners lie at ±r on x,
     * and at ±0.5r on x with ±r on z, so for r = 1 the base spans 2 along both x and z. The two
     * fans close the bottom at y and the top at y + h, each repeating its first rim corner to
     * close the ring, and the quads form the six walls between them.
     */
    void wabe(GL gl,float x,float y,float z,float r,float h){
    	gl.glBegin(GL.GL_TRIANGLE_FAN);
	    gl.glNormal3f(x,y-1,z); 
		gl.glVertex3f(x ,y,z );
	    gl.glNormal3f(x+r,y-1,z); 
		gl.glVertex3f(x+r ,y,z );
	    gl.glNormal3f(x+.5f*r,y-1,z-r); 
		gl.glVertex3f(x+.5f*r ,y,z-r );
	    gl.glNormal3f(x-.5f*r,y-1,z-r); 
		gl.glVertex3f(x-.5f*r ,y,z-r );
	    gl.glNormal3f(x-r,y-1,z); 
		gl.glVertex3f(x-r ,y,z );
	    gl.glNormal3f(x-.5f*r,y-1,z+r); 
		gl.glVertex3f(x-.5f*r ,y,z+r );
	    gl.glNormal3f(x+.5f*r,y-1,z+r); 
		gl.glVertex3f(x+.5f*r ,y,z+r );
	    gl.glNormal3f(x+r,y-1,z); 
		gl.glVertex3f(x+r ,y,z );
	    gl.glEnd();
	    gl.glBegin(GL.GL_TRIANGLE_FAN);
	    gl.glNormal3f(x,y+h-1,z); 
		gl.glVertex3f(x ,y+h,z );
	    gl.glNormal3f(x+r,y+h-1,z); 
		gl.glVertex3f(x+r ,y+h,z );
	    gl.glNormal3f(x+.5f*r,y+h-1,z-r); 
		gl.glVertex3f(x+.5f*r ,y+h,z-r );
	    gl.glNormal3f(x-.5f*r,y+h-1,z-r); 
		gl.glVertex3f(x-.5f*r ,y+h,z-r );
	    gl.glNormal3f(x-r,y+h-1,z); 
		gl.glVertex3f(x-r ,y+h,z );
	    gl.glNormal3f(x-.5f*r,y+h-1,z+r); 
		gl.glVertex3f(x-.5f*r ,y+h,z+r );
	    gl.glNormal3f(x+.5f*r,y+h-1,z+r); 
		gl.glVertex3f(x+.5f*r ,y+h,z+r );
	    gl.glNormal3f(x+r,y+h-1,z); 
		gl.glVertex3f(x+r ,y+h,z );
	    gl.glEnd();
	    gl.glBegin(GL.GL_QUADS);
	    gl.glNormal3f(x+1.86f*r,y,z+.5f*r); 
		gl.glVertex3f(x+r ,y,z );
	    gl.glNormal3f(x+1.36f*r,y,z-.5f*r); 
		gl.glVertex3f(x+.5f*r ,y,z-r );
	    gl.glNormal3f(x+1.36f*r,y+h,z-.5f*r); 
		gl.glVertex3f(x+.5f*r ,y+h,z-r );
	    gl.glNormal3f(x+1.86f*r,y+h,z+.5f*r); 
		gl.glVertex3f(x+r ,y+h,z );

		gl.glNormal3f(x+.5f*r,y,z-2*r); 
		gl.glVertex3f(x+.5f*r ,y,z-r );
	    gl.glNormal3f(x-.5f*r,y,z-2*r); 
		gl.glVertex3f(x-.5f*r ,y,z-r );
	    gl.glNormal3f(x-.5f*r,y+h,z-2*r); 
		gl.glVertex3f(x-.5f*r ,y+h,z-r );
	    gl.glNormal3f(x+.5f*r,y+h,z-2*r); 
		gl.glVertex3f(x+.5f*r ,y+h,z-r );
		
		gl.glNormal3f(x-1.36f*r,y,z-1.5f*r); 
		gl.glVertex3f(x-.5f*r ,y,z-r );
	    gl.glNormal3f(x-1.86f*r,y,z-.5f*r); 
		gl.glVertex3f(x-r ,y,z );
	    gl.glNormal3f(x-1.86f*r,y+h,z-.5f*r); 
		gl.glVertex3f(x-r ,y+h,z );
	    gl.glNormal3f(x-1.36f*r,y+h,z-1.5f*r); 
		gl.glVertex3f(x-.5f*r ,y+h,z-r );
		
		gl.glNormal3f(x-1.86f*r,y,z+.5f*r); 
		gl.glVertex3f(x-r ,y,z );
	    gl.glNormal3f(x-1.36f*r,y,z+1.5f*r); 
		gl.glVertex3f(x-.5f*r ,y,z+r );
	    gl.glNormal3f(x-1.36f*r,y+h,z+1.5f*r); 
		gl.glVertex3f(x-.5f*r ,y+h,z+r );
	    gl.glNormal3f(x-1.86f*r,y+h,z+.5f*r); 
		gl.glVertex3f(x-r ,y+h,z );

	    gl.glNormal3f(x-.5f*r,y,z+2*r); 
		gl.glVertex3f(x-.5f*r ,y,z+r );
	    gl.glNormal3f(x+.5f*r,y,z+2*r); 
		gl.glVertex3f(x+.5f*r ,y,z+r );
	    gl.glNormal3f(x+.5f*r,y+h,z+2*r); 
		gl.glVertex3f(x+.5f*r ,y+h,z+r );
	    gl.glNormal3f(x-.5f*r,y+h,z+2*r); 
		gl.glVertex3f(x-.5f*r ,y+h,z+r );
		
	    gl.glNormal3f(x+r,y,z+1.86f*r); 
		gl.glVertex3f(x+.5f*r ,y,z+r );
	    gl.glNormal3f(x+1.5f*r,y,z+.86f*r); 
		gl.glVertex3f(x+r ,y,z );
	    gl.glNormal3f(x+1.5f*r,y+h,z+.86f*r); 
		gl.glVertex3f(x+r ,y+h,z );
	    gl.glNormal3f(x+r,y+h,z+1.86f*r); 
		gl.glVertex3f(x+.5f*r ,y+h,z+r );
	    gl.glEnd();
    }
    /**
     * Lays out a 30 by 30 grid, with x and y each running from -15 to 14, spaced 1.5 apart on x
     * and 2 apart on z. Each height is a sine plus a cosine plus 3, so it stays between 1 and 5;
     * with t = 0 and x = y = 0 it is 0 + 1 + 3 = 4.
     */
    void waben(GL gl,float t){
    	int size=15;
    	t=(float) (t*2.4);
    	float r=1;
    	float s=0;
    	for(int y=-size;y<size;y++){
    		for(int x=-size;x<size;x++){
    			float height=(float) (Math.sin(.01*t*y-x+t)+Math.cos(0.02*t+x*y))+3;
    			// Odd columns shift by -1 on z so that neighbouring columns interlock. Java's
    			// remainder is -1 for negative odd x, so those columns shift as well.
    			if(x%2!=0){
    				wabe(gl, 1.5f*r*x-s, 0, 2*r*y-1-s, r, height);
    			}else{
    				wabe(gl, 1.5f*r*x-s, 0, 2*r*y-s, r, height);
    			}
        	}
    	}
    }    
    @Override
    public void drawScene(GL gl) {
    	drawScene(gl, true);
    }
    public void drawScene(GL gl,boolean shader) {
		gl.glClear(GL.GL_COLOR_BUFFER_BIT);
		gl.glClear(GL.GL_DEPTH_BUFFER_BIT);
		
		gl.glPushMatrix();
		float cx=(float) Math.cos(.015*phase)*7;
		float cy=(float) Math.sin(.015*phase)*7;
		light.setPosition(20f*(float)Math.cos(.01f*phase),40f,20f*(float)Math.sin(.01f*phase));
		light.apply(gl);
		float v=0;
		// The wobble runs only while phase is below start plus duration. With count 2 and duration
		// 10, a phase 1.25 past the start gives 2·6.28·1.25/10 ≈ 1.57, so v ≈ 1 and the view angle
		// widens from 45 to 55.
		if(phase<wackelStart+wackelDuration){
			v=(float) Math.sin(wackelCount*6.28*(phase-wackelStart)/wackelDuration);
			setView(gl,45+10*v);
		}
		// The eye circles at radius 7 around (0, 6, -5) and looks at (0, 5, 0). Outside a wobble v
		// is 0, so the up vector is plain +y; during a wobble it tilts toward z by v radians,
		// rolling the view.
		glu.gluLookAt(cx,6,cy-5, 0.,5,0f, 0,(float)Math.cos(v), (float)Math.sin(v));
		gl.glPushMatrix();
		gl.glEnable(GL.GL_LIGHTING);
		// Set after gluLookAt, this light follows the camera's angle at radius 14, mirrored on z
		// against the camera's circle.
		light.setPosition(2*cx,40,-2*cy);
		light.apply(gl);
		// Passing false draws with fixed-function lighting alone; the deactivation below runs on
		// either path.
		if (shader) ShaderManager.getInstance().activateProgram(gl,"waben");
		// The 0.1 here and the 2.4 inside waben together give a wave time of 0.24·phase.
		waben(gl,.1f*phase);
		ShaderManager.getInstance().deactivateProgram(gl);
		
		gl.glPopMatrix();
		gl.glPopMatrix();
		// Returns the view angle to 45 after any wobble changed it.
		setView(gl,45);
	}

    /**
     * Must run before the first drawScene, because drawScene uses the light created here. It sets
     * LIGHT0 to dim grey ambient and diffuse with a slightly bluish specular, and the material to
     * shininess 10 with a purple-tinted specular.
     */
    public void initGL(GL gl) {
    	light=new PointLight(GL.GL_LIGHT0);
    	light.setPosition(5,20,5);
    	light.setAmbient(0.1f, 0.1f, 0.1f, 1.0f);
    	light.setDiffuse(0.2f, 0.2f, 0.2f, 1.0f);
    	light.setSpecular(0.5f, 0.5f, 0.55f, 1.0f);
    	light.apply(gl);
    	
    	gl.glEnable(GL.GL_LIGHTING);
    	Material mat=new Material();
    	mat.setShininess(10.0f);
    	mat.setDiffuse(0.3f, 0.3f, 0.3f, 1.0f);
    	mat.setAmbient(0.1f, 0.1f, 0.1f, 1.0f);
    	mat.setSpecular(.6f, 0.4f, .7f, 1.0f);
    	mat.apply(gl);


    	gl.glCullFace(GL.GL_BACK);
    }
    @Override
    public void init(GLAutoDrawable drawable){
    	super.init(drawable);
    	GL gl=drawable.getGL();
    	initGL(gl);
    	// A failed shader build is only printed, so the window still opens and draws.
    	try {
			ShaderManager.getInstance().createProgram(gl,"waben");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
}
