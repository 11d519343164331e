/*
 * Checks that Metaballs gives a surface at each time from 0 to 99 by counting the glVertex3f calls
 * render makes after each update.
 */
package demo.fastmc;

import static org.junit.Assert.assertTrue;

import javax.media.opengl.GL;

import org.junit.Test;

public class MetaballsTest {

  @Test
  public void ballIsFoundWhereverItMoves() {
    final Metaballs balls = new Metaballs(null);
    final int[] vertices = new int[1];
    // The delegate is null, so any GL call render makes beyond these four throws
    // NullPointerException.
    GL gl = new GL(null) {
      @Override public void glVertex3f(float x, float y, float z) { vertices[0]++; }
      @Override public void glNormal3f(float x, float y, float z) { }
      @Override public void glBegin(int mode) { }
      @Override public void glEnd() { }
    };
    for (int t = 0; t < 100; t++) {
      balls.update(t);
      vertices[0] = 0;
      balls.render(gl);
      assertTrue("no surface at " + t, vertices[0] > 0);
    }
  }
}
