package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.dallebex.MorphToolPanel;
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
