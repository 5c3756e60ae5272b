/*
 * Marks a performer at endIndex as the spotlight and shows its record's name and label in the
 * panel. A stage press, a typed label or a typed name each resolve a performer or record, store it
 * in the spotlight layer at endIndex, and fill the panel fields from the matching record or clear
 * them. While running, onPostPaint draws light gray bridges from performers on the stage to their
 * matches in the overlay selection, limited by bridgeMode. startInteraction and applyRange both
 * select the endIndex group and move the overlay selection to startIndex. startInteraction also
 * reloads the records that every lookup reads.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.DrillRecord;
import app.drill.Performer;
import app.stride.ui.StageMouseEvent;
import app.tool.ToolButton;
import app.dallebex.SpotlightToolPanel;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import model2.ActiveObjectSetter;
import model2.DocumentController;
import model2.DocumentEvent;

public class SpotlightTool extends ToolButton {

    private SpotlightToolPanel spotlightPanel;
    /**
     * A value of 0 turns bridge drawing off. It is set from the BridgeNone, BridgeSpotlight and
     * BrigeAll settings.
     */
    private int bridgeMode = 1;
    /**
     * The spotlight layer. Each lookup writes a performer or record id into it at endIndex, and a
     * null cell clears it.
     */
    private ActiveObjectSetter spotlightHandle;

    public SpotlightTool(DocumentController document, MainController app) {
        super("SpotlightTool", 2, document, app);
        spotlightHandle = document.getBubbleLayer();
        updateIcon(app.getProfile().resolveImagePath("spotlight.png"));
        displayName = LocalizedStrings.getString("tools.SpotlightTool.2");
        setToolTipText(LocalizedStrings.getString("tools.SpotlightTool.3"));
        bypassLock = true;
    }

    // The first character is the performer symbol, the rest the record name
    private void spotlightBySymbolAndName(String s) {
        // Empty input changes nothing.
        if (s.length() <= 0) {
            return;
        }
        int size = overlay.current.size();
        // id keeps the last performer whose symbol matched. A symbol hit with no name match
        // therefore still spotlights a performer.
        long id = -1;
        char key = s.charAt(0);
        String value = s.substring(1, s.length());
        for (int i = 0; i < size; i++) {
            Performer performer = overlay.current.getItem(i);
            if (performer.symbol == key) {
                id = performer.getId();
                DrillRecord record = annotations.findEntry(performer.getId());
                // For "A12", a performer with symbol A whose record is named 12, in any case, is
                // spotlighted at once and the typed text is kept with its caret. A one-character
                // input is compared against an empty name.
                if (record != null && record.getName().compareToIgnoreCase(value) == 0) {
                    spotlightHandle.setIndexAt(record.getId(), endIndex);
                    spotlightPanel.setNameKeepCaret(s);
                    spotlightPanel.setValue(record.getLabel());
                    return;
                }
            }
        }
        // When no symbol matched, both fields are cleared but the spotlight layer is left as it
        // was.
        if (id == -1) {
            spotlightPanel.setNameText("");
            spotlightPanel.setValue("");
        } else {
            spotlightHandle.setIndexAt(id, endIndex);
            spotlightPanel.setNameText(s);
            spotlightPanel.setValue("");
        }
    }

    private void spotlightByName(String key) {
        // A record whose name starts with the text wins. Only when there is none is the text read
        // as a symbol followed by a name.
        DrillRecord record = annotations.findByNamePrefix(key);
        if (record == null) {
            spotlightBySymbolAndName(key);
        } else {
            spotlightHandle.setIndexAt(record.getId(), endIndex);
            spotlightPanel.setNameKeepCaret(record.getName());
            spotlightPanel.setValue(record.getLabel());
        }
    }

    private void applyName(String pattern) {
        // This is an exact key lookup. No match clears the spotlight at endIndex but, unlike
        // Clear, leaves the panel fields untouched.
        DrillRecord record = annotations.findByKey(pattern);
        if (record == null) {
            spotlightHandle.setCellIndex(null, endIndex);
        } else {
            spotlightHandle.setIndexAt(record.getId(), endIndex);
            spotlightPanel.setNameText(record.getName());
            spotlightPanel.setValueKeepCaret(record.getLabel());
        }
    }

    @Override
    public void onPress(StageMouseEvent e) {
        super.onPress(e);
        if (e.isConsumed()) {
            return;
        }
        if (hasActiveElement()) {
            return;
        }
        // A miss gives null, which clears the spotlight at endIndex. A performer without a record
        // is still spotlighted, but both fields are emptied.
        Performer tPerformer = spatialModel.findByFirstMatch(e.getHitPosition());
        spotlightHandle.setCellIndex(tPerformer, endIndex);
        DrillRecord record = null;
        if (tPerformer != null) {
            record = annotations.findEntry(tPerformer.getId());
        }
        if (record != null) {
            spotlightPanel.setNameText(record.getName());
            spotlightPanel.setValue(record.getLabel());
        } else {
            spotlightPanel.setNameText("");
            spotlightPanel.setValue("");
        }
    }

    @Override
    public void applyRange(TrackEvent e) {
        super.applyRange(e);
        // Only a running tool re-selects. The steps are the same as in startInteraction, so the
        // bridges follow the new range.
        if (isRunning()) {
            spatialModel.selectGroupAt(endIndex);
            overlay.backupCurrent();
            overlay.backupCurrent();
            overlay.current.sortDefault();
            overlay.current.setIndex(startIndex);
            overlay.current.sortDefault();
        }
    }

    @Override
    public void onPostPaint(DocumentEvent e) {
        super.onPostPaint(e);
        // Mode 0 returns after the base paint and draws no bridges.
        if (bridgeMode == 0) {
            return;
        }
        if (isRunning() && !isFlagged()) {
            Graphics g = e.getGraphics();
            g.setColor(Color.lightGray);
            for (int i = 0; i < spatialModel.getCount(); i++) {
                Performer performer = spatialModel.getItem(i);
                // Mode 2 bridges every performer, mode 1 only the spotlighted ones
                boolean visibleOnStage = bridgeMode == 2 | (bridgeMode == 1 && spotlightHandle.containsCell(performer));
                if (visibleOnStage) {
                    // A performer with no match in the overlay selection gets no bridge.
                    Performer other = overlay.current.findMatching(performer);
                    if (other != null) {
                        // Both ends are converted to pixel coordinates through the camera before
                        // drawing.
                        g.drawLine(performer.getPoint(camera).x, performer.getPoint(camera).y,
                            other.getPoint(camera).x, other.getPoint(camera).y);
                    }
                }
            }
        }
    }

    @Override
    public void onSettingChanged(SettingEvent e) {
        // A redraw: resetting the layers would empty the performer layer the bridges are drawn from.
        if (e.getKey() == "BridgeNone") {
            bridgeMode = 0;
            editor.fireViewChanged();
        } else if (e.getKey() == "BridgeSpotlight") {
            bridgeMode = 1;
            editor.fireViewChanged();
        } else if (e.getKey() == "BrigeAll") {
            bridgeMode = 2;
            editor.fireViewChanged();
        } else if (e.getKey() == "LabelTyped") {
            // The two typed fields use different lookups: LabelTyped tries a name prefix and then
            // symbol plus name, while NameTyped uses an exact key.
            spotlightByName(e.getStringValue());
        } else if (e.getKey() == "NameTyped") {
            applyName(e.getStringValue());
        } else if (e.getKey() == "Clear") {
            spotlightHandle.setCellIndex(null, endIndex);
            spotlightPanel.setNameText("");
            spotlightPanel.setValue("");
        } else {
            // Only keys not handled above reach the base handler.
            super.onSettingChanged(e);
        }
    }

    @Override
    public boolean startInteraction() {
        if (!super.startInteraction()) {
            return false;
        }
        spotlightPanel = new SpotlightToolPanel(panel);
        // The new panel shows Selected: the last run's bridge choice is not carried into this one.
        bridgeMode = 1;
        // A crosshair cursor is set here and set again after the records are reloaded.
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        activate(spotlightPanel, LocalizedStrings.getString("tools.SpotlightTool.17"));
        spatialModel.selectGroupAt(endIndex);
        // The selection is kept (as Facing's clear): its start places are what the bridges reach.
        overlay.backupCurrent();
        overlay.backupCurrent();
        overlay.current.sortDefault();
        overlay.current.setIndex(startIndex);
        overlay.current.sortDefault();
        // The records the press and the typed label and name look up: every tool start empties this
        // layer, so they are read again from the drill.
        annotations.syncWithStore();
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        enableKeys(true);
        // The start is logged under the tool's name, and focus then goes to the value field.
        panel.logAction("SpotlightTool");
        spotlightPanel.focusValueField();
        return true;
    }

    @Override
    public void resetInteraction() {
        // The panel is refreshed and deactivated before the base reset runs.
        spotlightPanel.refresh();
        deactivate();
        super.resetInteraction();
    }
}
