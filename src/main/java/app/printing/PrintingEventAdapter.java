/*
 * Turns callbacks from the printing library into dialog updates. Each page start shows the
 * progress card with a page label. Finishing, cancelling or closing a preview returns the dialog
 * to its button card and reports DONE or CANCELLED through finishPrint. Exceptions from
 * look-and-feel changes are ignored so the dialog updates still run.
 */
package app.printing;

import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatLightLaf;
import com.wildcrest.j2printerworks.PrintingEventHandler;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

class PrintingEventAdapter extends PrintingEventHandler {
final SheetOptionsDialog adaptee;

PrintingEventAdapter(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

@Override
public void pageStart(int page) {
    this.adaptee.cardLayout.show(this.adaptee.cardPanel, "progress");
    adaptee.pageLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.14") +
        page);
}

@Override
public void printingDone() {
    try {
        // A completed print leaves the Metal look and feel in place, while cancel and preview
        // switch back to the Flat theme chosen by DisplayUtil.
        UIManager.setLookAndFeel(new MetalLookAndFeel());
    }

    catch (Exception e) {
    }

    this.adaptee.resetPrintState();
    this.adaptee.cardLayout.show(this.adaptee.cardPanel, "buttons");
    this.adaptee.progressBar.reset();
    this.adaptee.finishPrint("DONE");
}

@Override
public void printDialogOK() {
    this.adaptee.cardLayout.show(this.adaptee.cardPanel, "buttons");
}

@Override
public void printDialogCanceled() {
    try {
        // The two theme checks run independently; when neither flag is set, the current look and
        // feel is kept.
        if (DisplayUtil.isDarkTheme()) {
            UIManager.setLookAndFeel(new FlatDarkLaf());
        }

        if (DisplayUtil.isLightTheme()) {
            UIManager.setLookAndFeel(new FlatLightLaf());
        }
    }

    catch (Exception e) {
    }

    this.adaptee.resetPrintState();
    this.adaptee.cardLayout.show(this.adaptee.cardPanel, "buttons");
    this.adaptee.finishPrint("CANCELLED");
}

@Override
public void printPreviewDone() {
    try {
        if (DisplayUtil.isDarkTheme()) {
            UIManager.setLookAndFeel(new FlatDarkLaf());
        }

        if (DisplayUtil.isLightTheme()) {
            UIManager.setLookAndFeel(new FlatLightLaf());
        }
    }

    catch (Exception e) {
    }

    this.adaptee.cardLayout.show(this.adaptee.cardPanel, "buttons");
    this.adaptee.finishPrint("DONE");
}
}
