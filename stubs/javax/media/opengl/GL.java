/*
 * STAND-IN, not JOGL: the part of JOGL 1.1's javax.media.opengl.GL that the demos call,
 * each member with its JOGL 1.1.1 signature, handing on to JOGL 2's GL2 (compatibility
 * profile). The ARB and EXT entry points of 1.1 hand on to the core ones; the constants
 * take their values from JOGL 2.
 */
package javax.media.opengl;

import com.jogamp.opengl.GL2;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * JOGL 1.1's GL is an interface; here it is a class whose each method hands its arguments
 * unchanged to the GL2 given to the constructor and returns what that gives, so built with null,
 * as the tests do, any method not overridden throws NullPointerException.
 */
public class GL {
	public static final int GL_ARRAY_BUFFER_ARB = GL2.GL_ARRAY_BUFFER;
	public static final int GL_AMBIENT = GL2.GL_AMBIENT;
	public static final int GL_BACK = GL2.GL_BACK;
	public static final int GL_BLEND = GL2.GL_BLEND;
	public static final int GL_CLAMP_TO_EDGE = GL2.GL_CLAMP_TO_EDGE;
	public static final int GL_COLOR_ATTACHMENT0_EXT = GL2.GL_COLOR_ATTACHMENT0;
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_COLOR_MATERIAL = GL2.GL_COLOR_MATERIAL;
	public static final int GL_COMPILE = GL2.GL_COMPILE;
	public static final int GL_COMPILE_STATUS = GL2.GL_COMPILE_STATUS;
	public static final int GL_CULL_FACE = GL2.GL_CULL_FACE;
	public static final int GL_DEPTH_ATTACHMENT_EXT = GL2.GL_DEPTH_ATTACHMENT;
	public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
	public static final int GL_DEPTH_COMPONENT = GL2.GL_DEPTH_COMPONENT;
	public static final int GL_DEPTH_COMPONENT24 = GL2.GL_DEPTH_COMPONENT24;
	public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
	public static final int GL_DEPTH_TEXTURE_MODE = GL2.GL_DEPTH_TEXTURE_MODE;
	public static final int GL_DIFFUSE = GL2.GL_DIFFUSE;
	public static final int GL_EXP = GL2.GL_EXP;
	public static final int GL_EXTENSIONS = GL2.GL_EXTENSIONS;
	public static final int GL_FALSE = GL2.GL_FALSE;
	public static final int GL_FASTEST = GL2.GL_FASTEST;
	public static final int GL_FLOAT = GL2.GL_FLOAT;
	public static final int GL_FOG = GL2.GL_FOG;
	public static final int GL_FOG_COLOR = GL2.GL_FOG_COLOR;
	public static final int GL_FOG_DENSITY = GL2.GL_FOG_DENSITY;
	public static final int GL_FOG_END = GL2.GL_FOG_END;
	public static final int GL_FOG_HINT = GL2.GL_FOG_HINT;
	public static final int GL_FOG_MODE = GL2.GL_FOG_MODE;
	public static final int GL_FOG_START = GL2.GL_FOG_START;
	public static final int GL_FRAGMENT_SHADER = GL2.GL_FRAGMENT_SHADER;
	public static final int GL_FRAMEBUFFER_COMPLETE_EXT = GL2.GL_FRAMEBUFFER_COMPLETE;
	public static final int GL_FRAMEBUFFER_EXT = GL2.GL_FRAMEBUFFER;
	public static final int GL_FRONT = GL2.GL_FRONT;
	public static final int GL_FRONT_AND_BACK = GL2.GL_FRONT_AND_BACK;
	public static final int GL_INFO_LOG_LENGTH = GL2.GL_INFO_LOG_LENGTH;
	public static final int GL_LEQUAL = GL2.GL_LEQUAL;
	public static final int GL_LIGHT0 = GL2.GL_LIGHT0;
	public static final int GL_LIGHTING = GL2.GL_LIGHTING;
	public static final int GL_LINEAR = GL2.GL_LINEAR;
	public static final int GL_LINEAR_MIPMAP_LINEAR = GL2.GL_LINEAR_MIPMAP_LINEAR;
	public static final int GL_LINK_STATUS = GL2.GL_LINK_STATUS;
	public static final int GL_LUMINANCE = GL2.GL_LUMINANCE;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
	public static final int GL_MODELVIEW_MATRIX = GL2.GL_MODELVIEW_MATRIX;
	public static final int GL_MULTISAMPLE = GL2.GL_MULTISAMPLE;
	public static final int GL_NICEST = GL2.GL_NICEST;
	public static final int GL_NONE = GL2.GL_NONE;
	public static final int GL_NORMALIZE = GL2.GL_NORMALIZE;
	public static final int GL_NORMAL_ARRAY = GL2.GL_NORMAL_ARRAY;
	public static final int GL_ONE = GL2.GL_ONE;
	public static final int GL_ONE_MINUS_SRC_ALPHA = GL2.GL_ONE_MINUS_SRC_ALPHA;
	public static final int GL_PERSPECTIVE_CORRECTION_HINT = GL2.GL_PERSPECTIVE_CORRECTION_HINT;
	public static final int GL_POLYGON_SMOOTH = GL2.GL_POLYGON_SMOOTH;
	public static final int GL_POSITION = GL2.GL_POSITION;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_PROJECTION_MATRIX = GL2.GL_PROJECTION_MATRIX;
	public static final int GL_QUADS = GL2.GL_QUADS;
	public static final int GL_R = GL2.GL_R;
	public static final int GL_REFLECTION_MAP = GL2.GL_REFLECTION_MAP;
	public static final int GL_REFLECTION_MAP_ARB = GL2.GL_REFLECTION_MAP;
	public static final int GL_RENDERBUFFER_EXT = GL2.GL_RENDERBUFFER;
	public static final int GL_RENDERER = GL2.GL_RENDERER;
	public static final int GL_REPEAT = GL2.GL_REPEAT;
	public static final int GL_RGBA = GL2.GL_RGBA;
	public static final int GL_RGBA8 = GL2.GL_RGBA8;
	public static final int GL_S = GL2.GL_S;
	public static final int GL_SHININESS = GL2.GL_SHININESS;
	public static final int GL_SMOOTH = GL2.GL_SMOOTH;
	public static final int GL_SPECULAR = GL2.GL_SPECULAR;
	public static final int GL_SRC_ALPHA = GL2.GL_SRC_ALPHA;
	public static final int GL_STATIC_DRAW_ARB = GL2.GL_STATIC_DRAW;
	public static final int GL_T = GL2.GL_T;
	public static final int GL_TEXTURE = GL2.GL_TEXTURE;
	public static final int GL_TEXTURE0 = GL2.GL_TEXTURE0;
	public static final int GL_TEXTURE1 = GL2.GL_TEXTURE1;
	public static final int GL_TEXTURE_2D = GL2.GL_TEXTURE_2D;
	public static final int GL_TEXTURE_COORD_ARRAY = GL2.GL_TEXTURE_COORD_ARRAY;
	public static final int GL_TEXTURE_CUBE_MAP = GL2.GL_TEXTURE_CUBE_MAP;
	public static final int GL_TEXTURE_CUBE_MAP_NEGATIVE_X = GL2.GL_TEXTURE_CUBE_MAP_NEGATIVE_X;
	public static final int GL_TEXTURE_CUBE_MAP_NEGATIVE_Y = GL2.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y;
	public static final int GL_TEXTURE_CUBE_MAP_NEGATIVE_Z = GL2.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z;
	public static final int GL_TEXTURE_CUBE_MAP_POSITIVE_X = GL2.GL_TEXTURE_CUBE_MAP_POSITIVE_X;
	public static final int GL_TEXTURE_CUBE_MAP_POSITIVE_Y = GL2.GL_TEXTURE_CUBE_MAP_POSITIVE_Y;
	public static final int GL_TEXTURE_CUBE_MAP_POSITIVE_Z = GL2.GL_TEXTURE_CUBE_MAP_POSITIVE_Z;
	public static final int GL_TEXTURE_GEN_MODE = GL2.GL_TEXTURE_GEN_MODE;
	public static final int GL_TEXTURE_GEN_R = GL2.GL_TEXTURE_GEN_R;
	public static final int GL_TEXTURE_GEN_S = GL2.GL_TEXTURE_GEN_S;
	public static final int GL_TEXTURE_GEN_T = GL2.GL_TEXTURE_GEN_T;
	public static final int GL_TEXTURE_MAG_FILTER = GL2.GL_TEXTURE_MAG_FILTER;
	public static final int GL_TEXTURE_MIN_FILTER = GL2.GL_TEXTURE_MIN_FILTER;
	public static final int GL_TEXTURE_WRAP_R = GL2.GL_TEXTURE_WRAP_R;
	public static final int GL_TEXTURE_WRAP_S = GL2.GL_TEXTURE_WRAP_S;
	public static final int GL_TEXTURE_WRAP_T = GL2.GL_TEXTURE_WRAP_T;
	public static final int GL_TRIANGLES = GL2.GL_TRIANGLES;
	public static final int GL_TRIANGLE_FAN = GL2.GL_TRIANGLE_FAN;
	public static final int GL_TRIANGLE_STRIP = GL2.GL_TRIANGLE_STRIP;
	public static final int GL_UNSIGNED_BYTE = GL2.GL_UNSIGNED_BYTE;
	public static final int GL_UNSIGNED_INT = GL2.GL_UNSIGNED_INT;
	public static final int GL_VENDOR = GL2.GL_VENDOR;
	public static final int GL_VERSION = GL2.GL_VERSION;
	public static final int GL_VERTEX_ARRAY = GL2.GL_VERTEX_ARRAY;
	public static final int GL_VERTEX_SHADER = GL2.GL_VERTEX_SHADER;
	public static final int GL_VIEWPORT_BIT = GL2.GL_VIEWPORT_BIT;

