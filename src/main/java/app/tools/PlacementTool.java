/*
 * Spreads a push over a range of counts. The user moves one selected handle, and each performer
 * moves from its backup place by its share of that move, or toward the selected performer in the
 * secondary mode. resetState backs up the overlay, makes one hidden PlaceHandle per performer and
 * selects handle 0. selectHandle takes the performer's backup place as center, gives every handle
 * start and end beats by rank away from the selection (stepSize, dropOffset) and calls
 * updatePositions. Drags, arrow keys and panel settings move the handle and recompute positions,
 * and updateOptions writes angle, distance and stride back to the panel. updateDisplay walks the
 * counts and interpolates each performer by beat.
 */
package app.tools;

import app.dallebex.SequentialSettingsToolPanel;

import app.track.TrackEvent;

import app.ui.SettingEvent;

import app.drill.Performer;

import app.geom.Vector2;

import app.handles.BaseHandle;

import app.handles.PlaceHandle;

import app.ui.CompassDial;

import app.core.LocalizedStrings;

import app.core.MainController;

import app.tool.DrawTool2;

import app.stride.ui.StageMouseEvent;

import model2.DocumentController;

import model2.DocumentEvent;

public class PlacementTool extends DrawTool2
{
    /**
     * Option panel built in startInteraction; most methods below read it, so they need a started
     * tool.
     */
    private SequentialSettingsToolPanel	pushOptions;
    /**
     * Beats added to a handle's start per rank away from the selected one, copied from the stepOff
     * setting.
     */
    private int							stepSize	= 2;
    /**
     * Beats taken off a handle's end per rank, copied from the dropOff setting.
     */
    private int							dropOffset	= 0;
    /**
     * Backup-page place of the selected handle's performer. Rotation snaps around it, and the dial
     * settings place the handle relative to it.
     */
    private Vector2							center		= null;
    /**
     * Null until selectHandle runs; the moving methods return early while it is null.
     */
    private BaseHandle						selectedHandle	= null;

    public PlacementTool(DocumentController controller, MainController mainController)
    {
        super("SequentialPushTool", controller, mainController);
        super.updateIcon(mainController.getProfile().resolveImagePath("seqPushTool.png"));
        super.setToolTipText(LocalizedStrings.getString("tools.SequentialTool.0")); //$NON-NLS-1$
        super.setEnabled(false);
    }

    /**
     * Restores flags to "edit" state, restoring control (and feedback display)
     * to the canvas controller.
     */
    private void restoreEditState()
    {
        // Undoes the silencing from resetState and the lock that applyFlag sets while flagged.
        overlay.current.setSilent(false);
        overlay.setLocked(false);
        elementStore.setShowBoundaries(true);
        // Integer.MAX_VALUE sets every non-sign bit, so no flag filter is left on the handles (as
        // Shift All's same call: a press picks the handle of the performer that leads).
        elementStore.setAllFlags(true);
        spatialModel.setFlagsPartial(true, false);
    }

    /**
     * Writes the selected performer's displacement from its backup place into the panel. The angle
     * is set only when the two places differ. A missing performer on either page returns before
     * distance and stride are touched.
     */
    private void updateOptions()
    {

    	pushOptions.setStartValue(overlay.current.size());
        pushOptions.setStartValue(stepSize);
        pushOptions.setEndValue(dropOffset);
        Performer p = spatialModel.getItem(selectedIndex());
        if (p == null)
            return;
        Performer ps = overlay.backup.getItem(selectedIndex());
        if (ps == null)
            return;
        if (!p.position.equalsPoint(ps.position))
            pushOptions.setAngle(CompassDial.angleBetween(p.position, ps.position));
        float dist = p.position.distanceTo(ps.position);
        pushOptions.setDistance(dist);
        // Stride is getRange() / dist * 5, e.g. 16 over a distance of 8 gives 10. Zero distance
        // gives stride 0 instead of a division by zero.
        if (dist != 0) pushOptions.setStride((float)getRange() / dist * 5);
        else pushOptions.setStride(0);
    }

    /**
     * Order matters: center and beats must be set before updatePositions reads the beats that
     * layoutSegments just wrote.
     */
    private void selectHandle(int handleIndex)
    {
        selectedHandle = elementStore.itemAt(handleIndex);

        //retrieve original dancer place
       Performer op = overlay.current.getItem(elementStore.indexOf(selectedHandle));
       center = overlay.backup.findMatching(op).position;
       layoutSegments();

       updatePositions();
    }

