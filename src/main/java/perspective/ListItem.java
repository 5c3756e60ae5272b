/*
 * Holds one figurine file name and its display label. Names ending in .all show the bare label,
 * and all others are shown indented with a dash.
 */
package perspective;

class ListItem
{
	private String fileName;
	private String label;
	
	final FileSelectionPane owner;

	public ListItem(FileSelectionPane owner, String fileName, String label)
	{
		this.owner=owner;
		this.fileName=fileName;
		this.label=label;
	}   // ListItem()

	@Override
	public String toString()
	{
		return isAll() ? label : "   - "+label;
	}   // toString()
	
	public String getFileName()
	{
		return fileName;
	}   // getFileName()

	public boolean isAll()
	{
		return fileName.toLowerCase().endsWith(".all");
	}   // isAll()
	
	public boolean isNone()
	{
		return fileName.toLowerCase().endsWith(".none");
	}   // isNone()

	public boolean isInGroup(String name)
	{
		// The match ignores case and needs the dot, so group "Hat" matches "hat.red" but not
		// "hatband.all".
		return fileName.toLowerCase().startsWith(name.toLowerCase()+'.');
	}   // isInGroup()

}   // class ListItem
