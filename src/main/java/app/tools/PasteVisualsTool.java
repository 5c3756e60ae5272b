/*
 * Applies a visuals preset chosen in its panel to the performers across a range of counts.
 * Starting loads the editable performers at the end count, opens the panel and takes a history
 * snapshot. Flagging the track applies the preset, unflagging restores the snapshot, and finishing
 * applies the preset and commits it. Cancel or a range change restores the snapshot and discards
 * it.
 */
package app.tools;

import app.dallebex.PasteVisualsToolPanel;

import app.track.TrackEvent;

import app.visuals.VisualPreset;
import app.visuals.PresetList;

import app.ui.SettingEvent;

import app.tool.ToolButton;

import app.drill.Performer;
import app.drill.PerformerVisuals;

import app.core.MainController;
import app.core.LocalizedStrings;

import model2.DocumentController;
import model2.AnchorList;

import java.awt.Cursor;

public class PasteVisualsTool extends ToolButton {

    private PasteVisualsToolPanel visualsDialog;

    private PresetList visualsOptions;

    public PasteVisualsTool(DocumentController al, MainController dd) {
        super("PasteVisualsTool", 1, al, dd);

        setVisible(false);

        setFeedbackEnabled(false);

        visualsOptions = new PresetList(dd);
    }

    /**
     * Applies the selected visuals preset to the performers of every count
     * after the first one in the range.
     *
     * @return
     */
    public boolean applyVisualsPaste() {

        // Without a selected preset nothing changes and the caller gets false.
        VisualPreset preset = visualsDialog.getSelectedCopy();

        if (preset == null) {
            return false;
        }

        int s = Math.max(endIndex, startIndex),
                j = Math.min(endIndex, startIndex);

        int t = 0;

        boolean need = true;

        // The first count of the range is skipped unless the range is a single count. Start 4 and
        // end 8 give counts 5 to 8, while start and end both 6 give just count 6.
        int n = Math.min(j + 1, s);



        for (int i = n; i <= s && need; i++) {

            editor.getPerformerLayer().selectMatching(i, overlay.current);

            // The performers just loaded for this count: the page is updated from them below.
            AnchorList ov = editor.getPerformerLayer();

            // The visual index starts at the count's position t in the walk and drops by
            // preset.sequence for each performer. With t 2 and sequence 1, the first three
            // performers take visuals 2, 1 and 0.
            int vi = t;

            for (int j2 = 0; j2 < ov.size(); j2++) {
                Performer p;

                if (preset.invertSequence) {
                    // The panel's "In reverse order" walks the performers from the last.
                    p = ov.get(ov.size() - j2 - 1);
                } else {
                    p = ov.get(j2);
                }

                PerformerVisuals m = preset.getVisual(vi);

                PerformerVisuals pm = p.getTrack();

                // With no visual at this index, the performer's own track keeps only what
                // stripDisabled leaves. Otherwise the preset visual becomes the track, or is
                // merged into the existing track, which is stored back only when merge returns
                // true.
                if (m == null) {

                    if (pm != null) {
                        p.setTrack(preset.stripDisabled(pm));
                    }
                } else {

                    m.setChanged(true);

                    if (pm == null) {
                        p.setTrack(m);
                    } else {
                        if (pm.merge(m, true)) {
                            p.setTrack(pm);
                        }
                    }
                }

                vi -= preset.sequence;


            }


            // The page is written from the layer only after every performer of this count has
            // changed, and the document is then marked dirty.
            editor.getPage(i).updateFrom(editor.getPerformerLayer());
            editor.markDirty();

            t++;
        }

        editor.updateViewport();
        // The 3D view lays the visuals out again (as the visuals editor has it do after a change).
        editor.fireFocusChanged();

        editor.fireViewChanged();

        return true;
    }

    /**
     *
     * @param e
     */
    @Override
	public void applyFlag(TrackEvent e) {
        super.applyFlag(e);

        elementStore.setFlagged(Integer.MAX_VALUE, !isFlagged());
        spatialModel.setFlagsPartial(!isFlagged(), false);

        if (isFlagged()) {
            applyVisualsPaste();
        } else {

            // Unflagging undoes the applied preset by restoring the snapshot taken at start, and
            // the snapshot stays pending.
            history.restorePendingSnapshot(false);

        }
    }

    @Override
	public void applyRange(TrackEvent e) {
        super.applyRange(e);

        cancelInteraction();
    }

    @Override
	public void onSettingChanged(SettingEvent e) {
        super.onSettingChanged(e);

        if (e.getKey() == "Cancel") {
            cancelInteraction();
        }

    }

    @Override
	public boolean startInteraction() {
        if (!super.startInteraction()) {
            return false;
        }

        PresetList presetList = visualsOptions;

        overlay.matchEditable();
        overlay.current.setIndex(endIndex);
        overlay.current.sortDefault();

        visualsDialog = new PasteVisualsToolPanel(panel);

        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

        activate(visualsDialog, LocalizedStrings.getString("tools.PasteVisualsTool.0"));

        visualsDialog.initialize(endIndex, startIndex, presetList);

        visualsDialog.refresh();

        history.takeSnapshot(null, LocalizedStrings.getString("tools.PasteVisualsTool.0"));

        setFeedbackEnabled(false);

        // The panel's Accept and Cancel and the track's flag reach the tool through these listeners.
        enableKeys(false);

        return true;
    }

    @Override
	public void resetInteraction() {
        // The panel leaves the tool host when the tool ends.
        deactivate();

        super.resetInteraction();
    }

    @Override
	public void cancelInteraction() {
        if (!isRunning()) {
            return;
        }

        super.cancelInteraction();

        // The restore comes before the discard, so the counts return to their state at start
        // before the pending snapshot is dropped.
        history.restorePendingSnapshot(false);
        history.discardPendingSnapshot();
    }

    @Override
	public void finishInteraction() {
        if (!isRunning()) {
            return;
        }

        // The preset is applied once more to the current state, so the committed history step
        // holds the result.
        applyVisualsPaste();

        history.commitPendingSnapshot(true);

        resetInteraction();

        toolbar.refresh();
    }

}
