/*
 * Draws a textured box centred on the current origin, one texture per face, scaled separately
 * along each axis. The cube spans -1 to 1 and is scaled before drawing, so with scale 50 each face
 * lies 50 units from the centre. Each face's normal points inward, toward the viewer inside the
 * box. Texturing is enabled for the draw and disabled afterwards, whatever its state was before.
 */
package demo.objects;

import demo.texture.Texture;

import javax.media.opengl.GL;

public class Skybox {

    protected boolean        isAligned; // Objects are camera-aligned
    protected float          scaleX;
    protected float          scaleY;
    protected float          scaleZ;
    /**
     * Needs at least six textures, used in face order -Z, +Z, -X, +X, +Y, -Y.
     */
    protected Texture[] cubeSides;

    public Skybox(float scale, Texture[] textures) {
        cubeSides = textures;
        scaleX = scale;
        scaleY = scale;
        scaleZ = scale;
        isAligned = false;
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
        scaleZ = scale;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setScaleZ(float scaleZ) {
        this.scaleZ = scaleZ;
    }

    public void setCameraAligned(boolean isAligned) {
        this.isAligned = isAligned;
    }

    public void render(GL gl) {
        gl.glEnable(GL.GL_TEXTURE_2D);
        // Scale the unit cube
        gl.glPushMatrix();
        // The push and pop around the faces keep this scale from affecting later drawing.
        gl.glScalef(scaleX, scaleY, scaleZ);
        { // -Z
            cubeSides[ 0 ].bind(gl);
            gl.glBegin(GL.GL_QUADS);
            // The -Z face at z = -1 faces +Z, toward the centre of the box; the other faces do the
            // same along their own axes.
            gl.glNormal3f(0, 0, 1);
            gl.glTexCoord2i(0, 0);
            gl.glVertex3f(1, -1, -1);
            gl.glTexCoord2i(0, 1);
            gl.glVertex3f(1, 1, -1);
            gl.glTexCoord2i(1, 1);
            gl.glVertex3f(-1, 1, -1);
            gl.glTexCoord2i(1, 0);
            gl.glVertex3f(-1, -1, -1);
            gl.glEnd();
        }
        { // +Z
            cubeSides[ 1 ].bind(gl);
            gl.glBegin(GL.GL_QUADS);
            gl.glNormal3f(0, 0, -1);
            gl.glTexCoord2i(0, 0);
            gl.glVertex3f(-1, -1, 1);
            gl.glTexCoord2i(0, 1);
            gl.glVertex3f(-1, 1, 1);
            gl.glTexCoord2i(1, 1);
            gl.glVertex3f(1, 1, 1);
            gl.glTexCoord2i(1, 0);
            gl.glVertex3f(1, -1, 1);
            gl.glEnd();
        }
        { // -X
            cubeSides[ 2 ].bind(gl);
            gl.glBegin(GL.GL_QUADS);
            gl.glNormal3f(1, 0, 0);
            gl.glTexCoord2i(1, 0);
            gl.glVertex3f(-1, -1, 1);
            gl.glTexCoord2i(0, 0);
            gl.glVertex3f(-1, -1, -1);
            gl.glTexCoord2i(0, 1);
            gl.glVertex3f(-1, 1, -1);
            gl.glTexCoord2i(1, 1);
            gl.glVertex3f(-1, 1, 1);
            gl.glEnd();
        }
        { // +X
            cubeSides[ 3 ].bind(gl);
            gl.glBegin(GL.GL_QUADS);
            gl.glNormal3f(-1, 0, 0);
            gl.glTexCoord2i(0, 0);
            gl.glVertex3f(1, -1, 1);
            gl.glTexCoord2i(0, 1);
            gl.glVertex3f(1, 1, 1);
            gl.glTexCoord2i(1, 1);
            gl.glVertex3f(1, 1, -1);
            gl.glTexCoord2i(1, 0);
            gl.glVertex3f(1, -1, -1);
            gl.glEnd();
        }
        { // +Y
            cubeSides[ 4 ].bind(gl);
            gl.glBegin(GL.GL_QUADS);
            gl.glNormal3f(0, -1, 0);
            gl.glTexCoord2i(0, 1);
            gl.glVertex3f(-1, 1, -1);
            gl.glTexCoord2i(1, 1);
            gl.glVertex3f(1, 1, -1);
            gl.glTexCoord2i(1, 0);
            gl.glVertex3f(1, 1, 1);
            gl.glTexCoord2i(0, 0);
            gl.glVertex3f(-1, 1, 1);
            gl.glEnd();
        }
        { // -Y
            cubeSides[ 5 ].bind(gl);
            gl.glBegin(GL.GL_QUADS);
            gl.glNormal3f(0, 1, 0);
            gl.glTexCoord2i(0, 0);
            gl.glVertex3f(-1, -1, 1);
            gl.glTexCoord2i(1, 0);
            gl.glVertex3f(1, -1, 1);
            gl.glTexCoord2i(1, 1);
            gl.glVertex3f(1, -1, -1);
            gl.glTexCoord2i(0, 1);
            gl.glVertex3f(-1, -1, -1);
            gl.glEnd();
        }

        gl.glPopMatrix();
        gl.glDisable(GL.GL_TEXTURE_2D);
    }

}
