/*
 * Radio button sized to the tool's row height and to the UI scale, with a Dialog font of 9 points
 * times the scale, no margins and no focus.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import app.core.DisplayUtil;
import app.widgets.NoFocusRadioButton;

public class SmallButton extends NoFocusRadioButton {
	private final int buttonHeight = ToolHost.rowHeight;

	private float scale = 1f;
	
	public SmallButton() {
		super();
		
		// If reading the scale fails, scale stays 1 and configure is skipped.
		try {
			setScale( DisplayUtil.getUiScale());			
			configure();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Configure default parameters for this button.
	private void configure() {
		setFocusable(false);
		setMargin( new Insets(0, 0, 0, 0));
		setFont( new Font( "Dialog", Font.PLAIN, Math.round(9 * scale)));
		// Height is pinned to the scaled row height, while width may range from 1 to 10000.
		setMinimumSize( new Dimension( 1, Math.round(buttonHeight * scale)));
		setMaximumSize( new Dimension( 10000, Math.round(buttonHeight * scale)));
	}
	
	// Force a fixed width on the button. 
	// The input parameter is given in pixels.
	public void setFixedWidth( int buttonWidth) {
		// For example, a width of 40 at scale 1.5 becomes 60 pixels and is applied to the minimum,
		// maximum and preferred sizes.
		int scaledWidth = Math.round(buttonWidth * scale);
		setMaximumSize( new Dimension( scaledWidth, Math.round(buttonHeight * scale)));
		setMinimumSize( new Dimension( scaledWidth, Math.round(buttonHeight * scale)));
		setPreferredSize( new Dimension( scaledWidth, Math.round(buttonHeight * scale)));
	}
	
	/**
	 * A later scale change updates only the font. Sizes set earlier keep the old scale until they
	 * are set again.
	 */
	public void setScale( float s) {
		scale = s;
		setFont( new Font( "Dialog", Font.PLAIN, Math.round(9 * scale)));
	}
}
