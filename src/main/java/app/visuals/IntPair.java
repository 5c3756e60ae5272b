package app.visuals;

class IntPair {

	final PropsPanel owner;
	
	/** Integer portion to the left of the colon */
	int major;
	/** Integer portion to the right of the colon */
	int minor;
	
	/**
	 * Creates a new IntPair. Parses the input string into integers seperated
	 * by a colon, stores those values in this object.
	 */
	public IntPair( PropsPanel owner, String value ) {
		this.owner = owner;
		// The value must hold at least two colon-separated integers, for example "12:32".
		// Otherwise this throws an ArrayIndexOutOfBoundsException or a NumberFormatException, and
		// any parts beyond two are ignored.
		String[] parts = value.split(":");
		major = Integer.parseInt( parts[0] );
		minor = Integer.parseInt( parts[1] );
	}
	
	/**
	 * Creates a new IntPair. Stores the 2 input numbers.
	 */
	public IntPair( PropsPanel owner, int newMajor, int newMinor ) {
		this.owner = owner;
		major = newMajor;
		minor = newMinor;
	}
	
	/** Returns the appropriate string to represent the size -- ex: 12:32 */
	public String format() {
		return major + ":" + minor;
	}
}
