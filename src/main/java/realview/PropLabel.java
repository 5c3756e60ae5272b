/*
 * Shows a floating white text label for a performer using a bitmap font. The label stores a 2D
 * position and sits at a fixed height of 2.5 above the model's local y. setVisible attaches or
 * detaches it through the performer's world and re-places it on attach. The label is forced hidden
 * whenever the performer itself is not visible.
 */
package realview;

import app.geom.Messages;
import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Spatial;

class PropLabel {
    /**
     * The performer supplies the world, position and names, while owner is used only for its id in
     * the fallback text.
     */
    final RVPerformer performer;

    private RVPerformer owner;
    private BitmapText text;
    private boolean visible;
    private float posX;
    private float labelHeight;
    private float posY;

    public PropLabel(RVPerformer performer, RVPerformer owner) {
        this.performer = performer;
        visible = false;
        this.owner = owner;
        createText();
        // createText must run first because setText writes into the text object it creates.
        setText(performer.getEquipmentName());
    }

    private void createText() {
        BitmapFont font = performer.world.getAssetManager().loadFont("Interface/Fonts/Lato.fnt");
        text = new BitmapText(font, false);
        text.setColor(ColorRGBA.White);
        text.setSize(0.25f);
        text.rotate(0.0f, 0.0f, FastMath.HALF_PI);
        text.setQueueBucket(RenderQueue.Bucket.Translucent);
        text.setShadowMode(RenderQueue.ShadowMode.Off);
        text.setCullHint(Spatial.CullHint.Dynamic);
        posX = performer.position.x;
        labelHeight = 2.5F;
        posY = performer.position.y;
    }

    /**
     * After remove the text object is gone, so no other method may be called on this label.
     */
    void remove(boolean immediate) {
        setVisible(false, immediate);
        text = null;
    }

    final void setPosition(float x, float y, boolean immediate) {
        posX = x;
        posY = y;
        // The 2D y becomes the world's third coordinate. Height is 2.5 plus the model's local y,
        // so a model at y 1.0 puts the label at 3.5.
        performer.world.placeLabel(text, x, labelHeight + performer.getModelSpatial().getLocalTranslation().y, y, immediate);
    }

    void setText(String textStr) {
        // An empty string falls back to the equipment label, and if that is empty too, to a
        // localized message followed by the owner's id.
        if (textStr.length() == 0) {
            if (performer.getEquipmentLabel().length() == 0)
                text.setText(Messages.getMessage("realView.RVPerformer.2") + owner.getId());
            else
                text.setText(performer.getEquipmentLabel());
        } else {
            text.setText(textStr);
        }
    }

    float distanceTo(Vector3f point) {
        return(text.getLocalTranslation().distance(point));
    }

    void setAngle(float angle) {
        Quaternion quaternion = new Quaternion();
        // Turns a quarter turn about X and Z and by -angle about Y. This replaces the rotation
        // that createText applied.
        quaternion.fromAngles(FastMath.HALF_PI , -angle, FastMath.HALF_PI);
        text.setLocalRotation(quaternion);
    }

    void setVisible(boolean visible, boolean immediate) {
        // A hidden performer always yields a hidden label.
        if (!performer.visible)
            visible = false;
        // Returning early when nothing changes avoids attaching or detaching the same text twice.
        if (this.visible == visible)
            return;
        this.visible = visible;
        if (this.visible) {
            performer.world.attachLabel(text, immediate);
            setPosition(posX, posY, immediate);
        } else {
            performer.world.detachLabel(text, immediate);
        }
    }
}
