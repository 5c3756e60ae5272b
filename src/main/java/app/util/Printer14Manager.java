package app.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.wildcrest.j2printerworks.J2Pageable;
import com.wildcrest.j2printerworks.PdfPageWriter;
import com.wildcrest.j2printerworks.PrintingEventHandler;

/**
 * The program's print job: collects the pageables of one job and sends them to a printer, to a
 * preview window or to a PDF file, telling its listeners how the job goes. Page setups are kept
 * in the settings under the name of the kind of printout ("Cover", "Charts", ...).
 */
public class Printer14Manager {
	/** Orientation flags, as java.awt.print.PageFormat numbers them. */
	public static final int defaultPrintFlag = PageFormat.PORTRAIT;
	public static final int landscapeFlag = PageFormat.LANDSCAPE;

	private static final String SECTION = "Page Setup";
	private static final double[][] PAPER_SIZES = { null, { 8.5, 11 }, { 11, 14 }, { 11, 17 } };

	private final IniFile prefs;
	private final Vector<J2Pageable> pageables = new Vector<J2Pageable>();
	private final Vector<PrintingEventHandler> listeners = new Vector<PrintingEventHandler>();
	private String jobName = "";
	private String printerName;
	private PageFormat pageFormat = defaultFormat();
	private double previewScale = 1.0;
	private boolean printDialogUsed = true;
	private boolean separateThread = false;
	private volatile boolean printing = false;
	private volatile boolean cancelled = false;
	private PrinterJob printerJob;

	public Printer14Manager(IniFile prefs) {
		this.prefs = prefs;
	}

	private static PageFormat defaultFormat() {
		PageFormat format = new PageFormat();
		Paper paper = new Paper();
		paper.setSize(8.5 * 72, 11 * 72);
		paper.setImageableArea(36, 36, 7.5 * 72, 10 * 72);
		format.setPaper(paper);
		return format;
	}

	//### The job ##################################################

	/** Begins a new job of the given name; pages of an earlier job are dropped. */
	public void startJob(String name) {
		pageables.removeAllElements();
		jobName = name;
		cancelled = false;
	}

	public void addPageable(J2Pageable pageable) {
		pageables.addElement(pageable);
	}

	/** Drops the pages and returns to the default print options; listeners stay. */
	public void reset() {
		pageables.removeAllElements();
		printDialogUsed = true;
		cancelled = false;
		previewScale = 1.0;
	}

	/** Releases the pages of the job and drops them. */
	public void dispose() {
		for (J2Pageable pageable : pageables) {
			pageable.dispose();
		}
		reset();
	}

