/*
 * Counters that SpatialRecycler updates directly. toString formats them, for example "Cloned=3
 * (Recyclables=1)   Recycled=0 (Bin Size=0)".
 */
package realview;

/**
 * Hold counts so its observable what is being recycled.
 * 
 */
public class RecyclerStats
{
	int cloned;
	int recyclables;
	int recycled;
	int binSize;

	final SpatialRecycler owner;


	public RecyclerStats(SpatialRecycler owner)
	{
		this.owner = owner;
		this.cloned = 0;
		this.recyclables = 0;
		this.recycled = 0;
		this.binSize = 0;
	}


	public String toString()
	{
		return "Cloned=" + cloned + " (Recyclables=" + recyclables + ")   Recycled=" + recycled + " (Bin Size=" + binSize + ")";
	}
	
}
