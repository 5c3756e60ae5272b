/*
 * A base listener whose callback does nothing; LayoutState calls it on each change.
 */
package clipboard;

public class ClipboardListener
{

	public ClipboardListener()
	{
	}

	public void onClipboardChanged(ClipboardEvent event)
	{
	}
}
