/*
 * Accepts only names ending in .3dj, ignoring case, and rejects a null name. PickTemplateDialog's
 * import chooser uses it to show only drill templates.
 */
package app.drill.ui;

import java.io.File;
import java.io.FilenameFilter;

class DrillFileFilter implements FilenameFilter {
	final PickTemplateDialog owner;
	DrillFileFilter(PickTemplateDialog owner) {
		this.owner = owner;
	}
	public boolean accept(File dir, String name) {
		if (name == null) return false;
		boolean ok = false;
		if (name.toLowerCase().endsWith(".3dj")) ok = true;
		return ok;
	}
}
