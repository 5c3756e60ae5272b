/*
 * Reacts to the printing library's progress callbacks for a ChartPrinter. While pages print, it
 * shows the progress card with the current page number. When printing finishes, the print dialog
 * is cancelled, or a preview ends, it reinstalls the FlatLaf theme and hands a DONE or CANCELLED
 * status to startPrintJob. Only a finished print switches back to the buttons card and releases
 * the printer and its pages.
 */
package app.printing;

import com.wildcrest.j2printerworks.PrintingEventHandler;

import javax.swing.UIManager;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

final class PrintProgressHandler extends PrintingEventHandler {
    final ChartPrinter owner;

    PrintProgressHandler(ChartPrinter owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void pageStart(int pageNumber) {
        owner.cardLayout.show(owner.cardPanel, "progress");
        owner.progressLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.3") + pageNumber);
    }

    @Override
	public void printingDone() {
        try {
            // If both theme checks pass, the light look and feel is installed last and remains;
            // any failure is swallowed so the status below still reaches the owner.
            if (DisplayUtil.isDarkTheme()) {
                UIManager.setLookAndFeel(new com.formdev.flatlaf.FlatDarkLaf());
            }
            if (DisplayUtil.isLightTheme()) {
                UIManager.setLookAndFeel(new com.formdev.flatlaf.FlatLightLaf());
            }

        } catch (Exception e) {
        }

        owner.cardLayout.show(owner.cardPanel, "buttons");
        // The printer and pages are released before startPrintJob runs.
        owner.printer.dispose();

        owner.disposePages();
        Runtime r = Runtime.getRuntime();
        r.gc();
        r = null;
        System.gc();

        owner.startPrintJob("DONE");
    }

    @Override
	public void printDialogCanceled() {
        try {
            if (DisplayUtil.isDarkTheme()) {
                UIManager.setLookAndFeel(new com.formdev.flatlaf.FlatDarkLaf());
            }
            if (DisplayUtil.isLightTheme()) {
                UIManager.setLookAndFeel(new com.formdev.flatlaf.FlatLightLaf());
            }
        } catch (Exception e) {
        }

        owner.startPrintJob("CANCELLED");
    }

    @Override
	public void printPreviewDone() {
        try {
            if (DisplayUtil.isDarkTheme()) {
                UIManager.setLookAndFeel(new com.formdev.flatlaf.FlatDarkLaf());
            }
            if (DisplayUtil.isLightTheme()) {
                UIManager.setLookAndFeel(new com.formdev.flatlaf.FlatLightLaf());
            }
        } catch (Exception e) {
        }

        owner.startPrintJob("DONE");
    }
}