	private final GL2 gl;

	/**
	 * The real interface has no constructor; this one keeps the delegate without checking it for
	 * null.
	 */
	public GL(GL2 gl) {
		this.gl = gl;
	}

	public void glActiveTexture(int a) {
		gl.glActiveTexture(a);
	}

	public void glAttachShader(int a, int b) {
		gl.glAttachShader(a, b);
	}

	public void glBegin(int a) {
		gl.glBegin(a);
	}

	public void glBindBufferARB(int a, int b) {
		gl.glBindBuffer(a, b);
	}

	public void glBindFramebufferEXT(int a, int b) {
		gl.glBindFramebuffer(a, b);
	}

	public void glBindRenderbufferEXT(int a, int b) {
		gl.glBindRenderbuffer(a, b);
	}

	public void glBindTexture(int a, int b) {
		gl.glBindTexture(a, b);
	}

	public void glBlendFunc(int a, int b) {
		gl.glBlendFunc(a, b);
	}

	public void glBufferDataARB(int a, int b, Buffer c, int d) {
		gl.glBufferData(a, b, c, d);
	}

	public void glCallList(int a) {
		gl.glCallList(a);
	}

	public int glCheckFramebufferStatusEXT(int a) {
		return gl.glCheckFramebufferStatus(a);
	}

