package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Applies the current selection. **/
class RunListener implements ActionListener {
	/**
	 * Action listener for the run button; each click calls the panel's applySelection.
	 */
	final AbstractAnalyzerPanel panel;
	
	/** Creates the listener for the given panel. **/
	RunListener(AbstractAnalyzerPanel analyzerPanel)
	{
		panel = analyzerPanel;
	}
			
	/** Respond to changes. **/
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.applySelection();
	}
}