    /**
     * One handle per performer, created in performer order on the backup page, hidden and not
     * draggable, so a handle's index names its performer.
     */
    private void createHandles()
    {
        elementStore.updateFlagged(4);
        for (int i = 0; i < spatialModel.getCount(); i++)
        {
            PlaceHandle handle = new PlaceHandle(editor, overlay.backup, i, i);
            handle.setDragAllowed(false);
            handle.setHighlighted(false);
            handle.setVisible(false);
            elementStore.insertOrdered(handle);
        }
        elementStore.refreshAll();
    }

    /**
     * Point at fraction t along delta from start, e.g. t 0.5 from (0,0) by (4,2) gives (2,1); t 1
     * gives start plus delta.
     */
    private Vector2 interpolate(double t, Vector2 start, Vector2 delta)
    {
        return new Vector2(start.x + t * delta.x, start.y + t * delta.y);
    }

    /**
     * Moves only the selected handle, then recomputes every performer from it.
     */
    private void moveSelectedHandle(Vector2 delta)
    {
        if (selectedHandle == null)
            return;
        selectedHandle.addTo(delta);
        updatePositions();
    }

    /**
     * Gives -1 when no handle is selected.
     */
    private int selectedIndex()
    {
        return selectedHandle == null ? -1 : elementStore.indexOf(selectedHandle);
    }

    /**
     * In secondary mode each other performer moves from its backup place toward the selected
     * performer's current place by its share, e.g. share 0.25 covers a quarter of the gap.
     * Otherwise every performer moves from its backup place by its share of the selected handle's
     * offset. The selected handle, rank 0 with beats 0 to range and so share 1, lands exactly on
     * that offset.
     */
    private void updatePositions()
    {
        if (selectedHandle == null)
            return;
        int sel = selectedIndex();
        int nperformers = spatialModel.getCount();

        if (pushOptions.isSecondarySelected())
        {

            //constrain to point
            Performer spm = spatialModel.getItem(sel);
            Vector2 startPos = spm.position;
            for (int i = 0; i < nperformers; i++)
            {
                Performer pm = spatialModel.getItem(i);
                if (pm == spm)
                {
                    // The selected performer goes straight to the handle, and that handle is not
                    // moved.
                    pm.setPositionAndRefresh(selectedHandle, camera);
                    continue;
                }

                BaseHandle hd = elementStore.itemAt(i);
                double inter = shareOf(hd);
                Performer it = overlay.backup.getItem(i);
                Vector2 offset = startPos.minus(it.position);
                Vector2 dest = interpolate(inter, it.position, offset);
                pm.setPositionAndRefresh(dest, camera);
                hd.moveToLocation(pm.position);
            }
        } else
        {
            Performer it = overlay.backup.getItem(sel);
            Vector2 selOffset = selectedHandle.minus(it.position);

            for (int i = 0; i < nperformers; i++)
            {

                BaseHandle hd = elementStore.itemAt(i);
                double inter = shareOf(hd);

                Vector2 startPos = overlay.backup.getItem(i).position;
                Performer spm = spatialModel.getItem(i);
                Vector2 dest = interpolate(inter, startPos, selOffset);
                spm.setPositionAndRefresh(dest, camera);
                // The selected handle stays where the user put it; the others are put on their
                // performers.
                if (i != sel)
                {
                    BaseHandle xHandle = elementStore.itemAt(i);
                    xHandle.setLocation(spm.position, spm.getPoint(camera));
                }
            }
        }

        // Redrawn once, after every performer has been placed.
        editor.fireViewChanged();
        elementStore.refreshAll();
    }

    private void rotateSelected()
    {
    	if (selectedHandle == null) return;
        double largestConstraint = (double) center.angleTo(selectedHandle);
        double radius = (double) center.distanceTo(selectedHandle);
        // snap the angle to the nearest 45 degree step
        double incVar = Math.PI / 4;
        // Adds half a step and truncates. For example, 1.0 rad gives (1.0 + 0.39) / 0.785 = 1.77,
        // so step 1 at 0.785 rad; the radius from center is kept.
        int rounded = new Double((largestConstraint + incVar / 2) / incVar).intValue();
        double rad = rounded * incVar;
        double x = Math.cos(rad) * radius;
        double y = Math.sin(rad) * radius;
        selectedHandle.moveToLocation(new Vector2(x, y).plus(center));
        updatePositions();
    }

    private int rankOfHandle(BaseHandle handle)
    {
        return rankAtSamePosition(elementStore.indexOf(handle));
    }

