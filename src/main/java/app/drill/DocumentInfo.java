package app.drill;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Color table belonging to a document.
 */
public class DocumentInfo extends Vector
{
	private Drill owner;				  // container for this table

	/**
	 * Constructs a new <code>DocumentInfo</code>.
	 */
	public DocumentInfo(Drill parent)
	{
		// initialize structures, retaining a pointer to the owner
		this.owner = parent;

		// A new table always starts with black, so index 0 exists.
		this.addElement(Color.black);
	}

	/**
	 * Constructs and populates a new <code>DocumentInfo</code> from the supplied data stream.
	 */
	public DocumentInfo(Drill parent, DataInputStream stdin) throws IOException
	{
 		int				i;

		// initialize structures, retaining a pointer to the owner
		this.owner = parent;

		// Only the length is read here, so the caller must already have consumed the four tag
		// bytes that writeTo writes before it.
		stdin.readInt(); // skip the block length
		int  csize   =  stdin.readShort();
		Color colr;

		for (i=0; i<csize; i++)
		{
			// Three ints per color, in the red, green, blue order writeTo uses.
			colr = new Color(stdin.readInt(), stdin.readInt(), stdin.readInt());
			this.addElement(colr);
		}
		// An empty stored table still yields black at index 0.
		if (this.isEmpty())
		{
			this.addElement(Color.black);
		}
	}

	// total bytes to generate in serialized form
	private int dataSize()
	{
		int total = 0;

		// Counts only the payload after the tag and length: 2 for the count plus 12 per color.
		// Three colors give 2 + 36 = 38.
		total += 2 + (this.size() * 12);

		return total;
	}

	/**
	 * Loops across performers in every layer to see which ones are referencing which colors,
	 * pointing references to duplicate colors at the first equal color.
	 */
	private boolean[] markUsed()
	{
		Performer 		perf;
		Page 			cast;
		boolean[]		trav;
		int[]			dupz;

		// Side effect: performers pointing at a duplicate color are moved to the first equal one,
		// so only first occurrences get marked. Out-of-range indexes are left as they are and mark
		// nothing.
		dupz =  findDuplicates();
		trav =  new boolean[this.size()];
		for (Object set : owner.getPerformerSets())
		{
			cast  =  (Page) set;
			for (Object element : cast)
			{
				perf =  (Performer) element;
				if ((perf.colorIndex >= 0) && (perf.colorIndex < trav.length))
				{
					if (dupz[perf.colorIndex] < 0)
					{
						trav[perf.colorIndex] =  true;
					}
					else
					{
						perf.colorIndex =  (short)dupz[perf.colorIndex];
						trav[perf.colorIndex] =  true;	// the color now referenced stays in use
					}
				}
			}
		}

		return trav;
	}

	/**
	 * Maps each color to -1 if it is the first of its value, else to the index of the
	 * first equal color.
	 */
	private int []  findDuplicates()
	{
		Color	colrChk, colrTst;
		int		idx, jdx;
		int[]	trav;

		trav =  new int[this.size()];
		for (idx=0; idx<this.size(); idx++)
		{
			// MAX_VALUE marks entries not yet classified.
			trav[idx] =  Integer.MAX_VALUE;
		}

		// For [black, red, black] the result is [-1, -1, 0].
		for (idx=0; idx<this.size(); idx++)
		{
			colrChk =  (Color)this.elementAt(idx);
			for (jdx=0; jdx<this.size(); jdx++)
			{
				if (trav[jdx] == Integer.MAX_VALUE)
				{
					colrTst =  (Color)this.elementAt(jdx);
					if (colrChk.equals(colrTst))
					{
						if (idx == jdx)
						{
							trav[jdx] =  -1;
						}
						else
						{
							trav[jdx] =  idx;	// duplicate of an earlier color
						}
					}
				}
			}
		}

		return trav;
	}

	/**
	 * Writes document object to the supplied data stream in serialized form.
	 */
	protected void writeTo(DataOutputStream stdout) throws IOException
	{
       int				nbytes;
       Color			colr;

       // write tag and length

       nbytes = dataSize();
       stdout.writeBytes("COLR");
       stdout.writeInt(nbytes);

	   // write  color table
       stdout.writeShort(this.size());
       for (Object element : this)
       {
    	   colr = (Color)element;
    	   stdout.writeInt(colr.getRed());
    	   stdout.writeInt(colr.getGreen());
    	   stdout.writeInt(colr.getBlue());
       }
	}

	/**
	 * Clears the color table and drops the owner reference.
	 */
	protected void reset()
	{
		this.clear();
		owner = null;
	}

	protected Color colorAt(int idx)
	{
		// Out-of-range indexes fall back to the first color instead of failing, unlike getColor,
		// which returns null.
		if ((idx < 0) || (idx >= this.size()))
		{
			idx = 0;
		}
		if (this.isEmpty())
		{
			this.addElement(Color.black);
		}
		return (Color)this.elementAt(idx);
	}

	protected short indexOfOrAdd(Color colr)
	{
		for (int idx=0; idx<this.size(); idx++)
		{
			// Compares by identity, so an equal color in a distinct object is appended as a new
			// entry; compact later merges such duplicates. Only an append sets the owner's
			// modified flag.
			if ((Color)this.elementAt(idx) == colr)
			{
				return (short)idx;
			}
		}
		this.addElement(colr);
		owner.modified = true;

		return (short) (this.size() - 1);
	}

	/**
	 * Compresses the color table to ensure each color is used, else remap color refs to something else.
	 */
	protected void compact()
	{
		boolean[]	mark;
		boolean		foundit =  false;
		int			i,
					k,
					unusedIndex,
					layer,
					pcnt;
		Page 		cast;
		Performer 	perf;

		pcnt = owner.getPageCount();
		mark =  markUsed();

		// Walks from the highest index down so that removing entry i leaves the lower mark entries
		// aligned with the table. References above i move down by one.
		for (i=mark.length-1; i>=0; i--)
		{
			// color not actively referenced, so remove it and update all subsequent color refs
			if (!mark[i])
			{
				this.removeElementAt(i);

				for (layer = 0; layer < pcnt; layer++)
				{
					cast =  owner.getPage(layer);
					if (cast != null)
					{
						for (k=0; k<cast.size(); k++)
						{
							perf =  cast.getItem(k);
							if (perf != null)
							{
								if (perf.colorIndex > i)
								{
									perf.colorIndex--;
									foundit =  true;
								}
							}
						}
					}
				}
			}
		}

		// now ensure all references are valid
		unusedIndex =  this.size() - 1;
		// Any reference still outside the table falls back to 0. If no color was in use the table
		// is now empty, and colorAt refills it with black.
		for (layer = 0; layer < pcnt; layer++)
		{
			cast =  owner.getPage(layer);
			if (cast != null)
			{
				for (k=0; k<cast.size(); k++)
				{
					perf =  cast.getItem(k);
					if (perf != null)
					{
						if ((perf.colorIndex < 0) |  (perf.colorIndex > unusedIndex))
						{
							perf.colorIndex =  0;
							foundit         =  true;
						}
					}
				}
			}
		}

		if (foundit)
		{
			owner.modified = true;
		}
	}

	/** 
	 * Returns the color at the given index.
	 * 
	 * @param idx color index
	 * @return the color, or null if the index is out of range
	 */
	public Color getColor(int idx)
	{
		if (idx >= 0 && idx < size()) {
			return (Color)elementAt(idx);
		}
		else {
			return null;
		}
	}
}
