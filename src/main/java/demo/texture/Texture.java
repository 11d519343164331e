/*
 * Wraps one OpenGL 2D texture built from an image file, an AWT image, a blank buffer or caller
 * bytes, keeping width, height and an RGBA byte buffer on the Java side. Constructors only fill
 * that buffer; no OpenGL name exists until init generates one, uploads the buffer with mipmaps and
 * sets filtering and wrapping. After init, bind enables texturing and binds the name, and the
 * replace and sub-image methods update the texture from new bytes or from the framebuffer. Image
 * data is stored bottom row first with bytes in R, G, B, A order.
 */
package demo.texture;

import com.sun.opengl.util.BufferUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;

/**
 * Texture
 * Classe para auxilio nas texturas
 */
public class Texture {

    /**
     * Integer.MIN_VALUE marks a texture whose OpenGL name has not been generated yet; init
     * replaces it.
     */
    private int textureHandle;
    private int height;
    private int width;
    /**
     * Pixel bytes that init uploads in full; replaced whenever new data is supplied.
     */
    private ByteBuffer buffer;

    //Construtor que carrega uma textura a partir de um arquivo
    public Texture(String filename) throws IOException{
        loadImage(filename);
        // Set after loading, so the buffer is ready but init must still run with a GL context.
        textureHandle = Integer.MIN_VALUE;
    }

    public Texture(BufferedImage img) {
        genTexture(img);
        textureHandle = Integer.MIN_VALUE;
    }

    public Texture(int width, int height) {
        this.width = width;
        this.height = height;
        // Direct buffer with at least four bytes per pixel, left zeroed, giving a blank texture of
        // the given size.
        buffer = BufferUtil.newByteBuffer(1 + width * height * 4);
        textureHandle = Integer.MIN_VALUE;
    }

    public Texture(int width, int height, ByteBuffer data) {
        this.width = width;
        this.height = height;
        buffer = data;
        textureHandle = Integer.MIN_VALUE;
    }

