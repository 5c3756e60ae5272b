/*
 * Lets the user regroup the performers held in spatialModel, an ordered list in which a locked
 * performer starts a new group and each unlocked one after it belongs to that group.
 * startInteraction takes a history snapshot, builds the RegroupToolPanel and loads the page's
 * grouping through revert, so it has to run before the panel commands that arrive as setting keys
 * in onSettingChanged. Mouse presses and drags mark one performer as the anchor and then cut or
 * join groups against it, and predict casts fans of rays to join nearby group ends automatically.
 * Most edits push undoStack first and end with refreshGroups, which rebuilds the boundary handles
 * in elementStore that later presses and predict look up by index. finishInteraction and
 * cancelInteraction either write the grouping back to the page at endIndex or restore the
 * snapshot.
 */
package app.tools;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.lordevik.LordeVikManager;
import app.lordevik.VisibilityLevel;
import app.drill.Performer;
import app.drill.PerformerStatus;
import app.drill.TaskCategory;
import app.drill.TrackList;
import app.drill.ViewMode;
import app.geom.Vector2;
import app.handles.AnchorLine;
import app.handles.BaseHandle;
import app.handles.PointMarker;
import app.stride.ui.StageMouseEvent;
import app.tool.ToolButton;
import app.dallebex.RegroupToolPanel;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import model2.AnchorList;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Vector;

/**
 * This tool provides the capability for restructuring the grouping to manually connect them one by one.
 */
public class KnifeGlueTool extends ToolButton {

    /**
     * Created anew by each startInteraction; the edit methods read its toggle mode and report
     * their changed and finished state to it, so it must exist before any of them runs.
     */
    RegroupToolPanel regroupPanel;

    /**
     * Non-draggable marker placed by highlightNode; while it is non-null, the next press acts
     * against the anchor instead of starting a new highlight.
     */
    PointMarker highlight = null; // highlighted point
    /**
     * Drawn from the press position and moved by drags; created lazily by placePointer and removed
     * by clearPointer on release or after a join.
     */
    private AnchorLine pointer = null; // pointer
    /**
     * Performer that the highlight marks; toggleNode and connectNodes cut or join relative to it,
     * and it is null whenever highlight is null.
     */
    Performer anchor = null;           // highlighted node
    /**
     * Last performer passed to connectNodes; predict resumes from it after looking it up again by
     * id in the current list.
     */
    Performer hoverNode = null;
    /**
     * Set by connectNodes from angleTo, in radians, as the heading from the anchor to the joined
     * performer; predict casts its rays around this heading.
     */
    double angleOffset = 0.0;    // direction of the last connection, used by predict
    /**
     * Cleared on selection change, on start and on reset, so undo only reaches back within one
     * editing session.
     */
    private final UndoStack undoStack = new UndoStack(this);

    public KnifeGlueTool(String name, DocumentController controller, MainController mainController) {
        super(name, 8, controller, mainController);
        setPersisted(false);
    }

    //=====================================================================================
    //+++++++++++++++++++++++++++++++++++++ 重写继承方法 ++++++++++++++++++++++++++++++++++++++

    @Override
    public void onSelectionChanged(DocumentEvent e) {
        // Saved undo states are dropped on any selection change, and the tool is enabled again.
        super.onSelectionChanged(e);
        undoStack.clear();
        setEnabled(true);
    }

    /**
     * Dispatches panel commands by setting key, each running one bulk operation; whatever the key,
     * the editor is then told that the mode and the performer count changed, so views redraw.
     */
    @Override
    public void onSettingChanged(SettingEvent sce) {
        super.onSettingChanged(sce);

        if (sce.getKey() == "Knife All") {
            knifeAll();
        }

        // Reloads the page grouping and discards the edits, without pushing an undo state.
        if (sce.getKey() == "Revert") {
            revert();
        }

        // Switching between toggle and join mode rebuilds the handles, because toggle mode shows
        // none.
        if (sce.getKey() == "Mode") {
            refreshGroups();
        }

        // Predict joins only the nearest candidate; PredictAll keeps joining from each new end
        // until no candidate is left.
        if (sce.getKey() == "Predict") {
            predict(false);
        }

        if (sce.getKey() == "PredictAll") {
            predict(true);
        }

        if (sce.getKey() == "Pattern") {
            groupByPattern(sce.getStringValue());
        }

        if (sce.getKey() == "Split") {
            splitGrouping(sce.getStringValue());
        }

        if (sce.getKey() == "2ndryGroup") {
            applySecondaryGroup();
        }

        // Restores the state that was pushed by the latest saveState.
        if (sce.getKey() == "UndoLast") {
            undoStack.pop();
        }

        if (sce.getKey() == "ReverseGrouping") { // 反向分组

            reverseGrouping();
        }

        // The three visibility keys only change the visibility level in displayOptions and leave
        // the grouping unchanged.
        if (sce.getKey() == "Locations") {
            displayOptions.setVisibility(VisibilityLevel.OnlyLocations);
        }

        if (sce.getKey() == "Visuals") {
            displayOptions.setVisibility(VisibilityLevel.OnlyVisuals);
        }

        if (sce.getKey() == "Labels") {
            displayOptions.setVisibility(VisibilityLevel.OnlyLabels);
        }

        editor.fireModeChanged();
        editor.firePerformerCountChanged();
    }

    /**
     * Highlights, toggles or connects the performer under the mouse press.
     */
    @Override
    public void onPress(StageMouseEvent e) {
        // The base tool sees the press first and may consume it. After that, in toggle mode the
        // performer is found at the hit position; in join mode it comes from the active handle.
        super.onPress(e);
        if (e.isConsumed()) {
            return;
        }

        // Reset on every press; connectNodes sets it again when a join happens.
        regroupPanel.setChanged(false);
        Performer node = null;

        if (regroupPanel.isToggleMode()) {
            // Toggle Mode

            node = spatialModel.findByFirstMatch(e.getHitPosition());
        } else {

            if (activeElement != null) {
                // refPrimary holds the list index given to the handle by refreshGroups, which
                // rebuilds all handles after each edit, so the index matches the current order.
                node = spatialModel.getItem((int) activeElement.refPrimary);
            }
        }

        // A press on empty space leaves the highlight and the pointer as they were.
        if (node == null) {
            return;
        }


        // If no highlight, then highlight a new point

        if (highlight == null) {
            // The first press sets the anchor; later presses either cut next to it in toggle mode
            // or join the pressed performer's group to it.
            highlightNode(node);
        } else if (regroupPanel.isToggleMode()) {
            toggleNode(node);
        } else {
            connectNodes(node);
        }


        // Only join mode draws the pointer from the press position.
        if (!regroupPanel.isToggleMode()) {
            placePointer(e.getHitPosition());
        }

        editor.fireModeChanged();
    }

