package app.handles;

import model2.DocumentController;
import model2.ElementList;
import model2.SelectionManager;

import analysis.grid.PlotModel;

import app.geom.Vector2;

import com.jme3.math.FastMath;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A base class for clickable shapes to be drawn on a graphics object at an
 * arbitrary screen location.  A handle may receive mouse hit events, and may be
 * active or inactive.  A handle draws itself as a small square on the
 * provided graphics object.
 */
public class BaseHandle extends Vector2 {

    protected DocumentController editor;
    protected PlotModel viewport;
    protected ElementList settings;
    protected SelectionManager services;
    // bit flags describing the kind of this handle
    private int kind = 1;
    private Rectangle bounds;
    private Point center;
    private boolean hittable = true;
    private boolean active = true;
    private boolean dragAllowed = true;
    private boolean selected = false;
    private Vector2 selectionOrigin = null;
    /**
     * The location held before the most recent location update, not the current one.
     */
    private Vector2 position = null;
    protected boolean visible = true;
    private boolean fixed = false;
    private float angle = 0;
    private float previousAngle = 0;
    protected float sizeScale = 1.0f;
    /**
     * The part of this handle that was most recently hit.
     */
    public int hitPart = 0;
    /**
     * A reference to an identity that this handle is associated with.
     */
    public long refPrimary = 0L;
    /**
     * A reference to another identity that this handle is associated with.
     */
    public long refSecondary = 0L;

    /**
     * The settings and services fields take the handle and label layers, and the viewport is
     * cached; later location changes use it.
     */
    public BaseHandle(DocumentController ed) {
        this.editor = ed;
        this.viewport = ed.getViewport();
        this.settings = ed.getHandleLayer();
        this.services = ed.getLabelLayer();
    }
    
    public BaseHandle(int kind, DocumentController ed) {
        this(ed);
        this.kind = kind;
    }

    /**
     * Create a new BaseHandle on the editor ed.
     */
    public BaseHandle(int kind, DocumentController ed, Vector2 loc) {
        this(kind, ed, loc, ed.getViewport().toPixelCoords(loc));
    }

    /**
     * Create a new BaseHandle on the editor ed at the given screen position.
     */
    public BaseHandle(int kind, DocumentController ed, Vector2 loc, Point screen) {
        this(kind, ed);
        // Sets location and screen centre together and fires a change, so bounds exist from the
        // start.
        setLocation(loc, screen);
    }

    /**
     * Create a new BaseHandle on the editor ed.
     */
    public BaseHandle(DocumentController ed, Vector2 loc) {
        this(ed, loc, ed.getViewport().toPixelCoords(loc));
    }

    /**
     * Create a new BaseHandle on the editor ed at the given screen position.
     */
    public BaseHandle(DocumentController ed, Vector2 loc, Point screen) {
        this(ed);
        setLocation(loc, screen);
    }

    /**
     * Return the model-space location of this handle as a new Vector2.
     */
    public Vector2 getLocation() {
        return new Vector2(this.x, this.y);
    }

    /**
     * Get the kind of hit that this handle represents
     * @return the kind
     */
    public int getKind() {
        return kind;
    }

    public boolean hasKind(int otherKind) {
        // True when any bit is shared; a kind of 0 never matches.
        return (this.kind & otherKind) > 0;
    }

