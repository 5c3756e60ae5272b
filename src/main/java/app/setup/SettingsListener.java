/*
 * Base listener whose change callback does nothing; override onSettingsChanged to react.
 */
package app.setup;

import java.util.EventListener;

public class SettingsListener implements EventListener {

		public void onSettingsChanged(SettingsEvent event) {
	}
}
