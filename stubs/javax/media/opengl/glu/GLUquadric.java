/*
 * STAND-IN, not JOGL: JOGL 1.1's GLUquadric, a type that SMDemo only declares.
 */
package javax.media.opengl.glu;

public interface GLUquadric {
}