    @Override
    public void onDrag(StageMouseEvent e) {
        // In join mode, dragging from a highlighted performer onto another group's end joins the
        // two groups. The search radius is five percent of the sample spacing, so a spacing of 2.0
        // gives 0.1.
        super.onDrag(e);
        if (regroupPanel.isToggleMode()) {
            return;
        }

        AnchorList list = spatialModel;
        // 查找最接近坐标位置的表演者

        Performer node = list.findWithin(e.getHitPosition(), Float.valueOf(elementStore.getSampleSpacing() * 0.05f));
        // -- if we're currently hovering over the anchor, then ignore it


        if (node == anchor) {
            return;
        }

        if (!regroupPanel.isToggleMode()) {

            // -- move the pointer
            placePointer(e.getHitPosition());
        }


        // 只处理位于分组起点或终点的表演者
        if (!list.isLocked(node) && !list.isFollowedByLock(node)) {
            // Only group starts (locked) and group ends (followed by a lock) accept a join, which
            // matches where refreshGroups places handles.
            return;
        }

        // -- if there isnt anything nearby, clear the active element

        if (node == null) {
            activeElement = null;
            return;
        }

        // -- if there is a current highlight, connect to it

        if (highlight != null) {
            // After a join the highlight survives only when the joined group had a single
            // performer, which then becomes the anchor, so a continued drag can chain joins
            // through single performers.
            connectNodes(node);
        }
    }

    @Override
    public void onRelease(StageMouseEvent e) {
        super.onRelease(e);
        // Release removes only the drag pointer; any highlight stays so that the next press can
        // continue from the anchor.
        clearPointer();
    }

    /**
     * 运行中时清空分组，然后取消编辑
     * 
     * @param event 事件通知
     */
    @Override
    public void applyRange(TrackEvent event) {
        // While the tool runs, the performer list is emptied before the edit is cancelled; when it
        // is not running, cancelInteraction returns at once.
        super.applyRange(event);
        if (isRunning()) {
            spatialModel.clear();
        }

        cancelInteraction();
    }

    /**
     * 绘制表演者符号和分组之间的连线
     * 
     * @param e 事件参数
     */
    @Override
    public void onPrePaint(DocumentEvent e) {
        // Draws only while running and not flagged. Each neighbouring pair is joined by a 4-pixel
        // stroke unless the second performer starts a group, so cuts show as gaps; with colorized
        // grouping each segment is shaded by its position along the list.
        if (isRunning() && !isFlagged()) {
            // -- highlight all connecting lines
            Graphics g = e.getGraphics();
            Graphics2D gfx = (Graphics2D) g;
            float progress = 0, startPct = 0;
            // Colour step per segment. With 12 performers it is 1/10 = 0.1, so segment j blends
            // from (j-1)*0.1, clamped at 0, to j*0.1, and the last of the 11 segments ends at 1.0.
            // When the overlay holds performers, its count is used instead.
            float increment = (overlay.current.size() > 0) ? (1f / (overlay.current.size() - 2)) : (1f / (spatialModel.size() - 2));
            // One performer or none gives a negative step; it is clamped to zero, although no
            // segment is drawn in that case.
            if (increment < 0) {
                increment = 0;
            }

            // Without colorizing, every stroke is red; with it, the gradient paint set further
            // down replaces this colour.
            g.setColor(Color.red);
            int N = spatialModel.getCount() - 1;
            Performer node1 = null;
            Performer node2 = null;
            FontMetrics fm = g.getFontMetrics();
            // 字符垂直起始位置减少，是图标向上偏移1个像素位置
            int startY = (fm.getAscent() / 2) - 1;

            for (int j = 0; j < N; j++) {
                node1 = spatialModel.getItem(j);
                node2 = spatialModel.getItem(j + 1);

                Point screenPos1 = node1.getPoint(camera);
                Point screenPos2 = node2.getPoint(camera);

                // startPct trails progress by one step, so each segment starts at the colour where
                // the previous one ended.
                startPct = progress - increment;
                if (startPct < 0) {
                    startPct = 0;
                }

                DisplayUtil display = workspace.getDisplay();
                if (display.isColorizeGrouping()) {
                    Color startColor = new Color(Math.round(display.getEndGroupColor().getRed() * (startPct) + display.getStartGroupColor().getRed() * (1 - startPct)),
                            Math.round(display.getEndGroupColor().getGreen()
                            * (startPct) + display.getStartGroupColor().getGreen() * (1 - startPct)),
                            Math.round(display.getEndGroupColor().getBlue()
                            * (startPct) + display.getStartGroupColor().getBlue() * (1 - startPct)), 255);

                    Color endColor = new Color(Math.round(display.getEndGroupColor().getRed() * (progress) + display.getStartGroupColor().getRed() * (1 - progress)),
                            Math.round(display.getEndGroupColor().getGreen()
                            * (progress) + display.getStartGroupColor().getGreen() * (1 - progress)),
                            Math.round(display.getEndGroupColor().getBlue()
                            * (progress) + display.getStartGroupColor().getBlue() * (1 - progress)), 255);
                    // The solid end colour is set for the symbols drawn next, so each symbol takes
                    // the colour of its segment's end.
                    g.setColor(new Color(Math.round(display.getEndGroupColor().getRed() * (progress) + display.getStartGroupColor().getRed() * (1 - progress)),
                            Math.round(display.getEndGroupColor().getGreen()
                            * (progress) + display.getStartGroupColor().getGreen() * (1 - progress)),
                            Math.round(display.getEndGroupColor().getBlue()
                            * (progress) + display.getStartGroupColor().getBlue() * (1 - progress)), 255));

                    int startX = 0;
                    // Half the symbol's text width, used to centre the symbol on the performer.
                    startX = (fm.stringWidth(node1.symbol + "")) / 2;
                    if (workspace.getModel().getScrollView().symbolDotsSwitch.isChecked()) {
                        // In dots mode a sized dot is drawn, with the session's SymbolsAsDotsSize
                        // value and a default of 7; otherwise the symbol is drawn three times one
                        // pixel apart, which thickens it.
                        node1.drawSymbolSized(g, camera, startX, startY, true, workspace.getSessionState().getDisplayInt("SymbolsAsDotsSize", 7), false);
                    } else {
                        node1.drawSymbol(g, camera, startX, startY, false, false);
                        node1.drawSymbol(g, camera, startX + 1, startY, false, false);
                        node1.drawSymbol(g, camera, startX - 1, startY, false, false);
                    }
                    // Each pass draws only the first performer of its pair, so the final performer
                    // is drawn together with the last segment.
                    if (j == N - 1) {
                        int startX1 = (fm.stringWidth(node2.symbol + "")) / 2;
                        if (workspace.getModel().getScrollView().symbolDotsSwitch.isChecked()) {
                            node2.drawSymbolSized(g, camera, startX1, startY, true, workspace.getSessionState().getDisplayInt("SymbolsAsDotsSize", 7), false);
                        } else {
                            node2.drawSymbol(g, camera, startX1, startY, false, false);
                            node2.drawSymbol(g, camera, startX1 + 1, startY, false, false);
                            node2.drawSymbol(g, camera, startX1 - 1, startY, false, false);
                        }
                    }

                    gfx.setPaint(new GradientPaint(screenPos1, startColor, screenPos2, endColor));
                }
                // A locked second performer opens a new group, so no stroke crosses the cut.
                if (!spatialModel.isLocked(node2)) {
                    gfx.setStroke(new BasicStroke(4f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10.0f));
                    gfx.drawLine(screenPos1.x, screenPos1.y, screenPos2.x, screenPos2.y);
                }
                progress += increment;
            }
        }
    }

