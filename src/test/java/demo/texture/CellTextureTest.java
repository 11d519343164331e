/*
 * Checks images from CellTexture.genCells: with one point a 64 by 16 image spans grey 0 to 255,
 * and a particle image has alpha 31 at its centre and 0 at a corner, white throughout.
 */
package demo.texture;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class CellTextureTest {

	@Test
	public void cellsFillAnImageWiderThanTallFromTheirOwnPoints() {
		BufferedImage img = new BufferedImage(64, 16, BufferedImage.TYPE_INT_ARGB);
		CellTexture.genCells(CellTexture.Type.TYPE_DEFAULT, 1, img, 0);
		// one point: black on it, white farthest from it, wrapping round the edges
		int min = 255, max = 0;
		for (int i = 0; i < 64; i++)
			for (int j = 0; j < 16; j++) {
				min = Math.min(min, img.getRGB(i, j) & 0xff);
				max = Math.max(max, img.getRGB(i, j) & 0xff);
			}
		assertEquals(0, min);
		assertEquals(255, max);
	}

	@Test
	public void particleIsAlphaUpTo31OverWhite() {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		CellTexture.genCells(CellTexture.Type.TYPE_PARTICLE, 1, img, 0);
		// 0x1fffffff is alpha 0x1f, that is 31, over colour 0xffffff.
		assertEquals(0x1fffffff, img.getRGB(16, 16));
		assertEquals(0x00ffffff, img.getRGB(0, 0));
	}
}
