package analyzer.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Forwards mouse presses, releases, entries and exits to the panel. **/
class PressReleaseListener extends MouseAdapter {
	/**
	 * Attached by addListeners and removed by buildUi; every mouse event is forwarded to the
	 * matching panel handler.
	 */
	final AbstractAnalyzerPanel panel;
	
	/** Creates the listener for the given panel. **/
	PressReleaseListener(AbstractAnalyzerPanel analyzerPanel)
	{
		panel = analyzerPanel;
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		panel.handlePress(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		panel.handleRelease(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) 
	{
		panel.handleEnter(e);
	}

	@Override
	public void mouseExited(MouseEvent e) 
	{
		panel.handleExit(e);		
	}
}