    /**
     * Zero-based rank of the performer among those with its group id, counting up to and including
     * its index. For example, the third member of its group gives 2.
     */
    private int rankAtSamePosition(int index)
    {
        Performer sel = spatialModel.getItem(index);
        long id = sel.getGroupId();
        int rank = -1;
        int n = spatialModel.getCount();
        for (int i = 0; i < n; i++)
        {
            Performer perf = spatialModel.getItem(i);
            if (perf.getGroupId() == id)
                rank++;
            if (i == index)
                break;
        }
        return rank;
    }

    /**
     * The handle's share of the range, (end - start) / range clamped to 0..1: e.g. range 16,
     * start 4, end 16 gives 0.75.
     */
    private double shareOf(BaseHandle hd)
    {
        double n = getRange();
        return Math.max(Math.min(((int) hd.refSecondary - (int) hd.refPrimary) / n, 1.0), 0.0);
    }

    /**
     * Ranks the members of the indexed performer's group by distance in index, outward in both
     * directions. The performer itself gets rank 0 from both loops, with the same beats;
     * performers outside the group keep their beats. Returns early if the handle or the performer
     * is missing.
     */
    private void spaceSegmentsAt(int index)
    {
        if (elementStore.itemAt(index) == null)
            return;


        //get person at index
        Performer model = spatialModel.getItem(index);
        if (model == null)
            return;

        long pos = model.getGroupId();

        int end = getRange();
        //calculate values
        int n = spatialModel.getCount();
        int rank = 0;
        for (int i = index; i < n; i++)
            if (isInGroup(i, pos)) setBeats(i, rank++, end);
        rank = 0;
        //first fill in dancers between center and left...
        for (int i = index; i >= 0; i--)
            if (isInGroup(i, pos)) setBeats(i, rank++, end);
    }

    private boolean isInGroup(int i, long pos)
    {
        Performer perf = spatialModel.getItem(i);
        return perf != null && perf.getGroupId() == pos;
    }

    /**
     * Gives the handle at i the beats of the rank. E.g. stepSize 2, dropOffset 1, end 16: ranks
     * 0, 1, 2 get beats 0..16, 2..15 and 4..14.
     */
    private void setBeats(int i, int rank, int end)
    {
        elementStore.itemAt(i).refPrimary = rank * stepSize;
        elementStore.itemAt(i).refSecondary = end - rank * dropOffset;
    }

    /**
     * The first pass uses offset 0 from the selected rank. Later passes use the boundary index the
     * current page gives for 2, 3 and so on, and the loop stops when that index is -1.
     */
    private void spaceAllSegments()
    {
        //find the rank of the selected person
        int selIndex = rankOfHandle(selectedHandle);
        //for each person at the rank
        int c = 0;
        int delta = 1;
        while (c != -1)
        {
            spaceSegmentsAt(c + selIndex);
            c = overlay.current.boundaryIndex(++delta);
        }

    }

    /**
     * In multi-segment mode the work goes to spaceAllSegments. Otherwise all beats are zeroed, and
     * handles outward from the selected index get ranks 0, 1, 2 and so on, regardless of group.
     * For example, with 5 performers and the third selected, the ranks are 2, 1, 0, 1, 2.
     */
    private void layoutSegments()
    {
        if (selectedHandle == null)
            return;

         if (pushOptions.isMultisegSelected())
        {
            spaceAllSegments();
            return;
        }

        int end = getRange();
        int n = spatialModel.getCount();

        int sel = selectedIndex();
        for (int i = 0; i < n; i++)
        {
            elementStore.itemAt(i).refPrimary = 0;
            elementStore.itemAt(i).refSecondary = 0;
        }

        int l = 0;
        for (int i = sel; i < n; i++)
            setBeats(i, l++, end);
        l = 0;
        //first fill in dancers between center and left...
        for (int i = sel; i >= 0; i--)
            setBeats(i, l++, end);

    }

    /**
     * Current goes to the end index and backup to the start index while both are silenced, and a
     * single change notice follows. updateOptions reads pushOptions, so startInteraction builds
     * the panel before calling this.
     */
    @Override
    public void resetState()
    {
        overlay.backupCurrent();
        overlay.current.setSilent(true);
        overlay.backup.setSilent(true);
        overlay.current.setIndex(endIndex);
        overlay.backup.setIndex(startIndex);
        overlay.current.sortDefault();
        overlay.current.setSilent(false);
        overlay.backup.setSilent(false);
        overlay.current.notifyChanged();
        elementStore.clear();
        // The layer takes the selection, as in Push, Gate and Rotate (a reload only re-sorts it).
        spatialModel.selectModelItems();
        createHandles();
        // Handle i stands for selected performer i (createHandles), so the first one's is handle 0;
        // the handles have no screen place yet to be found by.
        selectHandle(0);
        updateOptions();
        restoreEditState();

    }

