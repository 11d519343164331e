/*
 * Checks MatrixUtil's invert, getRotation and transpose on one column-major rigid transform, using
 * a local column-major product.
 */
package demo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatrixUtilTest {

    /** a rotation by 90 degrees about z, then a translation by (1, 2, 3), column-major as GL keeps it */
    private static final float[] RIGID = {0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 1, 2, 3, 1};

    private static float[] mult(float[] a, float[] b) {
        float[] m = new float[16];
        for (int c = 0; c < 4; c++)
            for (int r = 0; r < 4; r++)
                for (int k = 0; k < 4; k++)
                    m[c * 4 + r] += a[k * 4 + r] * b[c * 4 + k];
        return m;
    }

    @Test
    public void invertUndoesARigidTransformAndLeavesItAsItWas() {
        float[] m = RIGID.clone();
        float[] identity = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        assertArrayEquals(identity, mult(MatrixUtil.invert(m), m), 1e-6f);
        // invert must leave its argument as it was.
        assertArrayEquals(RIGID, m, 0);
    }

    @Test
    public void rotationOfARigidTransformIsAWholeMatrix() {
        float[] r = MatrixUtil.getRotation(RIGID);
        // The same matrix with its last column (1, 2, 3, 1) replaced by (0, 0, 0, 1).
        assertArrayEquals(new float[] {0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}, r, 0);
        assertEquals(1, MatrixUtil.transpose(RIGID)[15], 0);
    }
}
