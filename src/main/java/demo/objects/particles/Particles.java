package demo.objects.particles;

import demo.texture.CellTexture;
import demo.texture.Texture;
import demo.util.Vec3f;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Random;

import javax.media.opengl.GL;

/**
 * A particle system: particles are emitted at an origin with a velocity plus a
 * random spread, move under a constant acceleration, die when older than their
 * lifetime and are emitted again. They are drawn as soft sprites facing the camera.
 */
public class Particles {

	/** half the edge of a sprite */
	private static final float SIZE = 0.2f;
	/** standard deviation of the emission position around the origin */
	private static final float JITTER = 0.25f;

	private final int count;
	private final float lifetime;
	private final float[] origin, velocity, acceleration;
	/** standard deviation of the emission velocity, per axis */
	private final float spread;

	/** position and velocity, 3 floats per particle */
	private final float[] pos, vel;
	/** phase units since emission, negative for a dead particle */
	private final float[] age;
	private final Random rand = new Random();

	private int alive;
	/** new particles that may be emitted: count / lifetime per phase unit */
	private float credit;
	/** phase of the last update, NaN before the first */
	private float last = Float.NaN;
	private Texture texture;

	public Particles(int count, int lifetime, Vec3f origin, Vec3f velocity, Vec3f acceleration) {
		this.count = count;
		this.lifetime = lifetime;
		this.origin = origin.vec.clone();
		this.velocity = velocity.vec.clone();
		this.acceleration = acceleration.vec.clone();
		// A fixed part keeps some spread at zero velocity; a velocity of length 1 gives 0.0005 +
		// 0.03 = 0.0305 per axis.
		spread = 0.0005f + 0.03f * velocity.length();
		pos = new float[3 * count];
		vel = new float[3 * count];
		age = new float[count];
		// Every particle starts dead; particles only come alive through emit.
		Arrays.fill(age, -1);
	}

	/** makes the sprite texture, a round soft blob */
	public void init(GL gl) {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		CellTexture.genCells(CellTexture.Type.TYPE_PARTICLE, 1, img, 0);
		texture = new Texture(img);
		texture.init(gl);
	}

	/**
	 * Advances the particles to phase. Particles older than the lifetime are emitted
	 * again at once; new ones join at count / lifetime per phase unit, so that the
	 * deaths are spread out; no more than rate * count live at once.
	 */
	public void update(float rate, float phase) {
		// The first update has no previous phase, so it moves nothing; a phase going backwards
		// gives dt 0, which freezes particles rather than running them in reverse.
		float dt = Float.isNaN(last) ? 0 : Math.max(0, phase - last);
		last = phase;
		// The rate is clamped to [0, 1] and truncated: rate 0.3 with count 100 allows 30, and rate
		// 2 allows all 100.
		int max = (int) (Math.max(0, Math.min(1, rate)) * count);

		alive = 0;
		for (int i = 0; i < count; i++) {
			if (age[i] < 0)
				continue;
			age[i] += dt;
			for (int k = 3 * i; k < 3 * i + 3; k++) {
				float a = acceleration[k % 3];
				// Position goes first because it needs the old velocity: x += v dt + a dt^2 / 2 is
				// exact under constant acceleration, for any step length.
				pos[k] += (vel[k] + 0.5f * a * dt) * dt;
				vel[k] += a * dt;
			}
			// A re-emitted particle keeps its slot and stays alive, so it is counted below like
			// the rest.
			if (age[i] > lifetime)
				emit(i);
			// Once max is reached, every further live particle is killed, so lowering the rate
			// takes effect in one update and lower indices survive.
			if (alive < max)
				alive++;
			else
				age[i] = -1;
		}

		// Count 100, lifetime 100 and dt 20 give 20 new particles; this spreads emission so deaths
		// do not all fall on the same update.
		credit += count * dt / lifetime;
		for (int i = 0; i < count && alive < max && credit >= 1; i++) {
			if (age[i] < 0) {
				emit(i);
				alive++;
				credit--;
			}
		}
		// Unspent credit above one particle is dropped, so a long step or a stretch at max gives
		// no burst afterwards.
		credit = Math.min(credit, 1);
	}

	private void emit(int i) {
		age[i] = 0;
		for (int k = 0; k < 3; k++) {
			pos[3 * i + k] = origin[k] + JITTER * (float) rand.nextGaussian();
			vel[3 * i + k] = velocity[k] + spread * (float) rand.nextGaussian();
		}
	}

	/**
	 * Draws the live particles as textured quads facing the camera, blended with
	 * the current color. Depth is written, so the particles also
	 * cast shadows in a depth pass.
	 */
	public void render(GL gl) {
		final float[] m = new float[16];
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, m, 0);
		// the rows of the modelview are the camera's right and up in object space
		float rx = m[0] * SIZE, ry = m[4] * SIZE, rz = m[8] * SIZE;
		float ux = m[1] * SIZE, uy = m[5] * SIZE, uz = m[9] * SIZE;

		// Unit 1 is switched off so a texture left there does not affect the sprites.
		gl.glActiveTexture(GL.GL_TEXTURE1);
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glActiveTexture(GL.GL_TEXTURE0);
		texture.bind(gl);
		gl.glEnable(GL.GL_BLEND);
		// the blob is white, faded by its alpha; where blobs overlap they add up
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE);
		gl.glBegin(GL.GL_QUADS);
		for (int i = 0; i < count; i++) {
			if (age[i] < 0)
				continue;
			float x = pos[3 * i], y = pos[3 * i + 1], z = pos[3 * i + 2];
			gl.glTexCoord2f(0, 0);
			gl.glVertex3f(x - rx - ux, y - ry - uy, z - rz - uz);
			gl.glTexCoord2f(1, 0);
			gl.glVertex3f(x + rx - ux, y + ry - uy, z + rz - uz);
			gl.glTexCoord2f(1, 1);
			gl.glVertex3f(x + rx + ux, y + ry + uy, z + rz + uz);
			gl.glTexCoord2f(0, 1);
			gl.glVertex3f(x - rx + ux, y - ry + uy, z - rz + uz);
		}
		gl.glEnd();
		gl.glDisable(GL.GL_BLEND);
		texture.unbind(gl);
		texture.disable(gl);
	}

	public int getAlive() {
		return alive;
	}

	/** position of particle i, for the tests */
	float[] position(int i) {
		// A copy, so callers cannot move the particle.
		return Arrays.copyOfRange(pos, 3 * i, 3 * i + 3);
	}
}
