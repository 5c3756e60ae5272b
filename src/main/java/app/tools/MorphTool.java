package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.dallebex.MorphToolPanel;
import app.drill.Performer;
import app.tool.DrawTool2;
import app.ui.SettingEvent;
import model2.DocumentController;

/**
 * Morphs the selected performers from their shape at the start count into their shape at the end
 * count; finishing fills the counts between. The panel's bridges option decides whether the
 * in-between counts are written when the tool finishes.
 */
public class MorphTool extends DrawTool2 {
    private MorphToolPanel morphPanel;

    public MorphTool(DocumentController doc, MainController app) {
        super("MorphTool", doc, app);
        updateIcon(app.getProfile().resolveImagePath("morphTool.png"));
        displayName = LocalizedStrings.getString("tools.MorphTool.2");
        setToolTipText(LocalizedStrings.getString("tools.MorphTool.3"));
    }

    @Override
    public void onSettingChanged(SettingEvent e) {
        super.onSettingChanged(e);
        if (e.getKey() == "ShowBridges")
            setPreviewEnabled(morphPanel.isShowBridges());
    }

    /**
     * Writes each count between the start and the end: every selected performer stands on the straight
     * line from its start spot to its end spot, the fraction of the range done along it.
     */
    @Override
    public void updateDisplay(boolean finalState) {
        overlay.current.setIndex(endIndex);
        overlay.backup.setIndex(startIndex);
        for (int i = nextIndex(-1); i != -1 && i != endIndex; i = nextIndex(i)) {
            spatialModel.selectMatching(i, overlay.current);
            for (Performer p : spatialModel) {
                Performer from = overlay.backup.findMatching(p), to = overlay.current.findMatching(p);
                if (from != null && to != null)
                    p.moveTo(from.position.lerp(to.position, progressFor(i)));
            }
            editor.beginSelect(i);
        }
        super.updateDisplay(finalState);
    }

    @Override
    public boolean startInteraction() {
        if (!super.startInteraction())
            return false;
        morphPanel = new MorphToolPanel(panel);
        setPreviewEnabled(morphPanel.isShowBridges());
        activate(morphPanel, LocalizedStrings.getString("tools.MorphTool.4"));
        enableKeys(false);
        return true;
    }

    @Override
    public void resetInteraction() {
        morphPanel.refresh();
        super.resetInteraction();
    }
}