    /**
     * Turn this handle on or off.  If this handle is turned off, it is not drawn
     * on the screen and does not react to mouse events.
     */
    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        editor.fireStyleChanged(this);
    }

    /**
     * Return true if this handle is active.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Set whether this handle reacts to mouse events; disabling also deselects it.
     */
    public void setEnabled(boolean value) {
        this.hittable = value;
        if(!value && selected){
            setSelected(false);
        }
    }

    /**
     * Return true if this handle is enabled and reactive to mouse events.
     */
    public boolean isEnabled() {
        return hittable;
    }

    public boolean hasHitPart(int check) {
        return this.hitPart == check;
    }

    public void setHitPart(int value) {
        this.hitPart = value;
    }
    
    /**
     * Check whether the screen point lies within the bounds (with a 1 pixel margin)
     * of this enabled and active handle, and record the hit part.
     */
    public boolean hitTest(Point screen) {
        if (!isEnabled() | !isActive()) {
            return false;
        }
        // Unlike subclass tests this is inclusive and adds 1 pixel on each side; bounds must
        // already be set.
        boolean hit = screen.x >= bounds.x - 1
                && screen.x <= bounds.x + bounds.width + 1
                && screen.y >= bounds.y - 1
                && screen.y <= bounds.y + bounds.height + 1;
        if (hit) {
            this.hitPart = 1;
        } else {
            this.hitPart = 0;
        }
        return hit;
    }

    /**
     * Update the location in model-space.
     */
    public void moveTo(float x, float y) {
        moveToLocation(new Vector2(x, y));
    }

    /**
     * Update the location in model-space.
     */
    public void moveToLocation(Vector2 loc) {
        setLocation(loc, viewport.toPixelCoords(loc));
    }

    /**
     * Set the location in model and image space.
     */
    public void setLocation(Vector2 loc, Point screen) {
        // Changes the location, then fires; updateLocation is the silent form used in batch moves.
        updateLocation(loc, screen);
        editor.fireStyleChanged(this);
    }

    /**
     * Set the location in model and image space.
     */
    public void updateLocation(Vector2 loc, Point screen) {
        // The previous location is saved first so getSelectedOffset can report the last step.
        this.position = getLocation();
        copyFrom(loc);
        setCenter(screen);
    }

    public Vector2 applyTransform(Vector2 delta) {
        // The base addTo computes the result; calling this.addTo here would recurse through the
        // override.
        Vector2 result = super.addTo(delta);
        updateLocation(result, viewport.toPixelCoords(result));
        return result;
    }
    
    @Override
    public Vector2 addTo(Vector2 delta) {
        Vector2 result = applyTransform(delta);
        editor.fireStyleChanged(this);
        return result;
    }

    /**
     * Set whether this handle may be selected; disallowing also deselects it.
     */
    public void setDragAllowed(boolean value) {
        this.dragAllowed = value;
        if(!value && selected){
            setSelected(false);
        }
    }

    /**
     * Return true if this handle may be selected.
     */
    public boolean isDragAllowed() {
        return dragAllowed;
    }

    /**
     * Select or deselect this handle; selecting records the current location
     * as the selection origin.
     */
    public void setSelected(boolean value) {
        if (value && !isDragAllowed()) {
            return;
        }
        this.selected = value;
        if (selected) {
            // A copy, so later moves of this handle do not change the origin.
            this.selectionOrigin = new Vector2(this);
        }
        editor.fireStyleChanged(this);
    }

    /**
     * Return true if this handle is selected.
     */
    public boolean isSelected() {
        return selected;
    }

    public Vector2 getSelectedOffset() {
        return minus(this.position);
    }

    /**
     * Returns the location which was current as of the last setSelected(true)
     * invocation.
     */
    public Vector2 getSelectionOrigin() {
        return this.selectionOrigin;
    }

    public Vector2 getCurrentPosition() {
        return position;
    }

    public float getSelectionDistance() {
        // A zero previous position is treated as no move; otherwise selectionOrigin must have been
        // set by selecting.
        return this.position.isZero() ? 0 : this.selectionOrigin.distanceTo(this.position);
    }

    /**
     * Set the visible flag.
     */
    public void setVisible(boolean visible) {
        if(this.visible == visible){
            return;
        }
        this.visible = visible;
        editor.fireStyleChanged(this);
    }

    /**
     * Return the visible flag.
     */
    public boolean isVisible() {
        return visible;
    }
    
    public Vector2 rotateAround(Vector2 axisPos, float angle) {
        // The base pointAt computes the point; the override would recurse and fire a change.
        Vector2 rotatedPos = super.pointAt(axisPos, angle);
        updateLocation(rotatedPos, viewport.toPixelCoords(rotatedPos));
        return rotatedPos;
    }
    
    public void setFixed(boolean fixed){
        this.fixed = fixed;
    }
    
    public boolean isFixed(){
        return fixed;
    }

    /**
     * Rotate this handle around the given axis and fire a change.
     *
     * @param axisPos
     * @param angle
     */
    @Override
    public Vector2 pointAt(Vector2 axisPos, float angle) {
        Vector2 result = rotateAround(axisPos, angle);
        editor.fireStyleChanged(this);
        return result;
    }

    /**
     * Set an angle, if required
     *
     * @param angle
     */
    public void setAngle(float angle) {
        this.previousAngle = this.angle;
        this.angle = angle;
        // Re-applies the current location with the old centre so bounds refresh and a change
        // fires.
        setLocation(this, center);
    }

    /**
     * Set the angle toward a screen point
     *
     * @param screen
     */
    public void setAngleToward(Point screen) {
        // The arguments are swapped from the usual atan2(y, x), so 0 means straight down on
        // screen.
        setAngle(FastMath.atan2(screen.x - center.x, screen.y - center.y));
    }

    /**
     * Get an angle, if set
     *
     * @return angle in radians
     */
    public double getAngle() {
        return angle;
    }
    
    /**
     * @return the currentAngle - previousAngle
     */
    public float getAngleDelta() {
        return angle - previousAngle;
    }
    
    /**
     * Set the screen center of this handle and recompute its bounds.
     */
    public void setCenter(Point screen) {
        this.center = screen;
        // Every centre change rebuilds bounds; subclasses extend updateBounds to keep their extra
        // parts in step.
        updateBounds();
    }

    /**
     * Return a copy of the screen center, or null if none is set.
     */
    public Point getCenter() {
        return center == null ? null : new Point(center);
    }

    /**
     * Recompute the bounds square around the center from the sample spacing
     * and size scale.
     */
    public void updateBounds() {
        // A spacing of 10 and scale 1.5 give 15 pixels; halving by integer division puts the
        // centre 7 pixels in.
        int triSize = Math.round(settings.getSampleSpacing() * sizeScale);
        this.setBounds(new Rectangle(center.x - triSize / 2, center.y - triSize / 2, triSize, triSize));
    }

    /**
     * Set a scale factor for the handle size to make it larger or smaller,
     * immediately regenerating the handle at the new size.
     *
     * @param value A factor to multiple by, default is 1.0
     */
    public void setSizeScale(float value) {
        this.sizeScale = value;
        refreshLocation();
    }

    /**
     * Set the outlining bounds.
     */
    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    /**
     * Get the outlining bounds.
     */
    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Recompute the screen center from the current model location
     */
    public void refreshLocation() {
        // Recomputes the centre from the model point, needed after size, layout or view changes.
        setCenter(viewport.toPixelCoords(this));
        editor.fireStyleChanged(this);
    }

    /**
     * Draw the bounds rectangle if this handle is active.
     */
    public void drawSelection(Graphics gr) {
        Graphics2D gr2 = (Graphics2D)gr;
        gr2.setStroke(new BasicStroke(settings.getSampleSpacing()/10));
        if (isActive()) {
            gr2.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }
        gr2.setStroke(new BasicStroke(1));
    }

    @Override
    public String toString() {
        return "typ:" + this.kind + " ref1:" + refPrimary + " ref2:" + refSecondary + " " + super.toString();
    }

}
