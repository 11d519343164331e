package demo.util;

import java.io.Serializable;

import javax.media.opengl.GL;

/**
 * Simple 3 dimensional vector class
 */
public class Vec3f implements Cloneable, Serializable {

	public static final int X = 0;

	public static final int Y = 1;

	public static final int Z = 2;
	
	public final static Vec3f X_AXIS = new Vec3f(1f, 0f, 0f);
    
    public final static Vec3f Y_AXIS = new Vec3f(0f, 1f, 0f);
    
    public final static Vec3f Z_AXIS = new Vec3f(0f, 0f, 1f);
    
    public final static Vec3f NEG_X_AXIS = new Vec3f(-1f, 0f, 0f);
    
    public final static Vec3f NEG_Y_AXIS = new Vec3f(0f, -1f, 0f);
    
    public final static Vec3f NEG_Z_AXIS = new Vec3f(0f, 0f, -1f);

	/**
	 * The reference is final but the elements are not. Mutating a shared constant such as X_AXIS
	 * changes it for every user.
	 */
	public final float[] vec;

	/**
	 * Creates a vector with all components 0
	 */
	public Vec3f() {
		vec = new float[] { 0.0f, 0.0f, 0.0f };
	}


	/**
	 * Creates a vector from another vector
	 * 
	 * @param v
	 *            the other vector
	 */
	public Vec3f(Vec3f v) {
		vec = new float[3];
		System.arraycopy(v.vec, 0, vec, 0, 3);
	}
	
	/**
	 * Each component falls in [-scale/2, scale/2). The result is written into ret, which is also
	 * returned.
	 */
	static public Vec3f rand(float scale, Vec3f ret) {
	    ret.set(
            (float)((Math.random() - 0.5) * scale), 
            (float)((Math.random() - 0.5) * scale), 
            (float)(scale * (Math.random() - 0.5)));
	    return ret;
	}
	
	static public Vec3f rand(float scalex, float scaley, float scalez, Vec3f ret) {
        ret.set(
            (float)((Math.random() - 0.5) * scalex), 
            (float)((Math.random() - 0.5) * scaley), 
            (float)(scalez * (Math.random() - 0.5)));
        return ret;
    }
	
	public void set(float x, float y, float z) {
		vec[0] = x;
		vec[1]= y;
		vec[2] = z;
	}
	

	/**
	 * Creates a vector from three floats
	 * 
	 * @param x
	 *            the float to use for x
	 * @param y
	 *            the float to use for y
	 * @param z
	 *            the float to use for z
	 */
	public Vec3f(float x, float y, float z) {
		vec = new float[3];
		set(x, y, z);
	}

	/**
	 * Creates a vector from an array of floats containing at least three floats
	 * starting at position offset
	 * 
	 * @param vec2
	 *            the array to use for the three elements
	 * @param offset
	 *            the offset at which to use to start using from as vector
	 */
	public Vec3f(float[] vec2, int offset) {
		vec = new float[3];
		System.arraycopy(vec2, offset, vec, 0, 3);
	}

	/**
	 * Adds three floats to the corresponding components of the vector
	 * 
	 * @param x
	 *            the float to add onto the x component
	 * @param y
	 *            the float to add onto the y component
	 * @param z
	 *            the float to add onto the z component
	 * @return this vector added to
	 */
	public Vec3f add(float x, float y, float z) {
		vec[0] += x;
		vec[1] += y;
		vec[2] += z;

		return this;
	}

	/**
	 * Adds one vector to this vectors components
	 * 
	 * @param v
	 *            the vector to add
	 * @return this vector added to
	 */
	public Vec3f add(Vec3f v) {
		vec[0] += v.getX();
		vec[1] += v.getY();
		vec[2] += v.getZ();

		return this;
	}

	/**
	 * Computes the angle this vector needs to be rotated to match another
	 * vector
	 * 
	 * @param in
	 *            the vector to check the angle between
	 * @return the angle between the vectors
	 * @throws CloneNotSupportedException
	 */
	public float angleTo(Vec3f in) throws CloneNotSupportedException {
		// atan2 of the cross-product length and the dot product gives an angle in [0, pi]. It
		// stays accurate for nearly parallel vectors, where acos of a dot product would not.
		return (float) Math.atan2(this.cross(in).length(), this.dot(in));
	}

	/**
	 * Clones this vector
	 */
	public Object clone() {
		return new Vec3f(vec, 0);
	}

	/**
	 * Computes the cross product of this vector and another vector
	 * 
	 * @param v
	 *            the other vector
	 * @return this X v
	 */
	public Vec3f cross(Vec3f v) {
		Vec3f r = new Vec3f();

		r.vec[0] = getY() * v.getZ() - getZ() * v.getY();
		r.vec[1] = getZ() * v.getX() - getX() * v.getZ();
		r.vec[2] = getX() * v.getY() - getY() * v.getX();

		return r;
	}

