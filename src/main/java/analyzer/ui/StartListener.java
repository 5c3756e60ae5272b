package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** To dispatch when calculations should begin. **/
class StartListener implements ActionListener {
	/**
	 * Action listener for the start toggle; each click asks the panel to start or queue an
	 * analysis.
	 */
	final AbstractAnalyzerPanel panel;
	
	/** Creates the listener for the given panel. **/
	StartListener(AbstractAnalyzerPanel analyzerPanel)
	{
		panel = analyzerPanel;
	}
			
	/** Respond to changes. **/
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.startAnalysis();
	}
}
