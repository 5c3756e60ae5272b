/*
 * An event whose source is the LayoutState that fired it; getManager casts the source back to it.
 */
package clipboard;

import java.util.EventObject;

public class ClipboardEvent extends EventObject
{

	public ClipboardEvent(Object source)
	{
		super(source);
	}

	public LayoutState getManager()
	{
		return (LayoutState)getSource();
	}

	public boolean isEmpty()
	{
		return getManager().isEmpty();
	}
}
