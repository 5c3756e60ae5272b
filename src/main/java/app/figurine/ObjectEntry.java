/*
 * Pairs an id with either a figurine marker (sprite) or a plain scene object, and forwards
 * visibility, position, colour and direction to whichever one the type field selects.
 */
package app.figurine;

import com.sygem.jazz3d3.Object3d;

import java.awt.Color;

public class ObjectEntry {
    static short TYPE_SPRITE = 0;
    static short TYPE_OBJECT = 1;
    /**
     * TYPE_SPRITE or TYPE_OBJECT, fixed by the constructor; decides which of the two object fields
     * is used.
     */
    short type;
    long id;
    Object3d object3d = null;
    FigurineMarker sprite = null;

    public ObjectEntry(long id, Object3d object) {
        type = TYPE_OBJECT;
        this.id = id;
        object3d = object;
    }

    public ObjectEntry(long id, FigurineMarker sprite) {
        type = TYPE_SPRITE;
        this.id = id;
        this.sprite = sprite;
    }

    public Object3d getObject3d() {
        return type == TYPE_SPRITE ? sprite.getObject() : object3d;
    }

    public int getObjectId() {
        return getObject3d().getID();
    }

    public boolean isVisible() {
        return getObject3d().getVisible();
    }

    public void setVisible(boolean status) {
        getObject3d().setVisible(status);
    }


    /**
     * Moves only in X and Y; the current Z of the object's center is kept.
     */
    public void setPosition(double x, double y) {
        Object3d obj = getObject3d();
        obj.setPosition(x, y, obj.getCenter().getZ());
    }

    public void setColour(Color colour) {
        if (type == TYPE_OBJECT)
            object3d.setColour(
                    colour.getRed(),
                    colour.getGreen(),
                    colour.getBlue());
        else
            sprite.setColour(colour);
    }

    /**
     * Plain objects ignore directions; only sprites turn and change frame.
     */
    public void setDirection(int theDirection) {
        if (type != TYPE_SPRITE) return;
        if (sprite == null) return;
        sprite.setDirection(theDirection);
    }
}
