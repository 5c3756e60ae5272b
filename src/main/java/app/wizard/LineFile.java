/*
 * Holds a text file as a list of lines in memory, with a cursor for forward scans. Scans skip
 * blank lines but the list keeps them, so getIndex gives a position that removeLine and insertLine
 * can use directly.
 */
package app.wizard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

/**
 * A text file loaded as a list.
 */
public class LineFile
{

	private URL url;
	private Vector lines = new Vector();
	/**
	 * Cursor position; -1 means before the first line, and firstLine resets it there.
	 */
	private int index = -1;

	public LineFile()
	{
	}

	public LineFile(String fileName) throws IOException
	{
		url = new URL("file:" + fileName);

		load();
	}

	private void load() throws IOException
	{
		InputStream is = url.openStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		lines.removeAllElements();
		String line;
		while ((line = reader.readLine()) != null)
			lines.addElement(line);
		is.close();
	}

	private String lineAt(int index)
	{
		return (String) (lines.elementAt(index));
	}

	public String nextLine()
	{
		index++;
		if (index >= lines.size())
		{
			// At the end the cursor steps back onto the last line, so further calls keep returning
			// null without moving past the list.
			index--;
			return null;
		}
		String line = lineAt(index);
		// skip empty lines
		if (line.length() == 0)
			return nextLine();
		return line;
	}

	public String firstLine()
	{
		index = -1;
		return nextLine();
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * Returns the script name from the first line, or the default text if the
	 * first line is no script line.
	 */
	public String toString()
	{
		if (lines.size() == 0)
			return super.toString();

		// E.g. a first line SCRIPT=Intro/ID=7 gives Intro; the appended slash lets a line with no
		// slash, such as SCRIPT=Intro, still yield Intro.
		String line = lineAt(0).trim();
		line = line + '/';
		String prefix = "script=";
		if (!line.toLowerCase().startsWith(prefix))
			return super.toString();

		int end = line.indexOf('/');

		return line.substring(prefix.length(), end);
	}

	public void removeLine(int index)
	{
		if (index >= lines.size() | index < 0)
			return;
		lines.removeElementAt(index);
	}

	public void insertLine(int index, String line)
	{
		lines.insertElementAt(line, index);
	}

	/**
	 * Builds KEY: padded to 12 characters, then TAG=data; key id, tag Cont and data " x " give ID:
	 * plus nine spaces, then CONT=x.
	 */
	public void insertEntry(int index, String key, String tag, String data)
	{
		StringBuffer line = new StringBuffer();
		key = key == null ? "" : key;
		if (key.length() > 0)
			key = key.trim().toUpperCase() + ':';
		// pad to tag length
		while (key.length() < 12)
			key += ' ';
		line.append(key);
		line.append(tag.trim().toUpperCase());
		line.append('=');
		line.append(data.trim());
		insertLine(index, line.toString());
	}
}
