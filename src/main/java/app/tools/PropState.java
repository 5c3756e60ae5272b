/*
 * Records one image prop's state at two moments, a start taken from an ImageItem and an end taken
 * later, and writes a blend of them back onto the prop. The constructor and captureState fill the
 * start, captureEndState fills the end, and applyInterpolation(percent) looks the prop up by
 * propId in the owner's timeline and sets rotation, corner and size, then the style values.
 * restoreOriginal re-reads the start from the owner's snapshot2, and isChanged compares
 * initialProp with the recorded style, flags, thickness and image index.
 */
package app.tools;

import app.drill.ImageItem;
import app.drill.Performer;
import app.geom.Vector2;
import com.jme3.math.FastMath;

class PropState {
    long propId;
    /**
     * lineStyle, fillStyle, weight and scale have one slot each, so they hold whichever of
     * captureState and captureEndState ran last, and applyInterpolation writes them without
     * blending.
     */
    int lineStyle;
    int fillStyle;
    int weight;
    /**
     * -1 means no source performer; otherwise applyInterpolation pins the prop's first corner to
     * that performer.
     */
    long sourceId;
    float scale;
    Vector2 startPos;
    Vector2 endPos;
    Vector2 startOffset;
    Vector2 endOffset;
    float startAlpha;
    float endAlpha;
    /**
     * Start size, corner 1 minus corner 0; stays null when the start image had no second corner.
     */
    Vector2 deltaStart;
    /**
     * End size, taken the same way by captureEndState.
     */
    Vector2 stopSize;
    boolean moved;
    ImageItem initialProp;
    final PropsTool owner;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("PropID:" + propId);
        sb.append(" stopSize:" + stopSize);
        sb.append(" moved:" + moved);
        sb.append(" initialProp:" + initialProp);
        return sb.toString();
    }

    public PropState(PropsTool tool, ImageItem image) {
        this.owner = tool;
        // weight and sourceId get -1 defaults; sourceId is then overwritten from image.layerId
        // before the start state is captured.
        this.weight = -1;
        this.sourceId = -1;
        this.startAlpha = 0;
        this.endAlpha = 0;
        this.moved = false;
        this.initialProp = null;
        this.propId = image.getStamp();
        this.sourceId = image.layerId;
        captureState(image);
    }

    void applyInterpolation(float percent) {
        ImageItem image = (ImageItem) this.owner.timeline.findById(this.propId);
        // A prop no longer in the timeline is skipped.
        if (image == null)
            return;
        this.owner.normalizeCorners(image);
        // With a source performer only rotation is blended: the first corner follows the performer
        // and the size jumps to stopSize. E.g. percent 0.5 between rotations 10 and 30 gives 20.
        if (this.sourceId != -1) {
            Performer layer = this.owner.spatialModel.lookupById(this.sourceId, false);
            if (layer != null) {
                image.rotation = FastMath.interpolateLinear(percent, this.startAlpha, this.endAlpha);
                image.setFirstCorner(layer.position, this.owner.camera);
                image.setExtent(this.stopSize, this.owner.camera);
            }
        } else if (this.moved) {
            image.rotation = FastMath.interpolateLinear(percent, startAlpha, endAlpha);
            if ((this.startPos != null) && (this.endPos != null)) {
                Vector2 dPos = this.startPos.lerp(this.endPos, percent);
                image.setFirstCorner(dPos, this.owner.camera);
            }
            
            if ((this.deltaStart != null) && (this.stopSize != null)) {
                Vector2 dPos = this.deltaStart.lerp(this.stopSize, percent);
                image.setExtent(dPos, this.owner.camera);
            }
            
            if ((this.deltaStart == null) && (this.stopSize != null)) {
                image.setExtent(this.stopSize, this.owner.camera);
            }
        }
        // Style, flags, thickness, image index and layer id are set whenever the prop is found.
        image.setStyle(this.fillStyle);
        image.setFlags(this.lineStyle);
        image.thickness = this.scale;
        image.setImageIndex(this.weight);
        image.layerId = this.sourceId;
    }

    void applyFinal() {
        applyInterpolation(1.0F);
    }

    void restoreOriginal() {
        // If snapshot2 lacks the prop, captureState gets null and leaves the state as it was.
        captureState((ImageItem) this.owner.snapshot2.findById(this.propId));
    }

    void captureState(ImageItem src) {
        if (src == null)
            return;
        if (src.corners[1] != null)
            this.deltaStart = src.corners[1].minus(src.corners[0]);
        this.startPos = src.corners[0];
        this.startOffset = src.corners[1];
        this.startAlpha = src.rotation;
        this.scale = src.thickness;
        this.fillStyle = src.getStyle();
        this.weight = src.getImageIndex();
        this.lineStyle = src.getFlags2();
    }

    void captureEndState(ImageItem image, boolean didMove) {
        if (image == null)
            return;
        // didMove can only set moved, never clear it.
        if (didMove)
            this.moved = true;
        if (image.corners[1] != null)
            this.stopSize = image.corners[1].minus(image.corners[0]);
        this.endPos = new Vector2(image.corners[0]);
        if (image.corners[1] != null)
            this.endOffset = new Vector2(image.corners[1]);
        this.endAlpha = image.rotation;
        this.scale = image.thickness;
        this.fillStyle = image.style;
        this.weight = image.getImageIndex();
        this.lineStyle = image.getFlags2();
    }
    
    public float getStartAlpha() {
        return this.startAlpha;
    }

    boolean isChanged() {
        // Without an initialProp the state counts as unchanged; position and rotation are not
        // compared.
        if(initialProp == null)
            return false;
        this.owner.normalizeCorners(this.initialProp);
        if (this.initialProp.getStyle() != this.fillStyle)
            return true;
        if (this.initialProp.getFlags2() != this.lineStyle)
            return true;
        if (this.initialProp.getThickness() != this.scale)
            return true;
        if (this.initialProp.getImageIndex() != this.weight)
            return true;
        return false;
    }
}
