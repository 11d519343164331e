/*
 * Renders an animated scene: a textured room with a sunken pool, a ring of column models and, when
 * state is 1, falling textured cubes, seen from a camera that circles the origin. Each frame first
 * draws the same geometry into the six faces of a dynamic cubemap. It then draws that geometry to
 * the screen, renders the fluid surface with the water shader while the cubemap is bound, and adds
 * a 2D overlay. Particles crossing a band just above the water disturb the fluid and are respawned
 * once they sink below y = -2, while keyFrameHandler advances the fluid. init creates every
 * resource that drawScene and initGL use, so it must run first.
 */
package demo.bp08;

import com.sun.opengl.util.Animator;

import demo.DemoBase;
import demo.light.Material;
import demo.light.PointLight;
import demo.objects.Fluid;
import demo.objects.Overlay;
import demo.objects.primitives.Cube;
import demo.shader.ShaderManager;
import demo.texture.DynamicCubemap;
import demo.texture.Texture;
import demo.util.Vec3f;
import demo.wavefront.WavefrontModel;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;

public class Grabkammer extends DemoBase
{
	public static void main(String argv[])
	{
		Frame frame = new Frame("Demo");
		GLCanvas canvas = new GLCanvas();
		Grabkammer demo = new Grabkammer(frame);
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

	/**
	 * Scene mode read by drawScene and drawStuff: only the value 1 shows, moves and respawns the
	 * cubes; any other value leaves the particles hidden and frozen.
	 */
	public int state = 0;
	private Texture bonesTex, skullTex, poolTex, bonesBump, skullBump;
	private Texture[] cubeSides;
	private PointLight light;
	private Fluid fluid;
	private DynamicCubemap cubeMap;
	private WavefrontModel column;
	private final Cube cube = new Cube();
	private Vector<Particle> cubes;
	private Texture cubeTex;
	/**
	 * Fixed seed, so respawn positions follow the same sequence on every run; initParticles uses
	 * its own seed-2 generator for the starting layout.
	 */
	private final Random rand = new Random(1);
	private Overlay overlay;
	/**
	 * Height of the water surface on the y axis; drawScene uses it to place the fluid, shift the
	 * cubemap views and pick the splash band.
	 */
	private final float waterlevel = -1.0f;

	public Grabkammer(Frame yourMainWindow)
	{
		super(yourMainWindow);
	}

	@Override
	public void drawScene(GL gl)
	{
		// write to cubemap
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		light.apply(gl);
		gl.glDisable(GL.GL_LIGHTING);
		// Each cubemap face gets the whole scene shifted by waterlevel along y, and lighting stays
		// off until all six faces are done.
		cubeMap.beginRender(gl);
		for (int i = 0; i < 6; ++i)
		{
			cubeMap.beginRenderFace(gl, i);
			gl.glTranslatef(0, waterlevel, 0);
			if (5 == i)
				gl.glDisable(GL.GL_LIGHTING);
			drawStuff(gl);
			cubeMap.endRenderFace(gl, i);
		}
		cubeMap.endRender(gl);
		gl.glEnable(GL.GL_LIGHTING);

		// write to screen
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		gl.glPushMatrix();

		// re-calculate lookat vector
		final float speed = 1.0f;
		final float radius = 6.0f;
		final float cx = radius * (float) Math.cos(0.02 * speed * phase);
		final float cz = radius * (float) Math.sin(0.02 * speed * phase);
		final float cy = (float) Math.cos(0.01 * speed * phase) + 2.0f;
		glu.gluLookAt(cx, cy, cz, 0, 0, 0, 0, 1, 0);

		gl.glEnable(GL.GL_MULTISAMPLE);
		ShaderManager.getInstance().activateProgram(gl, "pointlight");
		drawStuff(gl);
		ShaderManager.getInstance().deactivateProgram(gl);
		// Nested matrix scope keeps the fluid's placement from leaking; rotating -90 about x turns
		// the fluid's local z into world y, so the translate puts the surface at y = waterlevel.
		gl.glPushMatrix();
		cubeMap.bind(gl);
		ShaderManager.getInstance().activateProgram(gl, "water");
		gl.glRotatef(-90, 1, 0, 0);
		gl.glTranslatef(0, 0, waterlevel);
		fluid.render(gl);
		cubeMap.unbind(gl);
		ShaderManager.getInstance().deactivateProgram(gl);
		gl.glPopMatrix();
		gl.glPopMatrix();
		gl.glDisable(GL.GL_MULTISAMPLE);
		// The overlay is drawn last with lighting off, and lighting is restored afterwards for the
		// next frame's passes.
		gl.glDisable(GL.GL_LIGHTING);
		overlay.render(gl);
		gl.glEnable(GL.GL_LIGHTING);
		
		if (state == 1)
		{
			for (Particle p : cubes)
				p.update(phase);

			for (int i = 0; i < cubes.size(); i++)
			{
				final Particle p = cubes.get(i);
				// With waterlevel -1 this is the band -0.8 < y < -0.7 just above the surface; a
				// positive waterlevel would make the band empty, since 0.7*w would then lie below
				// 0.8*w.
				if (p.position.y() < 0.7f * waterlevel && p.position.y() > 0.8f * waterlevel)
				{
					// Maps pool coordinates in [-4.5, 4.5] to fluid coordinates in [0, 1], then
					// clamps to [0.1, 0.9]; x = 2.25 gives 0.75, and x = -4.5 gives 0, which
					// becomes 0.1. z is flipped before perturbing.
					float px = (0.5f + p.position.x() / 9.0f);
					float pz = (0.5f + p.position.z() / 9.0f);
					if (px < 0.1f) px = 0.1f;
					if (pz < 0.1f) pz = 0.1f;
					if (px > 0.9f) px = 0.9f;
					if (pz > 0.9f) pz = 0.9f;
					fluid.perturb(px, 1.0f - pz, 0.5f);
				}

				// Below y = -2 a particle is recycled: new x and z in [-2.25, 2.25), y in (3, 5],
				// zero velocity, a downward acceleration of 0.1 and a lifetime of 100 to 200.
				if (p.position.y() <= -2.0f)
				{
					p.position.set(4.5f * (rand.nextFloat() - 0.5f), 5 - 2 * rand.nextFloat(), 4.5f * (rand.nextFloat() - 0.5f));
					p.velocity.set(0.0f, 0.0f, 0.0f);
					p.acceleration.set(0.0f, -0.1f, 0.0f);
					p.lifetime = (1.0f + rand.nextFloat()) * 100.0f;
				}
			}
		}
	}

	/**
	 * Draws each particle with positive lifetime as a cube, spun 5 degrees per lifetime unit about
	 * the (1, 0, 1) axis and scaled by 0.02*sqrt(lifetime): lifetime 100 gives scale 0.2, and 200
	 * gives about 0.28. The texture is bound once for all cubes.
	 */
	private void drawCubes(GL gl)
	{
		cubeTex.bind(gl);
		for (Particle p : cubes)
		{
			if (p.lifetime > 0.0f)
			{
				gl.glPushMatrix();
				p.position.glTranslatef(gl);
				gl.glRotatef(5.0f * p.lifetime, 1.0f, 0.0f, 1.0f);
				final float scale = 0.02f * (float) Math.sqrt(p.lifetime);
				gl.glScalef(scale, scale, scale);
				cube.render(gl);
				gl.glPopMatrix();
			}
		}
	}

	/**
	 * Shared geometry for both the cubemap faces and the on-screen view, so anything added here
	 * also appears in the cubemap. The six columns sit at radius 8 at angles 0 to 5 radians,
	 * leaving a gap of about 1.28 radians between the last and the first.
	 */
	public void drawStuff(GL gl)
	{
		gl.glEnable(GL.GL_TEXTURE_2D);
		pool(gl);
		room(gl);

		for (int i = 0; i < 6; i++)
		{
			gl.glPushMatrix();
			gl.glTranslatef(8.0f * (float) Math.cos(i), 0, 8.0f * (float) Math.sin(i));
			column.draw(gl);
			gl.glPopMatrix();
		}

		if (state == 1)
			drawCubes(gl);
	}

	/**
	 * Appends num particles at y = 5 with x and z in [-2.25, 2.25), a downward speed of 0.1 to 0.2
	 * and a lifetime of 100 to 200. The local seed 2 yields the same layout on every run, and
	 * cubes must already exist.
	 */
	private void initParticles(int num)
	{
		final Random rand = new Random(2);
		for (int i = 0; i < num; i++)
		{
			final Vec3f s = new Vec3f(4.5f * (rand.nextFloat() - 0.5f), 5, 4.5f * (rand.nextFloat() - 0.5f));
			final Vec3f v = new Vec3f(0, -0.1f - rand.nextFloat() * 0.1f, 0);
			cubes.add(new Particle(s, v, (1.0f + rand.nextFloat()) * 100.0f));
		}
	}

	/**
	 * Loads textures, then builds the particles, cube, light, fluid, column model, size-1024
	 * cubemap and the three shader programs named later in activateProgram calls. A texture
	 * IOException is printed and skipped, which leaves every texture after the failing one
	 * unassigned; shader failures are also only printed.
	 */
	public void init(GL gl)
	{
		try
		{
			Texture t = new Texture("textures/SP/frame.png");
			t.init(gl);
			overlay = new Overlay(t);

			cubeTex = new Texture("textures/threadplate.jpg");
			cubeTex.init(gl);

			poolTex = new Texture("textures/poolside.jpg");
			poolTex.init(gl);
			skullTex = new Texture("textures/skull.jpg");
			skullTex.init(gl);
			bonesTex = new Texture("textures/bones2.jpg");
			bonesTex.init(gl);

			// Both bump maps are created while texture unit 1 is active, and unit 0 is made active
			// again afterwards.
			gl.glActiveTexture(GL.GL_TEXTURE1);
			bonesBump = new Texture("textures/bones2bump.jpg");
			bonesBump.init(gl);
			skullBump = new Texture("textures/skullbump.jpg");
			skullBump.init(gl);
			
			gl.glActiveTexture(GL.GL_TEXTURE0);

			// Textures in the order room uses them: indices 0 to 3 for the walls, 4 for the top
			// and 5 for the floor.
			cubeSides = new Texture[]
			{ bonesTex, bonesTex, bonesTex, bonesTex, skullTex, bonesTex };
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		cubes = new Vector<Particle>();
		initParticles(10);
		cube.init(gl);
		light = new PointLight(GL.GL_LIGHT0);
		light.setPosition(2.0f, 1.0f, 2.0f);
		light.setAmbient(0.01f, 0.01f, 0.01f, 1.0f);
		light.setDiffuse(0.5f, 0.5f, 0.5f, 1.0f);
		light.setSpecular(0.6f, 0.6f, 0.6f, 1.0f);
		fluid = new Fluid(50, 50, 0.2f, 0.5f, 0.15f, 0.7f);
		column = new WavefrontModel("meshes/toscan2.obj");

		cubeMap = new DynamicCubemap(gl, 1024);

		try
		{
			ShaderManager.getInstance().createProgram(gl, "water");
			ShaderManager.getInstance().createProgram(gl, "pointlight");
			ShaderManager.getInstance().createProgram(gl, "bump");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Uses the light and fluid created by init. Sets the material, then seeds the fluid with a 9
	 * by 9 grid of small perturbations from 0.1 to 0.9 in steps of 0.1 on both axes, the same
	 * range drawScene clamps splash points to.
	 */
	public void initGL(GL gl)
	{
		light.apply(gl);
		gl.glEnable(GL.GL_LIGHTING);
		final Material mat = new Material();
		mat.setShininess(20.0f);
		mat.setDiffuse(0.8f, 0.8f, 0.7f, 1.0f);
		mat.setAmbient(0.3f, 0.3f, 0.3f, 1.0f);
		mat.setSpecular(1.0f, 1.0f, 1.0f, 1.0f);
		mat.apply(gl);

		for (int y = 5; y < 50; y += 5)
		{
			for (int x = 5; x < 50; x += 5)
				fluid.perturb(x / 50.0f, y / 50.0f, 0.1f);
		}
	}

	@Override
	public void init(GLAutoDrawable drawable)
	{
		GL gl = drawable.getGL();
		// The base class is initialized first; init must come before initGL because initGL uses
		// the light and fluid that init creates.
		super.init(drawable);
		init(gl);
		initGL(gl);
		keyframeRate = 20;
		animationScale = 0.5f;
	}

	@Override
	public void keyFrameHandler(GL gl)
	{
		// Advances the fluid simulation once per call, separately from how often drawScene runs.
		fluid.evaluate();
	}

	/**
	 * Box spanning x and z in [-4.5, 4.5] and y in [-10, 0], drawn as a floor and four walls with
	 * no top, with normals pointing into the box.
	 */
	private void pool(GL gl)
	{
		poolTex.bind(gl);
		gl.glPushMatrix();
		gl.glTranslatef(0, -5, 0);
		gl.glScalef(4.5f, 5, 4.5f);
		gl.glBegin(GL.GL_QUADS);
		{
			gl.glNormal3f(0, 1, 0);
			gl.glTexCoord2f(0, 0);
			gl.glVertex3f(1, -1, 1);
			gl.glTexCoord2f(1, 0);
			gl.glVertex3f(-1, -1, 1);
			gl.glTexCoord2f(1, 1);
			gl.glVertex3f(-1, -1, -1);
			gl.glTexCoord2f(0, 1);
			gl.glVertex3f(1, -1, -1);

			gl.glNormal3f(0, 0, -1);
			gl.glTexCoord2f(0, 0);
			gl.glVertex3f(1, 1, 1);
			gl.glTexCoord2f(1, 0);
			gl.glVertex3f(-1, 1, 1);
			gl.glTexCoord2f(1, 1);
			gl.glVertex3f(-1, -1, 1);
			gl.glTexCoord2f(0, 1);
			gl.glVertex3f(1, -1, 1);

			gl.glNormal3f(0, 0, 1);
			gl.glTexCoord2f(0, 0);
			gl.glVertex3f(1, -1, -1);
			gl.glTexCoord2f(1, 0);
			gl.glVertex3f(-1, -1, -1);
			gl.glTexCoord2f(1, 1);
			gl.glVertex3f(-1, 1, -1);
			gl.glTexCoord2f(0, 1);
			gl.glVertex3f(1, 1, -1);

			gl.glNormal3f(-1, 0, 0);
			gl.glTexCoord2f(0, 0);
			gl.glVertex3f(1, 1, -1);
			gl.glTexCoord2f(1, 0);
			gl.glVertex3f(1, 1, 1);
			gl.glTexCoord2f(1, 1);
			gl.glVertex3f(1, -1, 1);
			gl.glTexCoord2f(0, 1);
			gl.glVertex3f(1, -1, -1);

			gl.glNormal3f(1, 0, 0);
			gl.glTexCoord2f(0, 0);
			gl.glVertex3f(-1, 1, 1);
			gl.glTexCoord2f(1, 0);
			gl.glVertex3f(-1, 1, -1);
			gl.glTexCoord2f(1, 1);
			gl.glVertex3f(-1, -1, -1);
			gl.glTexCoord2f(0, 1);
			gl.glVertex3f(-1, -1, 1);
		}
		gl.glEnd();
		gl.glPopMatrix();
		poolTex.unbind(gl);
	}

	/**
	 * Room spanning x and z in [-10, 10] and y in [0, 6], drawn with the bump program. Its
	 * normalMap sampler reads unit 1, so each bump map is bound on unit 1 and unit 0 is made
	 * active again before the color texture is bound.
	 */
	private void room(GL gl)
	{
		gl.glPushMatrix();
		gl.glTranslatef(0, 3, 0);
		gl.glScalef(10, 3, 10);

		ShaderManager.getInstance().activateProgram(gl, "bump");
		ShaderManager.getInstance().setUniform1i(gl, "normalMap", 1);

		gl.glActiveTexture(GL.GL_TEXTURE1);
		bonesBump.bind(gl);
		gl.glActiveTexture(GL.GL_TEXTURE0);
		cubeSides[0].bind(gl);
		gl.glBegin(GL.GL_QUADS);
		{
			// south
			gl.glNormal3f(0, 0, 1);
			gl.glTexCoord2i(0, 0);
			gl.glVertex3f(1, -1, -1);
			gl.glTexCoord2i(0, 1);
			gl.glVertex3f(1, 1, -1);
			gl.glTexCoord2i(1, 1);
			gl.glVertex3f(-1, 1, -1);
			gl.glTexCoord2i(1, 0);
			gl.glVertex3f(-1, -1, -1);

		}
		gl.glEnd();

		cubeSides[1].bind(gl);
		gl.glBegin(GL.GL_QUADS);
		{
			// north
			gl.glNormal3f(0, 0, -1);
			gl.glTexCoord2i(0, 0);
			gl.glVertex3f(-1, -1, 1);
			gl.glTexCoord2i(0, 1);
			gl.glVertex3f(-1, 1, 1);
			gl.glTexCoord2i(1, 1);
			gl.glVertex3f(1, 1, 1);
			gl.glTexCoord2i(1, 0);
			gl.glVertex3f(1, -1, 1);
		}
		gl.glEnd();

		cubeSides[2].bind(gl);
		gl.glBegin(GL.GL_QUADS);
		{
			// west
			gl.glNormal3f(1, 0, 0);
			gl.glTexCoord2i(1, 0);
			gl.glVertex3f(-1, -1, 1);
			gl.glTexCoord2i(0, 0);
			gl.glVertex3f(-1, -1, -1);
			gl.glTexCoord2i(0, 1);
			gl.glVertex3f(-1, 1, -1);
			gl.glTexCoord2i(1, 1);
			gl.glVertex3f(-1, 1, 1);
		}
		gl.glEnd();

		cubeSides[3].bind(gl);
		gl.glBegin(GL.GL_QUADS);
		{
			// east
			gl.glNormal3f(-1, 0, 0);
			gl.glTexCoord2i(0, 0);
			gl.glVertex3f(1, -1, 1);
			gl.glTexCoord2i(0, 1);
			gl.glVertex3f(1, 1, 1);
			gl.glTexCoord2i(1, 1);
			gl.glVertex3f(1, 1, -1);
			gl.glTexCoord2i(1, 0);
			gl.glVertex3f(1, -1, -1);
		}
		gl.glEnd();

		// The top face swaps in the skull bump map; the bones map is bound again afterwards for
		// the floor.
		gl.glActiveTexture(GL.GL_TEXTURE1);
		skullBump.bind(gl);
		gl.glActiveTexture(GL.GL_TEXTURE0);
		cubeSides[4].bind(gl);
		
		gl.glBegin(GL.GL_QUADS);
		{
			// top
			gl.glNormal3f(0, -1, 0);

			gl.glTexCoord2i(0, 1);
			gl.glVertex3f(-1, 1, -1);
			gl.glTexCoord2i(1, 1);
			gl.glVertex3f(1, 1, -1);
			gl.glTexCoord2i(1, 0);
			gl.glVertex3f(1, 1, 1);
			gl.glTexCoord2i(0, 0);
			gl.glVertex3f(-1, 1, 1);
		}
		gl.glEnd();

		gl.glActiveTexture(GL.GL_TEXTURE1);
		bonesBump.bind(gl);
		gl.glActiveTexture(GL.GL_TEXTURE0);
		
		cubeSides[5].bind(gl);
		// The floor is four quads around a square hole at local |x| and |z| below 0.45, which the
		// scale of 10 turns into the pool's 4.5 opening.
		gl.glBegin(GL.GL_QUADS);
		{
			// bottom
			gl.glNormal3f(0, 1, 0);

			gl.glTexCoord2f(0, 0);
			gl.glVertex3f(-1, -1, 1);
			gl.glTexCoord2f(1, 0);
			gl.glVertex3f(1, -1, 1);
			gl.glTexCoord2f(1, 0.225f);
			gl.glVertex3f(1, -1, 0.45f);
			gl.glTexCoord2f(0, 0.225f);
			gl.glVertex3f(-1, -1, 0.45f);

			gl.glNormal3f(0, 1, 0);

			gl.glTexCoord2f(0, 0.775f);
			gl.glVertex3f(-1, -1, -0.45f);
			gl.glTexCoord2f(1, 0.775f);
			gl.glVertex3f(1, -1, -0.45f);

			gl.glTexCoord2i(1, 1);
			gl.glVertex3f(1, -1, -1);
			gl.glTexCoord2i(0, 1);
			gl.glVertex3f(-1, -1, -1);
			
			gl.glNormal3f(0, 1, 0);

			gl.glTexCoord2f(0, 0.775f);
			gl.glVertex3f(-1, -1, -0.45f);
			gl.glTexCoord2f(0.775f, 0.775f);
			gl.glVertex3f(-0.45f, -1, -0.45f);
			gl.glTexCoord2f(0.775f, 0.225f);
			gl.glVertex3f(-0.45f, -1, 0.45f);
			gl.glTexCoord2f(0, 0.225f);
			gl.glVertex3f(-1, -1, 0.45f);
			
			gl.glNormal3f(0, 1, 0);
			
			gl.glTexCoord2f(0.225f, 0.225f);
			gl.glVertex3f(0.45f, -1, 0.45f);
			gl.glTexCoord2f(1, 0.225f);
			gl.glVertex3f(1, -1, 0.45f);
			gl.glTexCoord2f(1, 0.775f);
			gl.glVertex3f(1, -1, -0.45f);
			gl.glTexCoord2f(0.225f, 0.775f);
			gl.glVertex3f(0.45f, -1, -0.45f);
		}
		gl.glEnd();
		
		ShaderManager.getInstance().deactivateProgram(gl);

		gl.glPopMatrix();
	}
}
