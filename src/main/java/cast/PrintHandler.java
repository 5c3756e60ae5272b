/*
 * Reports the end of a print job to the cast editor: finished printing and a closed preview both
 * pass "DONE", a canceled print dialog passes "CANCELLED", and page starts are ignored.
 */
package cast;

import com.wildcrest.j2printerworks.PrintingEventHandler;

final class PrintHandler extends PrintingEventHandler
{
    final CastEditor2 editor;

    PrintHandler(CastEditor2 targetEditor)
    {
        super();
        this.editor = targetEditor;
    }

    public void pageStart(int pageNumber)
    {
    }

    public void printingDone()
    {
        editor.finishWithCommand("DONE");
    }

    public void printDialogCanceled()
    {
        editor.finishWithCommand("CANCELLED");
    }

    public void printPreviewDone()
    {
        editor.finishWithCommand("DONE");
    }
}
