package analyzer.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** To dispatch when the mouse moves or is dragged. **/
class MoveDragListener extends MouseAdapter {
	/**
	 * Plain moves only update the hover line; drags either resize the panel or extend the marking.
	 */
	final AbstractAnalyzerPanel panel;
	
	/** Creates the listener for the given panel. **/
	MoveDragListener(AbstractAnalyzerPanel analyzerPanel)
	{
		panel = analyzerPanel;
	}

	@Override
	public void mouseMoved(MouseEvent e) 
	{
		panel.updateHover(e);
	}
	
	@Override
	public void mouseDragged(MouseEvent e)
	{
		panel.handleDrag(e);
	}
}