    /**
     * 该方法是设定开始编辑事件工具的执行方法
     *
     * @return 成功返回true, 失败返回false
     */
    @Override
    public boolean startInteraction() {
        if (!super.startInteraction()) {
            return false;
        }

        // Add to history

        history.takeSnapshot(this, displayName + " " + describeRange());

        // Activate tool panel

        regroupPanel = new RegroupToolPanel(panel); // 此处新建了一个面板

        // The panel is built above because revert, further down, reports the changed and finished
        // state to it.
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

        elementStore.setShowBoundaries(true);
        spatialModel.setFlagsPartial(true, false);
        selectionModel.setVisible(false);
        // After all performers are selected, revert loads the page's performers into spatialModel
        // and derives the cuts from their shapes.
        editor.selectAll();
        revert();

        overlay.current.setAllActive(false);

        // Activate panel

        activate(regroupPanel, LocalizedStrings.getString("tools.KnifeGlueTool.16"));

        // Undo states left over from an earlier session are dropped.
        undoStack.clear();
        regroupPanel.open();

        // 禁用按键功能

        enableKeys(false);
        return true;
    }

    /**
     * Refreshes the panel, deactivates it, drops undo states, runs the base reset and returns
     * focus to the scroll view.
     */
    @Override
    public void resetInteraction() {
        // 执行取消分组操作的处理方法
        regroupPanel.refresh();

        deactivate();
        undoStack.clear();
        super.resetInteraction();
        workspace.getModel().getScrollView().requestFocus();
    }

    @Override
    public void finishInteraction() {

        // Does nothing unless the tool is running.
        if (!isRunning()) {
            return;
        }

        // The grouping belongs to the page shown (endIndex); rangeDirection is only the range's direction.
        editor.startPerformer(endIndex, rangeDirection);
        overlay.current.notifyChanged();

        // Committed once the grouping is written, so the entry keeps it for Redo.
        history.commitPendingSnapshot(true);

        toolbar.onToolDeselected(this);

        // End

        super.finishInteraction();

        // Return to the previous mode

        toolbar.restorePreviousMode();
        workspace.getModel().getScrollView().requestFocus();
    }

    /**
     * Cancels editing
     */
    @Override
    public void cancelInteraction() {
        // Does nothing unless the tool is running.
        if (!isRunning()) {
            return;
        }

        // When the panel reports changes, the current grouping is still written to the page and
        // committed to history as finish does, and the pending snapshot is then discarded; without
        // changes, the snapshot taken at start is restored.
        if (regroupPanel.hasChanges()) {

            editor.startPerformer(endIndex, rangeDirection);
            overlay.current.notifyChanged();

            toolbar.onToolDeselected(this);

            // The edit ends here: the base cancel then has no pending state to put back.
            history.commitPendingSnapshot(true);
            history.discardPendingSnapshot();
            workspace.getModel().getScrollView().requestFocus();

        } else {
            history.restorePendingSnapshot(false);
        }
        super.cancelInteraction();
    }

    /**
     * Returns the tool panel
     *
     * @return 面板
     */
    public RegroupToolPanel getPanel() {
        return regroupPanel;
    }

    /**
     * Returns whether the tool can be used with the current visibility settings
     *
     * @return 是否可用
     */
    @Override
    public boolean isAvailable() {
        // Without a designer file the tool is available; offline only the owner may use it; online
        // it is available for any of the four visibility levels checked and unavailable for any
        // other.
        if (!displayOptions.hasDesignerFile()) {

            return true;
        } else {
            if (!displayOptions.isOnline()) {

                return displayOptions.isOwner();
            } else {
                if (displayOptions.hasVisibility(VisibilityLevel.Everybody)) {

                    // all capabilities available

                    return true;
                }
                // 队形的可见性是"只有位置"

                if (displayOptions.hasVisibility(VisibilityLevel.OnlyLocations)) {

                    return true;
                }
                // 队形的可见性是"只有外观"

                if (displayOptions.hasVisibility(VisibilityLevel.OnlyVisuals)) {

                    return true;
                }
                // 队形的可见性是"只有标签"

                if (displayOptions.hasVisibility(VisibilityLevel.OnlyLabels)) {

                    return true;
                }
            }
        }
        return false;
    }