	public void addChangeListener(PrintingEventHandler listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void removeChangeListener(PrintingEventHandler listener) {
		listeners.removeElement(listener);
	}

	//### Page setup ##################################################

	/**
	 * Takes the page setup saved under name. With none saved, or when forceOrientation is true,
	 * the page is turned to the given orientation.
	 */
	public void loadPageSetup(String name, int orientation, boolean forceOrientation) {
		PageFormat format = defaultFormat();
		if (prefs != null && prefs.hasKey(SECTION, name + ".Width")) {
			Paper paper = new Paper();
			paper.setSize(prefs.getDouble(SECTION, name + ".Width", 612),
					prefs.getDouble(SECTION, name + ".Height", 792));
			paper.setImageableArea(prefs.getDouble(SECTION, name + ".X", 36),
					prefs.getDouble(SECTION, name + ".Y", 36),
					prefs.getDouble(SECTION, name + ".ImageableWidth", 540),
					prefs.getDouble(SECTION, name + ".ImageableHeight", 720));
			format.setPaper(paper);
			format.setOrientation(forceOrientation ? orientation
					: prefs.getInt(SECTION, name + ".Orientation", orientation));
		} else {
			format.setOrientation(orientation);
		}
		pageFormat = format;
	}

	/** Keeps the current page setup in the settings under name. */
	public void saveSettings(String name) {
		if (prefs == null) {
			return;
		}
		Paper paper = pageFormat.getPaper();
		prefs.setDouble(SECTION, name + ".Width", paper.getWidth());
		prefs.setDouble(SECTION, name + ".Height", paper.getHeight());
		prefs.setDouble(SECTION, name + ".X", paper.getImageableX());
		prefs.setDouble(SECTION, name + ".Y", paper.getImageableY());
		prefs.setDouble(SECTION, name + ".ImageableWidth", paper.getImageableWidth());
		prefs.setDouble(SECTION, name + ".ImageableHeight", paper.getImageableHeight());
		prefs.setInt(SECTION, name + ".Orientation", pageFormat.getOrientation());
	}

	public void setOrientation(int orientation) {
		pageFormat.setOrientation(orientation);
	}

	public int getOrientation() {
		return pageFormat.getOrientation();
	}

	/** 1 to 3 choose 8.5 x 11, 11 x 14 and 11 x 17 inch paper with half-inch margins; 0 keeps the paper. */
	public void setPaperSizeCode(int code) {
		if (code <= 0 || code >= PAPER_SIZES.length) {
			return;
		}
		setPaper(PAPER_SIZES[code][0] * 72, PAPER_SIZES[code][1] * 72, 36, 36, 36, 36);
	}

	/** Sets the paper (portrait sizes in points) and its margins (points). */
	protected void setPaper(double width, double height, double left, double top, double right,
			double bottom) {
		Paper paper = new Paper();
		paper.setSize(width, height);
		paper.setImageableArea(left, top, width - left - right, height - top - bottom);
		int orientation = pageFormat.getOrientation();
		pageFormat = new PageFormat();
		pageFormat.setPaper(paper);
		pageFormat.setOrientation(orientation);
	}

	public void setPreviewScale(double scale) {
		previewScale = scale;
	}

	//### Output ##################################################

	public void setPrintDialogUsed(boolean used) {
		printDialogUsed = used;
	}

	protected boolean isPrintDialogUsed() {
		return printDialogUsed;
	}

	public void setSeparateThread(boolean separate) {
		separateThread = separate;
	}

	public boolean isSeparateThread() {
		return separateThread;
	}

	public boolean isPrinting() {
		return printing;
	}

	/** Chooses the printer by name; null or an unknown name keeps the system's default. */
	public void setPrinter(String name) {
		printerName = name;
	}

	public String[] getPrinterNames() {
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		String[] names = new String[services.length];
		for (int i = 0; i < services.length; i++) {
			names[i] = services[i].getName();
		}
		return names;
	}

	/** Stops the job at the next page. */
	public void cancel() {
		cancelled = true;
		if (printerJob != null) {
			printerJob.cancel();
		}
	}

	/** The number of pages of the whole job in the current page setup. */
	private int getPageCount() {
		int count = 0;
		for (J2Pageable pageable : pageables) {
			count += pageable.getNumberOfPages(pageFormat);
		}
		return count;
	}

	/** Paints page index (0-based) of the whole job. */
	private void paintPage(Graphics2D g, int index) {
		for (J2Pageable pageable : pageables) {
			int count = pageable.getNumberOfPages(pageFormat);
			if (index < count) {
				pageable.printPage(g, pageFormat, index);
				return;
			}
			index -= count;
		}
	}

	/** Sends the job to the printer, through the print dialog when it is in use. */
	public void print() {
		run(new Runnable() {
			public void run() {
				printNow();
			}
		});
	}

	private void printNow() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(jobName);
		if (printerName != null) {
			for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
				if (service.getName().equals(printerName)) {
					try {
						job.setPrintService(service);
					} catch (PrinterException e) {
						System.err.println(e);
					}
				}
			}
		}
		job.setPageable(new JobPages());
		if (printDialogUsed) {
			if (!job.printDialog()) {
				fire(Event.DIALOG_CANCELED, 0);
				return;
			}
			fire(Event.DIALOG_OK, 0);
		}
		printerJob = job;
		printing = true;
		fire(Event.START, 0);
		try {
			job.print();
		} catch (PrinterException e) {
			System.err.println("Printing failed: " + e);
			printing = false;
			printerJob = null;
			fire(Event.DIALOG_CANCELED, 0);
			return;
		}
		printing = false;
		printerJob = null;
		fire(Event.DONE, 0);
	}

	/** Writes the job to a PDF file at path. */
	public void savePdf(final String path) {
		run(new Runnable() {
			public void run() {
				writePdf(new File(path), new File(path));
			}
		});
	}

	/**
	 * Writes the job to a PDF file at path through a temporary file beside it, so a failed or
	 * cancelled run leaves an earlier file at path as it was.
	 */
	public void savePdfSafely(final String path) {
		run(new Runnable() {
			public void run() {
				File target = new File(path);
				writePdf(new File(target.getAbsoluteFile().getParentFile(), target.getName() + ".part"), target);
			}
		});
	}

	private void writePdf(File file, File target) {
		printing = true;
		fire(Event.START, 0);
		try {
			File folder = file.getAbsoluteFile().getParentFile();
			if (folder != null) {
				folder.mkdirs();
			}
			PdfPageWriter writer = new PdfPageWriter(new FileOutputStream(file));
			int count = getPageCount();
			for (int i = 0; i < count && !cancelled; i++) {
				fire(Event.PAGE, i + 1);
				writer.addPage(renderPage(i, 2.0), pageFormat.getWidth(), pageFormat.getHeight());
			}
			writer.close();
			if (cancelled) {
				file.delete();
			} else if (!file.equals(target)) {
				target.delete();
				if (!file.renameTo(target)) {
					throw new IOException("cannot rename " + file + " to " + target);
				}
			}
		} catch (IOException e) {
			System.err.println("Writing " + target + " failed: " + e);
			file.delete();
			printing = false;
			fire(Event.DIALOG_CANCELED, 0);
			return;
		}
		printing = false;
		fire(cancelled ? Event.DIALOG_CANCELED : Event.DONE, 0);
	}

	/** Renders page index of the job on white at scale times 72 pixels an inch. */
	private BufferedImage renderPage(int index, double scale) {
		int width = (int) Math.ceil(pageFormat.getWidth() * scale);
		int height = (int) Math.ceil(pageFormat.getHeight() * scale);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.scale(scale, scale);
		paintPage(g, index);
		g.dispose();
		return image;
	}

	/**
	 * Shows the pages in a modal preview window over owner, from which they can be printed or the
	 * page set up. Returns true when the user printed or changed the page setup, so the caller
	 * can keep the settings.
	 */
	public boolean showPrintPreview(Component owner) {
		Window window = owner == null ? null : SwingUtilities.getWindowAncestor(owner);
		if (owner instanceof Window) {
			window = (Window) owner;
		}
		final JDialog dialog = new JDialog(window, jobName, JDialog.ModalityType.APPLICATION_MODAL);
		final JLabel pageView = new JLabel();
		final JLabel pageLabel = new JLabel();
		final int[] page = { 0 };
		final boolean[] result = { false, false }; // settings changed, printed
		final Runnable show = new Runnable() {
			public void run() {
				int count = Math.max(1, getPageCount());
				page[0] = Math.max(0, Math.min(page[0], count - 1));
				pageView.setIcon(new ImageIcon(renderPage(page[0], previewScale)));
				pageLabel.setText(" " + (page[0] + 1) + " / " + count + " ");
			}
		};
		JButton previous = new JButton("<");
		previous.addActionListener(e -> { page[0]--; show.run(); });
		JButton next = new JButton(">");
		next.addActionListener(e -> { page[0]++; show.run(); });
		JButton setup = new JButton("Page Setup...");
		setup.addActionListener(e -> {
			PageFormat chosen = PrinterJob.getPrinterJob().pageDialog(pageFormat);
			if (chosen != pageFormat) {
				pageFormat = chosen;
				result[0] = true;
				fire(Event.SETUP_OK, 0);
				show.run();
			}
		});
		JButton printButton = new JButton("Print...");
		printButton.addActionListener(e -> {
			result[0] = true;
			result[1] = true;
			dialog.dispose();
		});
		JButton close = new JButton("Close");
		close.addActionListener(e -> dialog.dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(previous);
		buttons.add(pageLabel);
		buttons.add(next);
		buttons.add(setup);
		buttons.add(printButton);
		buttons.add(close);
		pageView.setHorizontalAlignment(JLabel.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.NORTH);
		dialog.getContentPane().add(new JScrollPane(pageView), BorderLayout.CENTER);
		show.run();
		dialog.pack();
		java.awt.Rectangle screen = dialog.getGraphicsConfiguration().getBounds();
		dialog.setSize(Math.min(dialog.getWidth() + 30, screen.width - 40),
				Math.min(dialog.getHeight() + 30, screen.height - 60));
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		if (result[1]) {
			print();
		} else {
			fire(Event.PREVIEW_DONE, 0);
		}
		return result[0];
	}

	//### Helpers ##################################################

	private void run(Runnable output) {
		if (separateThread) {
			new Thread(output, "Print " + jobName).start();
		} else {
			output.run();
		}
	}

	private enum Event { START, PAGE, DONE, DIALOG_OK, DIALOG_CANCELED, PREVIEW_DONE, SETUP_OK }

	private void fire(Event event, int page) {
		for (PrintingEventHandler listener : new Vector<PrintingEventHandler>(listeners)) {
			switch (event) {
			case START: listener.printingStart(); break;
			case PAGE: listener.pageStart(page); break;
			case DONE: listener.printingDone(); break;
			case DIALOG_OK: listener.printDialogOK(); break;
			case DIALOG_CANCELED: listener.printDialogCanceled(); break;
			case PREVIEW_DONE: listener.printPreviewDone(); break;
			case SETUP_OK: listener.pageSetupDialogOK(); break;
			}
		}
	}

	/** The job's pages as java.awt.print sees them. */
	private final class JobPages implements Pageable, Printable {
		private int started = -1;

		public int getNumberOfPages() {
			return getPageCount();
		}

		public PageFormat getPageFormat(int pageIndex) {
			return pageFormat;
		}

		public Printable getPrintable(int pageIndex) {
			return this;
		}

		public int print(java.awt.Graphics g, PageFormat format, int pageIndex) {
			if (cancelled || pageIndex >= getPageCount()) {
				return NO_SUCH_PAGE;
			}
			if (pageIndex != started) {
				started = pageIndex;
				fire(Event.PAGE, pageIndex + 1);
			}
			paintPage((Graphics2D) g, pageIndex);
			return PAGE_EXISTS;
		}
	}
}
