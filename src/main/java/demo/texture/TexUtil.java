/*
 * Converts an AWT image into a heap byte buffer of four RGBA bytes per pixel, bottom image row
 * first, the row order OpenGL uses for texture data.
 */
package demo.texture;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

public class TexUtil {
    
    public static ByteBuffer convert(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        ByteBuffer r = ByteBuffer.allocate(w*h*4);

        // Flip the rows vertically and reorder ARGB to RGBA
        for (int y = h-1 ; y >= 0 ; y--) {
            for (int x = 0 ; x < w ; x++) {
                // Example: pixel 0x80FF2010 gives bytes FF, 20, 10, 80; the byte cast keeps only
                // the low eight bits of each shift.
                r.put((byte)((img.getRGB(x, y)&0x00ff0000)>>16));
                r.put((byte)((img.getRGB(x, y)&0x0000ff00)>>8));
                r.put((byte)((img.getRGB(x, y)&0x000000ff)>>0));
                r.put((byte)((img.getRGB(x, y)&0xff000000)>>24));
            }
        }
        r.rewind();
        return r;
    }

}
