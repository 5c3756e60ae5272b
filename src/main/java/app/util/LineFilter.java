package app.util;

/**
 * A reversible text encoding applied to every line an IniFile reads or writes, and to the
 * values of a ParameterFile.
 */
public abstract class LineFilter
{

	public abstract byte[] encode(byte[] data);

	public abstract String encode(String data);

	public abstract String decode(String data);

	public abstract String decode(byte[] data);

	protected byte[] toBytes(String data)
	{
		// The string becomes bytes in the platform's default charset before the byte encode, so
		// the result can differ between machines.
		return encode(data.getBytes());
	}

	// A line as read from the file becomes the line the IniFile stores
	public String afterRead(String line)
	{
		return decode(line);
	}

	// A stored line becomes the line written to the file
	public String beforeWrite(String line)
	{
		return encode(line);
	}

}
