/*
 * Represents one entry of a place list as a handle that can also point to a performer, looked up
 * by index in the editor's performer layer. Setting the place index moves the handle onto that
 * place's position. The place reference yields a screen anchor on the performer and a nine-pixel
 * hit box, rebuilt on every updateBounds so that they follow the viewport. drawSelection draws the
 * handle and the link line to the performer, coloured by the selected, hovered, highlighted and
 * drawn flags. getLength returns a preset length when one is set, otherwise the model distance to
 * the referenced performer.
 */
package app.handles;

import model2.DocumentController;
import model2.CellSelection;

import app.drill.Performer;

import app.core.DisplayUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A handle standing for a place in a place list, optionally linked by a line
 * to a referenced performer.
 */
public class PlaceHandle extends BaseHandle {

    /**
     * A value of -1 means no index or no reference, as hasPlaceRef and getLength test.
     */
    private int placeIndex = -1;
    private CellSelection placeList = null;
    private int placeRef = -1;

    private Rectangle hitBounds = null;
    private Point anchorPoint = null;
    private boolean hovered = false;
    private boolean highlighted = false;
    private boolean drawn = true;
    private float presetLength = 0;

    public PlaceHandle(DocumentController ed, CellSelection placeList, int index, int placeRef) {
        super(4, ed);
        this.placeList = placeList;
        setPlaceIndex(index);
        setPlaceRef(placeRef);
    }
    
    /**
     * Leaves placeList null and sets no location, so setPlaceIndex does nothing and getPlace and
     * getPlaceId need the other constructor.
     */
    public PlaceHandle(DocumentController ed, float length) {
        super(4, ed);
        setPresetLength(length);
    }
    
    /**
     * A nonzero preset length wins; otherwise the distance to the referenced performer is returned,
     * or 0 when there is none.
     */
    public float getLength(){
        if(presetLength != 0){
            return presetLength;
        }
        float currentLength = 0;
        // Needs both a reference and an index. The distance is measured in model space from this
        // handle to the performer's position.
        if(placeRef != -1 && placeIndex != -1){
            Performer after = editor.getPerformerLayer().getItem(placeRef);
            if(after != null){
                currentLength = distanceTo(after.position);
            }
        }
        return currentLength;
    }

    public void setPresetLength(float presetLength) {
        this.presetLength = presetLength;
    }

    /**
     * Unlike setPlaceRef(-1), this neither looks up a performer nor fires a change event.
     */
    public void clearPlace(){
        placeRef = -1;
        hitBounds = null;
        anchorPoint = null;
    }
    
    private void updateHitBounds() {
        Performer target = editor.getPerformerLayer().getItem(placeRef);
        if (target == null) {
            anchorPoint = null;
            hitBounds = null;
            return;
        }
        anchorPoint = target.getPoint(viewport);
        final int size = 9;
        // The box is centered on the anchor: an anchor at (100, 50) gives a corner at (96, 46),
        // since 9 / 2 is 4.
        hitBounds = new Rectangle(anchorPoint.x - size / 2, anchorPoint.y - size / 2, size, size);
    }

    public int getPlaceRef() {
        return placeRef;
    }

    public void setPlaceRef(int placeRef) {
        this.placeRef = placeRef;
        updateHitBounds();
        editor.fireStyleChanged(this);
    }

    public void swapPlaceRef(PlaceHandle other) {
        // Each side goes through setPlaceRef, so both link boxes are rebuilt and two change events
        // fire.
        int tmp = this.placeRef;
        setPlaceRef(other.placeRef);
        other.setPlaceRef(tmp);
    }

    public Performer getPlace() {
        return placeList.getItem(placeIndex);
    }

    public long getPlaceId() {
        return placeList.getItem(placeIndex).getCurrentShape();
    }

    public boolean isSamePlace(PlaceHandle other) {
        // Compares the current shape ids of the two places, not the handles or their indices; a
        // null other is never the same place.
        return other == null ? false : this.getPlaceId() == other.getPlaceId();
    }

    public void swapPlaceIndex(PlaceHandle other) {
        int tmp = this.placeIndex;
        setPlaceIndex(other.placeIndex);
        other.setPlaceIndex(tmp);
    }

    public void setPlaceIndex(int value) {
        if (placeList == null) {
            return;
        }
        // The index is stored even when the list has no item there; the handle moves only when an
        // item exists.
        this.placeIndex = value;
        Performer place = placeList.getItem(placeIndex);
        if (place != null) {
            moveToLocation(place.position);
        }
    }

    public int getPlaceIndex() {
        return placeIndex;
    }

