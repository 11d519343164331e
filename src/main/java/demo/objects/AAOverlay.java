/*
 * Draws a texture as a full-screen quad over the current frame, with alpha blending on and depth
 * writes off, so it blends over the scene and leaves the depth buffer as it was. Each draw method
 * swaps in a -1 to 1 orthographic projection, draws at depth -1, then restores both matrices, the
 * blend and the depth mask. The time-based draw stacks three copies of the quad, shifted slightly
 * along a direction that rotates with time. A textured draw throws a NullPointerException unless a
 * texture was given first.
 */
package demo.objects;

import demo.texture.Texture;

import javax.media.opengl.GL;

public class AAOverlay {

    private Texture texture;

    public AAOverlay() {
    }

    public AAOverlay(Texture texture) {
        this.texture = texture;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void render(GL gl, float time) {
        // Pushes and clears whatever matrix mode is current; the final pop restores it, and the
        // method returns with modelview as the current mode.
        gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glDepthMask(false);
        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

        texture.bind(gl);
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();

        // With this projection the corners at x and y of ±1 fill the viewport exactly, and z of -1
        // lies between the near plane at 0.1 and the far plane at 100.
        gl.glOrtho(-1f, 1f, -1f, 1f, .1f, 100f);

        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glBegin(GL.GL_QUADS);
        {
            gl.glTexCoord2i(0, 0);
            gl.glVertex3f(-1, -1, -1);
            gl.glTexCoord2i(1, 0);
            gl.glVertex3f(1, -1, -1);
            gl.glTexCoord2i(1, 1);
            gl.glVertex3f(1, 1, -1);
            gl.glTexCoord2i(0, 1);
            gl.glVertex3f(-1, 1, -1);
        }
        gl.glEnd();

        // At time 0 the direction is (1, 0), so the second copy sits 0.01 to the right; the third,
        // after the -0.02 step below, sits 0.01 to the left.
        float dirX = (float) Math.cos(time);
        float dirY = (float) Math.sin(time);
        gl.glTranslatef(.01f * dirX, .01f * dirY, 0);
        gl.glBegin(GL.GL_QUADS);
        {
            gl.glTexCoord2i(0, 0);
            gl.glVertex3f(-1, -1, -1);
            gl.glTexCoord2i(1, 0);
            gl.glVertex3f(1, -1, -1);
            gl.glTexCoord2i(1, 1);
            gl.glVertex3f(1, 1, -1);
            gl.glTexCoord2i(0, 1);
            gl.glVertex3f(-1, 1, -1);
        }
        gl.glEnd();

        // Translations accumulate, so this undoes the +0.01 shift and moves a further 0.01 the
        // other way.
        gl.glTranslatef(-.02f * dirX, -.02f * dirY, 0);
        gl.glBegin(GL.GL_QUADS);
        {
            gl.glTexCoord2i(0, 0);
            gl.glVertex3f(-1, -1, -1);
            gl.glTexCoord2i(1, 0);
            gl.glVertex3f(1, -1, -1);
            gl.glTexCoord2i(1, 1);
            gl.glVertex3f(1, 1, -1);
            gl.glTexCoord2i(0, 1);
            gl.glVertex3f(-1, 1, -1);
        }
        gl.glEnd();
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_MODELVIEW);
        texture.unbind(gl);

        gl.glDisable(GL.GL_BLEND);
        gl.glDepthMask(true);
        gl.glPopMatrix();
    }

    /**
     * Binds no texture, so whatever texture and colour state is current applies; a source factor
     * of one expects colour already scaled by alpha.
     */
    public void render2(GL gl) {
        gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glDepthMask(false);
        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_ONE, GL.GL_ONE_MINUS_SRC_ALPHA );

        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();

        gl.glOrtho(-1f, 1f, -1f, 1f, .1f, 100f);

        gl.glBegin(GL.GL_QUADS);
        {
            gl.glTexCoord2i(0, 0);
            gl.glVertex3f(-1, -1, -1);
            gl.glTexCoord2i(1, 0);
            gl.glVertex3f(1, -1, -1);
            gl.glTexCoord2i(1, 1);
            gl.glVertex3f(1, 1, -1);
            gl.glTexCoord2i(0, 1);
            gl.glVertex3f(-1, 1, -1);
        }
        gl.glEnd();


        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_MODELVIEW);

        gl.glDisable(GL.GL_BLEND);
        gl.glDepthMask(true);
        gl.glPopMatrix();
    }

    /**
     * Scaling also moves the quad to z = -scale, so it shows only while scale stays between 0.1
     * and 100: 0.5 gives a half-size quad at -0.5, while 0.05 puts it in front of the near plane,
     * where it is clipped.
     */
    public void render(GL gl, float time, float scale) {
        gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glDepthMask(false);
        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

        texture.bind(gl);
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();

        gl.glOrtho(-1f, 1f, -1f, 1f, .1f, 100f);

        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glScalef(scale, scale, scale);
        gl.glBegin(GL.GL_QUADS);
        {
            gl.glTexCoord2i(0, 0);
            gl.glVertex3f(-1, -1, -1);
            gl.glTexCoord2i(1, 0);
            gl.glVertex3f(1, -1, -1);
            gl.glTexCoord2i(1, 1);
            gl.glVertex3f(1, 1, -1);
            gl.glTexCoord2i(0, 1);
            gl.glVertex3f(-1, 1, -1);
        }
        gl.glEnd();

        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_MODELVIEW);
        texture.unbind(gl);

        gl.glDisable(GL.GL_BLEND);
        gl.glDepthMask(true);
        gl.glPopMatrix();
    }
}
