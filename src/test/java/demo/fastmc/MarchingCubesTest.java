package demo.fastmc;

import static org.junit.Assert.*;

import demo.util.Vec3f;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.media.opengl.GL;

import org.junit.Test;

public class MarchingCubesTest {

  /** corner offsets as Metaballs numbers them; world z is reflected */
  private static final int[][] CORNERS = {
    {0, 0, 0}, {1, 0, 0}, {1, 0, 1}, {0, 0, 1}, {0, 1, 0}, {1, 1, 0}, {1, 1, 1}, {0, 1, 1}};

  /** records the normals and vertices, in the order emitted */
  private static class Recorder extends GL {
    final List<float[]> normals = new ArrayList<float[]>();
    final List<float[]> vertices = new ArrayList<float[]>();
    /**
     * No GL is wrapped; the recorder counts on polygonise calling only glNormal3f and glVertex3f.
     */
    Recorder() { super(null); }
    @Override public void glNormal3f(float x, float y, float z) { normals.add(new float[] {x, y, z}); }
    @Override public void glVertex3f(float x, float y, float z) { vertices.add(new float[] {x, y, z}); }
  }

  /** a unit cell at the origin with one ball of mass 1 on corner 0 */
  private static int polygonise(Recorder gl, float... values) {
    GridCell cell = new GridCell();
    for (int i = 0; i < 8; ++i) {
      // z is negated to match the reflected world z of the corner numbering.
      cell.points[i] = new GridPoint(CORNERS[i][0], CORNERS[i][1], -CORNERS[i][2]);
      cell.points[i].value = values[i];
    }
    MetaBall ball = new MetaBall();
    ball.p = new Vec3f(0, 0, 0);
    ball.mass = 1;
    Vector<MetaBall> balls = new Vector<MetaBall>();
    balls.add(ball);
    // A corner is inside when its value is above 100; a value of exactly 100 is outside.
    return new MarchingCubes(balls).polygonise(gl, cell, 100);
  }

  @Test
  public void oneCornerInsideGivesOneOutwardTriangleOnTheCutEdges() {
    Recorder gl = new Recorder();
    // corner 0 inside; cuts at 0.6 along x, 2/3 along y, 0.75 along -z
    assertEquals(1, polygonise(gl, 250, 0, 0, 50, 25, 0, 0, 0));
    assertEquals(3, gl.vertices.size());
    float[][] expected = {{0.6f, 0, 0}, {0, 2f/3, 0}, {0, 0, -0.75f}};
    for (float[] e : expected) {
      boolean found = false;
      for (float[] v : gl.vertices) {
        found |= Math.abs(v[0]-e[0]) + Math.abs(v[1]-e[1]) + Math.abs(v[2]-e[2]) < 1e-5f;
      }
      assertTrue("vertex " + e[0] + "," + e[1] + "," + e[2], found);
    }
    for (int i = 0; i < 3; ++i) {
      // the normal points away from the ball on corner 0, at unit length
      float[] v = gl.vertices.get(i), n = gl.normals.get(i);
      // With the ball at the origin, the expected normal is the vertex scaled to unit length.
      float len = (float)Math.sqrt(v[0]*v[0] + v[1]*v[1] + v[2]*v[2]);
      assertArrayEquals(new float[] {v[0]/len, v[1]/len, v[2]/len}, n, 1e-5f);
    }
    // counter-clockwise seen from outside: the face normal points away from corner 0
    float[] a = gl.vertices.get(0), b = gl.vertices.get(1), c = gl.vertices.get(2);
    float[] u = {b[0]-a[0], b[1]-a[1], b[2]-a[2]}, w = {c[0]-a[0], c[1]-a[1], c[2]-a[2]};
    float[] face = {u[1]*w[2]-u[2]*w[1], u[2]*w[0]-u[0]*w[2], u[0]*w[1]-u[1]*w[0]};
    // The face normal must point the same way as the vertex, away from corner 0.
    assertTrue(face[0]*a[0] + face[1]*a[1] + face[2]*a[2] > 0);
  }

  @Test
  public void wholeCellsGiveNoTriangles() {
    Recorder gl = new Recorder();
    // All corners above 100 give case 255, and a whole cell emits nothing.
    assertEquals(255, polygonise(gl, 101, 200, 300, 400, 500, 600, 700, 800));
    // Corner 0 at exactly 100 and corner 7 at 99 both count as outside, which gives case 0.
    assertEquals(0, polygonise(gl, 100, 0, 0, 0, 0, 0, 0, 99));
    assertTrue(gl.vertices.isEmpty());
  }

  @Test
  public void caseHasOneBitPerInsideCorner() {
    // corners 2 and 5 inside
    assertEquals(0x24, polygonise(new Recorder(), 0, 0, 200, 0, 0, 200, 0, 0));
  }

  @Test
  public void neighbourBitsMarkTheCrossedFaces() {
    // corner 0 touches -x, -y, -z; corner 6 touches +x, +y, +z
    assertEquals(0x02 | 0x08 | 0x20, MarchingCubes.neighbourTable[0x01]);
    assertEquals(0x01 | 0x04 | 0x10, MarchingCubes.neighbourTable[0x40]);
    // the bottom layer inside: the four side faces are crossed, -y and +y not
    assertEquals(0x01 | 0x02 | 0x10 | 0x20, MarchingCubes.neighbourTable[0x0f]);
    // An empty or a full cell crosses no face, so no neighbour is visited.
    assertEquals(0, MarchingCubes.neighbourTable[0]);
    assertEquals(0, MarchingCubes.neighbourTable[255]);
  }

  @Test
  public void mcHandsOnToTheSameTriangles() {
    Recorder fast = new Recorder(), mc = new Recorder();
    polygonise(fast, 250, 0, 0, 50, 25, 0, 0, 0);
    demo.mc.GridCell cell = new demo.mc.GridCell();
    float[] values = {250, 0, 0, 50, 25, 0, 0, 0};
    for (int i = 0; i < 8; ++i) {
      cell.points[i] = new demo.mc.GridPoint(CORNERS[i][0], CORNERS[i][1], -CORNERS[i][2]);
      cell.points[i].value = values[i];
    }
    demo.mc.MetaBall ball = new demo.mc.MetaBall();
    ball.p = new Vec3f(0, 0, 0);
    ball.mass = 1;
    Vector<demo.mc.MetaBall> balls = new Vector<demo.mc.MetaBall>();
    balls.add(ball);
    new demo.mc.MarchingCubes(balls).polygonise(mc, cell, 100);
    // The arrays are compared element by element, so both packages must give the same vertices,
    // exactly and in the same order.
    assertArrayEquals(fast.vertices.toArray(), mc.vertices.toArray());
  }
}
