package realview;

/**
 * The 3D view settings of a grid: venue and sky ids (-1 for none) and the ground and surface
 * image files (null for none), as stored in the grid lines VENU, SSKY, GRND and SRFC.
 */
public class RealViewSource
{
	public int venue = -1;

	public int sky = -1;

	public String ground = null;

	public String surface = null;

	public RealViewSource()
	{
	}

	/**
	 * Copies all four settings; the file names are shared references, which cannot change because
	 * Java strings are immutable.
	 */
	public RealViewSource(RealViewSource other)
	{
		venue = other.venue;
		sky = other.sky;
		ground = other.ground;
		surface = other.surface;
	}

	public RealViewSource copy()
	{
		return new RealViewSource(this);
	}
}
