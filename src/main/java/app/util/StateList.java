/*
 * Vector of StateEntry rows read from a fixed-column text file at construction; combos use it
 * directly as their model, so list indices are combo indices.
 */
package app.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class StateList extends Vector
{
	public StateList(String fileName) throws IOException
	{
		loadEntries(fileName);
	}

	private StateEntry getEntry(int index)
	{
		return ((StateEntry) elementAt(index));
	}

	// each line holds the name in its first 26 columns, the abbreviation after
	private void loadEntries(String fileName) throws IOException
	{
		String nextLine;
		BufferedReader file = new BufferedReader(new FileReader(fileName));
		StateEntry tempEntry;

		while((nextLine = file.readLine()) != null)
		{
			tempEntry = new StateEntry(this);
			// A line shorter than 26 characters makes substring throw, and that exception
			// propagates out of the constructor.
			tempEntry.name = nextLine.substring(0, 26).trim();
			tempEntry.abbreviation = nextLine.substring(26, nextLine.length()).trim();
			add(tempEntry);
		}

		file.close();
	}

	/**
	 * Case-insensitive linear search over entry names that returns the first match's index, or -1
	 * when nothing matches.
	 */
	public int indexOfState(String stateCode)
	{
		for(int index = 0; index < size(); index++)
		{
			if(getStateName(index).equalsIgnoreCase(stateCode))
			{
				return index;
			}
		}

		return -1;
	}

	public String getStateAbbreviation(int index)
	{
		return (getEntry(index).abbreviation);
	}

	public String getStateName(int index)
	{
		return (getEntry(index).name);
	}
}
