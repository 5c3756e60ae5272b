/*
 * Toggles a performer's reference mark on each stage press and clears every mark on the Clear
 * setting, redrawing the view after either change. startInteraction builds the option panel,
 * activates it, selects the group at the end index and backs up the overlay before pointing its
 * current page at the end index and unlocking it. resetInteraction refreshes the panel, locks the
 * overlay again and deactivates. finishInteraction begins a select at the end index before the
 * base finish runs.
 */
package app.tools;

import app.dallebex.SetRefToolPanel;

import app.track.TrackEvent;

import app.ui.SettingEvent;

import app.drill.Performer;

import app.core.LocalizedStrings;

import app.core.MainController;

import app.tool.ToolButton;

import app.stride.ui.StageMouseEvent;

import model2.DocumentController;

import java.awt.Cursor;

/**
 * Tool that toggles whether a clicked performer is used as a reference point.
 */
public class PerformerTool extends ToolButton
{
    /**
     * Created in startInteraction and used by resetInteraction, so a start must have run before a
     * reset.
     */
    private SetRefToolPanel refOptions;

    public PerformerTool(DocumentController controller, MainController mainController)
    {
        super("SetRefTool", 8, controller, mainController); //$NON-NLS-1$
        this.updateIcon(mainController.getProfile().resolveImagePath("referencePoint.png")); //$NON-NLS-1$
        this.displayName = LocalizedStrings.getString("tools.SetRefTool.2"); //$NON-NLS-1$
        this.setToolTipText(LocalizedStrings.getString("tools.SetRefTool.3")); //$NON-NLS-1$

    }

    /**
     * Toggles the mark on the performer under the press. Ignored when the press was consumed
     * or a handle is under it.
     */
    @Override
    public void onPress(StageMouseEvent event)
    {
        super.onPress(event);

        if (event.isHandled()) return;

        // A press on an active element leaves the marks unchanged.
        if (hasActiveElement()) return;

        // A null result means nothing was hit, and then the press does nothing.
        Performer selectedHandle = this.spatialModel.findByFirstMatch(event.getHitPosition());
        if (selectedHandle != null)
        {
            selectedHandle.setMarkVisible(!selectedHandle.isMarkVisible());
            editor.fireViewChanged();
        }
    }


    @Override
    public void applyRange(TrackEvent range)
    {
        super.applyRange(range);
        // A range change while the tool runs cancels the interaction instead of carrying it over
        // to the new range.
        if (this.isRunning())
        {
            this.cancelInteraction();
        }
    }

    @Override
    public void onSettingChanged(SettingEvent event)
    {
        if (event.getKey() == "Clear") //$NON-NLS-1$
        {
            this.spatialModel.hideAllMarks();
            // Redrawn as after a press, or the cleared marks stay on the stage.
            editor.fireViewChanged();
        }
        else
        {
            super.onSettingChanged(event);
        }
    }

    @Override
    public boolean startInteraction()
    {
        if (!super.startInteraction()) return false;

        this.refOptions = new SetRefToolPanel(this.panel);

        
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

        this.activate(refOptions, LocalizedStrings.getString("tools.SetRefTool.5")); //$NON-NLS-1$

        // The current page is backed up before it moves to the end index. The overlay stays
        // unlocked while the tool runs, and resetInteraction locks it again.
        spatialModel.selectGroupAt(endIndex);
        overlay.backupCurrent();
        overlay.current.setIndex(endIndex);
        overlay.setLocked(false);
        spatialModel.setFlags(false, true, false);

        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

        this.enableKeys(true);
        this.runCommand("SetReferenceTool"); //$NON-NLS-1$

        refOptions.refresh5();
        return true;
    }

    @Override
    public void resetInteraction()
    {
        refOptions.refresh();
        overlay.setLocked(true);
        this.deactivate();
        super.resetInteraction();
    }

    @Override
    public void finishInteraction()
    {
        // Finishing when not running does nothing, so a second finish is harmless.
        if (!isRunning()) return;

        editor.beginSelect(endIndex);
        super.finishInteraction();
    }
}
