/*
 * Builds an UnlockJob for the document over the startItem to endItem range, runs it through the
 * model's toolbar, and only then calls its select method.
 */
package app.dialogs3;

import model2.DocumentController;
import app.core.MainController;
import app.drill.Drill;
import app.tools.UnlockJob;

public class DrillUnlockerOpener {
    public DrillUnlockerOpener(DocumentController document, Drill drill, MainController controller, int startItem, int endItem) {
        UnlockJob job = new UnlockJob(document, controller, startItem, endItem);
        controller.getModel().getToolBar().runTool(job, false);
        job.select();
    }
}
