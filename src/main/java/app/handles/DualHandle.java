/*
 * Keeps up to two anchor points tied to a handle so that they move and rotate with it. Each anchor
 * is stored both as a model position and as an offset from the handle. updateBounds turns the
 * offset into a screen hit box, while the model position drives rotation. Moving the handle
 * through updateLocation shifts both anchors by the same delta. rotateAround first moves the
 * handle, which already shifts the anchors, and then swings each anchor about the new position.
 * hitTest reports part 1 for the handle square, 4 for the first anchor and 5 for the second.
 */
package app.handles;

import model2.DocumentController;

import app.geom.Vector2;

import path.BezierCurve;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A handle with up to two anchor points, each kept relative to the handle's
 * location and drawn as a line and a circle from the handle's center.
 */
public class DualHandle extends BaseHandle {

    /**
     * Stored and returned as given; the secondary curve also decides whether the second anchor is
     * drawn.
     */
    private BezierCurve attachment = null;
    private BezierCurve secondaryAttachment = null;

    private Vector2 anchor = null;
    private Vector2 secondaryAnchor = null;

    private Point anchorScreen = null;
    private Point secondaryScreen = null;
    private Rectangle anchorBounds = null;
    private Rectangle secondaryBounds = null;

    /**
     * Offsets of the anchors from the handle location, recomputed in setAnchor and
     * setSecondaryAnchor.
     */
    private Vector2 anchorLocal = null;
    private Vector2 secondaryLocal = null;

    public DualHandle(DocumentController ed, Vector2 loc) {
        super(64, ed, loc);
    }

    private boolean hitsAnchor(Point screen) {
        if (anchorBounds == null) {
            return false;
        }
        // Strict comparisons: pixels on the box edge are not a hit.
        return screen.x > anchorBounds.x
                && screen.x < anchorBounds.x + anchorBounds.width
                && screen.y > anchorBounds.y
                && screen.y < anchorBounds.y + anchorBounds.height;
    }

    private boolean hitsSecondary(Point screen) {
        if (secondaryBounds == null) {
            return false;
        }
        return screen.x > secondaryBounds.x
                && screen.x < secondaryBounds.x + secondaryBounds.width
                && screen.y > secondaryBounds.y
                && screen.y < secondaryBounds.y + secondaryBounds.height;
    }

    private void updateAnchorBounds() {
        if (anchor == null) {
            return;
        }
        int hitSize = settings.getSampleSpacing();
        int hitAdj = hitSize / 2;
        // Built from the handle location plus the stored offset rather than from anchor itself, so
        // during updateLocation the box already follows the handle before moveHandles resets the
        // anchor. A spacing of 10 gives a 10 by 10 box starting 5 pixels up and left of
        // anchorScreen.
        anchorScreen = viewport.toPixelCoords(plus(anchorLocal));
        anchorBounds = new Rectangle(anchorScreen.x - hitAdj, anchorScreen.y - hitAdj, hitSize, hitSize);
    }

    private void updateSecondaryBounds() {
        if (secondaryAnchor == null) {
            return;
        }
        int hitSize = settings.getSampleSpacing();
        int hitAdj = hitSize / 2;
        secondaryScreen = viewport.toPixelCoords(plus(secondaryLocal));
        secondaryBounds = new Rectangle(secondaryScreen.x - hitAdj, secondaryScreen.y - hitAdj, hitSize, hitSize);
    }

    private void moveAnchor(double angle) {
        if(anchor == null){
            return;
        }
        float dist = distanceTo(anchor);
        double currentAngle = angleTo(anchor);
        // the imparted rotation should be subtracted from the existing angle
        float deltaX = (float) Math.cos(currentAngle - angle) * dist;
        float deltaY = (float) Math.sin(currentAngle - angle) * dist;
        setAnchor(new Vector2(x + deltaX, y + deltaY));
    }

    private void moveSecondary(double angle) {
        if(secondaryAnchor == null){
            return;
        }
        float dist = distanceTo(secondaryAnchor);
        double currentAngle = angleTo(secondaryAnchor);
        // the imparted rotation should be subtracted from the existing angle
        float deltaX = (float) Math.cos(currentAngle - angle) * dist;
        float deltaY = (float) Math.sin(currentAngle - angle) * dist;
        setSecondaryAnchor(new Vector2(x + deltaX, y + deltaY));
    }

    private void moveHandles(Vector2 delta) {
        if (anchor != null) {
            // Null anchors are skipped, which covers the updateLocation call made by the
            // superclass constructor before any anchor exists.
            setAnchor(anchor.addTo(delta));
        }
        if (secondaryAnchor != null) {
            setSecondaryAnchor(secondaryAnchor.addTo(delta));
        }
    }