    //==================================================================================
    //+++++++++++++++++++++++++++++++++++++ 分组操作方法 ++++++++++++++++++++++++++++++++++++++

    private void highlightNode(Performer node) {
        // Replaces any earlier highlight; a null node only clears it.
        clearHighlight();
        if (node == null) {
            return;
        }
        highlight = new PointMarker(editor, node.position);
        highlight.setDragAllowed(false);
        anchor = node;
        elementStore.insertOrdered(highlight);
    }

    private void clearHighlight() {
        // The anchor is cleared together with the marker, so the two stay in step.
        if (highlight != null) {
            elementStore.removeItem(highlight);
        }
        highlight = null;
        anchor = null;
    }

    private void placePointer(Vector2 pt) {
        // The pointer is created on the first call and only moved after that, so one drag reuses
        // the same element.
        if (pointer == null) {
            pointer = (AnchorLine) elementStore.insertOrdered(new AnchorLine(editor, pt)); // 新建一条线段
        } else {
            pointer.moveToLocation(pt);
        }
    }

    /**
     * Clear the pointer from the screen
     */
    final void clearPointer() {
        // Mode changed is fired only when a pointer was actually removed.
        if (pointer != null) {
            elementStore.removeItem(pointer);
            editor.fireModeChanged();
        }
        pointer = null;
    }

    private void toggleNode(Performer n) {
        // Cuts between the anchor and n when they are neighbours. If the anchor directly precedes
        // n, n is locked and starts a group; if it directly follows n, the anchor itself is
        // locked. For example, in [A B C] with anchor B, pressing C gives [A B | C]. Any other
        // press leaves the list and the highlight unchanged, though an undo state is still pushed.
        saveState();
        Performer y1 = spatialModel.previousOf(n);
        Performer y2 = spatialModel.nextOf(n);

        if (anchor.sameIdAs(y1)) {
            spatialModel.lockItem(n);
            clearHighlight();
        } else if (anchor.sameIdAs(y2)) {
            spatialModel.lockItem(y2);
            clearHighlight();
        }

        editor.fireModeChanged();
        editor.firePerformerCountChanged();
        regroupPanel.setFinished(isFinished());
    }

    /**
     * 将每个表演者切分为单独的分组
     */
    private void knifeAll() {
        // Locking every performer makes each one its own group, so 5 performers give 5 groups.
        saveState();
        int N = spatialModel.getCount();
        for (int j = 0; j < N; j++) {
            spatialModel.lockItem(spatialModel.getItem(j));
        }
        editor.firePerformerCountChanged();
        refreshGroups();
        regroupPanel.setChanged(false);
        regroupPanel.setFinished(isFinished());
    }

    /**
     * Heading in radians from the anchor toward p, in predict's convention where sin gives x and
     * cos gives y. diff points from p to the anchor, and subtracting pi turns it around. Example:
     * anchor at (0,0) and p at (0,1) give diff (0,-1), atan2(0,-1) = pi, minus pi = 0, and sin 0,
     * cos 0 points toward +y. A null p gives 0.
     */
    private double angleTo(Performer p) {
        if (p == null) {
            return 0;
        } else {
            Vector2 diff = anchor.position.minus(p.position);
            return Math.atan2(((Float) diff.x).doubleValue(), ((Float) diff.y).doubleValue()) - Math.PI;
        }
    }

    /**
     * Joins p's group to the anchor's group so that p sits directly before the anchor, and moves
     * the merged group to the front of the list. Pressing the anchor again only clears the
     * highlight.
     */
    private void connectNodes(Performer p) {
        if (anchor.sameIdAs(p)) {
            clearHighlight();
            return;
        }

        if (p == null) {
            return;
        }

        saveState();

        AnchorList list = spatialModel;
        // start and end say whether the anchor and p open their groups; they set the walk
        // direction and the order of reinsertion.
        boolean start = list.isLocked(anchor);
        boolean end = list.isLocked(p);
        double angle = angleTo(p);
        hoverNode = p;
        TrackList list2 = new TrackList();

        // 收集目标点所在的分组：目标点是分组起点时向后收集，否则向前收集

        if (end) {
            // From a group start the walk goes forward to the next cut; otherwise it goes back to
            // the group's start, so list2 holds p's whole group in list order. Meeting the anchor
            // on the walk returns without joining.
            while (true) {
                list2.addElement(p);
                if (p.sameIdAs(anchor)) {
                    return;
                }

                p = list.nextOf(p);
                if (list.isLocked(p) || p == null) {
                    break;
                }
            }
        } else {

            list2.insertElementAt(p, 0);
            while (true) {
                p = list.previousOf(p);
                if (p.sameIdAs(anchor)) {
                    return;
                }

                list2.insertElementAt(p, 0);
                if (list.isLocked(p) || p == null) {
                    break;
                }
            }
        }

        //------------------------------------------------------------------------
        // Collect the anchor's group

        TrackList list1 = new TrackList();
        Performer p2 = anchor;

        // The anchor's group is collected the same way. When the anchor is not its group's start
        // it is unlocked, and list1 then runs from the group start to the anchor.
        if (start) {
            while (true) {
                list1.addElement(p2);
                p2 = list.nextOf(p2);
                if (list.isLocked(p2) || p2 == null) {
                    break;
                }
            }
        } else {

            // Join the anchor to its group

            list1.insertElementAt(p2, 0);
            spatialModel.unlockItem(p2);

            while (true) {
                p2 = list.previousOf(p2);
                list1.insertElementAt(p2, 0);

                if (list.isLocked(p2) || p2 == null) {
                    break;
                }
            }
        }

        // 从列表中移除两个分组的所有表演者
        for (int j = 0; j < list2.size(); j++) {
            list.removeItem(list2.getItem(j));
        }
        for (int j = 0; j < list1.size(); j++) {
            list.removeItem(list1.getItem(j));
        }

        // 将两个分组的首个表演者设为连接状态

        spatialModel.unlockItem(list2.getItem(0));
        spatialModel.unlockItem(list1.getItem(0));

        // Add the performers back

        if (start) {
            for (int j = 0; j < list1.size(); j++) {
                list.insertItem(list1.getItem(j), j, false);
            }
        } else {
            for (int j = 0; j < list1.size(); j++) {
                list.insertItem(list1.getItem(j), 0, false);
            }
        }

        if (end) {
            for (int j = 0; j < list2.size(); j++) {
                list.insertItem(list2.getItem(j), 0, false);
            }
        } else {
            for (int j = 0; j < list2.size(); j++) {
                list.insertItem(list2.getItem(j), j, false);
            }
        }

        // The first performer always starts a group

        list.lockItem(spatialModel.getItem(0));

        refreshGroups();
        regroupPanel.setChanged(true);
        // Saved for predict, which keeps searching in the direction of this join.
        angleOffset = angle;
        // 如果目标分组只有一个表演者，则高亮该表演者
        if (list2.size() == 1) {
            highlightNode(list2.getItem(0));
        }
        regroupPanel.setFinished(isFinished());
        clearPointer();
    }