    /**
     * Draw the handle and its link to the referenced place if the handle is active.
     */
    @Override
    public void drawSelection(Graphics gr) {
        if (!isActive()) {
            return;
        }
        Rectangle orig = getBounds();
        
        if (isSelected()) {
            gr.setColor(Color.red);
            gr.fillOval(orig.x, orig.y, orig.width, orig.height);
        } else if(drawn) {
            gr.setColor(Color.gray);
            gr.drawOval(orig.x, orig.y, orig.width, orig.height);
        }
        Point here = getCenter();
        if (anchorPoint != null && here != null) {
            // Link colour priority: red when selected or hovered, then green when highlighted,
            // then translucent gray, lighter when the handle is not drawn.
            if(isSelected() || hovered){
                gr.setColor(Color.red);
            }
            else {
                if (highlighted) {
                    gr.setColor(Color.green);
                } else {
                    if (drawn) {
                        gr.setColor(new Color(128, 128, 128, 175));
                    } else {
                        gr.setColor(new Color(192, 192, 192, 175));
                    }
                }
            }
            gr.drawLine(anchorPoint.x, anchorPoint.y, here.x, here.y);
            if(DisplayUtil.isThickStrideIndicator()){
                // getColor is compared by identity with the Color constants, so the grays, set as
                // new Color instances, never get the four offset copies.
                if(gr.getColor() == Color.red || gr.getColor() == Color.orange || gr.getColor() == Color.green){
                    gr.drawLine(anchorPoint.x + 1, anchorPoint.y, here.x + 1, here.y);
                    gr.drawLine(anchorPoint.x - 1, anchorPoint.y, here.x - 1, here.y);
                    gr.drawLine(anchorPoint.x, anchorPoint.y + 1, here.x, here.y + 1);
                    gr.drawLine(anchorPoint.x, anchorPoint.y - 1, here.x, here.y - 1);
                }
            }
        }
        if (hitBounds != null && drawn) {
            if (isSelected()) {
                gr.setColor(Color.red);
                // Handles taller than 13 pixels get a larger dot on the performer end, with a
                // 3-pixel margin instead of 1.
                if (orig.height > 13) {
                    gr.fillOval(hitBounds.x - 3, hitBounds.y - 3, hitBounds.width + 6, hitBounds.height + 6);
                } else {
                    gr.fillOval(hitBounds.x - 1, hitBounds.y - 1, hitBounds.width + 2, hitBounds.height + 2);
                }
            }
        }
        if (drawn && this.hasPlaceRef()) {
            // Drawn after the selection dot, so this translucent green paints over it; the two
            // rings sit one pixel outside and one pixel inside the handle circle.
            gr.setColor(new Color(0, 255, 0, 175));
            gr.drawOval(orig.x - 1, orig.y - 1, orig.width + 2, orig.height + 2);
            gr.drawOval(orig.x + 1, orig.y + 1, orig.width - 2, orig.height - 2);
            if (hitBounds != null) {
                if (orig.height > 13) {
                    gr.fillOval(hitBounds.x - 2, hitBounds.y - 2, hitBounds.width + 4, hitBounds.height + 4);
                } else {
                    gr.fillOval(hitBounds.x, hitBounds.y, hitBounds.width, hitBounds.height);
                }
            }
        }
    }

    @Override
    public boolean hitTest(Point screen) {
        if (!isEnabled() | !isActive()) {
            return false;
        }
        if (super.hitTest(screen)) {
            return true;
        }
        // A hit on the performer box returns true while the hit part stays at 0 from the base
        // test.
        if (hitBounds == null | !drawn) {
            return false;
        }
        return screen.x > hitBounds.x
                && screen.x < hitBounds.x + hitBounds.width
                && screen.y > hitBounds.y
                && screen.y < hitBounds.y + hitBounds.height;
    }

    @Override
    public void updateBounds() {
        super.updateBounds();
        // Performer screen points depend on the viewport, so the link box is rebuilt whenever the
        // handle's own bounds are.
        updateHitBounds();
    }

    /**
     * Set whether this place handle and its link are drawn.
     */
    public void setDrawn(boolean value) {
        this.drawn = value;
        editor.fireStyleChanged(this);
    }

    /**
     * Set the hovered flag; no change event is fired.
     */
    public void setHovered(boolean value) {
        if (this.hovered != value) {
            this.hovered = value;
        }
    }

    public void setHighlighted(boolean value) {
        // No change event is fired, so the new colour only shows at the next redraw.
        if (this.highlighted != value) {
            this.highlighted = value;
        }
    }

    public boolean hasPlaceRef() {
        return placeRef != -1;
    }

    @Override
    public String toString() {
        return super.toString() + " placeRef:" + placeRef;
    }

}
