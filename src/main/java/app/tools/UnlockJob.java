package app.tools;

import app.dallebex.SliderToolPanel;

import app.track.TrackEvent;

import app.ui.SettingEvent;

import app.drill.Performer;

import app.geom.Vector2;

import app.handles.BaseHandle;

import app.handles.PolylineMeasure;

import app.core.LocalizedStrings;

import app.core.MainController;

import app.tool.DrawTool2;

import app.stride.ui.StageMouseEvent;

import model2.DocumentController;

import model2.DocumentEvent;

/**
 * Shifts every unpinned performer by one common offset between startIndex and endIndex, kept as a
 * single history edit.
 */
public class UnlockJob extends DrawTool2
{

    private Vector2 			shiftDelta;
    private Vector2 			initialLocation	= null;
    private SliderToolPanel 	shiftOptions;

    /**
     * Constructs a new shift all tool between two beats.
     *
     * @param controller
     *            The document controller this tool belongs to.
     * @param startBeat
     *            the beat to start from.
     * @param endBeat
     *            the beat to end at.
     */
    public UnlockJob(DocumentController controller, MainController mainController, int startBeat, int endBeat)
    {
        super("ShiftAllTool", controller, mainController); //$NON-NLS-1$
        this.endIndex = endBeat;
        this.startIndex = startBeat;
        this.setFeedbackEnabled(false);
        this.updateIcon(mainController.getProfile().resolveImagePath("pushTool.png")); //$NON-NLS-1$
        this.displayName = "Shift All Tool"; //$NON-NLS-1$
        this.setToolTipText(LocalizedStrings.getString("tools.shiftAll.2")); //$NON-NLS-1$
        this.setEnabled(false);
    }

    /**
     * Restores flags to "edit" state, restoring control (and feedback display) to the canvas controller.
     */
    private void restoreEditState()
    {
        elementStore.setShowBoundaries(true);
        elementStore.setAllFlags(true);
        spatialModel.setFlagsPartial(false, true);
        overlay.current.setSilent(false);
        overlay.setLocked(false);
    }

    /* Updates the tool options from the offset of the first performer */
    private void updateOptions()
    {
        // Options follow performer 0 only. Nothing changes when it has no counterpart. Stride is
        // getRange() / distance * 5, e.g. 16 over 4 gives 20.
        Performer primary = spatialModel.getItem(0);
        Performer secondary = overlay.backup.findMatching(primary);
        if (secondary == null)
            return;
        shiftOptions.setRange(primary.position, secondary.position);
        float distance = primary.position.distanceTo(secondary.position);
        shiftOptions.setDistance(distance);
        if (distance != 0.0f) shiftOptions.setStride((float)getRange() / distance * 5);
        else shiftOptions.setStride(0.0f);
    }

    /**
     * Creates one handle per performer in the spatial model.
     */
    private void createHandles()
    {
        // The handles are rebuilt, not added to: the old ones go first.
        elementStore.clear();
        elementStore.updateFlagged(32);

        for (int i = 0; i < spatialModel.getCount(); i++)
        {
            PolylineMeasure handle = new PolylineMeasure(editor, endIndex, startIndex, i);
            handle.setHighlighted(false);
            handle.setLabelsVisible(false);
            elementStore.insertOrdered(handle);
        }

        elementStore.setFlagged(Integer.MAX_VALUE, true);
    }

    /**
     * The pinned handle, the one the mouse holds (selected on press), has moved with the drag
     * already; the others follow it. The N == 0 return comes before getHandle(0) is read.
     */
    private void moveAllBy (Vector2 offset)
    {
        int N = spatialModel.getCount();

        if (N == 0) return;

        for (int i = 0; i < N; i++)
        {
            BaseHandle handle = elementStore.itemAt(i);
            if (!handle.isSelected())
            	handle.addTo(offset);
        }

        // Total shift from initialLocation to the dragged element, or to handle 0 when none is
        // dragged.
        shiftDelta = (activeElement == null ? elementStore.itemAt(0) : activeElement).minus(initialLocation);
        // The count event reaches onPerformerCountChanged, which moves the drawn performers onto the
        // handles.
        editor.firePerformerCountChanged();
    }

