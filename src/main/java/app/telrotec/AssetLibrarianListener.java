/*
 * Relays production-item events to the owning AssetLibraryDialog, reading and writing its fields
 * directly: assetRecords, progressBar, ownerFrame and session. Some events store the item's record
 * list or trigger a reload. Others turn a semicolon-separated status title from a download or
 * upload into a message dialog. onT shows an indeterminate progress bar, and onP stops and hides
 * it after reporting an upload or update result. onS resets the bar's value but leaves its
 * visibility alone.
 */
package app.telrotec;

import app.core.LocalizedStrings;
import app.model.ItemEventListener;
import app.model.ProductionItem;
import R.MessageDialog;
import javax.swing.JOptionPane;

class AssetLibrarianListener extends ItemEventListener {
	AssetLibrarianListener(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public void onO(ProductionItem item) {
		// Whatever getListE returns becomes the dialog's record list.
		owner.assetRecords = item.getListE();
	}

	@Override
	public void onK(ProductionItem item) {
		owner.reloadAssets();
	}

	// the title holds "status code;file name;asset name"
	@Override
	public void onN(ProductionItem item) {
		// For a title such as "<code>;sky.png;Sky", parts[1] is "sky.png" and parts[2] is "Sky".
		String[] parts = item.getTitle().split(";");
		// The code is parsed once, trimmed, and the later comparisons reuse this value.
		int type = Integer.parseInt(parts[0].trim());
		if (type == ProductionItem.DOWNLOAD_SUCCESS) {

		// On success the file extension decides the action: ".png" shows info for the asset name
		// and ".zip" installs an asset. Any other extension does nothing. This check is
		// case-sensitive, unlike ArchiveFileFilter.
		if (parts[1].endsWith(".png")) {
			 owner.showAssetInfo(parts[2]);
			} else if (parts[1].endsWith(".zip")) {
				try {
					// The install takes its path and id from the session's audio object, not from
					// the parsed file name. Any exception it throws is shown to the user, with its
					// toString appended to the message.
					owner.session.getModel().getPerspectiveView().getViewController().installAsset(owner.session.getAudio().getAssetPath(), owner.session.getAudio().getSoundId());
				} catch (Exception ee) {
					MessageDialog.showMessage(owner.ownerFrame, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.1") + ee.toString(),
							LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.2"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		} else if (type == ProductionItem.DOWNLOAD_FAILED) {
			// The failed, denied and invalid cases each append the file name to their own message
			// and share one dialog title.
			MessageDialog.showMessage(owner.ownerFrame, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.3") + parts[1],
					LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.4"), JOptionPane.INFORMATION_MESSAGE);
		} else if (type == ProductionItem.DOWNLOAD_DENIED) {
			MessageDialog.showMessage(owner.ownerFrame, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.5") + parts[1], LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.4"),
					JOptionPane.INFORMATION_MESSAGE);
		} else if (type == ProductionItem.DOWNLOAD_INVALID) {
			MessageDialog.showMessage(owner.ownerFrame, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.6") + parts[1], LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.4"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			// An unrecognized code shows the raw code text and the file name on separate lines.
			MessageDialog.showMessage(owner.ownerFrame, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.7") + parts[0] + "\n" + parts[1],
					LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian."), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * onU, onV and onQ ignore their events.
	 */
	@Override
	public void onU(ProductionItem item) {
	}

	@Override
	public void onV(ProductionItem item) {
	}

	@Override
	public void onQ(ProductionItem item) {
	}

	@Override
	public void onT(ProductionItem item) {
		// Indeterminate mode is used because the event carries no progress amount.
		owner.progressBar.setVisible(true);
		owner.progressBar.setIndeterminate(true);
	}

	@Override
	public void onP(ProductionItem item) {
		try {
			// Unlike onN, parts[0] is parsed here without trimming. A code that fails to parse
			// lands in the catch below, so the reload and the progress-bar hide are skipped.
			String[] parts = item.getTitle().split(";");
			// Each upload code shares its message with the matching update code: success, denied,
			// failed or aborted, invalid, and exists. Any other code shows no dialog but still
			// falls through to the reload.
			if ((Integer.parseInt(parts[0]) == ProductionItem.UPLOAD_SUCCESS) || (Integer.parseInt(parts[0]) == ProductionItem.UPDATE_SUCCESS)) {
				MessageDialog.showMessage(owner.ownerFrame, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.8"), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.9"),
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				if ((Integer.parseInt(parts[0]) == ProductionItem.UPLOAD_DENIED) || (Integer.parseInt(parts[0]) == ProductionItem.UPDATE_DENIED)) {
					MessageDialog.showMessage(owner.ownerFrame, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.10"), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.11"),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					if ((Integer.parseInt(parts[0]) == ProductionItem.UPLOAD_FAILED) || (Integer.parseInt(parts[0]) == ProductionItem.UPLOAD_ABORTED)
							|| (Integer.parseInt(parts[0]) == ProductionItem.UPDATE_FAILED) || (Integer.parseInt(parts[0]) == ProductionItem.UPDATE_ABORTED)) {
						MessageDialog.showMessage(owner.ownerFrame, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.12"), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.11"),
								JOptionPane.INFORMATION_MESSAGE);
					} else {
						if ((Integer.parseInt(parts[0]) == ProductionItem.UPLOAD_INVALID) || (Integer.parseInt(parts[0]) == ProductionItem.UPDATE_INVALID)) {
							MessageDialog.showMessage(owner.ownerFrame, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.13"), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.11"),
									JOptionPane.INFORMATION_MESSAGE);
						} else {
							if ((Integer.parseInt(parts[0]) == ProductionItem.UPLOAD_EXISTS) || (Integer.parseInt(parts[0]) == ProductionItem.UPDATE_EXISTS)) {
								MessageDialog.showMessage(owner.ownerFrame, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.14"),
										LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.11"), JOptionPane.INFORMATION_MESSAGE);
							}

						}
					}
				}
			}

			// The reload runs before the bar is stopped and hidden. If reloadAssets throws, the
			// bar stays visible.
			owner.reloadAssets();
			owner.progressBar.setIndeterminate(false);
			owner.progressBar.setVisible(false);
		} catch (Exception ex) {
			System.out.println("Get Files failed on file upload: " + ex.toString());
		}
	}

	@Override
	public void onS(ProductionItem item) {
		try {
			// The list is reloaded before the confirmation dialog appears, and the bar's value is
			// then reset to 0. Exceptions are only printed to standard output.
			owner.reloadAssets();
			MessageDialog.showMessage(owner.ownerFrame, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.15"), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.16"),
					JOptionPane.INFORMATION_MESSAGE);
			owner.progressBar.setValue(0);
		} catch (Exception ex) {
			System.out.println("Get Files failed on file delete " + ex.toString());
		}
	}
}
