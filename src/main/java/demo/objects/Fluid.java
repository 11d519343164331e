/*
 * Simulates ripples on a grid of points by stepping a damped wave equation over two height buffers
 * that trade roles as current and previous state each step. perturb raises a small patch of both
 * buffers. evaluate computes the next heights, swaps the buffers and refreshes per-point normals.
 * render draws the current buffer as a triangle strip with those normals. Only the z component of
 * each point changes after construction; x and y stay on a grid spaced c apart and centred on the
 * origin.
 */
package demo.objects;

import demo.util.Vec3f;

import javax.media.opengl.GL;

public class Fluid {

    private final int                    width;
    private final int                    height;
    // Two height buffers that alternate between current and previous state
    private final Vec3f[][]              buffer;
    /**
     * Index, 0 or 1, of the buffer that holds the current state; the other holds the previous
     * state.
     */
    private int                          renderBuffer;
    /**
     * Only the x and y components of interior normals are updated, and their z stays at 2 * c.
     */
    private final Vec3f[] normal;
    private final Vec3f[] tangent;

    private final float                  k1;
    private final float                  k2;
    private final float                  k3;

    public Fluid(int width, int height, float c, float dt, float dt2, float d) {
        this.width = width;
        this.height = height;
        float xOffset = 0.5f * width * c;
        float yOffset = 0.5f * height * c;
        int size = width * height;
        buffer = new Vec3f[2][size];
        renderBuffer = 0;
        normal = new Vec3f[size];
        tangent = new Vec3f[size];

        // k1 + k2 + 4 * k3 always equals 1, so a flat surface stays flat. Example: help = 0.25 and
        // d * dt = 0 give help2 = 0.5, k1 = 1, k2 = -1 and k3 = 0.25.
        float help = dt2 * dt2 * dt * dt / (c * c);
        float help2 = 1f / (d * dt + 2f);
        k1 = (4f - 8f * help) * help2;
        k2 = (d * dt - 2f) * help2;
        k3 = 2f * help * help2;
        
        int i = 0;
        for (int y = 0; y < height; y++) {
            float yF = c * y;
            for (int x = 0; x < width; x++) {
                buffer[ 0 ][ i ] = new Vec3f(x * c - xOffset, yF - yOffset, .1f);
                buffer[ 1 ][ i ] = new Vec3f(x * c - xOffset, yF - yOffset, .1f);
                normal[ i ] = new Vec3f(-xOffset, -yOffset, 2 * c);
                tangent[ i ] = new Vec3f(2 * c, 0, 0);
                i += 1;
            }
        }
    }

    /**
     * x and y are fractions of the grid size, so with width 64, x = 0.5 gives cx = 32. cx must
     * stay within 1 to width - 2 and cy within 1 to height - 2. At cx = 0 the left neighbours land
     * on the previous row's last column, and at cy = 0 an index goes negative and throws.
     */
    public void perturb(float x, float y, float h) {
        Vec3f[] buf = buffer[ renderBuffer ];
        int cx = (int) (x * width);
        int cy = (int) (y * height);
        buf[ cx + cy * width ].setZ(h);
        buf[ cx + 1 + cy * width ].setZ(h * 0.25f);
        buf[ cx - 1 + cy * width ].setZ(h * 0.25f);
        buf[ cx + (cy + 1) * width ].setZ(h * 0.25f);
        buf[ cx + (cy - 1) * width ].setZ(h * 0.25f);
        buf[ cx + 1 + (cy + 1) * width ].setZ(h * 0.25f);
        buf[ cx - 1 + (cy + 1) * width ].setZ(h * 0.25f);
        buf[ cx + 1 + (cy - 1) * width ].setZ(h * 0.25f);
        buf[ cx - 1 + (cy - 1) * width ].setZ(h * 0.25f);

        // The previous buffer gets the same pattern scaled by -0.5, so the centre there is -h/2
        // and the neighbours are -h/8.
        buf = buffer[ 1 - renderBuffer ];
        h *= -0.5f;
        buf[ cx + cy * width ].setZ(h);
        buf[ cx + 1 + cy * width ].setZ(h * 0.25f);
        buf[ cx - 1 + cy * width ].setZ(h * 0.25f);
        buf[ cx + (cy + 1) * width ].setZ(h * 0.25f);
        buf[ cx + (cy - 1) * width ].setZ(h * 0.25f);
        buf[ cx + 1 + (cy + 1) * width ].setZ(h * 0.25f);
        buf[ cx - 1 + (cy + 1) * width ].setZ(h * 0.25f);
        buf[ cx + 1 + (cy - 1) * width ].setZ(h * 0.25f);
        buf[ cx - 1 + (cy - 1) * width ].setZ(h * 0.25f);
    }

    /**
     * Border points are never updated and keep the z they were given.
     */
    public void evaluate() {
        for (int y = 1; y < height - 1; y++) {
            Vec3f[] current = buffer[ renderBuffer ];
            Vec3f[] old = buffer[ 1 - renderBuffer ];
            int help = y * width;
            for (int x = 1; x < width - 1; x++) {
                // Overwriting old in place works because each old cell is read only by its own
                // update, and current is only read.
                old[ x + help ].setZ(
                                k1 * current[ x + help ].z() +
                                k2 * old[ x + help ].z() +
                                k3 *
                                (
                                current[ (x + 1) + help ].z() +
                                current[ (x - 1) + help ].z() +
                                current[ x + width + help ].z() +
                                current[ x - width + help ].z()
                                ));
            }
        }

        // The newly computed state was written over the old buffer, so it becomes the render buffer;
        // no part of a buffer needs to be copied.
        renderBuffer = 1 - renderBuffer;
        // The x and y of a normal are central differences of the new heights. A slope rising
        // toward +x gives a negative normal x, tilting the normal away from the rise.
        for (int y = 1; y < height - 1; y++) {
            int help = y * width;
            Vec3f[] next = buffer[ renderBuffer ];
            for (int x = 1; x < width - 1; x++) {
                normal[ x + help ].setX(next[ (x - 1) + help ].z() - next[ (x + 1) + help ].z());
                normal[ x + help ].setY(next[ x - width + help ].z() - next[ x + width + help ].z());
                tangent[ x + help ].setZ(next[ x + 1 + help ].z() - next[ x - 1 + help ].z());
            }
        }
    }

    /**
     * Rows 1 to height - 2 are emitted as vertex pairs from adjacent rows, all inside one strip,
     * so consecutive rows join without a new glBegin.
     */
    public void render(GL gl) {
        gl.glBegin(GL.GL_TRIANGLE_STRIP);
        Vec3f[] buf = buffer[ renderBuffer ];

        for (int y = 1; y < height - 2; y++) {
            for (int x = 1; x < width - 1; x++) {
                normal[ x + y * width ].glNormal(gl);
                buf[ x + y * width ].glVertex(gl);

                normal[ x + (y + 1) * width ].glNormal(gl);
                buf[ x + (y + 1) * width ].glVertex(gl);
            }
        }
        gl.glEnd();
    }
}
