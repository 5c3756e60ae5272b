/*
 * Collects distinct colors into one group and maps any of them to the single group color, so
 * several sampled shades can be replaced by one color.
 */
package app.figurine;

import java.awt.Color;
import java.util.Vector;

final class ColorGroup
{
	final Figure figure;
	private Color groupColor;
	private Vector colours;

	public ColorGroup(Figure fig, Color color)
	{
		figure = fig;
		colours = new Vector();
		groupColor = color;
	}

	public void addColor(Color color)
	{
		// Null and repeated colors are skipped, so each color appears once.
		if( color!=null && !containsColor(color) ) colours.add(color);
	}

	private Color colorAt(int inx)
	{
		return (Color)colours.elementAt(inx);
	}

	private boolean containsColor(Color color)
	{
		for(int n=0; n<colours.size(); n++)
			if( color.equals(colorAt(n)) ) return true;
		return false;
	}

	/**
	 * Returns null when the color is not in the group, which lets callers move on to the next
	 * group.
	 */
	public Color mapColor(Color color)
	{
		if( containsColor(color) ) return groupColor;
		return null;
	}
}
