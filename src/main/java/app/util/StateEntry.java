/*
 * One parsed state line; toString returns the name, which is what the combo displays.
 */
package app.util;

class StateEntry
{
	String name;
	String abbreviation;

	final StateList owner;

	public StateEntry(StateList owner)
	{
		this.owner = owner;
	}

	public String toString()
	{
		return (name);
	}
}
