package analyzer.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** To dispatch when the help button of the panel is clicked. **/
class TabClickListener extends MouseAdapter {
	/**
	 * Mouse listener on the help button; each click calls the panel's onTabClick.
	 */
	final AbstractAnalyzerPanel panel;
	
	/** Creates the listener for the given panel. **/
	TabClickListener(AbstractAnalyzerPanel analyzerPanel)
	{
		panel = analyzerPanel;
	}
	
	/** Respond to clicks. **/
	@Override
	public void mouseClicked(MouseEvent e)
	{
		panel.onTabClick();
		
	}
}
