/*
 * Reacts to item events on behalf of the owning dialog by turning ';'-separated response titles
 * into message dialogs and by driving the dialog's progress bar. onT shows the bar as
 * indeterminate; onL parses an upload status, shows the matching message, reloads and hides the
 * bar again; onM parses a delete status and only shows a message; onS reloads and resets the bar
 * value. onU, onV and onQ do nothing. All callbacks share the owner's progressBar and parentFrame.
 */
package app.telrotec;

import app.core.LocalizedStrings;
import app.model.ItemEventListener;
import app.model.ProductionItem;
import R.MessageDialog;
import javax.swing.JOptionPane;

class UploadResponseHandler extends ItemEventListener {
	/**
	 * Dialog whose progressBar, parentFrame and reload the callbacks use; it must be non-null
	 * before any of the non-empty callbacks runs.
	 */
	final PortalLibrarianDialog owner;

	UploadResponseHandler(PortalLibrarianDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onU(ProductionItem item) {
	}

	@Override
	public void onV(ProductionItem item) {
	}

	/**
	 * Turns on a visible, indeterminate progress animation; onL turns both settings off after it
	 * has handled a response.
	 */
	@Override
	public void onT(ProductionItem item) {
		this.owner.progressBar.setVisible(true);
		this.owner.progressBar.setIndeterminate(true);
	}

	@Override
	public void onQ(ProductionItem item) {
	}

	@Override
	public void onL(ProductionItem item) {
		// The try means a missing or non-numeric first field, which makes parseInt throw
		// NumberFormatException, is only logged; in that case the reload is skipped and the
		// progress bar stays visible.
		try {
			System.out.println("Response: " + item.getTitle());

			// The response is ';'-separated; its first field is the status code.
			String[] parts = item.getTitle().split(";");

			// Each group of constants is one outcome. A title "7;done" gives parts[0] "7", which
			// is parsed to 7 and compared in turn. A status matching no group shows no message but
			// still reaches the reload below.
			if ((Integer.parseInt(parts[0]) == ProductionItem.STATUS_OK)
					|| (Integer.parseInt(parts[0]) == ProductionItem.STATUS_OK_ALT)) {
				MessageDialog.showMessage(this.owner.parentFrame,
						LocalizedStrings.getString("portal.PywarePortalLibrarian.7"),
						LocalizedStrings.getString("portal.PywarePortalLibrarian.8"), JOptionPane.INFORMATION_MESSAGE);
			} else if ((Integer.parseInt(parts[0]) == ProductionItem.STATUS_WARNING)
					|| (Integer.parseInt(parts[0]) == ProductionItem.STATUS_WARNING_ALT)) {
				MessageDialog.showMessage(this.owner.parentFrame,
						LocalizedStrings.getString("portal.PywarePortalLibrarian.9"),
						LocalizedStrings.getString("portal.PywarePortalLibrarian.10"), JOptionPane.INFORMATION_MESSAGE);
			} else if ((Integer.parseInt(parts[0]) == ProductionItem.STATUS_ERROR)
					|| (Integer.parseInt(parts[0]) == ProductionItem.STATUS_ERROR_ALT)
					|| (Integer.parseInt(parts[0]) == ProductionItem.STATUS_ERROR_B)
					|| (Integer.parseInt(parts[0]) == ProductionItem.STATUS_ERROR_C)) {
				MessageDialog.showMessage(this.owner.parentFrame,
						LocalizedStrings.getString("portal.PywarePortalLibrarian.11"),
						LocalizedStrings.getString("portal.PywarePortalLibrarian.10"), JOptionPane.INFORMATION_MESSAGE);
			} else if ((Integer.parseInt(parts[0]) == ProductionItem.STATUS_FAILED)
					|| (Integer.parseInt(parts[0]) == ProductionItem.STATUS_FAILED_ALT)) {
				MessageDialog.showMessage(this.owner.parentFrame,
						LocalizedStrings.getString("portal.PywarePortalLibrarian.12"),
						LocalizedStrings.getString("portal.PywarePortalLibrarian.10"), JOptionPane.INFORMATION_MESSAGE);
			} else if ((Integer.parseInt(parts[0]) == ProductionItem.STATUS_UNKNOWN)
					|| (Integer.parseInt(parts[0]) == ProductionItem.STATUS_UNKNOWN_ALT)) {
				MessageDialog.showMessage(this.owner.parentFrame,
						LocalizedStrings.getString("portal.PywarePortalLibrarian.13"),
						LocalizedStrings.getString("portal.PywarePortalLibrarian.10"), JOptionPane.INFORMATION_MESSAGE);
			}

			// The reload runs before the bar is reset, so the bar is turned off only if reload
			// returns without throwing.
			this.owner.reload();
			this.owner.progressBar.setIndeterminate(false);
			this.owner.progressBar.setVisible(false);
		} catch (Exception exception) {
			System.out.println("Get Files failed on file upload: " + exception.toString());
		}
	}

	/**
	 * Uses the same status parsing as onL but has no try, no reload and no progress bar changes,
	 * so a non-numeric first field passes NumberFormatException on to the caller.
	 */
	@Override
	public void onM(ProductionItem item) {
		System.out.println("Response: " + item.getTitle());

		String[] parts = item.getTitle().split(";");

		// This branch appends the third field, so a matching title needs at least two ';'
		// separators: "<code>;x;plan.pdf" appends "plan.pdf", while fewer fields throw
		// ArrayIndexOutOfBoundsException.
		if ((Integer.parseInt(parts[0]) == ProductionItem.DELETE_OK)
				|| (Integer.parseInt(parts[0]) == ProductionItem.DELETE_OK_ALT)) {
			MessageDialog.showMessage(this.owner.parentFrame,
					LocalizedStrings.getString("portal.PywarePortalLibrarian.14") + parts[2],
					LocalizedStrings.getString("portal.PywarePortalLibrarian.15"), JOptionPane.INFORMATION_MESSAGE);
		} else if ((Integer.parseInt(parts[0]) == ProductionItem.DELETE_WARNING)
				|| (Integer.parseInt(parts[0]) == ProductionItem.DELETE_WARNING_ALT)) {
			MessageDialog.showMessage(this.owner.parentFrame,
					LocalizedStrings.getString("portal.PywarePortalLibrarian.16"),
					LocalizedStrings.getString("portal.PywarePortalLibrarian.17"), JOptionPane.INFORMATION_MESSAGE);
		} else if ((Integer.parseInt(parts[0]) == ProductionItem.DELETE_ERROR)
				|| (Integer.parseInt(parts[0]) == ProductionItem.DELETE_ERROR_ALT)) {
			MessageDialog.showMessage(this.owner.parentFrame,
					LocalizedStrings.getString("portal.PywarePortalLibrarian.18"),
					LocalizedStrings.getString("portal.PywarePortalLibrarian.17"), JOptionPane.INFORMATION_MESSAGE);
		} else if ((Integer.parseInt(parts[0]) == ProductionItem.DELETE_UNKNOWN)
				|| (Integer.parseInt(parts[0]) == ProductionItem.DELETE_UNKNOWN_ALT)) {
			MessageDialog.showMessage(this.owner.parentFrame,
					LocalizedStrings.getString("portal.PywarePortalLibrarian.19"),
					LocalizedStrings.getString("portal.PywarePortalLibrarian.17"), JOptionPane.INFORMATION_MESSAGE);
		} else {
			// Every status that no group matches ends here and appends the second field, so such a
			// title must have at least two fields.
			MessageDialog.showMessage(this.owner.parentFrame,
					LocalizedStrings.getString("portal.PywarePortalLibrarian.20") + parts[1],
					LocalizedStrings.getString("portal.PywarePortalLibrarian.17"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Reloads the listing first, then shows the confirmation and sets the bar value to 0; an
	 * exception in any step skips the steps after it and is logged, not rethrown.
	 */
	@Override
	public void onS(ProductionItem item) {
		try {
			this.owner.reload();
			MessageDialog.showMessage(this.owner.parentFrame,
					LocalizedStrings.getString("portal.PywarePortalLibrarian.21"),
					LocalizedStrings.getString("portal.PywarePortalLibrarian.22"), JOptionPane.INFORMATION_MESSAGE);
			this.owner.progressBar.setValue(0);
		} catch (Exception exception) {
			System.out.println("Get Files failed on file delete " + exception.toString());
		}
	}
}
