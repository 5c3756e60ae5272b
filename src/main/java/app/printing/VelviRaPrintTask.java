/*
 * Runs one batch of drill-sheet output for the dialog as a Runnable. It collects the records, lays
 * out one flow printer per record, and then either exports each sheet to PDF or previews and
 * prints it. It shares the dialog's cancelled flag with the printing callbacks and the output-path
 * prompt, and checks that flag after each sheet to stop early. Afterward it restores the button
 * card, clears the progress label and the worker reference, and resets the book selection.
 */
package app.printing;

import com.wildcrest.j2printerworks.J2FlowPrinter;

import app.core.LocalizedStrings;
import app.drill.CastList;
import app.drill.DrillRecord;

class VelviRaPrintTask implements Runnable
{
	final VelviRaPrinterDialog panel;
    
    VelviRaPrintTask(VelviRaPrinterDialog thePanel)
    {
        panel = thePanel;
    }

    /**
     * Generates the drill sheet of each collected record and prints or exports it.
     */
    @Override
    public void run()
    {
        try
        {
            try
            {
            	panel.book.setSelectedId(-1L, 0);
                CastList recordList = panel.collectPerformers();
                panel.cardLayout.show(panel.cardPanel, "progress");
                if (panel.exportPdf)
                {
                	panel.progressLabel.setText(LocalizedStrings.getString("printer.VelviRaPrinter.112"));
                }
                else
                {
                	panel.progressLabel.setText(LocalizedStrings.getString("printer.VelviRaPrinter.113"));
    			}
                panel.currentSheet = null;
                // The run starts as cancelled. Only a confirmed output path or the print dialog's
                // OK callback clears the flag, so a run nobody confirms stops after its first
                // sheet.
                panel.cancelled = true;
                boolean printFirst = true;

                // Drops flow printers left from an earlier run; one is added below for each
                // record, skipped ones included.
                panel.flowables.removeAllElements();
                for (int index = 0; index < recordList.size(); index++)
                {
                    J2FlowPrinter flowable = new J2FlowPrinter();
                    panel.flowables.add(flowable);
                    DrillRecord record = recordList.getEntry(index);
                    boolean skipSheet = false;

                    // Two copies when the note format box is selected, otherwise one; the value is
                    // set per record, although it depends only on the checkbox.
                    if (panel.noteFormatCheck.isSelected())
                    {
                        panel.copies = 2;
                    }
                    else
                    {
                        panel.copies = 1;
                    }
                    
                    // skip records that have no entry in the project
                    if (panel.secondaryCheck.isSelected())
                    {
                        if (panel.secondaryCheck.isEnabled())
                        {
                            if (panel.document.getDocumentModel().project.findEntry(record.getId()) == null)
                            {
                                skipSheet = true;
                            }
                        }                            
                    }
                    
                    if (!skipSheet)
                    {
                        // The merged layout needs both the merge box and drill info in the book;
                        // otherwise the plain drill sheet is measured.
                        if (panel.mergeCheck.isSelected() && panel.book.hasDrillInfo())
                        {
                            panel.measureMergedSheet(flowable, record);
                        }
                        else
                        {
                            panel.measureDrillSheet(panel.book, record, flowable);
                        }
                        
                        if (panel.exportPdf)
                        {
                            // Only the first exported sheet prompts for the output path; later
                            // sheets are exported without a prompt.
                            if (printFirst)
                            {
                                if (panel.chooseOutputPath())
                                {
                                    panel.cancelled = false;
                                }
                            }
                            panel.exportPdfPages(flowable, "VelviRa", record);
                            printFirst = false;
                        }
                        else 
                        {
                            if (printFirst)
                            {
                                // The first sheet marks the "VelviRaPreview" stage on the clock
                                // and goes through previewFirstPages; later sheets use
                                // previewPages.
                                panel.context.getClock().markStage("VelviRaPreview");
                                panel.previewFirstPages(flowable, "VelviRa", record);
                                printFirst = false;
                            }
                            else
                            {
                                panel.previewPages(flowable, "VelviRa", record);
                            }
                        }
                        if (panel.cancelled)
                        {
                            // Pushing the index to the size ends the loop once disposePages has
                            // run for this record.
                            index = recordList.size();
                        }
                    }
                    // Runs for every record, skipped or not, so each sheet's pages are released
                    // before the next one is built.
                    panel.disposePages();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // This cleanup runs even after the inner catch has swallowed an exception, so a failed
            // run still returns the dialog to its button card.
            panel.repaint();
            panel.currentSheet = null;
            panel.cardLayout.show(panel.cardPanel, "buttons");
            panel.progressLabel.setText("");
            panel.worker = null;
            panel.book.resetSelection();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
