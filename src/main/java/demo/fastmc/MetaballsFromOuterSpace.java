/*
 * Opens an AWT window whose GL canvas is redrawn by an animator, and each frame draws a metaball
 * surface inside a skybox. init builds the light, material, back-face culling, the Metaballs
 * object, the metal texture, the "fresnel" shader program and the cube map with its skybox.
 * drawScene then uses all of these, so init must finish before the first frame. The same cube map
 * supplies the skybox faces and is the texture bound while the metaballs are drawn through the
 * shader.
 */
package demo.fastmc;

import com.sun.opengl.util.Animator;

import demo.DemoBase;
import demo.light.Material;
import demo.light.PointLight;
import demo.objects.Skybox;
import demo.shader.ShaderManager;
import demo.texture.CubeMapTexture;
import demo.texture.Texture;

import java.awt.Frame;
import java.io.IOException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;

public class MetaballsFromOuterSpace extends DemoBase {

    private Metaballs       metaballs;
    private PointLight		light;
    private Texture			ballTex;
    private CubeMapTexture	cubeMap;
    private Texture[]		cubeSides;
    private Skybox			skybox;

    public MetaballsFromOuterSpace(Frame frame) {
        super(frame);
    }

    public static void main(String[] args) {
        final Frame frame = new Frame("Demo");
        GLCanvas canvas = new GLCanvas();
        DemoBase instance = new MetaballsFromOuterSpace(frame);
        canvas.addGLEventListener(instance);
        canvas.addKeyListener(instance);
        frame.addKeyListener(instance);
        frame.add(canvas);
        frame.setSize(640, 480);
        final Animator animator = new Animator(canvas);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Stopping happens on a new thread so the window-closing handler returns at once
                // instead of waiting on the animator; System.exit runs only after stop returns.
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
        // The animator starts only after the frame is visible, so frames are not driven before the
        // canvas is shown.
        animator.start();
    }

    @Override
    public void drawScene(GL gl) {

        gl.glClear(GL.GL_COLOR_BUFFER_BIT);
        gl.glClear(GL.GL_DEPTH_BUFFER_BIT);

        // This push is matched by the pop at the end of the method, so the gluLookAt transform is
        // undone each frame rather than piling up.
        gl.glPushMatrix();

        // The eye sits 5 units along +z, looks at the origin, and keeps +y as up.
        glu.gluLookAt(0f, 0f, 5f, 0f, 0f, 0f, 0f, 1f, 0f);

        skybox.render(gl);

        // The cube map is bound and the fresnel program is active only around the metaball draw;
        // both are released afterwards in the reverse order.
        cubeMap.bind(gl);
        ShaderManager.getInstance().activateProgram(gl, "fresnel");

        metaballs.render(gl);

        ShaderManager.getInstance().deactivateProgram(gl);
        cubeMap.unbind(gl);

        gl.glPopMatrix();

    }

    @Override
    public void init(GLAutoDrawable drawable) {
        // Base setup runs before any lighting, material or texture state is set here.
        super.init(drawable);

        GL gl = drawable.getGL();

        light = new PointLight(GL.GL_LIGHT0);
        light.setPosition(-2, 3, 1);
        light.setAmbient(.6f, .6f, .6f, 1f);
        light.setDiffuse(1f, 1f, 1f, 1f);
        light.setSpecular(1f, 1f, 1f, 1f);
        light.apply(gl);
        gl.glEnable(GL.GL_LIGHTING);

        gl.glColor3f(1, 1, 1);

        Material mat = new Material();
        mat.setShininess(100f);
        mat.setDiffuse(.8f, .8f, .7f, 1f);
        mat.setAmbient(.3f, .3f, .4f, 1f);
        mat.setSpecular(1f, 1f, 1f, 1f);
        mat.apply(gl);

        // Back faces are culled, so only triangles whose winding faces the camera are drawn.
        gl.glCullFace(GL.GL_BACK);
        gl.glEnable(GL.GL_CULL_FACE);
        
        // The metaballs are created after the light and material are applied, and they take the
        // live GL object.
        metaballs = new Metaballs(gl);
        
        // Any exception while loading the texture or creating the shader program prints a trace
        // and ends the process with status 1.
        try {
            ballTex = new Texture("textures/metal1.jpg");
            ballTex.init(gl);
            gl.glEnable(GL.GL_TEXTURE_2D);
            ballTex.bind(gl);
            ShaderManager.getInstance().createProgram(gl, "fresnel");
        } 
        catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }

        // Only IOException is caught here, so any other exception from the cube map leaves init
        // uncaught.
        try {
            cubeMap = new CubeMapTexture("textures/cubemap/CUBIC_BK.png",
            							 "textures/cubemap/CUBIC_LF.png",
            							 "textures/cubemap/CUBIC_FR.png", 
            							 "textures/cubemap/CUBIC_RT.png", 
            							 "textures/cubemap/CUBIC_DN.png", 
            							 "textures/cubemap/CUBIC_UP.png");

            cubeMap.init(gl);
            // The skybox is built from the cube map's face textures with a size argument of 50.
            cubeSides = cubeMap.getTextures(gl);
            skybox = new Skybox(50f, cubeSides);
        }
        catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
        }


    }

}
