/*
 * Receives J2PrinterWorks printing callbacks and reflects them on the owning dialog. It switches
 * the dialog's card panel between the "buttons" and "progress" cards, updates the progress label
 * for each page, and ends the run through teardown. The cancelled flag it sets is what the print
 * task reads after each sheet to decide whether to stop.
 */
package app.printing;

import app.core.LocalizedStrings;

import com.wildcrest.j2printerworks.PrintingEventHandler;

class PrintingEventListener extends PrintingEventHandler {
	
	final VelviRaPrinterDialog panel;
	
	PrintingEventListener (VelviRaPrinterDialog thePanel)
	{
		panel = thePanel;
	}
	
    public void printDialogCanceled()
    {
        panel.cardLayout.show(panel.cardPanel, "buttons");
    	// Marking the run cancelled makes the print task leave its record loop after the current
    	// sheet.
    	panel.cancelled = true;
    	panel.teardown("CANCELLED");
    } 
    
    public void printDialogOK()
    {
        panel.cardLayout.show(panel.cardPanel, "buttons");
        panel.cancelled = false;
    }

    public void printingStart()
    {
    }

    public void pageStart(int pageNumber)
    {
        panel.cardLayout.show(panel.cardPanel, "progress");
        if (panel.currentSheet != null)
        {
            panel.progressLabel.setText(LocalizedStrings.getString("printer.VelviRaPrinter.6") + 
            		pageNumber + 
            		LocalizedStrings.getString("printer.VelviRaPrinter.7") +
            		panel.currentSheet + "]");
        }
        else
        {
            panel.progressLabel.setText(LocalizedStrings.getString("printer.VelviRaPrinter.9") + 
            		pageNumber);
        }
    }

    public void printingDone()
    {
        // During PDF export the progress card stays up; only a printer run returns to the buttons
        // here.
        if (!panel.exportPdf)
        {
            panel.cardLayout.show(panel.cardPanel, "buttons");
        }
        panel.printJob.finish();
        panel.teardown("DONE");
    }

    public void printPreviewDone()
    {
        panel.cardLayout.show(panel.cardPanel, "buttons");
        panel.teardown("DONE");
    }
}
