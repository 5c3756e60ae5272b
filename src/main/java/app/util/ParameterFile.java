package app.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * A file of "Name=value" lines, read once. Each line first passes the filter's decode, so lines
 * may be stored encoded. Blank lines and lines starting with '#' are skipped; names are matched
 * without regard to case; list values are separated by ';'.
 */
public class ParameterFile
{
	private final Hashtable values = new Hashtable();

	public ParameterFile(String path, LineFilter filter) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (filter != null)
				{
					// Decoding comes before the trim and the tests below, so blank and '#' lines
					// are recognised only in their decoded form.
					line = filter.decode(line);
				}
				line = line.trim();
				int equals = line.indexOf('=');
				if ((line.length() == 0) || line.startsWith("#") || (equals == -1))
				{
					continue;
				}
				// Only the first '=' splits, so "a=b=c" gives "a" the value "b=c". A later line
				// with the same name replaces an earlier one.
				values.put(line.substring(0, equals).trim().toLowerCase(), line.substring(equals + 1).trim());
			}
		}
		finally
		{
			reader.close();
		}
	}

	/** The value of a name; "" when the file does not hold it. */
	public String getString(String name)
	{
		String value = (String) values.get(name.toLowerCase());
		return (value == null) ? "" : value;
	}

	public boolean getBoolean(String name)
	{
		String value = getString(name).toLowerCase();
		// Any other value reads as false, including a missing name. "YES" and "True" count, since
		// the value is lowercased first.
		return value.equals("true") || value.equals("yes") || value.equals("1");
	}

	public String[] getList(String name)
	{
		return FileUtil.splitNames(getString(name));
	}
}