    public void glCopyTexSubImage2D(GL gl, int x, int y, int width, int height) {
        // init runs on every call, creating the name only the first time but re-uploading the
        // buffer, before the framebuffer region at x, y of width by height is copied to texel 0,
        // 0.
        init(gl);
        gl.glCopyTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0, 0, x, y, width, height);
    }
    public void glTexSubImage2D(GL gl, ByteBuffer data, int offsetx, int offsety, int width, int height) {
        bind(gl);
        // Rewinds so the upload reads from the start of data whatever its position, and keeps data
        // as the buffer for any later init.
        data.rewind();
        buffer = data;
        gl.glTexSubImage2D(GL.GL_TEXTURE_2D, 0, offsetx, offsety, width, height, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, data);
        // Level 0 changed, so the lower mipmap levels are rebuilt to match it.
        gl.glGenerateMipmapEXT(GL.GL_TEXTURE_2D);
    }

    public void replaceTexture(GL gl, ByteBuffer data) {
        bind(gl);
        buffer = data;
        glTexSubImage2D(gl, data, 0, 0, width, height);
        gl.glGenerateMipmapEXT(GL.GL_TEXTURE_2D);
    }

    public void replaceTexture(GL gl, BufferedImage img) {
        bind(gl);
        // genTexture runs before width and height are read, so the update uses the new image's
        // size, which must fit inside the texture already allocated.
        glTexSubImage2D(gl, genTexture(img), 0, 0, width, height);
        gl.glGenerateMipmapEXT(GL.GL_TEXTURE_2D);
    }

    //Ativa para desenhar e ja dar bind
    public void bind(GL gl) {
        gl.glEnable(GL.GL_TEXTURE_2D);
        gl.glBindTexture(GL.GL_TEXTURE_2D, textureHandle);
    }

    //Desativa
    public void unbind(GL gl) {
        gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
    }

    //Primeiro init da textura
    public void init(GL gl) {
        gl.glEnable(GL.GL_TEXTURE_2D);
        // Only the first call generates a name; later calls reuse it and re-specify level 0 from
        // buffer.
        if (textureHandle == Integer.MIN_VALUE) {
            textureHandle = genTexture(gl);
        }
        gl.glBindTexture(GL.GL_TEXTURE_2D, textureHandle);
        gl.glTexParameteri(GL.GL_TEXTURE_2D,
                GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
        gl.glTexParameteri(GL.GL_TEXTURE_2D,
                GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR_MIPMAP_LINEAR);
        gl.glTexParameteri(GL.GL_TEXTURE_2D,
                GL.GL_TEXTURE_WRAP_S, GL.GL_REPEAT);
        //GL_TEXTURE_WRAP_T: para a segunda dimensão
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T,
                GL.GL_REPEAT);
        // Full upload at width by height; buffer must hold at least width*height*4 bytes from its
        // current position.
        gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA, width, height, 0,
                GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, buffer);
        gl.glGenerateMipmapEXT(GL.GL_TEXTURE_2D);
        // Leaves 2D texturing disabled; bind enables it again for drawing.
        gl.glDisable(GL.GL_TEXTURE_2D);
    }

    //Apaga a textura
    public void delete(GL gl) {
        int[] i = new int[1];
        i[0] = textureHandle;
        gl.glDeleteTextures(1, i, 0);
    }

    public void enable(GL gl) {
        gl.glEnable(GL.GL_TEXTURE_2D);
    }

    public void disable(GL gl) {
        gl.glDisable(GL.GL_TEXTURE_2D);
    }

    private void loadImage(String filename) throws IOException {
        File file = new File(filename);
        FileInputStream fileInputStream = new FileInputStream(file);
        BufferedImage bufferedImage;
        try {
            bufferedImage = ImageIO.read(fileInputStream);
        } finally {
            // The stream is closed in finally, so it is released even when decoding throws.
            fileInputStream.close();
        }
        // ImageIO.read returns null when no installed reader recognises the format.
        if (bufferedImage == null)
            throw new IOException("Unsupported image format: " + filename);
        width = bufferedImage.getWidth();
        height = bufferedImage.getHeight();
        int[] packedPixels = new int[width * height];
        bufferedImage.getRGB(0, 0, width, height, packedPixels, 0, width);
        int[] temp = new int[width * height];

        // Flip the rows vertically
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                temp[x + y * width] = packedPixels[x + (height - 1 - y) * width];
            }
        }

        // Put the data into a direct ByteBuffer
        buffer = ByteBuffer.allocateDirect(temp.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        buffer.put(convertToRGBA(temp));
        buffer.rewind();
    }

    /**
     * Packs each ARGB int as R, G, B, A bytes, the same order as TexUtil.convert, so the output is
     * four times the array length.
     */
    private static byte[] convertToRGBA(int[] array) {
        byte[] data = new byte[array.length * 4];
        int count = 0;
        for (int x = 0; x < array.length; x++) {
            data[count++] = (byte) ((array[x] & 0x00ff0000) >> 16);
            data[count++] = (byte) ((array[x] & 0x0000ff00) >> 8);
            data[count++] = (byte) ((array[x] & 0x000000ff) >> 0);
            data[count++] = (byte) ((array[x] & 0xff000000) >> 24);
        }
        return data;
    }

    //Atribui um identificador para a textura
    private int genTexture(GL gl) {
        int[] handle = new int[1];
        gl.glGenTextures(1, handle, 0);
        return handle[0];
    }

    /**
     * Sets width and height from the image and replaces buffer with freshly filled data, writing
     * rows from bottom to top.
     */
    private ByteBuffer genTexture(BufferedImage img) {
        width = img.getWidth();
        height = img.getHeight();
        buffer = BufferUtil.newByteBuffer(1 + width * height * 4);
        for (int y = height - 1; y >= 0; y--) {
            for (int x = 0; x < width; x++) {
                buffer.put((byte) ((img.getRGB(x, y) & 0x00ff0000) >> 16));
                buffer.put((byte) ((img.getRGB(x, y) & 0x0000ff00) >> 8));
                buffer.put((byte) ((img.getRGB(x, y) & 0x000000ff) >> 0));
                buffer.put((byte) ((img.getRGB(x, y) & 0xff000000) >> 24));
            }
        }
        buffer.rewind();
        return buffer;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }
}
