package app.figurine;

import app.drill.Drill;

import java.awt.Frame;
import java.util.Hashtable;

/**
 * A cache of figurine sets, keyed by file name.
 */
public class FigureCache extends Hashtable
{
	private Frame frame;
	private Drill loader;

  public FigureCache(Frame parentFrame, Drill myDrill)
  {
  	frame = parentFrame;
		loader = myDrill;
  }

	public FigurineSet getOrCreate(String file, String[] names)
	{
		// Sets are keyed by the file string exactly as given, so two paths to the same file make
		// two entries.
		FigurineSet set = find(file);

		if( set==null )
		{
			/* Create a reference to a figurine file and it's figures. */
			set = new FigurineSet(frame,file,names,loader);
   		put(file,set);		// Save for later.
		}
		else
		{
			/* Update the set with the new names. */
			set.setNames(names);
			System.out.println("EXISTING FIGURINE FOUND IN CACHE.");
		}

		return set;
	}

	public FigurineSet find(String file)
	{
		return (FigurineSet)get(file);
	}
}
