/*
 * Fills an image with procedural grey or alpha patterns, drawing on one shared random generator.
 * The default type scatters random feature points and takes each pixel's distance to the nearest
 * point, wrapping around at the edges so the result tiles. It then maps the range of those
 * distances to 0..255 in colour and alpha. The particle type draws a radial falloff from the
 * centre into the alpha channel over white.
 */
package demo.texture;

import java.awt.image.BufferedImage;
import java.util.Random;

/**
 * Cell noise texture.
 *
 */
public class CellTexture {

	public enum Type {
		TYPE_DEFAULT,
		TYPE_PARTICLE
	}

	/**
	 * Seed for random.
	 */
	private volatile static long seed = System.currentTimeMillis();

	/**
	 * Uniform auxiliary random numbers generator.
	 */
	public volatile static Random rand = new Random(CellTexture.seed);

	public static void genCells(final Type type, final int numPoints, final BufferedImage image, final int variance) {
		final float distBuffer[][] = new float[image.getWidth()][image.getHeight()];
		final int x[] = new int[numPoints];
		final int y[] = new int[numPoints];
		// -1 marks mindist as unset, since real distances are never negative.
		float maxdist = 0.0f, mindist = -1.0f;
		switch (type) {
		default:
		case TYPE_DEFAULT:
			// gen some points
			for (int i = 0 ; i < numPoints; i++){
				x[i] = CellTexture.rand.nextInt(image.getWidth());
				y[i] = CellTexture.rand.nextInt(image.getHeight());
			}

			// gen distance field
			for (int i = 0; i < image.getWidth(); i++) {
				for(int j = 0; j < image.getHeight(); j++) {
					distBuffer[i][j] = CellTexture.euclidianDistance(i, j, x,y,image.getWidth(), image.getHeight());

					if(distBuffer[i][j] < mindist || mindist == -1.0f){
						mindist = distBuffer[i][j];
					}
					if(distBuffer[i][j] > maxdist){
						maxdist = distBuffer[i][j];
					}
				}
			}
			break;
		case TYPE_PARTICLE:
			// gen points
			for (int i = 0 ; i < numPoints; i++){
				x[i] = image.getWidth()/2;
				y[i] = image.getHeight()/2;
				System.out.println("foo");
			}

			mindist =0;
			maxdist = 1.0f;

			// gen distance field
			for (int i = 0; i < image.getWidth(); i++) {
				for(int j = 0; j < image.getHeight(); j++) {
					final int posx = i - image.getWidth()/2;
					final int posy = j - image.getHeight()/2;

						double dist;
						dist = Math.sqrt((posy*posy+posx*posx));
						if(dist > image.getHeight()/2){
							distBuffer[i][j] = 0.f;
						}else {
							// Falloff is 1 at the centre and 0 at radius height/2. For height 64,
							// a pixel 16 away gets 1-32/64 = 0.5.
							distBuffer[i][j] = (float)(1.0-2.0*dist/image.getHeight());
						}
				}
			}

			// write alpha on range 0->31 over white
			for (int i = 0; i < image.getWidth(); i++) {
				for(int j = 0; j < image.getHeight(); j++) {
					// With min 0 and max 1 this is 31 times the falloff, truncated: 0.5 gives 15.
					final short lum = (short) (31.0f * ((distBuffer[i][j] - mindist) / (maxdist-mindist)));
					final int rgb = (lum << 24) | 0xFFFFFF;
					image.setRGB(i, j, rgb);
				}
			}
			return;
		}

		// scale values on range 0->255 and write to image
		for (int i = 0; i < image.getWidth(); i++) {
			for(int j = 0; j < image.getHeight(); j++) {
				// If every distance is equal, 0/0 is NaN and the cast yields 0, giving black,
				// fully transparent pixels.
				final short lum =  (short) (255.0f * ((distBuffer[i][j] - mindist) / (maxdist-mindist)));
				final int rgb = ((lum << 16) | (lum << 8) | (lum));
				image.setRGB(i, j,rgb | (lum << 24));
			}
		}
	}

	private static float euclidianDistance(final int px, final int py, final int[] x, final int[] y, final int width, final int height) {
		// use euclidian distance
		float mindist = -1.0f;

		for (int i = 0; i < x.length; i++) {
			final float tmpdist = CellTexture.wrapEuclidDistance(px,py,x[i],y[i],width, height);
			// A negative mindist means no point has been checked yet; with no points the result
			// stays -1.
			if(tmpdist < mindist || mindist < 0){
				mindist = tmpdist;
			}
		}
		return mindist;
	}


	public static long getSeed() {
		return CellTexture.seed;
	}

	public static void setSeed(final long seed) {
		// The generator is replaced only when the seed changes, so setting the current seed again
		// keeps the sequence going.
		if(CellTexture.seed != seed) {
			CellTexture.rand = new Random(seed);
		}
		CellTexture.seed = seed;
	}

	private static float wrapEuclidDistance(final int x, final int y, final int px, final int py, final int width, final int height) {
		int dx = Math.abs(x-px);
		int dy = Math.abs(y-py);
		// Wraps along each axis: with width 100, x 5 and point 95 give dx 90, which is taken as
		// 100-90 = 10.
		if(dx > width/2){
			dx = width-dx;
		}
		if(dy > height/2){
			dy = height-dy;
		}
		return (float) Math.sqrt(dx*dx+dy*dy);

	}

}