    /**
     * A valid document only selects the end page, and a forced single-count range starts it.
     * Otherwise, at the k-th count each performer goes min(max(k - start, 0) / (end - start), 1)
     * of the way from its backup place to its handle, e.g. beats 2 to 10 at count 6 give 0.5.
     */
    @Override
    public void updateDisplay(boolean force)
    {
        if (editor.isDocumentValid())
        {
            editor.beginSelect(endIndex);
            return;
        } else if (endIndex == startIndex && force)
        {
            editor.startPerformer(endIndex, rangeDirection);
            return;
        }
        int beat = 0;
        int i = nextIndex(-1);

        while (i != -1)
        {

            beat++;
            spatialModel.selectMatching(i, overlay.current);

            for (int j = 0; j < spatialModel.getCount(); j++)
            {
                int start_pos = (int) elementStore.itemAt(j).refPrimary;
                int end_pos = (int) elementStore.itemAt(j).refSecondary;

                Vector2 start = overlay.backup.getItem(j).position;
                Performer pl = spatialModel.getItem(j);
                float distl = Math.max(beat - start_pos, 0);
                float diff = end_pos - start_pos;
                float inter = 1.0f;

                if (distl >= diff)
                {
                    inter = 1.0f;
                } 
                else if (diff == 0.0f)
                {
                    inter = 100f;
                } 
                else
                {
                    inter = Math.abs(distl / diff);
                }
                Vector2 offset = (elementStore.itemAt(j).minus(start));
                Vector2 result = new Vector2(offset.x * inter, offset.y * inter);
                Vector2 dest = new Vector2(start.x + result.x,
                        start.y + result.y);
                pl.setPositionAndRefresh(dest, camera);
            }
            // The end count is started only when forced; every other count is just selected.
            if (i == endIndex && force)
            {
                editor.startPerformer(i, rangeDirection);
            } 
            else
            {
                editor.beginSelect(i);
            }
            i = nextIndex(i);
        }
        super.updateDisplay(force);
    }

    /**
     * Each arrow moves the selected handle by one screen unit in plot units, with up as negative
     * y, and then refreshes the panel.
     */
    @Override
    public void onKeyAction(String key)
    {
        workspace.getClock().log("EditToolArrowKeys"); //$NON-NLS-1$
        super.onKeyAction(key);

        if (key == "LEFT") //$NON-NLS-1$
        {
            moveSelectedHandle(new Vector2(-camera.toPlotUnits(1.0f), 0));
            updateOptions();
        }
        if (key == "RIGHT") //$NON-NLS-1$
        {
            moveSelectedHandle(new Vector2(camera.toPlotUnits(1.0f), 0));
            updateOptions();
        }
        if (key == "UP") //$NON-NLS-1$
        {
            moveSelectedHandle(new Vector2(0, -camera.toPlotUnits(1.0f)));
            updateOptions();
        }
        if (key == "DOWN") //$NON-NLS-1$
        {
            moveSelectedHandle(new Vector2(0, camera.toPlotUnits(1.0f)));
            updateOptions();
        }

    }

