package realview;

import com.jme3.scene.Spatial;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Clone spatials and keep counts of what is cloned; spatials whose
 * name begins with an "!" keep their name and are counted as recyclable.
 * 
 */
public class SpatialRecycler
{
	private Vector cache;
	private RecyclerStats stats;


	public SpatialRecycler()
	{
		cache = new Vector();
		stats = new RecyclerStats(this);
	}


	// cache lookup is disabled, nothing is ever found
	private Spatial findCached(Spatial spatial)
	{
		return null;
	}


	/**
	 * With findCached always returning null, every call clones and the recycled count stays 0.
	 */
	public Spatial cloneSpatial(Spatial template)
	{
		// find in cache
		Spatial tmp = findCached(template);
		if (tmp != null)
		{
			this.stats.recycled++;
			return tmp;
		}

		// clone new
		tmp = template.clone();
		String name = template.getName();
    // Names starting with "!" are set again on the clone and counted as recyclables.
    if((name != null) && name.startsWith("!"))
    {
    	tmp.setName(name);
    	this.stats.recyclables++;
    }
		this.stats.cloned++;
		return tmp;
	}


	/**
	 * Clear the contents of this recycler cache, detach the cached
	 * spatials from their parents and request a garbage collection.
	 * 
	 */
	public void releaseAll()
	{
		// Iterates over a copy so that cache is already empty while the spatials are being
		// detached.
		Vector val = (Vector) cache.clone();
		cache.removeAllElements();
		for (Enumeration en = val.elements(); en.hasMoreElements();)
		{
			Spatial spatial = (Spatial) en.nextElement();
			spatial.removeFromParent();

		}

		this.stats.binSize = 0;
		System.gc();
	}


} // end class SpatialRecycler
