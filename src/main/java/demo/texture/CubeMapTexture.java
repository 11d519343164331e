/*
 * Loads six square images as the faces of an OpenGL cube map and binds it for reflection mapping.
 * Either constructor turns each face into a direct RGBA byte buffer. The first bind uploads the
 * buffers, and every bind switches on reflection texture coordinates and loads a texture matrix
 * built from the current modelview; unbind undoes that state. getTextures instead wraps each face
 * buffer in its own Texture for separate use.
 */
package demo.texture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;

/**
 * Cube-map texture.
 *
 */
public class CubeMapTexture {
	/**
	 * Side length used for every face upload, so all faces must be square and of this size. The
	 * file constructor sets it from each image's width, so the last image loaded decides it.
	 */
	private int imageSize;

	/**
	 * Zero until init creates the GL texture; bind uses zero to trigger that first upload.
	 */
	private int handle;

	private final ByteBuffer right;

	private final ByteBuffer left;

	private final ByteBuffer top;

	private final ByteBuffer bottom;

	private final ByteBuffer back;

	private final ByteBuffer front;

	public CubeMapTexture(final String back,final String left,final String front,final String right,final String bottom,final String top) throws IOException {
		this.top = loadImage(top);
		this.back = loadImage(back);
		this.front = loadImage(front);
		this.bottom = loadImage(bottom);
		this.left = loadImage(left);
		this.right = loadImage(right);
	}


	private ByteBuffer loadImage(final String filename) throws IOException{
		final File file = new File(filename);
		final FileInputStream fileInputStream = new FileInputStream(file);
		final BufferedImage bufferedImage;
		try {
			// ImageIO returns null when no reader handles the format, which is checked below; the
			// stream is closed either way.
			bufferedImage = ImageIO.read(fileInputStream);
		} finally {
			fileInputStream.close();
		}
		if (bufferedImage == null)
			throw new IOException("Unsupported image format: " + filename);

		final int width = bufferedImage.getWidth();
		final int height = bufferedImage.getHeight();

		this.imageSize = width;

		final int[] packedPixels = new int[width * height];
		bufferedImage.getRGB(0, 0, width, height, packedPixels, 0, width);

		int[] temp = new int[width*height];
		// flip verticaly because of the OpenGL's origin
		for(int x = 0; x < width; x++){
			for(int y = 0; y < height; y++){
				// For height 4, row 0 receives row 3 and row 3 receives row 0.
				temp[x+(y*width)] = packedPixels[x+((height-1-y)*width)];
			}
		}
		final ByteBuffer buffer = ByteBuffer.allocateDirect(temp.length * 4);

		buffer.order(ByteOrder.nativeOrder());

		buffer.put(convertToRGBA(temp));
			// Rewound so GL reads the pixels from position zero, after the put advanced it.
			buffer.rewind();
			return buffer;
	}

	private static byte[] convertToRGBA(final int[] array){
		byte[] data = new byte[array.length*4];
		int count = 0;
		for(int x = 0; x < array.length; x++) {
			data[count++] = (byte) ((array[x] & 0x00FF0000) >> 16); // red component
			data[count++] = (byte) ((array[x] & 0x0000FF00) >> 8);  // green component
			data[count++] = (byte) ((array[x] & 0x000000FF) >> 0);  // blue component
			// Each ARGB int becomes four bytes in R, G, B, A order: 0x80FF2010 gives FF, 20, 10,
			// 80.
			data[count++] = (byte) ((array[x] & 0xFF000000) >> 24); // alpha component. Only for RGBA
		}
		return data;
	}

	public Texture[] getTextures(final GL gl){
		Texture[] tex = new Texture[6];
		// The order here is back, front, left, right, top, bottom, which differs from the
		// constructor's parameter order.
		tex[0] = new Texture(this.imageSize,this.imageSize,this.back);
		tex[1] = new Texture(this.imageSize,this.imageSize,this.front);
		tex[2] = new Texture(this.imageSize,this.imageSize,this.left);
		tex[3] = new Texture(this.imageSize,this.imageSize,this.right);
		tex[4] = new Texture(this.imageSize,this.imageSize,this.top);
		tex[5] = new Texture(this.imageSize,this.imageSize,this.bottom);
		for(final Texture t: tex){
			t.init(gl);
		}
		return tex;
	}

	public CubeMapTexture(final BufferedImage back, final BufferedImage left, final BufferedImage front, final BufferedImage right, final BufferedImage bottom, final BufferedImage top) {
		// The size is taken from the back image's height alone.
		this.imageSize = back.getHeight();

		this.top = TexUtil.convert(top);
		this.left = TexUtil.convert(left);
		this.front = TexUtil.convert(front);
		this.right = TexUtil.convert(right);
		this.back = TexUtil.convert(back);
		this.bottom = TexUtil.convert(bottom);

		// Rewinding puts each buffer at position zero, wherever conversion left it, before the
		// upload in init.
		this.top.rewind();
		this.bottom.rewind();
		this.left.rewind();
		this.right.rewind();
		this.front.rewind();
		this.back.rewind();
	}

