package app.mideTor;

import javax.swing.JTable;

import com.wildcrest.j2printerworks.J2TablePrinter;

import app.core.DisplayUtil;
import app.core.MainController;
import app.drill.Drill;
import app.util.Printer14Manager;

/**
 * Prints the production sheet's table, landscape, with the drill's title on top, through the
 * print preview; its page setup is kept under "Production".
 */
class ProductionPrinter {
	private final Printer14Manager printJob;
	private final JTable table;
	private final Drill drill;
	private final PrintEventHandler handler = new PrintEventHandler(this);

	ProductionPrinter(MainController app, JTable table, Drill drill) {
		this.printJob = app.getResources();
		this.table = table;
		this.drill = drill;
	}

	void printTable() {
		J2TablePrinter tablePrinter = new J2TablePrinter();
		tablePrinter.setTable(table);
		tablePrinter.setHorizontalAlignment(-1);
		tablePrinter.setHorizontalPageRule(0);
		tablePrinter.setLeftHeader(drill.getTitle());
		tablePrinter.setRightHeader(DisplayUtil.formatDateTime(System.currentTimeMillis()));

		printJob.reset();
		printJob.addChangeListener(handler);
		printJob.startJob(drill.getTitle());
		printJob.addPageable(tablePrinter);
		printJob.loadPageSetup("Production", Printer14Manager.landscapeFlag, false);
		printJob.setPrintDialogUsed(true);
		if (printJob.showPrintPreview(DisplayUtil.getMainFrame())) {
			printJob.saveSettings("Production");
		}
	}

	/** The job ended: "DONE" or "CANCELLED". */
	void finishPrint(String status) {
		printJob.removeChangeListener(handler);
		printJob.dispose();
	}
}
