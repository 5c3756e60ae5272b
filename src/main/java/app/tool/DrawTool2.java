package app.tool;

import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ShapeDeleterDialog;
import model2.DocumentController;
import model2.DocumentEvent;
import R.MessageDialog;
import app.drill.PerformerStatus;
import app.lordevik.VisibilityLevel;
import app.track.TrackEvent;

import app.ui.SettingEvent;

import java.awt.Cursor;

/**
 * Tool button whose interaction validates performer limits before registering with the stage, and
 * optionally with the toolbar and panel.
 */
public class DrawTool2 extends ToolButton {
    boolean previewEnabled = true;
    boolean recordEnabled = true;

    public DrawTool2(String displayName, DocumentController doc, MainController workspace) {
        super(displayName, 8, doc, workspace);
    }

    /**
     * Applies and then clears the same start-to-end range; the argument is not read.
     */
    public void updateDisplay(boolean finalState) {
        editor.layoutPage(startIndex, endIndex);
        editor.fireViewChanged();
    }

    /**
     * Validity means the selection at the end index holds every performer of the start index at the
     * same place. The backup is taken silently, as a layout event here re-enters
     * onSelectionChanged, which asks again.
     */
    public boolean isValidTarget()
    {
        overlay.backup.setSilent(true);
        overlay.saveBackup(true);
        overlay.backup.setSilent(false);
        overlay.current.setIndex(endIndex);
        overlay.backup.setIndex(startIndex);
        boolean sized = overlay.current.matches(overlay.backup);
        return sized;
    }

    /**
     * Puts the end page's performers back where the start snapshot has them, for tools whose drags
     * write that page as they go.
     */
    protected void restoreEndPage() {
        app.drill.Page page = editor.getPage(endIndex);
        for (app.drill.Performer p : getSnapshot()) {
            app.drill.Performer q = page.findById(p.getId());
            if (q != null) q.setPositionAndRefresh(p.position, camera);
        }
    }

    public boolean previewBridgesShown()
    {
        // Reads the "PreviewBridges" setting, true when it is absent.
        return workspace.getSessionState().getDisplayBoolean("PreviewBridges", true);
    }
    public void resetState() {}

    @Override
    public boolean isAvailable()
    {
        // With no display options the tool is available; unlocked options decide by their enabled
        // flag, and locked ones fall through to the selection and visibility checks.
        boolean result = false;
        if (!displayOptions.isSessionActive())
            result = true;
        else if (displayOptions.isSessionActive() && !displayOptions.isOnline())
            result = displayOptions.isEnabled();
        else if (!overlay.current.isEmpty())
            result = displayOptions.getAggregatePerformers(overlay.current) == PerformerStatus.AllPerformers;
        else if (displayOptions.hasVisibility(VisibilityLevel.OnlyLocations))
            result = true;
        else if (displayOptions.hasVisibility(VisibilityLevel.Everybody))
            result = true;

        return result;
    }

    @Override
    public void onSelectionChanged(DocumentEvent evt) {
        super.onSelectionChanged(evt);
        // Enablement follows the pending state after each selection change.
        setEnabled(isPending());
    }

    @Override
    public void onSettingChanged(SettingEvent evt) {
        super.onSettingChanged(evt);
        // Keys are compared by reference, so only the identical string instance matches, not an
        // equal string.
        if (evt.getKey() == "Revert") {
            // The tool's work has written the end page; it goes back to the start snapshot before
            // the reset lays the counts between out again from it.
            restoreEndPage();
            history.setRecording(false);
            resetState();
        }
        if (evt.getKey() == "Mirror") {
            history.setRecording(false);
            resetState();
        }
        if (evt.getKey() == "Reset") {
            // The dialog gets end before start, the reverse of the order used elsewhere in this
            // class.
            ShapeDeleterDialog dlg = new ShapeDeleterDialog(workspace,
                    editor, endIndex, startIndex, rangeDirection);
            boolean deleted = dlg.showForDelete();
            // State resets only when the dialog reports a deletion; the reset counts are then the
            // end count that Revert puts back.
            if (deleted) {
                snapshot = editor.copyPage(endIndex);
                resetState();
            }
        }
    }

    @Override
    public void applyRange(TrackEvent event) {
        super.applyRange(event);
        // Applying a range always ends any running interaction.
        cancelInteraction();
    }

    public void setPreviewEnabled(boolean flag) {
        previewEnabled = flag;
    }

    public void setRecordEnabled(boolean flag) {
        recordEnabled = flag;
    }

    @Override
    public boolean startInteraction() {
        // Help text and the crosshair cursor are set only after the base class accepts the start.
        if (super.startInteraction() == false)
            return false;
        app.dialogs.SameCountText.applySameCountText(workspace.getClock(), endIndex,
                startIndex);
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        return true;
    }

    @Override
    public void finishInteraction() {
        // Does nothing unless an interaction is running.
        if (isRunning() == false) return;
        updateScene(true, displayName);
        // Over-limit and at-limit both stop before registration, so nothing is recorded when
        // either message is shown.
        if (editor.exceeds100(endIndex)) {
            if (workspace.getGameWindow().hasFlag(LicenseManager.FLAG_JAPANESE)) {
                MessageDialog.showInfo(sceneView.getFrame(),
                        "This Edition is limited to 100 performers per drill.");
            } else {
                MessageDialog.showInfo(sceneView.getFrame(),
                        LocalizedStrings.getString("dalleBex.DrawTool.18"));
            }
            return;
        }
        if (editor.exceeds60(endIndex)) {
            MessageDialog.showInfo(sceneView.getFrame(), LocalizedStrings.getString("dalleBex.DrawTool.19"));
            return;
        }
        if (previewEnabled) updateDisplay(true);
        // The toolbar marker is added only for a forward direction of 1 with preview on.
        boolean interior = rangeDirection != 1;
        if (previewEnabled && !interior)
            workspace.getItemController().applyToolButton(this);
        // The base finish runs after registration, and the toolbar is disabled last.
        super.finishInteraction();
        toolbar.disable();
    }

    @Override
    public void resetInteraction() {
        // Deactivates before showing the overlay and resetting the base, then empties the element
        // store.
        deactivate();
        overlay.setAllSelected(true);
        super.resetInteraction();
        elementStore.clearAll();
    }
    
    @Override
    public void cancelInteraction() {
        // Scene update and base cancel run only while an interaction is running.
        if (isRunning() == false) return;
        updateScene(false, displayName);
        super.cancelInteraction();
    }
}
