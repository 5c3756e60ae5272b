package app.figurine;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Recolours pixels that match a figure colour group to that group's colour, keeping alpha.
 */
final class SkinFilter extends RGBImageFilter
{
   final Figure figure;

	/* Remaps the uniform colour groups in the figure to the sampled color groups. */
	public SkinFilter(Figure fig)
	{
		super();
		figure = fig;
		
		/* Use index modes for speed. */
	 	canFilterIndexColorModel = true;
	}

	/* Override this method in RGBImageFilter class. */
  @Override
  public int filterRGB(int x, int y, int rgb)
  {
  	int mask = rgb & 0xFF000000;
  	int red = (rgb>>16)&0xFF;
  	int green = (rgb>>8)&0xFF;
  	int blue = rgb&0xFF;

		// Any match returns on the first pass, so this loop only skips mapping when no groups
		// exist.
		for(int g=0; g<figure.colourGroups.size(); g++)
		{
			Color color = figure.colourGroups.mapColor(new Color(red,green,blue));		// Test the groups for a color match.
			if( color!=null )
			{	red = color.getRed();
				green = color.getGreen();
				blue = color.getBlue();
				return mask | red<<16 | green<<8 | blue;
			}
		}

		/* No match. */
		return rgb;
  }
}