    /**
     * Reverses the whole performer order. Each group's last performer is recorded in ends and
     * locked after reinsertion, so it now starts its group, and every other performer is unlocked;
     * [A B | C D E] becomes [E D C | B A].
     */
    private void reverseGrouping() {//反向分组方法集

        AnchorList list = spatialModel;
        TrackList list1 = new TrackList();
        Performer p2 = list.elementAt(0);
        spatialModel.unlockItem(spatialModel.getItem(0));
        // Each group's last performer starts its group once the order is reversed.
        Vector ends = new Vector();
        // Walks from the first performer using nextOf and inserts each performer at position 0 of
        // list1, so list1 ends up reversed.
        do {
            list1.insertItem(p2, 0);
            if (list.isFollowedByLock(p2)) ends.add(p2);
            p2 = list.nextOf(p2);
        } while (p2 != null);

        for (int i = 0; i < list1.size(); i++) {
            list.removeItem(list1.getItem(i));
        }
        for (int i = 0; i < list1.size(); i++) {
            list.insertItem(list1.getItem(i), i, false);
            if (ends.contains(list1.getItem(i))) list.lockItem(list1.getItem(i)); else list.unlockItem(list1.getItem(i));
        }
        refreshGroups();

    }

    /**
     * 用来更新演出者显示信息和以及对应的图形效果
     */
    private void refreshGroups() {
        // Rebuilds every handle from scratch, so the refPrimary indices match the current order;
        // toggle mode places none, and presses there find performers by position. Otherwise each
        // group start gets a non-draggable handle, the performer before it gets one too, and the
        // last performer gets one when it is not a start. [A B | C D] gets handles at indices 0,
        // 1, 2 and 3.
        clearHighlight();
        elementStore.clear();
        spatialModel.setFlagsPartial(regroupPanel.isToggleMode(), false);
        if (regroupPanel.isToggleMode()) {
            return;
        }


        // Add markers at the group boundaries

        Performer y2 = null;
        int N = spatialModel.getCount();
        for (int j = 0; j < N; j++) {
            Performer y = spatialModel.getItem(j);

            if (spatialModel.isLocked(y)) {
                BaseHandle mp = elementStore.addAt(y.position, y.getPoint(camera));
                mp.refPrimary = j;
                mp.setDragAllowed(false);
                if (j > 0) {
                    y2 = spatialModel.getItem(j - 1);
                    elementStore.addAt(y2.position, y2.getPoint(camera)).refPrimary = j - 1;
                }
            } else {
                if (j == N - 1) {
                    BaseHandle mp = elementStore.addAt(y.position, y.getPoint(camera));
                    mp.refPrimary = j;
                    mp.setDragAllowed(false);
                }
            }
        }
    }

    /**
     * 取消所有的分组操作
     */
    private void revert() {
        // Reloads the performers, from the overlay when it holds any and otherwise from the group
        // at endIndex, fits them to the camera and derives the cuts from shape changes, which
        // discards every edit.
        clearHighlight();
        clearPointer();

        if (!overlay.current.isEmpty()) {
            spatialModel.selectModelItems();
        } else {
            if (workspace.getLordeVikManager().canEdit()) {
                spatialModel.selectGroupAt(endIndex);
            } else {
                spatialModel.selectGroupAt(endIndex);
            }
        }

        // The points are refitted and the shapes kept: collapseGroups cuts where the shape changes.
        spatialModel.applyVisitor(camera);
        collapseGroups();
        refreshGroups();
        // Refreshes the panel's three permission flags from the reloaded performers.
        updateFlags();
        regroupPanel.setChanged(false);
        regroupPanel.setFinished(isFinished());
    }

    private void updateFlags() {
        // Locations and visuals are permitted only when the status covers all performers, and
        // labels only for the owner of the cast list and labels task.
        LordeVikManager exporter = workspace.getLordeVikManager();
        PerformerStatus status = exporter.getPerformerStatusIn(spatialModel, ViewMode.Locations);
        PerformerStatus status1 = exporter.getPerformerStatusIn(spatialModel, ViewMode.Visuals);
        PerformerStatus labels;
        if (exporter.isLabelOwner(TaskCategory.CastListAndLabels)) {
            labels = PerformerStatus.AllPerformers;
        } else {
            labels = PerformerStatus.NoPerformers;
        }
        regroupPanel.setPermissions(status == PerformerStatus.AllPerformers, status1 == PerformerStatus.AllPerformers, labels == PerformerStatus.AllPerformers);
    }

