package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Forwards clicks on the tab button. **/
class ShowListener implements ActionListener {
	/**
	 * Action listener for the tab button; each click calls the panel's onShowAction.
	 */
	final AbstractAnalyzerPanel panel;
	
	/** Creates the listener for the given panel. **/
	ShowListener(AbstractAnalyzerPanel analyzerPanel)
	{
		panel = analyzerPanel;
	}
	
	/** Respond to changes. **/
	@Override
	public void actionPerformed(ActionEvent e)
	{	
		panel.onShowAction();
	}
}