	/**
	 * @return the entire vector
	 */
	public float[] getVec() {
		return vec;
	}

	/**
	 * @return x component
	 */
	public float getX() {
		return vec[0];
	}

	/**
	 * @return y component
	 */
	public float getY() {
		return vec[1];
	}

	/**
	 * @return z component
	 */
	public float getZ() {
		return vec[2];
	}

	/**
	 * @return the length of this vector
	 */
	public float length() {
		return (float) Math.sqrt(dot(this));
	}

	/**
	 * @return x component
	 */
	public float x() {
		return vec[0];
	}

	/**
	 * @return y component
	 */
	public float y() {
		return vec[1];
	}

	/**
	 * @return the z component
	 */
	public float z() {
		return vec[2];
	}

	/**
	 * Destructively multiplies each component by a float
	 * 
	 * @param f
	 *            the float to multiply by
	 * @return this vector times f
	 */
	public Vec3f dmult(float f) {
		for (int i = 0; i < 3; i++ ) {
			vec[i] *= f;
		}

		return this;
	}
	
	/**
	 * One instance shared by all vectors, so each tmult call overwrites the previous result. Copy
	 * it to keep it.
	 */
	private static final Vec3f tvec = new Vec3f();
	
	public Vec3f tmult(float f) {
	    tvec.set(vec[0] * f, vec[1] * f, vec[2] * f);
	    return tvec;
	}

	/**
	 * Destructively divides this vector by a float
	 * 
	 * @param f
	 *            the float to divide by
	 * @return this vector divided by f
	 */
	public Vec3f div(float f) {
		// Dividing by zero multiplies by infinity, so the components become infinite or NaN.
		return dmult(1.0f / f);
	}

	/**
	 * Destructively normalizes this vector
	 * 
	 * @return this vector normalized
	 */
	public Vec3f normalize() {
		// A zero-length vector gives NaN components (0/0 in float).
		float l = length();

		vec[0] = vec[0] / l;
		vec[1] = vec[1] / l;
		vec[2] = vec[2] / l;

		return this;
	}
	
	/**
	 * Sets the vector to it's absolute values
	 */
	public Vec3f abs() {
		vec[0] = Math.abs(vec[0]);
		vec[1] = Math.abs(vec[1]);
		vec[2] = Math.abs(vec[2]);

		return this;
	}

	/**
	 * Computes the dot product between this vector and another
	 * 
	 * @param in
	 *            the other vector
	 * @return the dot product
	 */
	public float dot(Vec3f in) {
		float ret = 0.0f;

		for (int i = 0; i < 3; i++ ) {
			ret += in.vec[i] * vec[i];
		}

		return ret;
	}
	

	/**
	 * Destructively subtracts another vector from this vector
	 * 
	 * @param v
	 *            the vector to subtract
	 */
	public Vec3f sub(Vec3f v) {
		vec[0] -= v.getX();
		vec[1] -= v.getY();
		vec[2] -= v.getZ();

		return this;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "[" + vec[0] + ", " + vec[1] + ", " + vec[2] + " ]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	public void glNormal(GL gl) {
		gl.glNormal3fv(vec, 0);
	}

	public void glVertex(GL gl) {
		gl.glVertex3fv(vec, 0);
	}
	
	public void glTranslatef(GL gl) {
		gl
				.glTranslatef(vec[Vec3f.X], vec[Vec3f.Y], vec[Vec3f.Z]);
	}


    public Vec3f set(Vec3f eval) {
        System.arraycopy(eval.vec, 0, this.vec, 0, 3);
        return this;
    }
    
    /**
     * Methods ending in i return a new vector and leave this one unchanged; their counterparts
     * modify this.
     */
    public Vec3f scalei(float s) {
        Vec3f result = new Vec3f(this);
        return result.dmult(s);
    }
    
    public Vec3f subi(Vec3f v) {
        Vec3f result = new Vec3f(this);
        return result.sub(v);
    }
    
    public Vec3f addi(Vec3f v) {
        Vec3f result = new Vec3f(this);
        return result.add(v);
    }
    
    public Vec3f normalizei() {
        float l = length();
        
        Vec3f result = new Vec3f(this);
        result.vec[0] = vec[0] / l;
        result.vec[1] = vec[1] / l;
        result.vec[2] = vec[2] / l;

        return result;
    }

	public void setX(float f) {
		vec[0] = f;
		
	}

	public void setY(float f) {
		vec[1] = f;
		
	}

	public void setZ(float f) {
		vec[2] = f;
		
	}
}