    private void rebuildHandles()
    {
        elementStore.clear();
        spatialModel.selectModelItems();
        updateDisplay(false);
        createHandles();
        if (elementStore.size() > 0)
        {
            initialLocation = elementStore.itemAt(0).getLocation();
            shiftDelta = new Vector2();
        }
    }

    private void applyOptionChange(SettingEvent changeEvent)
    {
    	// Restore and rebuildHandles run before the move, so the offset is applied to unshifted
    	// places, not added to the last one (the end page goes back to the start snapshot).
    	editor.beginSelect(endIndex);
    	restoreEndPage();

        float dist = shiftOptions.getDistance();

        if (changeEvent.getKey() == "Stride") //$NON-NLS-1$
        {
            // Distance is 5 / stride * getRange(). Over 100 it resets stride and distance to 0,
            // e.g. stride 0.5 with 16 gives 160.
            dist = (shiftOptions.getStride() == 0) ? 0 : ((float)5) / shiftOptions.getStride() * getRange();

            // the stride spinner has a limit of 100
            if (dist > 100)
            {
            	shiftOptions.setStride(0);
                dist = 0;
            }
            shiftOptions.setDistance(dist);
        }
        else
        {
            if (dist > 100) // they changed distance past the limit
            {
                // revert back to 0 when going over the range
            	shiftOptions.setStride(0.f);
            	shiftOptions.setDistance(0.0f);
            	dist = 0;
            }
        }

        double angle = shiftOptions.getValue();
        rebuildHandles();
        // Angle 0 points along +y: x uses sin, y uses cos.
        moveAllBy(new Vector2(Math.sin(angle) * dist, Math.cos(angle) * dist));

        // Fields are reset for every key but Stride.
        if(!changeEvent.getKey().equalsIgnoreCase("Stride"))
        {
        	shiftOptions.resetValues();
        }
    }

    @Override
    public void updateDisplay(boolean force)
    {
        if (editor.isDocumentValid())
        {
            editor.beginSelect(endIndex);
            return;
        }
        // Only a forced update writes shiftDelta to the selected elements.
        if (force) editor.insertItem(editor.getLabelLayer().current, shiftDelta);

        super.updateDisplay(force);
    }

    @Override
    public void resetState()
    {
        overlay.current.setSilent(true);
        overlay.current.setSilent(false);
        spatialModel.selectGroupAt(endIndex);
        // Every unpinned performer of the page is shifted, and handle i stands for performer i.
        overlay.selectAllFromSource();
        overlay.backupCurrent();
        overlay.current.notifyChanged();
        overlay.current.setIndex(endIndex);
        overlay.backup.setIndex(startIndex);
        overlay.current.copy2();
        overlay.backup.copy2();

        rebuildHandles();
        restoreEditState();
    }

    @Override
    public void onKeyAction(String key)
    {
        workspace.getClock().log("EditToolArrowKeys"); //$NON-NLS-1$
        super.onKeyAction(key);

        if (key == "LEFT") //$NON-NLS-1$
            moveAllBy(new Vector2(-camera.toPlotUnits(1.0f), 0));
        if (key == "RIGHT") //$NON-NLS-1$
            moveAllBy(new Vector2(camera.toPlotUnits(1.0f), 0));
        if (key == "UP") //$NON-NLS-1$
            moveAllBy(new Vector2(0, -camera.toPlotUnits(1.0f)));
        if (key == "DOWN") //$NON-NLS-1$
            moveAllBy(new Vector2(0, camera.toPlotUnits(1.0f)));
    }

