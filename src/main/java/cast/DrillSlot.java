/*
 * Holds a mutable index and float weight, tied to one owning CastImporter.
 */
package cast;

class DrillSlot {

	int index;
	float weight;
	final CastImporter owner;

	public DrillSlot (CastImporter owner, int index, float weight) {
		super ();
		this.owner= owner;
		this.index= index;
		this.weight= weight;
	}
}
