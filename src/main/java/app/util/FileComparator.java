/*
 * Orders File objects with directories before plain files, then by name, compared case-sensitively
 * by default or after lowercasing when setCaseSensitive(false) is called.
 */
package app.util;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public final class FileComparator implements Serializable, Comparator {
	private boolean caseSensitive = true;

	public int compare(Object A1, Object A2) {
		try {
			File f1 = (File) A1;
			File f2 = (File) A2;
			if (f1.isDirectory() && !f2.isDirectory())
				return -1;
			else if (!f1.isDirectory() && f2.isDirectory())
				return 1;
			else if (caseSensitive)
				return f1.getName().compareTo(f2.getName());
			else
				return (f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase()));

		} catch (ClassCastException e) {
			// Arguments that are not both File objects compare as equal.
			return 0;
		}
	}

	/** Sets whether or not this FileComparator is case sensitive */
	public void setCaseSensitive(boolean value) {
		caseSensitive = value;
	}
}