    @Override
    public void onSettingChanged(SettingEvent changeEvent)
    {
        super.onSettingChanged(changeEvent);

        if (changeEvent.getKey() == "Compass") applyOptionChange(changeEvent); //$NON-NLS-1$
        if (changeEvent.getKey() == "Stride") applyOptionChange(changeEvent); //$NON-NLS-1$
        if (changeEvent.getKey() == "Distance") applyOptionChange(changeEvent); //$NON-NLS-1$
    }

    @Override
    public void onDrag(StageMouseEvent event)
    {
        super.onDrag(event);

        if (!hasActiveElement()) return;

        // The handles are the performers' move handles (PolylineMeasure, kind 32), as in Push.
        if (!activeElement.hasKind(32)) return;
        moveAllBy(activeElement.getSelectedOffset());
    }


    @Override
    public void onPress(StageMouseEvent event)
    {
        super.onPress(event);

        if (event.isHandled()) return;

        if (activeElement == null)
            return;

        if (activeElement.hasKind(32))
        {
            // Handle i was made for the layer's performer i (createHandles); the selection is sorted by id.
            Performer primary = spatialModel.getItem(elementStore.indexOf(activeElement));
            System.out.println("Index of handle at primary" + elementStore.indexOf(activeElement));
            // Drag origin is the place of the pressed handle's performer on the page the handles are
            // laid on (the end count), so the offset is the drag alone.
            initialLocation = new Vector2(overlay.current.findMatching(primary).position);
            System.out.println("Initial Location " + initialLocation);
        }
    }

    @Override
    public void applyFlag(TrackEvent flag)
    {
        super.applyFlag(flag);

        if (isFlagged())
        {
            overlay.setLocked(true);
            if (previewBridgesShown())
                elementStore.updateFlagged(36);

            else
                elementStore.setShowBoundaries(false);

            spatialModel.setFlagsPartial(false, false);
            updateDisplay(false);
        } else
        {
            restoreEditState();
            shiftOptions.resetValues();
        }
    }


    @Override
    public void onModeChanged(DocumentEvent event)
    {
        super.onModeChanged(event);
        if (isRunning() && event.getCurrentIndex() > 0) updateOptions();
    }

    @Override
    public void onPerformerCountChanged(DocumentEvent event)
    {
    	
        super.onPerformerCountChanged(event);
        // Performers move onto their current handles before the handles are rebuilt.
        for (int i = 0; i < spatialModel.getCount(); i++)
        {
            BaseHandle h = elementStore.itemAt(i);
            if (h != null) spatialModel.getItem(i).setPositionAndRefresh(h, camera);
        }
        updateDisplay(false);
        createHandles();
        editor.fireViewChanged();
    }

    @Override
    public boolean startInteraction()
    {
        setFeedbackEnabled(false);
        if (!super.startInteraction()) return false;
        // The edit opens before any change, so cancelInteraction rolls it all back and
        // finishInteraction commits it.
        history.takeSnapshot(null, displayName);
        // Created before updateOptions, which writes to it.
        shiftOptions = new SliderToolPanel(panel);

        sceneView.getScrollView().getCanvas().setActive(true);

        resetState();
        updateOptions();
        this.activate(shiftOptions, LocalizedStrings.getString("tools.shiftAll.1")); //$NON-NLS-1$

        this.enableKeys(true);
        shiftOptions.resetValues();
        return true;
    }

    @Override
    public void resetInteraction()
    {
        this.deactivate();
        sceneView.getScrollView().getCanvas().setActive(true);
        super.resetInteraction();
    }

    @Override
    public void cancelInteraction()
    {
        if (!isRunning()) return;

        // Recording stops before rollback.
        if (history.isRecording()) {
            history.setRecording(false);
        }
        history.restorePendingSnapshot(false);
        // The rolled-back edit is closed as every tool's cancel closes it (the job's own snapshot).
        history.discardPendingSnapshot();

        super.cancelInteraction();
    }

    @Override
    public void finishInteraction()
    {
        if (!isRunning()) 
        	return;

        // The shift is written to the pages in the base finish; the redo state is taken after it.
        super.finishInteraction();

        history.commitPendingSnapshot(true);
    }
}
