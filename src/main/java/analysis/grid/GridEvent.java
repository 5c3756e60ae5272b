/*
 * Change event whose source is the GridRenderer that fired it.
 */
package analysis.grid;

import java.util.EventObject;

public class GridEvent extends EventObject
{
	public GridEvent(GridRenderer grid)
	{
		super(grid);
	}
}
