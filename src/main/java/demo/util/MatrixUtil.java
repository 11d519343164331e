/*
 * Helpers for 4x4 float matrices in the column-major layout OpenGL uses, with translation in
 * elements 12 to 14, plus reading and loading matrices through a GL object. The rotation helpers
 * zero everything outside the upper-left 3x3 and set element 15 to 1, so their results can go
 * straight to glLoadMatrixf.
 */
package demo.util;

import javax.media.opengl.GL;

public class MatrixUtil {

    /**
     * Returns the inverse model view matrix used currently by the supplied GL.
     * Assumes that the model view consists only of rotations and/or
     * translations.
     */
    public static float[] getInverseModelViewRotation(GL gl) {
        float[] m = getModelView(gl);
        m[14] = 0f;
        m[13] = 0f;
        m[12] = 0f;
        // For a rotation-only upper 3x3, the transpose equals the inverse.
        return transpose(m);
    }

    public static float[] getTranslation(float[] m) {
        float[] m2 = new float[16];
        for (int i = 0; i < 3; i++) {
            m2[i * 4 + i] = 1f;
        }
        m2[3] = m[3];
        m2[7] = m[7];
        m2[11] = m[11];
        m2[15] = m[15];

        return m2;
    }
    
    public static float[] getRotation(float[] m) {
        float[] m2 = new float[16];
        
        m2[0] = m[0];m2[1] = m[1];m2[2] = m[2];
        m2[4] = m[4];m2[5] = m[5];m2[6] = m[6];
        m2[8] = m[8];m2[9] = m[9];m2[10] = m[10];
        m2[15] = 1.0f;
        
        return m2;
    }
    
    public static float[] transpose(float[] m) {
        float[] m2 = new float[16];
        
        m2[0] = m[0];m2[1] = m[4];m2[2] = m[8];
        m2[4] = m[1];m2[5] = m[5];m2[6] = m[9];
        m2[8] = m[2];m2[9] = m[6];m2[10] = m[10];
        m2[15] = 1.0f;
        
        return m2;
    }
    
    public static float[] invert(float[] m) {
    	// Rigid inverse: the rotation is transposed and the translation becomes -(R^T t); for
    	// example, an identity rotation with translation (1,2,3) gives (-1,-2,-3).
    	float[] m2 = transpose(m);
    	m2[12] = -(m[12]*m[0] + m[13]*m[1] + m[14]*m[2]);
        m2[13] = -(m[12]*m[4] + m[13]*m[5] + m[14]*m[6]);
        m2[14] = -(m[12]*m[8] + m[13]*m[9] + m[14]*m[10]);
    	return m2;
    }
    
    public static float[] invertHom(float[] m) {
        return null;
    }
    
    public static float[] getModelView(GL gl) {
        float m[] = new float[16];
        gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, m, 0);
        return m;
    }

    /**
     * Loads into whichever matrix stack the current matrix mode selects.
     */
    public static void setModelView(GL gl, float[] matrix) {
        gl.glLoadMatrixf(matrix, 0);
    }
    
    /**
     * Always leaves the matrix mode at GL_MODELVIEW, whatever mode was active before.
     */
    public static void setTexture(GL gl, float[] matrix) {
        gl.glMatrixMode(GL.GL_TEXTURE);
        gl.glLoadMatrixf(matrix, 0);
        gl.glMatrixMode(GL.GL_MODELVIEW);
    }
}