	public void glClear(int a) {
		gl.glClear(a);
	}

	public void glClearColor(float a, float b, float c, float d) {
		gl.glClearColor(a, b, c, d);
	}

	public void glClearDepth(double a) {
		gl.glClearDepth(a);
	}

	public void glColor3f(float a, float b, float c) {
		gl.glColor3f(a, b, c);
	}

	public void glColor4f(float a, float b, float c, float d) {
		gl.glColor4f(a, b, c, d);
	}

	public void glColorMask(boolean a, boolean b, boolean c, boolean d) {
		gl.glColorMask(a, b, c, d);
	}

	public void glCompileShader(int a) {
		gl.glCompileShader(a);
	}

	public void glCopyTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h) {
		gl.glCopyTexSubImage2D(a, b, c, d, e, f, g, h);
	}

	public int glCreateProgram() {
		return gl.glCreateProgram();
	}

	public int glCreateShader(int a) {
		return gl.glCreateShader(a);
	}

	public void glCullFace(int a) {
		gl.glCullFace(a);
	}

	public void glDeleteFramebuffersEXT(int a, int[] b, int c) {
		gl.glDeleteFramebuffers(a, b, c);
	}

	public void glDeleteRenderbuffersEXT(int a, int[] b, int c) {
		gl.glDeleteRenderbuffers(a, b, c);
	}

	public void glDeleteTextures(int a, int[] b, int c) {
		gl.glDeleteTextures(a, b, c);
	}

	public void glDepthFunc(int a) {
		gl.glDepthFunc(a);
	}

	public void glDepthMask(boolean a) {
		gl.glDepthMask(a);
	}

	public void glDisable(int a) {
		gl.glDisable(a);
	}

	public void glDisableClientState(int a) {
		gl.glDisableClientState(a);
	}

	public void glDrawArrays(int a, int b, int c) {
		gl.glDrawArrays(a, b, c);
	}

	public void glDrawBuffer(int a) {
		gl.glDrawBuffer(a);
	}

	public void glEnable(int a) {
		gl.glEnable(a);
	}

	public void glEnableClientState(int a) {
		gl.glEnableClientState(a);
	}

	public void glEnd() {
		gl.glEnd();
	}

	public void glEndList() {
		gl.glEndList();
	}

	public void glFogf(int a, float b) {
		gl.glFogf(a, b);
	}

	public void glFogfv(int a, FloatBuffer b) {
		gl.glFogfv(a, b);
	}

	public void glFogi(int a, int b) {
		gl.glFogi(a, b);
	}

	public void glFramebufferRenderbufferEXT(int a, int b, int c, int d) {
		gl.glFramebufferRenderbuffer(a, b, c, d);
	}

	public void glFramebufferTexture2DEXT(int a, int b, int c, int d, int e) {
		gl.glFramebufferTexture2D(a, b, c, d, e);
	}

	public void glGenBuffersARB(int a, int[] b, int c) {
		gl.glGenBuffers(a, b, c);
	}

	public void glGenFramebuffersEXT(int a, int[] b, int c) {
		gl.glGenFramebuffers(a, b, c);
	}

	public int glGenLists(int a) {
		return gl.glGenLists(a);
	}

	public void glGenRenderbuffersEXT(int a, int[] b, int c) {
		gl.glGenRenderbuffers(a, b, c);
	}

	public void glGenTextures(int a, int[] b, int c) {
		gl.glGenTextures(a, b, c);
	}

	public void glGenerateMipmapEXT(int a) {
		gl.glGenerateMipmap(a);
	}

	public void glGetFloatv(int a, float[] b, int c) {
		gl.glGetFloatv(a, b, c);
	}

	public void glGetProgramInfoLog(int a, int b, int[] c, int d, byte[] e, int f) {
		gl.glGetProgramInfoLog(a, b, c, d, e, f);
	}

	public void glGetProgramiv(int a, int b, int[] c, int d) {
		gl.glGetProgramiv(a, b, c, d);
	}

	public void glGetShaderInfoLog(int a, int b, int[] c, int d, byte[] e, int f) {
		gl.glGetShaderInfoLog(a, b, c, d, e, f);
	}

	public void glGetShaderiv(int a, int b, int[] c, int d) {
		gl.glGetShaderiv(a, b, c, d);
	}

	public String glGetString(int a) {
		return gl.glGetString(a);
	}

	public int glGetUniformLocation(int a, String b) {
		return gl.glGetUniformLocation(a, b);
	}

	public void glHint(int a, int b) {
		gl.glHint(a, b);
	}

	public void glLightfv(int a, int b, float[] c, int d) {
		gl.glLightfv(a, b, c, d);
	}

	public void glLinkProgram(int a) {
		gl.glLinkProgram(a);
	}

	public void glLoadIdentity() {
		gl.glLoadIdentity();
	}

	public void glLoadMatrixf(float[] a, int b) {
		gl.glLoadMatrixf(a, b);
	}

	public void glMaterialf(int a, int b, float c) {
		gl.glMaterialf(a, b, c);
	}

	public void glMaterialfv(int a, int b, float[] c, int d) {
		gl.glMaterialfv(a, b, c, d);
	}

	public void glMatrixMode(int a) {
		gl.glMatrixMode(a);
	}

	public void glMultMatrixf(float[] a, int b) {
		gl.glMultMatrixf(a, b);
	}

	public void glMultiTexCoord2f(int a, float b, float c) {
		gl.glMultiTexCoord2f(a, b, c);
	}

	public void glNewList(int a, int b) {
		gl.glNewList(a, b);
	}

	public void glNormal3f(float a, float b, float c) {
		gl.glNormal3f(a, b, c);
	}

	public void glNormal3fv(float[] a, int b) {
		gl.glNormal3fv(a, b);
	}

	public void glNormalPointer(int a, int b, Buffer c) {
		gl.glNormalPointer(a, b, c);
	}

	public void glNormalPointer(int a, int b, long c) {
		gl.glNormalPointer(a, b, c);
	}

	public void glOrtho(double a, double b, double c, double d, double e, double f) {
		gl.glOrtho(a, b, c, d, e, f);
	}

	public void glPopAttrib() {
		gl.glPopAttrib();
	}

	public void glPopMatrix() {
		gl.glPopMatrix();
	}

	public void glPushAttrib(int a) {
		gl.glPushAttrib(a);
	}

	public void glPushMatrix() {
		gl.glPushMatrix();
	}

	public void glRenderbufferStorageEXT(int a, int b, int c, int d) {
		gl.glRenderbufferStorage(a, b, c, d);
	}

	public void glRotatef(float a, float b, float c, float d) {
		gl.glRotatef(a, b, c, d);
	}

	public void glScalef(float a, float b, float c) {
		gl.glScalef(a, b, c);
	}

	public void glShadeModel(int a) {
		gl.glShadeModel(a);
	}

	public void glShaderSource(int a, int b, String[] c, int[] d, int e) {
		gl.glShaderSource(a, b, c, d, e);
	}

	public void glTexCoord2f(float a, float b) {
		gl.glTexCoord2f(a, b);
	}

	public void glTexCoord2i(int a, int b) {
		gl.glTexCoord2i(a, b);
	}

	public void glTexCoordPointer(int a, int b, int c, Buffer d) {
		gl.glTexCoordPointer(a, b, c, d);
	}

	public void glTexCoordPointer(int a, int b, int c, long d) {
		gl.glTexCoordPointer(a, b, c, d);
	}

	public void glTexGeni(int a, int b, int c) {
		gl.glTexGeni(a, b, c);
	}

	public void glTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {
		gl.glTexImage2D(a, b, c, d, e, f, g, h, i);
	}

	public void glTexParameterf(int a, int b, float c) {
		gl.glTexParameterf(a, b, c);
	}

	public void glTexParameteri(int a, int b, int c) {
		gl.glTexParameteri(a, b, c);
	}

	public void glTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {
		gl.glTexSubImage2D(a, b, c, d, e, f, g, h, i);
	}

	public void glTranslatef(float a, float b, float c) {
		gl.glTranslatef(a, b, c);
	}

	public void glUniform1f(int a, float b) {
		gl.glUniform1f(a, b);
	}

	public void glUniform1i(int a, int b) {
		gl.glUniform1i(a, b);
	}

	public void glUseProgram(int a) {
		gl.glUseProgram(a);
	}

	public void glVertex3f(float a, float b, float c) {
		gl.glVertex3f(a, b, c);
	}

	public void glVertex3fv(float[] a, int b) {
		gl.glVertex3fv(a, b);
	}

	public void glVertexPointer(int a, int b, int c, Buffer d) {
		gl.glVertexPointer(a, b, c, d);
	}

	public void glVertexPointer(int a, int b, int c, long d) {
		gl.glVertexPointer(a, b, c, d);
	}

	public void glViewport(int a, int b, int c, int d) {
		gl.glViewport(a, b, c, d);
	}

	public void setSwapInterval(int a) {
		gl.setSwapInterval(a);
	}
}
