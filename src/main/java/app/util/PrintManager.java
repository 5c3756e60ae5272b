package app.util;

import java.awt.Component;

/**
 * The print job of the personalised drill books: a Printer14Manager that also takes its page
 * setup by job name or by explicit sizes, and shows a waiting job in preview once it is given the
 * window that owns it.
 */
public class PrintManager extends Printer14Manager {
	private Component owner;
	private boolean waiting = false;
	private boolean running = false;

	public PrintManager(IniFile prefs) {
		super(prefs);
	}

	@Override
	public void startJob(String name) {
		super.startJob(name);
		waiting = true;
	}

	/** Names the page setup of the job, as loadPageSetup does. */
	public void setJobName(String name, int orientation, boolean forceOrientation) {
		loadPageSetup(name, orientation, forceOrientation);
	}

	/**
	 * Sets the page: its width and height in points as it is read, its orientation on the paper,
	 * and its left, top, right and bottom margins in inches.
	 */
	public void setPageSetup(double width, double height, int orientation, double left, double top,
			double right, double bottom) {
		setOrientation(orientation);
		if (orientation == landscapeFlag) {
			// a landscape page is the paper turned a quarter left: the page's top margin lies along
			// the paper's left edge, its right along the top, its bottom along the right
			setPaper(height, width, top * 72, right * 72, bottom * 72, left * 72);
		} else {
			setPaper(width, height, left * 72, top * 72, right * 72, bottom * 72);
		}
	}

	/** Sets the window over which dialogs open; a waiting job with its print dialog in use is previewed there. */
	public void setOwner(Component owner) {
		this.owner = owner;
		if (waiting && isPrintDialogUsed()) {
			runOutput(new Runnable() {
				public void run() {
					showPrintPreview(PrintManager.this.owner);
				}
			});
		}
	}

	/** Prints the waiting job. */
	public void startPrint() {
		runOutput(new Runnable() {
			public void run() {
				print();
			}
		});
	}

	/** Writes the waiting job to a PDF file at path. */
	public void exportPdf(final String path) {
		runOutput(new Runnable() {
			public void run() {
				savePdf(path);
			}
		});
	}

	public boolean isRunning() {
		return running || isPrinting();
	}

	/** Ends the job once its output is done. */
	public void finish() {
		waiting = false;
		running = false;
	}

	private void runOutput(Runnable output) {
		waiting = false;
		running = true;
		try {
			output.run();
		} finally {
			running = false;
		}
	}
}
