/*
 * Builds a curve from presses: each press creates a dual handle that goes both into the element
 * store and into a Path2 kept in step with it. refreshOverlays spreads positions along that path
 * according to the spacing panel, which can lock the count, the interval, both or neither. The
 * panel is then updated with the values that result. Drags move a handle's body or bend its
 * controls, and a relocation element is added or removed to follow the panel checkbox.
 * curveBuilder exists only from startInteraction until finishInteraction.
 */
package app.tools;

import app.tool.DrawTool;
import model2.DocumentController;
import app.geom.PatternVector;
import app.geom.Vector2;
import app.handles.DualHandle;
import app.handles.PlaceHandle;
import app.stride.ui.StageMouseEvent;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.dallebex.BezierToolPanel;
import path.Path2;
import app.ui.SpacingPanel;

import app.ui.SettingEvent;

public class BezierTool extends DrawTool
{
    private BezierToolPanel curveSettings;
    private boolean handlesEnabled;
    private Path2 curveBuilder;

    public BezierTool(DocumentController doc, MainController mainController)
    {
        super("BezierTool", doc, mainController);
        updateIcon(mainController.getProfile().resolveImagePath("bezierCurve.png"));
        displayName = LocalizedStrings.getString("tools.BezierTool.2");
        setToolTipText(LocalizedStrings.getString("tools.BezierTool.3"));
    }

    private void removeLastHandle()
    {
        // Keeps at least two handles. With three, one goes and two remain. The path drops its last
        // point too, so both stay the same length.
        if(elementStore.countMatching(64) < 3) return;
        elementStore.removeItem(elementStore.lastMatching(64));
        curveBuilder.removeLastPoint();
        // The places follow the shortened path, as after a new handle.
        refreshOverlays();
        editor.fireViewChanged();
    }

    /**
     * Keeps the flag and the panel's handle controls in step.
     */
    private void setHandlesEnabled(boolean b)
    {
        handlesEnabled = b;
        curveSettings.setHandlesEnabled(b);
    }

    @Override
    public void refreshOverlays()
    {
        Vector2[] path = curveBuilder.getPoints();
        // Without any path points there is nothing to lay out.
        if(path.length == 0) return;
        selectionModel.setVertices(path);
        SpacingPanel sp = curveSettings.arrowTypePanel;
        boolean fitted = sp.isPositionsLocked();
        boolean spaced = sp.isIntervalLocked();
        PatternVector pattern;
        int fixed;

        // Both locks use the panel's count and interval. Positions-only spreads the fixed count at
        // the average spacing for it. Interval-only derives the count from the spacing. With
        // neither lock, the page scale becomes the spacing.
        if(fitted & spaced)
        {
            pattern = camera.toPlotPattern(sp.getIntervalSpacing());
            fixed = sp.getPositions();
        }
        else if(fitted & !spaced)
        {
            fixed = sp.getPositions();
            pattern = new PatternVector(selectionModel.averageSpacing(fixed));
        }
        else if(!fitted & spaced)
        {
            pattern = camera.toPlotPattern(sp.getIntervalSpacing());
            fixed = selectionModel.countForSpacing(pattern);
        }
        else
        {
            pattern = new PatternVector(editor.getCurrentPageScale());
            fixed = selectionModel.countForSpacing(pattern);
        }

        // Horizontal/vertical mode arranges by its own spacing and orientation instead of the
        // count and pattern.
        if(sp.isHvSelected()) selectionModel.arrange(sp.getHvSpacing(), sp.getHvOrientation());
        else selectionModel.applyMode(fixed, pattern, sp.getAlignment());
        // Unlocked fields are filled from the result, so the panel shows the real count and
        // average interval.
        if(!sp.isPositionsLocked()) sp.setPositions(spatialModel.getCount());
        if(!sp.isIntervalLocked()) sp.setIntervalValue(camera.fromPlotUnits(selectionModel.averageSpacing(spatialModel.getCount())));
        super.refreshOverlays();
    }

    @Override
    public void onPress(StageMouseEvent e)
    {
        super.onPress(e);
        if(e.isConsumed()) return;

        if(!isShiftHeld() && !isBusy())
        {
            // The first press always starts the path.
            if(elementStore.countMatching(64) == 0)
            {
                elementStore.insertOrdered(curveBuilder.addPoint(new DualHandle(editor, e.getWorldPoint())));
            }
            else if(activeElement != null && activeElement.hasKind(4))
            {
                onPlaceClicked((PlaceHandle) activeElement);
            }
            else if(elementStore.countMatching(64) > 0 && (!e.isModifierDown() || !handlesEnabled) && handlesEnabled && activeElement == null)
            {
                elementStore.insertOrdered(curveBuilder.addPoint(new DualHandle(editor, e.getWorldPoint())));
                refreshOverlays();
                if(workspace.getClock().isEnabled("BezierTool")) workspace.getClock().openHelper("BezierTool");
                updateRelocHandle();
            }
        }
    }

