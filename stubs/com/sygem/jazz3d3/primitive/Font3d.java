/*
 * Stand-in for the jazz3d 3D font: the outline font read from a TrueType file (or the default
 * sans-serif font when it cannot be read).
 */
package com.sygem.jazz3d3.primitive;

import java.awt.Font;
import java.io.File;

public class Font3d
{
	final Font font;

	public Font3d(String path)
	{
		Font f;
		try
		{
			f = Font.createFont(Font.TRUETYPE_FONT, new File(path));
		}
		catch (Exception e)
		{
			f = new Font(Font.SANS_SERIF, Font.PLAIN, 1);
		}
		font = f.deriveFont(1f);
	}
}
