/*
 * Passes FileFinder callbacks back to InstallLocatorDialog: each folder entered appears in the
 * status line, and each hit becomes an InstallInfo that is kept only if its settings pass. When
 * the search ends, it reports the outcome and shows the best install found, or a message if none
 * was found.
 */
package app.purchase;

import app.core.LocalizedStrings;
import R.MessageDialog;
import app.util.FileFinderEvent;
import app.util.FileFinderListener;

class SearchResultHandler
		extends FileFinderListener{
	final InstallLocatorDialog owner;

	SearchResultHandler(InstallLocatorDialog owner){
		this.owner = owner;
	}

	@Override
	public void searchFinished(FileFinderEvent e){
		if(e.getStatus() == FileFinderEvent.STATUS_ABORTED){
			owner.progressLabel.setVisible(false);
			owner.statusLabel.setText("Search Stopped By User");
		} else{
			owner.progressLabel.setVisible(false);
			owner.statusLabel.setText("Search Finished");
			// Nothing usable was found, so a message dialog is shown instead of a result.
			if(owner.installList.size() == 0){
				MessageDialog.showMessage(owner.owner,
										  "Sorry, we were unable to find any older fully operational\n" +
										  "installations of 3D found on this computer.  Please contact\n" +
										  "Contoso Software directly for verifying your most current version\n" +
										  "and best update pricing.  1-800-555-0199",
										  "3D Installation Locator", 1);
			} else{
				owner.progressLabel.setVisible(true);
				owner.progressLabel.setText(
						"Installation Providing the Best Update Discount");
				// Cannot be null here: the list is non-empty and every entry has a major version
				// above 0, so selectedIndex returns a valid index.
				owner.statusLabel.setText(owner.getSelectedInstall().
						describeWithSerial());
			}
		}
		owner.searchButton.setText("Search Again");
	}

	@Override
	public void fileFound(FileFinderEvent e){
		// The marker file's folder plus a trailing separator, which the settings lookups in
		// loadSettings expect.
		InstallInfo install = new InstallInfo(InstallLocatorDialog.
				toPlatformPath(e.getFile().getParentFile().getPath() + "/"));
		owner.loadSettings(install);
		if(install.isUsable()){
			owner.installList.addElement(install);
			// Relabels Cancel as the localized "Continue" once there is something to return.
			owner.cancelButton.setText(LocalizedStrings.getString(
					"common.Continue"));
		}
	}

	@Override
	public void directoryEntered(FileFinderEvent e){
		owner.statusLabel.setText(e.getFile().getPath());
	}
}