    /**
     * 分组的折叠处理操作
     *
     * @return 最后一个表演者的形状值
     */
    private long collapseGroups() {
        // Locks a performer whenever its current shape differs from the one before it, so each run
        // of equal shapes becomes a group. prev starts at -1, so the first performer opens a group
        // unless its shape is -1. Shapes 3, 3, 5, 5, 3 lock indices 0, 2 and 4. Returns the last
        // shape, or -1 for an empty list.
        long prev = -1;
        long cur;

        int N = spatialModel.getCount();
        for (int j = 0; j < N; j++) {
            Performer y = spatialModel.getItem(j);
            cur = y.getCurrentShape();

            if (cur != prev) {
                spatialModel.lockItem(y);
            } else {
                spatialModel.unlockItem(y);
            }
            prev = cur;
        }
        return prev;
    }

    /**
     * Joins hoverNode to the nearest group end found along rays cast from it; with whole set, it
     * repeats from the newly joined end until a search finds nothing.
     */
    @SuppressWarnings(value = {"all"})
    private void predict(boolean whole) {
        BaseHandle h;
        Performer y,
                y2;
        Vector v = new Vector();
        // Revert, a pattern or the next run rebuild the layer with copies: the last joined performer is
        // looked up there by id, or the join would add the old copy again.
        hoverNode = spatialModel.findMatching(hoverNode);
        if (hoverNode == null) {
            return;
        }
        float psi = 0.0f;
        float r = 0.0f;
        double x, yy;
        Vector2 p0 = hoverNode.position;

        // Perform a spiral outwards to find a list of points to check

        //-------- pass 1 --------

        psi = 0;
        // Pass 1 casts 10 rays around angleOffset. Each ray samples 95 points at radii 0.125 to
        // 11.875 in steps of 1/8 and collects the performer behind any handle it hits, skipping
        // hoverNode and any performer whose shape is 0 or less. The same performer can be
        // collected more than once.
        for (int j = 0; j < 10; j++) {
            for (int i = 1; i < 96; i++) {
                r = i / 8.0f;
                x = p0.x + Math.sin(angleOffset + psi) * r;
                yy = p0.y + Math.cos(angleOffset + psi) * r;
                Vector2 pos = new Vector2(x, yy);

                h = elementStore.findItemFor(pos);
                if (h != null) {
                    y = spatialModel.getItem((int) h.refPrimary);
                    if (!hoverNode.sameIdAs(y) && y.getCurrentShape() > 0) {
                        v.add(y);
                    }
                }
            }
            // psi alternates sides and widens by 0.1 after each positive value: 0, 0.1, -0.1, 0.2,
            // -0.2 and so on, so 10 rays reach 0.5 on one side and -0.4 on the other.
            psi = psi > 0 ? -psi : Math.abs(psi) + 0.1f; // right, left, right, left...
        }
        // When nothing has been found, each later pass restarts the fan with 5 more rays, from 15
        // up to 60, and also samples radius 0, where hoverNode's own handle is skipped.
        if (v.size() == 0) {
            psi = 0;
            for (int j = 0; j < 15; j++) {
                for (int i = 0; i < 96; i++) {
                    r = i / 8.0f;
                    x = p0.x + Math.sin(angleOffset + psi) * r;
                    yy = p0.y + Math.cos(angleOffset + psi) * r;
                    Vector2 pos = new Vector2(x, yy);
                    h = elementStore.findItemFor(pos);
                    if (h != null) {
                        y = spatialModel.getItem((int) h.refPrimary);
                        if (!hoverNode.sameIdAs(y) && y.getCurrentShape() > 0) {
                            v.add(y);
                        }
                    }
                }
                psi = psi > 0 ? -psi : Math.abs(psi) + 0.1f; // right, left, right, left...
            }
        }
        if (v.size() == 0) {
            psi = 0;
            for (int j = 0; j < 20; j++) {
                for (int i = 0; i < 96; i++) {
                    r = i / 8.0f;
                    x = p0.x + Math.sin(angleOffset + psi) * r;
                    yy = p0.y + Math.cos(angleOffset + psi) * r;
                    Vector2 pos = new Vector2(x, yy);
                    h = elementStore.findItemFor(pos);
                    if (h != null) {
                        y = spatialModel.getItem((int) h.refPrimary);
                        if (!hoverNode.sameIdAs(y) && y.getCurrentShape() > 0) {
                            v.add(y);
                        }
                    }
                }
                psi = psi > 0 ? -psi : Math.abs(psi) + 0.1f; // right, left, right, left...
            }
        }
        if (v.size() == 0) {
            psi = 0;
            for (int j = 0; j < 25; j++) {
                for (int i = 0; i < 96; i++) {
                    r = i / 8.0f;
                    x = p0.x + Math.sin(angleOffset + psi) * r;
                    yy = p0.y + Math.cos(angleOffset + psi) * r;
                    Vector2 pos = new Vector2(x, yy);
                    h = elementStore.findItemFor(pos);
                    if (h != null) {
                        y = spatialModel.getItem((int) h.refPrimary);
                        if (!hoverNode.sameIdAs(y) && y.getCurrentShape() > 0) {
                            v.add(y);
                        }
                    }
                }
                psi = psi > 0 ? -psi : Math.abs(psi) + 0.1f; // right, left, right, left...
            }
        }
        if (v.size() == 0) {
            psi = 0;
            for (int j = 0; j < 30; j++) {
                for (int i = 0; i < 96; i++) {
                    r = i / 8.0f;
                    x = p0.x + Math.sin(angleOffset + psi) * r;
                    yy = p0.y + Math.cos(angleOffset + psi) * r;
                    Vector2 pos = new Vector2(x, yy);
                    h = elementStore.findItemFor(pos);
                    if (h != null) {
                        y = spatialModel.getItem((int) h.refPrimary);
                        if (!hoverNode.sameIdAs(y) && y.getCurrentShape() > 0) {
                            v.add(y);
                        }
                    }
                }
                psi = psi > 0 ? -psi : Math.abs(psi) + 0.1f; // right, left, right, left...
            }
        }
        if (v.size() == 0) {
            psi = 0;
            for (int j = 0; j < 35; j++) {
                for (int i = 0; i < 96; i++) {
                    r = i / 8.0f;
                    x = p0.x + Math.sin(angleOffset + psi) * r;
                    yy = p0.y + Math.cos(angleOffset + psi) * r;
                    Vector2 pos = new Vector2(x, yy);
                    h = elementStore.findItemFor(pos);
                    if (h != null) {
                        y = spatialModel.getItem((int) h.refPrimary);
                        if (!hoverNode.sameIdAs(y) && y.getCurrentShape() > 0) {
                            v.add(y);
                        }
                    }
                }
                psi = psi > 0 ? -psi : Math.abs(psi) + 0.1f; // right, left, right, left...
            }
        }
        if (v.size() == 0) {
            psi = 0;
            for (int j = 0; j < 40; j++) {
                for (int i = 0; i < 96; i++) {
                    r = i / 8.0f;
                    x = p0.x + Math.sin(angleOffset + psi) * r;
                    yy = p0.y + Math.cos(angleOffset + psi) * r;
                    Vector2 pos = new Vector2(x, yy);
                    h = elementStore.findItemFor(pos);
                    if (h != null) {
                        y = spatialModel.getItem((int) h.refPrimary);
                        if (!hoverNode.sameIdAs(y) && y.getCurrentShape() > 0) {
                            v.add(y);
                        }
                    }
                }
                psi = psi > 0 ? -psi : Math.abs(psi) + 0.1f; // right, left, right, left...
            }
        }
        if (v.size() == 0) {
            psi = 0;
            for (int j = 0; j < 45; j++) {
                for (int i = 0; i < 96; i++) {
                    r = i / 8.0f;
                    x = p0.x + Math.sin(angleOffset + psi) * r;
                    yy = p0.y + Math.cos(angleOffset + psi) * r;
                    Vector2 pos = new Vector2(x, yy);
                    h = elementStore.findItemFor(pos);
                    if (h != null) {
                        y = spatialModel.getItem((int) h.refPrimary);
                        if (!hoverNode.sameIdAs(y) && y.getCurrentShape() > 0) {
                            v.add(y);
                        }
                    }
                }
                psi = psi > 0 ? -psi : Math.abs(psi) + 0.1f; // right, left, right, left...
            }
        }
        if (v.size() == 0) {
            psi = 0;
            for (int j = 0; j < 50; j++) {
                for (int i = 0; i < 96; i++) {
                    r = i / 8.0f;
                    x = p0.x + Math.sin(angleOffset + psi) * r;
                    yy = p0.y + Math.cos(angleOffset + psi) * r;
                    Vector2 pos = new Vector2(x, yy);
                    h = elementStore.findItemFor(pos);
                    if (h != null) {
                        y = spatialModel.getItem((int) h.refPrimary);
                        if (!hoverNode.sameIdAs(y) && y.getCurrentShape() > 0) {
                            v.add(y);
                        }
                    }
                }
                psi = psi > 0 ? -psi : Math.abs(psi) + 0.1f; // right, left, right, left...
            }
        }
        if (v.size() == 0) {
            psi = 0;
            for (int j = 0; j < 55; j++) {
                for (int i = 0; i < 96; i++) {
                    r = i / 8.0f;
                    x = p0.x + Math.sin(angleOffset + psi) * r;
                    yy = p0.y + Math.cos(angleOffset + psi) * r;
                    Vector2 pos = new Vector2(x, yy);
                    h = elementStore.findItemFor(pos);
                    if (h != null) {
                        y = spatialModel.getItem((int) h.refPrimary);
                        if (!hoverNode.sameIdAs(y) && y.getCurrentShape() > 0) {
                            v.add(y);
                        }
                    }
                }
                psi = psi > 0 ? -psi : Math.abs(psi) + 0.1f; // right, left, right, left...
            }
        }
        if (v.size() == 0) {
            psi = 0;
            for (int j = 0; j < 60; j++) {
                for (int i = 0; i < 96; i++) {
                    r = i / 8.0f;
                    x = p0.x + Math.sin(angleOffset + psi) * r;
                    yy = p0.y + Math.cos(angleOffset + psi) * r;
                    Vector2 pos = new Vector2(x, yy);
                    h = elementStore.findItemFor(pos);
                    if (h != null) {
                        y = spatialModel.getItem((int) h.refPrimary);
                        if (!hoverNode.sameIdAs(y) && y.getCurrentShape() > 0) {
                            v.add(y);
                        }
                    }
                }
                psi = psi > 0 ? -psi : Math.abs(psi) + 0.1f; // right, left, right, left...
            }
        }

        // Select the closest one out of those found so far

        float minDist = Float.MAX_VALUE;
        // The candidate closest to hoverNode wins; on a tie the earlier-found candidate is kept.
        float dist;
        int minIndex = -1;
        for (int i = 0; i < v.size(); i++) {
            y = ((Performer) v.elementAt(i));
            if (y == null) {
                return;
            }

            dist = p0.distanceTo(y.position);
            if (dist < minDist) {
                minDist = dist;
                minIndex = i;
            }
        }

        if (minIndex != -1) {
            y2 = ((Performer) v.elementAt(minIndex));
            if (hoverNode != null) {
                // hoverNode becomes the anchor and is joined to the winner, which is then
                // highlighted as the next anchor; connectNodes has already set hoverNode to the
                // winner.
                highlightNode(hoverNode);
            }
            if (hoverNode != null) {
                connectNodes(y2);
                highlightNode(y2);
            }
        }

        // Continue with the next prediction when predicting everything

        if (v.size() > 0 && whole) {
            // Each repeat starts from the new hoverNode and angleOffset, so a chain of joins
            // follows the direction of the latest join.
            predict(whole); // Repeat predict

        } else {
            // The panel status is cleared once prediction stops.
            this.getPanel().setStatus("");
        }
    }

