/*
 * Absolutely positioned panel with the alternate background color that keeps a reference to its
 * waveform panel and a bold 9-point font.
 */
package app.track;

import java.awt.Font;

import javax.swing.JPanel;

import app.core.DisplayUtil;

public class InfoPanel extends JPanel {

	public InfoPanel(WaveformPanel owner) {
		super();
		try {
			this.owner=owner;
			initLayout();
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLayout() {
		this.setLayout(null);
		this.setBackground(DisplayUtil.getBackgroundColorAlt());
		
	}
	
	private WaveformPanel owner;
	private Font font=DisplayUtil.boldFont(9);

}
