/*
 * Keeps a mesh's positions, texture coordinates and normals as flat floats in direct byte buffers
 * and draws a vertex range with glDrawArrays. compile can copy the buffers into ARB vertex buffer
 * objects, which render then uses instead of the client-side buffers. Custom serialization writes
 * the counts, the primitive type and the raw buffer bytes, and rebuilds the transient buffers on
 * reading. A read mesh has vbo and compiled false until setVbo(true) and compile run.
 */
package demo.util;

import com.sun.opengl.util.BufferUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Vector;

import javax.media.opengl.GL;

public class Mesh implements Serializable {
	
	private static final long serialVersionUID = 3826271223961648891L;
	transient private boolean vbo;
	transient private boolean compiled;
	transient private ByteBuffer vertexBuffer;
	transient private ByteBuffer texCoordBuffer;
    transient private ByteBuffer normalBuffer;
    
    /**
     * Counts of floats, not of vertices: three per position and normal and two per texture
     * coordinate, matching the pointer sizes in render.
     */
    private int vCount;
    private int tCount;
    private int nCount; 
	
	public boolean isVbo() {
		return vbo;
	}

	public void setVbo(boolean vbo) {
		this.vbo = vbo;
	}

	public boolean isCompiled() {
		return compiled;
	}


	
	/**
	 * Each holds the single buffer object name written by glGenBuffersARB.
	 */
	transient private int[] VBOVertices = new int[1];
	transient private int[] VBOTexCoords = new int[1];
	transient private int[] VBONormals = new int[1];
	
	/**
	 * OpenGL primitive mode passed unchanged to glDrawArrays, for example GL_TRIANGLES.
	 */
	private int type;
	
	public Mesh(boolean vbo, Vector<Float> vertices, Vector<Float> texCoords, Vector<Float> normals, int type)
	{
	    this.vbo = vbo;
		// Four bytes per float; BufferUtil buffers are direct and in native byte order, as GL
		// pointer calls need.
		vertexBuffer = BufferUtil.newByteBuffer(vertices.size() * 4);
		texCoordBuffer = BufferUtil.newByteBuffer(texCoords.size() * 4);
	    normalBuffer = BufferUtil.newByteBuffer(normals.size() * 4);
		this.vertexBuffer.rewind();
		this.texCoordBuffer.rewind();
		this.normalBuffer.rewind();
		vCount = vertices.size();
		tCount = texCoords.size();
		nCount = normals.size();
		toBuffer(vertices, this.vertexBuffer);
		toBuffer(texCoords, this.texCoordBuffer);
		toBuffer(normals, this.normalBuffer);
		// Rewinding after filling leaves position 0, where glBufferDataARB and the client-array
		// pointers start reading.
		vertexBuffer.rewind();
		texCoordBuffer.rewind();
		normalBuffer.rewind();
		
		this.type = type;
	}
	
	public final int getVertexCount() {
		// For example, 36 position floats give 12 vertices.
		return vCount / 3;
	}
	
	public final void compile(GL gl) {
		// Needs a current context; when vbo is false nothing is uploaded and render keeps using
		// the client arrays.
		if (vbo) {
			gl.glGenBuffersARB(1, VBONormals, 0); // Get A Valid Name
			gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, VBONormals[0]); 
			// Load The Data
			gl.glBufferDataARB(GL.GL_ARRAY_BUFFER_ARB, nCount * 4,
					normalBuffer, GL.GL_STATIC_DRAW_ARB);
			
			gl.glGenBuffersARB(1, VBOTexCoords, 0); // Get A Valid Name
			gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, VBOTexCoords[0]); 
			// Load The Data
			gl.glBufferDataARB(GL.GL_ARRAY_BUFFER_ARB, tCount * 4,
					texCoordBuffer, GL.GL_STATIC_DRAW_ARB);
			
