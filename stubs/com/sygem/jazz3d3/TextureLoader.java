/*
 * Stand-in for the jazz3d renderer's texture loader: scales an image to a square texture.
 */
package com.sygem.jazz3d3;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class TextureLoader
{
	public static Texture loadImage(Image image, int size)
	{
		BufferedImage b = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		if (image != null)
		{
			// A toolkit or filtered image is produced in the background: wait until it is there.
			image = new javax.swing.ImageIcon(image).getImage();
			Graphics2D g = b.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, size, size, null);
			g.dispose();
		}
		return new Texture(size, b.getRGB(0, 0, size, size, null, 0, size));
	}
}
