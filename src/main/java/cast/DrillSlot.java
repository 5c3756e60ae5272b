package cast;

/**
 * Holds an index and a float weight, both taken as given with no checks.
 */
class DrillSlot {

	int index;
	float weight;
	final CastImporter owner;

	public DrillSlot (CastImporter owner, int foo, float bar) {
		super ();
		this.owner= owner;
		this.index= foo;
		this.weight= bar;
	}
}