	public void bind(final GL gl) {
		if (this.handle == 0) {
			this.init(gl);
		}

		gl.glBindTexture(GL.GL_TEXTURE_CUBE_MAP, this.handle);
		gl.glEnable(GL.GL_TEXTURE_CUBE_MAP);

		// Reflection-map generation fills S, T and R with eye-space reflection vectors.
		gl.glTexGeni(GL.GL_S, GL.GL_TEXTURE_GEN_MODE, GL.GL_REFLECTION_MAP_ARB);
		gl.glTexGeni(GL.GL_T, GL.GL_TEXTURE_GEN_MODE, GL.GL_REFLECTION_MAP_ARB);
		gl.glTexGeni(GL.GL_R, GL.GL_TEXTURE_GEN_MODE, GL.GL_REFLECTION_MAP_ARB);
		gl.glEnable(GL.GL_TEXTURE_GEN_S);
		gl.glEnable(GL.GL_TEXTURE_GEN_T);
		gl.glEnable(GL.GL_TEXTURE_GEN_R);

		final float world2EyeSpace[] = new float[16];
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, world2EyeSpace, 0 /* offset */);

		final float textureMatrix[] = new float[16];

		// The texture matrix is the negated transpose of the modelview's upper 3x3. When that 3x3
		// is a pure rotation, this is the inverse rotation, so reflection vectors are turned back
		// toward world axes before the cube lookup.
		textureMatrix[0] = -world2EyeSpace[0];
		textureMatrix[4] = -world2EyeSpace[1];
		textureMatrix[1] = -world2EyeSpace[4];
		textureMatrix[5] = -world2EyeSpace[5];
		textureMatrix[2] = -world2EyeSpace[8];
		textureMatrix[6] = -world2EyeSpace[9];
		textureMatrix[8] = -world2EyeSpace[2];
		textureMatrix[9] = -world2EyeSpace[6];
		textureMatrix[10] = -world2EyeSpace[10];


		gl.glMatrixMode(GL.GL_TEXTURE);

		gl.glLoadMatrixf(textureMatrix, 0 /* offset */);
		gl.glMatrixMode(GL.GL_MODELVIEW); // switch back to model view mode
	}


	public void unbind(final GL gl) {
		gl.glDisable(GL.GL_TEXTURE_GEN_S);
		gl.glDisable(GL.GL_TEXTURE_GEN_T);
		gl.glDisable(GL.GL_TEXTURE_GEN_R);
		gl.glDisable(GL.GL_TEXTURE_CUBE_MAP);
		gl.glMatrixMode(GL.GL_TEXTURE);
		// Identity restores the texture matrix that bind replaced, so later texturing is
		// unaffected.
		gl.glLoadIdentity();
		gl.glMatrixMode(GL.GL_MODELVIEW);
	}

	public void init(final GL gl) {
		int[] tmp = new int [1];
		// Each call creates a new texture name; bind calls this only while handle is zero.
		gl.glGenTextures(1, tmp, 0);
		this.handle = tmp[0];

		gl.glBindTexture(GL.GL_TEXTURE_CUBE_MAP, this.handle);

		gl.glTexParameteri(GL.GL_TEXTURE_CUBE_MAP, GL.GL_TEXTURE_WRAP_S, GL.GL_REPEAT);
		gl.glTexParameteri(GL.GL_TEXTURE_CUBE_MAP, GL.GL_TEXTURE_WRAP_T, GL.GL_REPEAT);
		gl.glTexParameteri(GL.GL_TEXTURE_CUBE_MAP, GL.GL_TEXTURE_WRAP_R, GL.GL_REPEAT);

		gl.glTexParameteri(GL.GL_TEXTURE_CUBE_MAP, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(GL.GL_TEXTURE_CUBE_MAP, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);

		// Faces go to +X right, -X left, +Y bottom, -Y top, +Z front and -Z back.
		gl.glTexImage2D(GL.GL_TEXTURE_CUBE_MAP_POSITIVE_X,	0, GL.GL_RGBA,	this.imageSize, this.imageSize, 0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, this.right);
		gl.glTexImage2D(GL.GL_TEXTURE_CUBE_MAP_NEGATIVE_X,	0, GL.GL_RGBA,	this.imageSize, this.imageSize, 0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, this.left);
		gl.glTexImage2D(GL.GL_TEXTURE_CUBE_MAP_POSITIVE_Y,	0, GL.GL_RGBA,	this.imageSize, this.imageSize, 0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, this.bottom);
		gl.glTexImage2D(GL.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y,	0, GL.GL_RGBA,	this.imageSize, this.imageSize, 0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, this.top);
		gl.glTexImage2D(GL.GL_TEXTURE_CUBE_MAP_POSITIVE_Z,	0, GL.GL_RGBA,	this.imageSize, this.imageSize, 0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, this.front);
		gl.glTexImage2D(GL.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z, 0, GL.GL_RGBA,	this.imageSize, this.imageSize, 0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, this.back);

		// Builds the smaller mipmap levels from the six uploaded level-zero faces.
		gl.glGenerateMipmapEXT(GL.GL_TEXTURE_CUBE_MAP);
	}
}