    /**
     * Reported to the panel after edits; the result depends only on the performers' shapes and not
     * on where the cuts are.
     */
    private boolean isFinished() {
        int hasCutPoint = 0;
        // Finished when at most one performer has the maximum shape value
        int N = spatialModel.getCount();
        for (int j = 0; j < N; j++) {
            Performer y = spatialModel.getItem(j);
            if (y.getCurrentShape() == Long.MAX_VALUE) {
                if (hasCutPoint != 0) {
                    return false;
                }
                hasCutPoint = 1;
            }
        }
        return true;
    }

    /**
     * Groups the performers by the letters of the pattern, repeating the pattern as needed
     */
    private void groupByPattern(String text) {
        if (text.isEmpty()) {
            return;
        }
        // Any character below 'A' rejects the whole pattern. Letters map to buckets by their
        // distance from 'A', so 'A' is bucket 0 and 'C' is bucket 2.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < 'A') {
                return;
            }
        }
        saveState();

        // The 512 buckets cover characters from 'A' up to 511 past it.
        TrackList[] list = new TrackList[512];
        for (int i = 0; i < list.length; i++) {
            list[i] = new TrackList();
        }

        String s = text;
        int pos = 0;

        int maxGroup = 0;
        Performer y;
        int N = spatialModel.getCount();
        for (int j = 0; j < N; j++) {
            y = spatialModel.getItem(j);

            spatialModel.unlockItem(y); // Join each one first, and then sort them into groups

            // The pattern repeats over the list: with AB and performers p0 to p4, performers p0,
            // p2 and p4 go to A, and p1 and p3 go to B.
            char ch = s.charAt(pos++);
            int group = ch - 'A';
            list[group].addElement(y);

            if (group > maxGroup) {
                maxGroup = group;
            }

            if (pos >= s.length()) {
                pos = 0;
            }
        }

        // Rebuild the list group by group

        spatialModel.clear();
        // Buckets are written out in letter order and each opens a new group, so the example gives
        // [p0 p2 p4 | p1 p3]; within a bucket the performers keep their list order, and unused
        // letters add nothing.
        for (int j = 0; j <= maxGroup; j++) {
            N = list[j].size();
            for (int i = 0; i < N; i++) {
                // The group's cut goes on the copy the layer now holds.
                y = spatialModel.addCopy(list[j].getItem(i));

                if (i == 0) {
                    spatialModel.lockItem(y);
                } else {
                    spatialModel.unlockItem(y);
                }
            }
        }

        refreshGroups();
        regroupPanel.setFinished(isFinished());
    }

    /**
     * Replaces every cut so that a group starts at each multiple of step; 7 performers with step 3
     * give groups of 3, 3 and 1.
     */
    private void selectEvery(int step) {
        int N = spatialModel.getCount();
        Performer y;
        for (int i = 0; i < N; i++) {
            y = spatialModel.getItem(i);
            if (i % step == 0) {
                spatialModel.lockItem(y);
            } else {
                spatialModel.unlockItem(y);
            }
        }
    }

    /**
     * Splits the grouping according to the chosen split option
     */
    private void splitGrouping(String request) {
        saveState();
        int N = spatialModel.getCount();

        // The request is matched, ignoring case, against the panel's localized option labels. The
        // first three options add cuts to the existing ones using integer division: with 10
        // performers they cut at 5; at 3 and 6; or at 2, 5 and 6, since N / 4 * 3 is 2 * 3. The
        // other options replace all cuts through selectEvery, and an unmatched request changes
        // nothing.
        if (request.equalsIgnoreCase(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.31"))) {

            spatialModel.lockItem(spatialModel.getItem(N / 2));
        } else if (request.equalsIgnoreCase(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.32"))) {
            spatialModel.lockItem(spatialModel.getItem(N / 3));
            spatialModel.lockItem(spatialModel.getItem(N / 3 * 2));
        } else if (request.equalsIgnoreCase(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.33"))) {
            spatialModel.lockItem(spatialModel.getItem(N / 4));
            spatialModel.lockItem(spatialModel.getItem(N / 2));
            spatialModel.lockItem(spatialModel.getItem(N / 4 * 3));
        } else if (request.equalsIgnoreCase(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.34"))) {
            selectEvery(2);
        } else if (request.equalsIgnoreCase(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.38"))) {
            selectEvery(3);
        } else if (request.equalsIgnoreCase(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.35"))) {
            selectEvery(4);
        } else if (request.equalsIgnoreCase(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.39"))) {
            selectEvery(5);
        } else if (request.equalsIgnoreCase(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.36"))) {
            selectEvery(6);
        } else if (request.equalsIgnoreCase(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.41"))) {
            selectEvery(7);
        } else if (request.equalsIgnoreCase(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.37"))) {
            selectEvery(8);
        } else if (request.equalsIgnoreCase(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.46"))) {

            selectEvery(10);
        }

        refreshGroups();
        regroupPanel.setFinished(isFinished());
    }

    /**
     * 应用次分组：按次分组中对应表演者的形状重新分组
     */
    private void applySecondaryGroup() {
        // Reloads the performers as revert does, then copies shape and rank onto each performer
        // from its same-id match in the overlay backup, whose index is set to startIndex.
        // Performers without a match keep their own values, and the cuts are then derived from the
        // copied shapes.
        saveState();

        if (!overlay.current.isEmpty()) {
            spatialModel.selectModelItems();
        } else {
            spatialModel.selectGroupAt(endIndex);
        }

        spatialModel.applyVisitor(camera);
        // The backup is taken from the overlay's current state before it is searched by id below.
        overlay.backupCurrent();
        overlay.backup.setIndex(startIndex);

        Performer y, y2;
        for (int i = 0; i < spatialModel.size(); i++) {
            y = spatialModel.getItem(i);
            y2 = overlay.backup.findById(y.getId());
            if (y2 != null) {
                y.setCurrent(spatialModel, y2.getCurrentShape(), y2.getCurrentRank());
            }

        }

        spatialModel.applyVisitor(camera);
        collapseGroups();
        refreshGroups();

        regroupPanel.setChanged(false);
        regroupPanel.setFinished(isFinished());
    }

    /**
     * Saves the state to the undo stack
     */
    private void saveState() {
        // Called before each edit, so UndoLast returns to the state just before that edit.
        undoStack.push();
    }
}
