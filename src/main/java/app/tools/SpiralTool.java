/*
 * Draws a spiral from two stage presses. The first press places the center handle, and the second
 * places a handle whose distance sets the outer radius and whose direction sets the start angle.
 * Once both handles exist, refreshOverlays rebuilds the spiral's vertices from the handles and the
 * panel's loops and direction, then spaces places along it according to the position and interval
 * locks. Dragging the center carries the outer handle with it, so the spiral moves as a whole.
 * While running, onPostPaint traces the vertices as a light gray guide, and with snapping on,
 * finishing writes the action buttons' symbol and color as labels.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.stride.ui.StageMouseEvent;
import app.tool.DrawTool;
import app.dallebex.SpiralToolPanel;
import app.ui.SettingEvent;
import app.ui.SpacingPanel;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import model2.DocumentController;
import model2.DocumentEvent;

public class SpiralTool extends DrawTool {
    private SpiralToolPanel spiralPanel;
    /**
     * Vertex count of the last rebuild. The starting 40 is replaced by the first rebuildSpiral
     * call.
     */
    private int segmentCount = 40;

    public SpiralTool(DocumentController document, MainController app) {
        super("SpiralTool", document, app);
        updateIcon(app.getProfile().resolveImagePath("spiralTool.png"));
        displayName = LocalizedStrings.getString("tools.SpiralTool.0");
        setToolTipText(LocalizedStrings.getString("tools.SpiralTool.3"));
    }

    // Rebuilds the spiral points from the center handle and the radius handle
    private void rebuildSpiral() {
        // Handle 0 is the center, and handle 1 sets both the radius and the start direction.
        // refreshOverlays calls this only when exactly two handles match.
        selectionModel.clear();
        Vector2 start = elementStore.itemAt(0);
        float radius = elementStore.itemAt(0).distanceTo(elementStore.itemAt(1));
        double startAngle;
        // Both branches start from the same direction but turn opposite ways. The reverse branch
        // puts a point at startAngle plus the sweep in cos/sin form. The other branch swaps sin
        // and cos around the complemented angle, which places the point at the handle's direction
        // minus the sweep.
        if (spiralPanel.isReverseDirection()) {
            startAngle = start.angleTo(elementStore.itemAt(1));
        } else {
            startAngle = Math.PI / 2 - start.angleTo(elementStore.itemAt(1));
        }
        selectionModel.addVertex(start);
        // loops counts half-turns, since the sweep below is PI times loops. A panel value of zero
        // is taken as one full turn.
        double loops = spiralPanel.getLoops() * 2.0;
        if (loops == 0.0) {
            loops = 2.0;
        }
        // Fifteen segments per half-turn, after truncating loops to an int. One turn gives loops
        // 2.0 and segmentCount 30, so 29 points follow the center.
        segmentCount = (new Double(loops)).intValue() * 15;
        for (int i = 1; i < segmentCount; i += 1) {
            // nt runs from 1/(segmentCount-1) up to exactly 1. The distance grows linearly with
            // the angle, and the last point lies at the full radius after the full sweep.
            double nt = i / (segmentCount - 1.0);
            double subangle = startAngle + Math.PI * loops * nt;
            double newDistance = radius * nt;
            double nx;
            double ny;
            if (spiralPanel.isReverseDirection()) {
                nx = start.x + Math.cos(subangle) * newDistance;
                ny = start.y + Math.sin(subangle) * newDistance;
            } else {
                nx = start.x + Math.sin(subangle) * newDistance;
                ny = start.y + Math.cos(subangle) * newDistance;
            }
            // Coordinates are narrowed from double to float for the vertex.
            selectionModel.addVertex(new Vector2(new Double(nx).floatValue(), new Double(ny).floatValue()));
        }
    }

    /**
     * Maps each vertex to pixel coordinates and joins it to the one before it in light gray. The
     * first vertex only sets the starting point.
     */
    private void drawSpiral(Graphics g) {
        g.setColor(Color.lightGray);
        int l = selectionModel.size();
        Point old = new Point(0, 0);
        for (int i = 0; i < l - 1; i++) {
            Vector2 vi = selectionModel.getVertex(i);
            Point fp = camera.toPixelCoords(vi);
            if (i > 0) {
                g.drawLine(fp.x, fp.y, old.x, old.y);
            }
            old = fp;
        }
    }

    @Override
    public void refreshOverlays() {
        // Any handle count other than two skips both the rebuild and the base refresh.
        if (elementStore.countMatching(1) == 2) {
            SpacingPanel c = spiralPanel.controls;
            rebuildSpiral();
            int pos;
            float interval;
            // The locks decide the inputs. With both locked, positions and interval come from the
            // panel. With only positions locked, the interval is the average spacing for that
            // count. With only the interval locked, the count is the number that fits that
            // spacing. With neither locked, the page scale is used as the interval.
            if (c.isPositionsLocked() & c.isIntervalLocked()) {
                pos = c.getPositions();
                interval = camera.toPlotUnits(c.getIntervalValue());
            } else if (c.isPositionsLocked() & !c.isIntervalLocked()) {
                pos = c.getPositions();
                interval = selectionModel.averageSpacing(pos);
            } else if (!c.isPositionsLocked() & c.isIntervalLocked()) {
                interval = camera.toPlotUnits(c.getIntervalValue());
                pos = selectionModel.countForSpacing(interval);
            } else {
                interval = this.editor.getCurrentPageScale();
                pos = selectionModel.countForSpacing(interval);
            }
            selectionModel.applyMode(pos, interval, c.getAlignment());
            // Unlocked fields then show the outcome: the spatial model's count, and the average
            // spacing for it converted back from plot units.
            if (!c.isPositionsLocked()) {
                c.setPositions(spatialModel.getCount());
            }
            if (!c.isIntervalLocked()) {
                c.setIntervalValue(camera.fromPlotUnits(selectionModel.averageSpacing(spatialModel.getCount())));
            }
            super.refreshOverlays();
        }
    }

    @Override
    public void onSettingChanged(SettingEvent e) {
        super.onSettingChanged(e);
        // A direction change rebuilds the spiral at once. RelocHandle adds or removes the
        // relocation handle.
        if (e.getKey() == "ReverseDirection") {
            refreshOverlays();
        }
        if (e.getKey() == "RelocHandle") {
            updateRelocHandle();
        }
    }

    @Override
    public void onLockChanged(StageMouseEvent e) {
        spiralPanel.relocCheck.setSelected(e.isSnapping());
        updateRelocHandle();
    }

    private void updateRelocHandle() {
        // With relocation enabled a handle is created. Otherwise the handles matching flags 16 are
        // removed and the editor is told of the flush.
        if (spiralPanel.isRelocEnabled()) {
            createElement();
        } else {
            elementStore.removeByFlags(16);
            editor.fireFlushed();
        }
    }

    @Override
    public void onPress(StageMouseEvent e) {
        super.onPress(e);
        if (e.isConsumed()) {
            return;
        }
        // Presses on a handle, or while transformable, are left to the base. The first free press
        // places the center. The second places the radius handle and builds the spiral.
        if (!hasActiveElement() && !isTransformable()) {
            if (elementStore.countMatching(1) == 0) {
                elementStore.addAt(e.getPosition(), e.getScreenPoint());
            } else if (elementStore.countMatching(1) == 1) {
                elementStore.addAt(e.getPosition(), e.getScreenPoint());
                refreshOverlays();
                updateRelocHandle();
                revert();
            } else if (activeElement != null && activeElement.getKind() == 4) {
                onPlaceClicked((PlaceHandle) activeElement);
            }
        }
    }

    @Override
    public void onDrag(StageMouseEvent e) {
        super.onDrag(e);
        // Dragging the center handle moves the radius handle along with it
        if (elementStore.count() > 1) {
            BaseHandle s = elementStore.itemAt(0);
            // Handle 1 is shifted by the center's selected offset, which keeps the radius and
            // start angle unchanged. The spiral is then rebuilt.
            if (activeElement == s) {
                Vector2 so = activeElement.getSelectedOffset();
                BaseHandle fp = elementStore.itemAt(1);
                fp.moveToLocation(new Vector2(fp.x + so.x, fp.y + so.y));
                refreshOverlays();
            }
        }
    }

    @Override
    public void onPostPaint(DocumentEvent e) {
        // Without exactly two handles even the base post-paint is skipped.
        if (elementStore.countMatching(1) != 2) {
            return;
        }
        super.onPostPaint(e);
        if (isRunning() && !isFlagged()) {
            Graphics g = e.getGraphics();
            drawSpiral(g);
        }
    }

    @Override
    public boolean startInteraction() {
        if (!super.startInteraction()) {
            return false;
        }
        spiralPanel = new SpiralToolPanel(panel);
        elementStore.setShowBoundaries(true);
        spatialModel.setFlagsPartial(true, false);
        // Under the sketch lock the interval is fixed at 2.0 and the spacing controls are hidden.
        if (editor.isCursorVisible()) {
            spiralPanel.controls.setIntervalValue(2.0f);
            spiralPanel.controls.resetIntervalLock();
            spiralPanel.controls.hideAllControls();
        } else if (isSnapping()) {
            spiralPanel.showActionButtons();
        } else {
            spiralPanel.controls.setPositions(overlay.current.size());
            spiralPanel.controls.refreshPositionsLock();
            spiralPanel.expand();
        }
        // The alignment panel is shown only while the editor cursor is hidden.
        spiralPanel.controls.setAlignPanelVisible(!editor.isCursorVisible());
        activate(spiralPanel, LocalizedStrings.getString("tools.SpiralTool.6"));
        spiralPanel.stopTool();
        enableKeys(true);
        // Whether other tools are dimmed follows the session's AllTools DimOthers setting, read
        // with false as the default.
        refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));
        return true;
    }

    @Override
    public void resetInteraction() {
        spiralPanel.refresh();
        super.resetInteraction();
    }

    @Override
    public void finishInteraction() {
        if (!isRunning()) {
            return;
        }
        if (isSnapping()) {
            // With snapping on, the action buttons' symbol text and color go to the spatial model
            // as labels before the base finish.
            spatialModel.setLabels(spiralPanel.actionButtons.getSymbolText(), spiralPanel.actionButtons.getColor());
        }
        super.finishInteraction();
    }
}
