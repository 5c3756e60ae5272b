/*
 * Event object whose source is the PlotModel that sent the notice.
 */
package analysis.grid;

import java.util.EventObject;

public class PlotEvent extends EventObject {
	public PlotEvent(PlotModel source) {
		super(source);
	}
}
