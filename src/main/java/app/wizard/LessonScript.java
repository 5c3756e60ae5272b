package app.wizard;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class LessonScript extends LineFile
{

	public String scriptId;
	public String lessonDescription;

	public LessonScript()
	{
		super();
	}

	public LessonScript(String fileName, String description) throws IOException
	{
		super(fileName);
		lessonDescription = description;
	}

	/**
	 * Counts the consecutive CONT= lines (any case, surrounding spaces ignored) right after the
	 * first non-blank line, stopping at the first other line; e.g. header, CONT=a, CONT=b, TITLE=x
	 * gives 2.
	 */
	private int countContinuationLines()
	{
		firstLine();
		String line = null;
		int count = 0;
		while ((line = nextLine()) != null)
		{
			line = line.trim().toUpperCase();
			if (!line.startsWith("CONT="))
				return count;
			count++;
		}
		return count;
	}

	public void replaceDescription(String description)
	{
		// this depends on the file with the 2nd string as a landmark
		int todo = countContinuationLines();
		while (todo > 0)
			removeLine(todo--);

		Vector lines = new Vector();
		// break the description into cont lines
		StringBuffer line = new StringBuffer();
		// Splits at each newline: the text a, newline, newline, b yields three pieces with an
		// empty middle one, while a trailing newline adds no empty last piece.
		for (int i = 0; i < description.length(); ++i)
		{
			char ch = description.charAt(i);
			if (ch == '\n')
			{
				lines.addElement(line.toString());
				line = new StringBuffer();
				continue;
			}
			line.append(ch);
		}
		if (line.length() > 0)
			lines.addElement(line.toString());

		for (int i = 0; i < lines.size(); ++i)
			insertEntry(1 + i, null, "Cont", (String) lines.elementAt(i));

		// now <LessonDescription> tag

		String line2 = null;
		firstLine();
		while ((line2 = nextLine()) != null)
		{
			if (line2.indexOf("<LessonDescription>") != -1)
			{
				int index = getIndex();
				removeLine(index);
				for (int i = 0; i < lines.size(); ++i)
					insertEntry(i + index, null, "Cont", (String) lines.elementAt(i));
			}
		}
	}

	public void setHeader(String title, String id, String ver)
	{
		scriptId = id;
		String line;

		// SCRIPT tag is line 0

		removeLine(0);
		line = title + "/ID=" + id + "/Version=" + ver;
		insertEntry(0, null, "SCRIPT", line);

		// now change the <LessonTitle> tag

		String line2 = null;
		firstLine();
		while ((line2 = nextLine()) != null)
		{
			if (line2.indexOf("<LessonTitle>") != -1)
			{
				// replaceAll reads title as a replacement pattern, so a dollar sign or backslash
				// in it is treated specially.
				line2 = line2.replaceAll("<LessonTitle>", title);
				int index = getIndex();
				removeLine(index);
				insertLine(index, line2);
			}
		}

	}

	public void replaceText(String oldText, String newText)
	{

		String line2 = null;
		firstLine();
		while ((line2 = nextLine()) != null)
		{
			if (line2.indexOf(oldText) != -1)
			{
				line2 = line2.replaceAll(oldText, newText);
				int index = getIndex();
				removeLine(index);
				insertLine(index, line2);
			}
		}

	}

	public void save(String outFileName) throws IOException
	{
		BufferedWriter out = new BufferedWriter(new FileWriter(outFileName));
		// Reading through nextLine skips blank lines, so they are not written to the output file.
		String line = firstLine();
		while (line != null)
		{
			out.write(line);
			out.newLine();
			line = nextLine();
		}
		out.close();
	}
}
