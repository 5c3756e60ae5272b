/*
 * Builds a non-focusable image button that switches between an unlocked image and a red locked
 * image from the controller's profile, using the dark unlocked image under a dark theme, and
 * scales it by the UI scale.
 */
package app.ui;

import R.ImageButton;
import app.core.DisplayUtil;
import app.core.MainController;

public class LockToggle extends ImageButton  {
	private float scale = 1f;
	
	public LockToggle(MainController c) {
		super(DisplayUtil.isDarkTheme() ? c.getProfile().resolveImagePath( "unlocked.dark.png") : c.getProfile().resolveImagePath("unlocked.png"), c.getProfile().resolveImagePath("locked.red.png"));
		
		// If reading the scale or initializing fails, the error is printed and the button keeps
		// its constructed images.
		try {
			scale = DisplayUtil.getUiScale();
			initialize();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initialize() {
		rescale(scale, 14);
		setFocusable(false);
	}
}