    @Override
    public void onDrag(StageMouseEvent e)
    {
        if(activeElement == null) return;
        if(!activeElement.hasKind(64))
        {
            // Non-curve handles use the base drag.
            super.onDrag(e);
        }
        else
        {
            DualHandle bezierHandle = (DualHandle) activeElement;
            // Only a hit on the handle's body moves it with the pointer. A hit on its first or
            // second control point (part 4 or 5) bends that control to the pointer instead;
            // constrained, the other control stays where it is.
            if(bezierHandle.hasHitPart(1)) activeElement.moveToLocation(e.getWorldPoint());
            if(bezierHandle.hasHitPart(4)) bezierHandle.setAnchorLinked(e.getWorldPoint(), e.isConstrained());
            if(bezierHandle.hasHitPart(5)) bezierHandle.setSecondaryLinked(e.getWorldPoint(), e.isConstrained());
            editor.fireViewChanged();
        }
    }

    @Override
    public void onSettingChanged(SettingEvent e)
    {
        // This key is handled here alone and is not passed to the base class. Every other key goes
        // to the base class first.
        if(e.getKey() == "DelLastHandle")
        {
            removeLastHandle();
            setHandlesEnabled(true);
        }
        else super.onSettingChanged(e);

        if(e.getKey() == "Clear")
        {
            setHandlesEnabled(false);
        }
        else if(e.getKey() == "Revert")
        {
            setHandlesEnabled(true);
        }
        else if(e.getKey() == "RelocHandle")
        {
            updateRelocHandle();
        }

        // A true Suspend value disables handle editing, and false re-enables it.
        if(e.getKey() == "Suspend") setHandlesEnabled(!e.getBoolValue());
    }

    @Override
    public void onLockChanged(StageMouseEvent e)
    {
        // The relocation checkbox mirrors the snapping state, and the relocation element follows
        // it.
        curveSettings.relocCheckBox.setSelected(e.isSnapping());
        updateRelocHandle();
    }

    private void updateRelocHandle()
    {
        boolean editting = curveSettings.isRelocEnabled();
        if(editting) createElement();
        else
        {
            // Switching relocation off removes the elements with flag 16 and repaints.
            elementStore.removeByFlags(16);
            editor.fireViewChanged();
        }
    }

    @Override
    public boolean startInteraction()
    {
        if(!super.startInteraction()) return false;
        // Each session starts from an empty path.
        curveBuilder = new Path2();

        curveSettings = new BezierToolPanel(panel);

        elementStore.setShowBoundaries(true);
        spatialModel.setFlagsPartial(true, false);

        // With the cursor visible the spacing is fixed at 3.0 and the count follows.
        if(editor.isCursorVisible())
        {
            curveSettings.arrowTypePanel.setIntervalValue(3.0f);
            curveSettings.arrowTypePanel.resetIntervalLock();
            curveSettings.arrowTypePanel.refreshPositionsLock();
        }
        else if(isSnapping())
        {
            // When snapping, the arrow panel is shown. Otherwise the position count is preset to
            // the overlay's size and the handle panel is shown.
            curveSettings.showArrowPanel();
        }
        else
        {
            curveSettings.arrowTypePanel.setPositions(overlay.current.size());
            curveSettings.arrowTypePanel.refreshPositionsLock();
            curveSettings.showHandlePanel();
        }

        // Slope mode is on only while the cursor is hidden.
        curveSettings.arrowTypePanel.setSlopeMode(!editor.isCursorVisible());
        handlesEnabled = true;

        activate(curveSettings, LocalizedStrings.getString("tools.BezierTool.8"));
        curveSettings.clearHandles();
        enableKeys(true);
        refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));

        return true;
    }

    @Override
    public void resetInteraction()
    {
        curveSettings.refresh();
        super.resetInteraction();
    }

    @Override
    public void finishInteraction()
    {
        if(!isRunning()) return;
        if(isSnapping())
        {
            // When snapping, the labels take the panel's symbol text and colour before the base
            // finish.
            spatialModel.setLabels(curveSettings.arrowPreferences.getSymbolText(), curveSettings.arrowPreferences.getColor());
        }
        super.finishInteraction();
        // The path is cleared only after the base finish has run.
        curveBuilder = null;
    }
}
