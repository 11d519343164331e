/*
 * Builds a terrain mesh from a heightmap image and compiles it once into an OpenGL display list
 * that render replays. init samples a size-by-size grid, derives per-vertex normals from
 * neighbouring heights, then records one quad per grid cell with coordinates for two texture
 * units. Repeated init calls do nothing after the first success. render relies on init having run,
 * because it only calls the stored list.
 */
package demo.objects;

import demo.util.Vec3f;

import java.awt.image.BufferedImage;

import javax.media.opengl.GL;

public class Landscape {

    private final Vec3f trans         = new Vec3f();
    private final Vec3f scale         = new Vec3f(1.0f, 1.0f, 1.0f);
    private final BufferedImage heightmap;
    private final int size;
    private final float prescale;
    private int handle;
    private boolean init;

    public Landscape(BufferedImage heightmap, int size, float prescale) {
        this.heightmap = heightmap;
        this.size = size;
        this.prescale = prescale;
    }

    /**
     * fc sets all four colour channels at once. GL_NORMALIZE rescales normals after
     * transformation, because the interior normals are transformed by the current modelview
     * matrix.
     */
    public void render(GL gl, float fc) {
        gl.glColor4f(fc, fc, fc, fc);
        gl.glEnable(GL.GL_NORMALIZE);
        gl.glCallList(handle);
    }

    /**
     * Must run with a current GL context, because it allocates and compiles the display list.
     */
    public void init(GL gl) {
        System.out.print("Generating Landscape...\t");
        if (!init) {
            Vec3f[][] normals = new Vec3f[ size ][ size ];
            Vec3f[][] vertices = new Vec3f[ size ][ size ];

            int w = heightmap.getWidth();
            int h = heightmap.getHeight();
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    // Coordinates wrap with the modulo, so a size larger than the image tiles the
                    // heightmap.
                    int col = heightmap.getRGB(i % w, j % h);
                    int r = (col >> 16) & 0xFF;
                    int g = (col >> 8) & 0xFF;
                    int b = col & 0xFF;
                    // Height is half the length of the RGB vector, mapped to y between -20 and
                    // about 16.8: white gives 220.8, hence 36.8 - 20 = 16.8, and mid-grey 128
                    // gives about -1.5.
                    float h2 = (float) Math.sqrt(r * r + g * g + b * b) * 0.5f;
                    vertices[ i ][ j ] = new Vec3f(-i / prescale, h2 / 6.0f - 20.0f, -j / prescale);
                    vertices[ i ][ j ].glVertex(gl);
                }
            }

            // Border vertices keep a straight-up normal because they lack one of their neighbours.
            for (int i = 0; i < size; i++) {
                normals[ 0 ][ i ] = new Vec3f(0.0f, 1.0f, 0.0f);
                normals[ i ][ 0 ] = new Vec3f(0.0f, 1.0f, 0.0f);
                normals[ size - 1 ][ i ] = new Vec3f(0.0f, 1.0f, 0.0f);
                normals[ i ][ size - 1 ] = new Vec3f(0.0f, 1.0f, 0.0f);
            }

            for (int i = 1; i < size - 1; i++) {
                for (int j = 1; j < size - 1; j++) {
                    normals[ i ][ j ] = new Vec3f(0.0f, 1.0f, 0.0f);

                    float actH = vertices[ i ][ j ].getY();
                    // The two x terms sum to half the height difference between the neighbours at
                    // i + 1 and i - 1, and the two z terms do the same along j.
                    normals[ i ][ j ].add((vertices[ i + 1 ][ j ].getY() - actH) / 2.0f, 0.0f, 0.0f);
                    normals[ i ][ j ].add(0.0f, 0.0f, -(vertices[ i ][ j - 1 ].getY() - actH) / 2.0f);
                    normals[ i ][ j ].add(-(vertices[ i - 1 ][ j ].getY() - actH) / 2.0f, 0.0f, 0.0f);
                    normals[ i ][ j ].add(0.0f, 0.0f, (vertices[ i ][ j + 1 ].getY() - actH) / 2.0f);
                    normals[ i ][ j ].normalize();

                    normals[ i ][ j ].dmult(-1.0f);
                }
            }
            // One quad per cell, (size - 1)² in all; a size of 256 gives 65025 quads.
            handle = gl.glGenLists(1);
            gl.glNewList(handle, GL.GL_COMPILE);
            gl.glBegin(GL.GL_QUADS);
            for (int i = 1; i < vertices.length; i++) {
                for (int j = 1; j < vertices[ i ].length; j++) {
                    // Unit 0 spans the whole terrain once, from 0 to (size - 1) / size. Unit 1
                    // gets raw grid indices, which grow by 1 per cell.
                    gl.glMultiTexCoord2f(GL.GL_TEXTURE0, (float) (i - 1) / size, (float) j / size);
                    gl.glMultiTexCoord2f(GL.GL_TEXTURE1, i - 1, j);
                    normals[ i - 1 ][ j ].glNormal(gl);
                    vertices[ i - 1 ][ j ].glVertex(gl);

                    gl.glMultiTexCoord2f(GL.GL_TEXTURE0, (float) i / size, (float) j / size);
                    gl.glMultiTexCoord2f(GL.GL_TEXTURE1, i, j);
                    normals[ i ][ j ].glNormal(gl);
                    vertices[ i ][ j ].glVertex(gl);

                    gl.glMultiTexCoord2f(GL.GL_TEXTURE0, (float) i / size, (float) (j - 1) / size);
                    gl.glMultiTexCoord2f(GL.GL_TEXTURE1, i, j - 1);
                    normals[ i ][ j - 1 ].glNormal(gl);
                    vertices[ i ][ j - 1 ].glVertex(gl);

                    gl.glMultiTexCoord2f(GL.GL_TEXTURE0, (float) (i - 1) / size, (float) (j - 1) / size);
                    gl.glMultiTexCoord2f(GL.GL_TEXTURE1, i - 1, j - 1);
                    normals[ i - 1 ][ j - 1 ].glNormal(gl);
                    vertices[ i - 1 ][ j - 1 ].glVertex(gl);
                }
            }
            gl.glEnd();
            gl.glEndList();
            init = true;
            System.out.println("done");
        }
    }

    public boolean isInit() {
        return init;
    }
}
