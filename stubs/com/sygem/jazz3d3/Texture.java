/*
 * Stand-in for the jazz3d renderer's texture: ARGB pixels of a square image, one colour of which
 * may be transparent.
 */
package com.sygem.jazz3d3;

public class Texture
{
	final int size;

	final int[] pixels;

	public Texture(int size, int[] pixels)
	{
		this.size = size;
		this.pixels = pixels;
	}

	/** Makes every pixel of this colour fully transparent. */
	public void setTransparentColour(int r, int g, int b)
	{
		int rgb = (r << 16) | (g << 8) | b;
		for (int i = 0; i < pixels.length; i++)
		{
			if ((pixels[i] & 0xFFFFFF) == rgb)
				pixels[i] = 0;
		}
	}

	public int getSize()
	{
		return size;
	}

	public int getPixel(int u, int v)
	{
		return pixels[v * size + u];
	}
}
