package app.drill;

/**
 * A key and its value string in a CharMap.
 */
public class CharMapEntry
{
	String key = null;
	String value = null;
	final CharMap owner;

	public CharMapEntry(CharMap owner)
	{
		this.owner = owner;
	}

	public CharMapEntry(CharMap owner, String id, String value)
	{
		this.owner = owner;
		this.key = id;
		this.value = value;
	}

	int byteLength()
	{
		// Two length bytes plus one byte per character, matching what CharMap.write emits for
		// lengths under 256.
		return (this.key.length() + this.value.length() + 2);
	}
}
