/*
 * Listener with an empty onChanged; subclasses override it to react.
 */
package analysis.grid;

import java.util.EventListener;

public class GridListener implements EventListener
{
	public void onChanged(GridEvent e)
	{
	}
}
