/*
 * Holds color groups and maps a color through them in order.
 */
package app.figurine;

import java.awt.Color;
import java.util.Vector;

final class ColorGroups extends Vector
{
	final Figure figure;

	public ColorGroups(Figure fig)
	{
		super();
		figure = fig;
	}

	private ColorGroup groupAt(int inx)
	{
		return (ColorGroup)elementAt(inx);
	}

	/**
	 * Groups are checked in insertion order and the first match wins; returns null if no group
	 * holds the color.
	 */
	public Color mapColor(Color color)
	{
		for(int n=0; n<figure.colourGroups.size(); n++)
		{
			Color mappedColour = groupAt(n).mapColor(color);
			if( mappedColour!=null ) return mappedColour;
		}
		return null;
	}
}