			gl.glGenBuffersARB(1, VBOVertices, 0); // Get A Valid Name
			gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, VBOVertices[0]); 
			// Load The Data
			gl.glBufferDataARB(GL.GL_ARRAY_BUFFER_ARB, vCount * 4,
					vertexBuffer, GL.GL_STATIC_DRAW_ARB);
					
			compiled = true;
		} else {
			System.out.println("Not generating vbo");
		}
	}
	
	public void render(GL gl, int offset, int number) {

		gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL.GL_TEXTURE_COORD_ARRAY);


		// Each pointer call attaches to the buffer object bound at that moment, and 0L is a byte
		// offset into it.
		if (vbo && compiled)
		{

			gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, VBONormals[0]);
			gl.glNormalPointer(GL.GL_FLOAT, 0, 0L);
			
			gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, VBOTexCoords[0]);
			gl.glTexCoordPointer(2, GL.GL_FLOAT, 0, 0L);
			
			gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, VBOVertices[0]);
			gl.glVertexPointer(3, GL.GL_FLOAT, 0, 0L);
			// Unbinding stops later client-array pointer calls from being read as offsets into a
			// buffer object.
			gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, 0);
			
		} else {
		
			gl.glVertexPointer(3, GL.GL_FLOAT, 0, this.vertexBuffer);	
			gl.glNormalPointer(GL.GL_FLOAT, 0, this.normalBuffer);
			gl.glTexCoordPointer(2, GL.GL_FLOAT, 0, this.texCoordBuffer);	
			
		}

		// offset and number count vertices, not floats.
		gl.glDrawArrays(type, offset, number);
		
		
		gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL.GL_TEXTURE_COORD_ARRAY);
		
	}

	private void toBuffer(Vector<Float> floats, ByteBuffer b)
	{
		for (Float f : floats)
			b.putFloat(f);
	}
	
	private synchronized void writeObject(ObjectOutputStream s) throws IOException {
		// Stream layout: four ints, then the vertex, texture coordinate and normal bytes, each
		// count times four long; readObject must keep this order.
		s.writeInt(vCount);
		s.writeInt(tCount);
		s.writeInt(nCount);
		s.writeInt(type);
	    
		System.out.println("Written: vCount = " + vCount + " tCount = " + tCount + " nCount = " + nCount);
		
		vertexBuffer.rewind();
	    int l = vertexBuffer.remaining();
	    byte[] v = new byte[l];
	    vertexBuffer.get(v);
	    s.write(v);
	    
		texCoordBuffer.rewind();
	    l = texCoordBuffer.remaining();
	    v = new byte[l];
	    texCoordBuffer.get(v);
	    s.write(v);
	    
		normalBuffer.rewind();
	    l = normalBuffer.remaining();
	    System.out.println(l);
	    v = new byte[l];
	    normalBuffer.get(v);
	    s.write(v);
	    
		// Rewound so that rendering after a write still starts from the first float.
		vertexBuffer.rewind();
		texCoordBuffer.rewind();
		normalBuffer.rewind();
	    
	}
	
	private synchronized void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		vCount = s.readInt();
		tCount = s.readInt();
		nCount = s.readInt();
		type = s.readInt();
		
		System.out.println("Read: vCount = " + vCount + " tCount = " + tCount + " nCount = " + nCount);

		// readFully blocks until the whole array is filled, or throws EOFException on a short
		// stream.
		byte [] read = new byte[vCount * 4]; 
		this.vertexBuffer = BufferUtil.newByteBuffer(vCount * 4);
		vertexBuffer.rewind();
		s.readFully(read);
		vertexBuffer.put(read);
		vertexBuffer.rewind();
		
		read = new byte[tCount * 4]; 
		this.texCoordBuffer = BufferUtil.newByteBuffer(tCount * 4);
		texCoordBuffer.rewind();
		s.readFully(read);
		texCoordBuffer.put(read);
		texCoordBuffer.rewind();
		
		read = new byte[nCount * 4]; 
		this.normalBuffer = BufferUtil.newByteBuffer(nCount * 4);
		
		s.readFully(read);
		normalBuffer.put(read);
		normalBuffer.rewind();
		
		// Transient fields skip their initializers on deserialization and would be null; compile
		// writes into these arrays.
		VBONormals = new int[1];
		VBOVertices = new int[1];
		VBOTexCoords = new int[1];
	}
	

}
