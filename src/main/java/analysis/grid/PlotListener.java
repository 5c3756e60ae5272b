/*
 * Listener base with empty handlers, so subclasses override only the plot notices they need.
 */
package analysis.grid;

import java.util.EventListener;

public class PlotListener implements EventListener {
	public void plotChanged(PlotEvent e){}
	public void plotRedrawn(PlotEvent e){}
}