    @Override
    public void onSettingChanged(SettingEvent changeEvent)
    {
        super.onSettingChanged(changeEvent);
        boolean updateUI = false;

        // The fields are copied from the panel before layoutSegments reads them.
        if (changeEvent.getKey() == "stepOff") //$NON-NLS-1$
            stepSize = pushOptions.getStartValue();
        if (changeEvent.getKey() == "dropOff") //$NON-NLS-1$
            dropOffset = pushOptions.getEndValue();
        // The step, the drop and the segment switch all lay the segments out again.
        if (changeEvent.getKey() == "stepOff" || changeEvent.getKey() == "dropOff" //$NON-NLS-1$ //$NON-NLS-2$
                || changeEvent.getKey() == "multiseg") //$NON-NLS-1$
        {
            layoutSegments();
            // In secondary mode positions are recomputed at once. Otherwise updateUI routes
            // through the block below, which also re-places the handle from the dial.
            if (pushOptions.isSecondarySelected())
                updatePositions();
            else
                updateUI = true;
            updateOptions();
        }

        if (changeEvent.getKey() == "converge") //$NON-NLS-1$
        {
            if (pushOptions.isSecondarySelected()) updatePositions();
            else updateUI = true;
        }


        if (updateUI | (changeEvent.getKey() == "Distance") // //$NON-NLS-1$
                | (changeEvent.getKey() == "Stride") | //$NON-NLS-1$
                (changeEvent.getKey() == "Compass"))    //$NON-NLS-1$
        {

            float dist = pushOptions.getDistance();
            float sdist = pushOptions.getStride();
            if (changeEvent.getKey() == "Stride") //$NON-NLS-1$
            {
                // Inverse of updateOptions: 5 / stride * getRange(), e.g. stride 10 with 16
                // gives 8.
                dist = (sdist == 0) ? 0 : (float)5.0 / pushOptions.getStride() * getRange();
                pushOptions.setDistance(dist);
            }
            // In secondary mode the dial does not move the handle; only the positions are
            // recomputed.
            if (!pushOptions.isSecondarySelected())
            {
                double angle = pushOptions.getAngle();
                // Sin gives x and cos gives y, e.g. angle 0 and distance 8 put the handle 8 units
                // along y from center.
                Vector2 destination = new Vector2(Math.sin(angle) * dist,
                        Math.cos(angle) * dist);

                destination = destination.plus(center);
                selectedHandle.moveToLocation(destination);
            }
            updatePositions();
        }
    }

    @Override
    public void onDrag(StageMouseEvent event)
    {
        super.onDrag(event);

        //fail fast if no element
        if (activeElement == null)
            return;
        // Elements of kind 16 copy every handle's place to its performer. Kind 1 either snaps the
        // handle's angle, when the option is on, or spreads the move; either way the panel is then
        // refreshed.
        if (activeElement.hasKind(16))
        {
            for (int i = 0; i < spatialModel.getCount(); i++)
                spatialModel.getItem(i).setPositionAndRefresh(elementStore.itemAt(i),camera);
            elementStore.refreshAll();
            editor.fireViewChanged();

        } else if (hasActiveElement() && activeElement.hasKind(1))
        {
            if (pushOptions.isOptionSelected()) rotateSelected();
            else
                updatePositions();
            updateOptions();
        }
    }


    @Override
    public void onPress(StageMouseEvent event)
    {
        super.onPress(event);
        if (event.isHandled()) return;
        // Pressing a handle makes it the selected one, which recomputes center, beats and
        // positions.
        if (activeElement != null)
        {
            selectHandle(elementStore.indexOf(activeElement));
        }
    }

    @Override
    public void applyRange(TrackEvent range)
    {
        super.applyRange(range);
        // On with a pending selection over a range of counts, as Pace, Gate and Stagger, which also
        // spread their work over the counts (isTransformable asks for a grabbed handle, which only a
        // running tool has); at one count each performer's share of the range is 0 / 0.
        setEnabled(isAvailable() && isPending() && isMoving());
    }

    @Override
    public void onSelectionChanged(DocumentEvent event)
    {
        super.onSelectionChanged(event);
        // Also kept off while the editor cursor is visible.
        setEnabled(isAvailable() && isPending() && isMoving() && !editor.isCursorVisible());
    }

    @Override
    public void applyFlag(TrackEvent flag)
    {
        super.applyFlag(flag);

        // While flagged the overlay is locked and the model read-only. With Preview bridges on the
        // handles of kind 4 stay shown, otherwise none are.
        if (isFlagged())
        {
            overlay.setLocked(true);

            if (previewBridgesShown())
            {
                elementStore
                        .updateFlagged(4);
            } else
            {
                elementStore.setShowBoundaries(false);
            }

            spatialModel.setFlagsPartial(false, false);
            updateDisplay(false);
        } else
        {
            // Unflagging returns the handles and the model to their editing flags.
            restoreEditState();
        }
    }

    @Override
    public boolean startInteraction()
    {
        if (!super.startInteraction())
            return false;
        // Built before resetState, which needs it. The reset button is enabled only when
        // isValidTarget is false.
        pushOptions = new SequentialSettingsToolPanel(panel);
        pushOptions.setResetEnabled(!isValidTarget());
        resetState();
        enableKeys(true);
        activate(pushOptions, LocalizedStrings.getString("tools.SequentialTool.16")); //$NON-NLS-1$
        pushOptions.resetValues();
        refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false)); //$NON-NLS-1$
        return true;
    }

    @Override
    public void resetInteraction()
    {
        // Needs the panel from a successful startInteraction.
        pushOptions.refresh();
        super.resetInteraction();
    }
}