    /**
     * Return true if this handle or one of its anchors was hit, and set the hit part.
     */
    @Override
    public boolean hitTest(Point screen) {
        // Returns early without clearing a hit part recorded by an earlier call.
        if (!isEnabled() | !isActive()) {
            return false;
        }
        // Anchors are tested only after the base square missed and set the part to 0; where both
        // boxes overlap, the first anchor wins.
        if (!super.hitTest(screen)) {
            if (hitsAnchor(screen)) {
                setHitPart(4);
            } else if (hitsSecondary(screen)) {
                setHitPart(5);
            }
        }
        return !hasHitPart(0);
    }

    @Override
    public void updateBounds() {
        super.updateBounds();
        updateAnchorBounds();
        updateSecondaryBounds();
    }

    /**
     * Update the location in model and image space.
     */
    @Override
    public void updateLocation(Vector2 model, Point screen) {
        // Captured before the superclass overwrites the location: moving from (0, 0) to (2, 1)
        // gives the anchors a delta of (2, 1).
        Vector2 current = getLocation();
        super.updateLocation(model, screen);
        Vector2 delta = model.minus(current);
        moveHandles(delta);
    }

    @Override
    public Vector2 rotateAround(Vector2 origin, float angle) {
        // The superclass call goes through the overridden updateLocation, so the anchors are
        // translated with the handle before they are rotated.
        Vector2 result = super.rotateAround(origin, angle);
        moveAnchor(angle);
        moveSecondary(angle);
        return result;
    }

    public Vector2 getAnchor() {
        return anchor;
    }

    public Vector2 getSecondaryAnchor() {
        return secondaryAnchor;
    }

    public void setAnchor(Vector2 loc) {
        this.anchor = loc;
        // loc must not be null. The offset is taken against the current handle location, so the
        // handle should be positioned first.
        this.anchorLocal = anchor.minus(this);
        updateAnchorBounds();
    }

    public void setSecondaryAnchor(Vector2 loc) {
        this.secondaryAnchor = loc;
        this.secondaryLocal = secondaryAnchor.minus(this);
        updateSecondaryBounds();
    }

    public void moveAnchorTo(Vector2 loc) {
        // Same as setAnchor, but also fires a style change.
        setAnchor(loc);
        editor.fireStyleChanged(this);
    }

    public void moveSecondaryTo(Vector2 loc) {
        setSecondaryAnchor(loc);
        editor.fireStyleChanged(this);
    }

    public void setAnchorLinked(Vector2 loc, boolean left) {
        // The change in the first anchor's angle about the handle is passed to pointAt as the
        // rotation of the second anchor, unless left is true or there is no second anchor. One
        // change event follows both updates.
        float angleDelta = angleTo(anchor) - angleTo(loc);
        setAnchor(loc);
        if (secondaryAnchor != null && !left) {
            setSecondaryAnchor(secondaryAnchor.pointAt(this, angleDelta));
        }
        editor.fireStyleChanged(this);
    }

    public void setSecondaryLinked(Vector2 loc, boolean left) {
        float angleDelta = angleTo(secondaryAnchor) - angleTo(loc);
        setSecondaryAnchor(loc);
        if (anchor != null && !left) {
            setAnchor(anchor.pointAt(this, angleDelta));
        }
        editor.fireStyleChanged(this);
    }

    public void setAttachment(BezierCurve attachment) {
        this.attachment = attachment;
    }

    public void setSecondaryAttachment(BezierCurve other) {
        this.secondaryAttachment = other;
    }
    
    public boolean hasAttachment(){
        return attachment != null;
    }

    public BezierCurve getAttachment() {
        return attachment;
    }

    /**
     * Draw the handle and its anchors if the handle is active.
     */
    @Override
    public void drawSelection(Graphics gr) {
        if (!isActive()) {
            return;
        }
        gr.setColor(Color.red);
        Rectangle bounds = getBounds();
        Point center = getCenter();

        gr.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);

        if (anchorScreen != null) {
            gr.setColor(Color.red);
            gr.drawLine(center.x, center.y, anchorScreen.x, anchorScreen.y);
            gr.drawOval(anchorBounds.x, anchorBounds.y, anchorBounds.width, anchorBounds.height);
        }
        // The second anchor is drawn only when a secondary attachment is set; the first needs only
        // its screen point.
        if (secondaryScreen != null && secondaryAttachment != null) {
            gr.setColor(Color.red);
            gr.drawLine(center.x, center.y, secondaryScreen.x, secondaryScreen.y);
            gr.drawOval(secondaryBounds.x, secondaryBounds.y, secondaryBounds.width, secondaryBounds.height);
        }
    }

}
