package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.dallebex.MorphToolPanel;
import app.drill.Performer;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.stride.ui.StageMouseEvent;
import app.tool.DrawTool2;
import app.ui.SettingEvent;
import model2.Axis;
import model2.DocumentController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Morphs the selected performers from their shape at the start count into their shape at the end
 * count; finishing fills the counts between. The panel's bridges option decides whether the
 * in-between counts are written when the tool finishes. Each performer's end spot has a handle,
 * which "Move handles" lets the user drag to change the end shape.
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
            layOut();
        if (e.getKey() == "RelocHandle")
            for (BaseHandle h : elementStore) h.setActive(morphPanel.isRelocHandleSelected());
        if (e.getKey() == "Curved" || e.getKey() == "IntervalLock" || e.getKey() == "LockHVSpacing"
                || e.getKey() == "HVSpacingLock")
            layOut();
        if (e.getKey() == "DelHalf")
            deleteHalf();
        if (e.getKey() == "ShowSymbols")
            spatialModel.setFlagsPartial(!morphPanel.isShowSymbols(), morphPanel.isShowSymbols());
    }

    /**
     * Every second handle between the first and the last goes, as the path tools thin theirs
     * (walking back from the last but one, so the lower indices stay valid); the performers keep
     * their end spots, and a kept handle still moves its own performer. Revert brings all back.
     */
    private void deleteHalf() {
        int n = elementStore.count();
        if (n < 4) return;
        boolean drop = false;
        for (int i = n - 2; i > 0; i--) {
            if (drop) elementStore.removeItem(elementStore.itemAt(i));
            drop = !drop;
        }
        elementStore.refreshAll();
    }

    /** The counts between are written as the user works only while the bridges are shown. */
    private void layOut() {
        if (morphPanel.isShowBridges())
            updateDisplay(false);
    }

    /** The end spots again, one handle each, and the counts between laid out from them. */
    @Override
    public void resetState() {
        overlay.current.setIndex(endIndex);
        elementStore.clear();
        for (Performer p : overlay.current) {
            BaseHandle h = new BaseHandle(editor, p.position);
            // The handle's performer, by its place in the selection (Delete half leaves gaps).
            h.refPrimary = elementStore.size();
            h.setActive(morphPanel.isRelocHandleSelected());
            elementStore.add(h);
        }
        elementStore.refreshAll();
        spatialModel.setFlagsPartial(!morphPanel.isShowSymbols(), morphPanel.isShowSymbols());
        layOut();
    }

    /** A dragged handle takes its performer's end spot with it; the counts between follow. */
    @Override
    public void onDrag(StageMouseEvent e) {
        super.onDrag(e);
        int i = hasActiveElement() && elementStore.contains(activeElement) ? (int) activeElement.refPrimary : -1;
        if (i < 0 || i >= overlay.current.size()) return;
        overlay.current.get(i).setPositionAndRefresh(activeElement, camera);
        editor.markDirty();
        layOut();
    }

    /**
     * Writes each count between the start and the end while the bridges are shown. Each shape's
     * centre goes straight from its start centre to its end centre; a performer goes straight too,
     * or with "Curved path" turns about the centre while its distance from it changes evenly.
     * "Flat" then sets each shape on the line from its first to its last performer at even
     * intervals, and "Lock spacing" sets its performers the locked steps apart along the chosen
     * axis about the centre.
     */
    @Override
    public void updateDisplay(boolean finalState) {
        overlay.current.setIndex(endIndex);
        overlay.backup.setIndex(startIndex);
        for (int i = nextIndex(-1); morphPanel.isShowBridges() && i != -1 && i != endIndex; i = nextIndex(i)) {
            float t = progressFor(i);
            spatialModel.selectMatching(i, overlay.current);
            for (List<Performer> shape : shapes()) {
                List<Performer> from = new ArrayList<>(), to = new ArrayList<>();
                for (Performer p : shape) {
                    from.add(overlay.backup.findMatching(p));
                    to.add(overlay.current.findMatching(p));
                }
                if (from.contains(null) || to.contains(null)) continue;
                Vector2 c0 = centre(from), c1 = centre(to), c = c0.lerp(c1, t);
                for (int k = 0; k < shape.size(); k++) {
                    Vector2 a = from.get(k).position.minus(c0), b = to.get(k).position.minus(c1);
                    if (!morphPanel.isCurvedPath()) {
                        shape.get(k).moveTo(from.get(k).position.lerp(to.get(k).position, t));
                        continue;
                    }
                    double a0 = Math.atan2(a.y, a.x), turn = Math.atan2(b.y, b.x) - a0;
                    if (turn > Math.PI) turn -= 2 * Math.PI;
                    if (turn < -Math.PI) turn += 2 * Math.PI;
                    float r = a.distanceTo(new Vector2()) * (1 - t) + b.distanceTo(new Vector2()) * t;
                    shape.get(k).moveTo(new Vector2(c.x + r * Math.cos(a0 + turn * t), c.y + r * Math.sin(a0 + turn * t)));
                }
                int n = shape.size();
                Vector2 first = new Vector2(shape.get(0).position), last = new Vector2(shape.get(n - 1).position);
                boolean flat = morphPanel.isFlatSelected(), horz = morphPanel.getOrientation() == Axis.Horz;
                // Flat keeps the performers' order from the first; the lock their order along the axis.
                shape.sort((p, q) -> Float.compare(flat ? p.position.distanceTo(first) : horz ? p.position.x : p.position.y,
                        flat ? q.position.distanceTo(first) : horz ? q.position.x : q.position.y));
                for (int k = 0; k < n && n > 1; k++) {
                    Vector2 spot = shape.get(k).position;
                    float off = (k - (n - 1) / 2f) * morphPanel.getSpacingRatio();
                    if (flat)
                        shape.get(k).moveTo(first.lerp(last, (float) k / (n - 1)));
                    else if (morphPanel.isLockSpacingSelected() && horz)
                        shape.get(k).moveTo(new Vector2(c.x + off, spot.y));
                    else if (morphPanel.isLockSpacingSelected() && morphPanel.getOrientation() == Axis.Vert)
                        shape.get(k).moveTo(new Vector2(spot.x, c.y + off));
                }
            }
            editor.beginSelect(i);
        }
        // The end shape is started on its page, as the other tools finish, so it stands on the
        // counts after the end up to the next set.
        if (finalState) {
            spatialModel.selectMatching(endIndex, overlay.current);
            editor.startPerformer(endIndex, rangeDirection);
        }
        super.updateDisplay(finalState);
    }

    /** The layer's performers by shape, in layer order. */
    private List<List<Performer>> shapes() {
        LinkedHashMap<Long, List<Performer>> shapes = new LinkedHashMap<>();
        for (Performer p : spatialModel)
            shapes.computeIfAbsent(p.getCurrentShape(), s -> new ArrayList<>()).add(p);
        return new ArrayList<>(shapes.values());
    }

    private static Vector2 centre(List<Performer> shape) {
        Vector2 sum = new Vector2();
        for (Performer p : shape) sum = sum.plus(p.position);
        return sum.scale(1f / shape.size());
    }

    @Override
    public boolean startInteraction() {
        if (!super.startInteraction())
            return false;
        morphPanel = new MorphToolPanel(panel);
        // The handles "Move handles" makes draggable are drawn, as Ftl draws its own.
        elementStore.setShowBoundaries(true);
        resetState();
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
