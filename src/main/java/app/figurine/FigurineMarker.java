/*
 * Wraps one scene object that marks a figurine: either a coloured pyramid or a flat quad textured
 * from a figurine set's filmstrip. The factories build the primitive, attach a renderer and scale
 * it by globalScale, and fall back to a red pyramid while the set or its textures are not ready.
 * For quads, setDirection and the offset setters keep the local rotation and the filmstrip frame
 * in step, and setChar swaps the renderer when the shown symbol changes.
 */
package app.figurine;

import com.sygem.jazz3d3.Object3d;
import com.sygem.jazz3d3.RenderTexturedHQ;
import com.sygem.jazz3d3.Vertex;
import com.sygem.jazz3d3.primitive.Pyramid3d;
import com.sygem.jazz3d3.primitive.Quad3d;

import java.awt.Color;

public class FigurineMarker {
    public static int MODE_PYRAMID = 0;
    public static int MODE_QUAD = 1;
    private int type = FigurineMarker.MODE_PYRAMID;
    private double scale = 0;
    /**
     * Read only in the factories and getOffset, so changing it affects markers created afterwards,
     * not existing ones.
     */
    public static double globalScale = 1;

    private SceneCanvas scene;
    private Object3d object;
    /**
     * -1 until the first setDirection; 0 to 7 turn the quad in 45 degree steps and 8 is the
     * top-down view.
     */
    private int rotation = -1;
    private int texOffset = 0;
    private RenderTexturedHQ texture;
    /**
     * True only for quads built from a name starting with "<U"; setChar does nothing unless it is
     * set.
     */
    private boolean textured = false;
    char currentChar = 0;

    public FigurineMarker(SceneCanvas sc, double z, double x, double offset) {
        scene = sc;
        scale = offset;
    }

    public static FigurineMarker createPyramid(SceneCanvas sc, double z, double x, Color colour) {
        FigurineMarker sprite = new FigurineMarker(sc, z, x, getOffset(FigurineMarker.MODE_PYRAMID));
        sprite.type = FigurineMarker.MODE_PYRAMID;
        sprite.object = new Pyramid3d(3, z, x, sprite.scale * globalScale);
        sprite.object.setRenderer(sc.renderer);
        sprite.object.scaleObject(0.025 * globalScale, 0.025 * globalScale, 0.075 * globalScale);
        sprite.setColour(colour);
        return sprite;
    }

    /**
     * A null set, a set not in state 2, or a figure whose textures are not ready yields a red
     * pyramid instead of a textured quad.
     */
    public static FigurineMarker createTextured(SceneCanvas sc, String name, char ch, double z, double x) {
        FigurineSet fset = sc.getFigurineSet();
        if (fset == null)
            return createPyramid(sc, z, x, Color.red);
        // state 2: figurine set is ready
        if (!fset.isState(2))
            return createPyramid(sc, z, x, Color.red);
        boolean custom = false;
        if (name != null) {
            custom = name.startsWith("<U");
            if (custom)  // look up the name for the symbol instead
                name = sc.symbolsPreview.getNameForChar(ch);
        }
        // A custom name becomes the preview's name for ch, which may be null; containsFigurine
        // then returns false and the char table is used.
        Figure figure;
        if (fset.containsFigurine(name))
            figure = fset.getFigurine(name);
        else
            figure = fset.getFigurineForChar(ch);
        if (!figure.areTexturesReady())
            return createPyramid(sc, z, x, Color.red);
        FigurineMarker sprite = new FigurineMarker(sc, z, x, getOffset(FigurineMarker.MODE_QUAD));
        sprite.type = FigurineMarker.MODE_QUAD;
        sprite.textured = custom;
        sprite.currentChar = ch;
        sprite.texture = figure.createRenderer();
        sprite.object = new Quad3d(z, x, sprite.scale);
        sprite.object.setRenderer(sprite.texture);
        sprite.object.scaleObject(0.07 * globalScale, 0.07 * globalScale, 0.07 * globalScale);
        // Turns the quad 90 degrees about its local X axis before any direction is applied;
        // resetRotation returns to this pose, not to the unturned quad.
        sprite.object.rotateLocal(90, 0, 0);
        return sprite;
    }

    /**
     * Only custom textured quads change, and only when ch differs from the current char. The
     * preview's name for ch is tried before the char table; if the figure's textures are not
     * ready, currentChar stays unchanged so a later call with the same ch retries.
     */
    public void setChar(char ch) {
        if (type != FigurineMarker.MODE_QUAD) return;
        if (!textured) return;
        if (currentChar == ch) return;
        FigurineSet fset = scene.getFigurineSet();
        Figure figure;
        if (fset == null) return;
        figure = null;
        String name = scene.symbolsPreview.getNameForChar(ch);
        if (name != null)
            figure = fset.getFigurine(name);
        if (figure == null)
            figure = fset.getFigurineForChar(ch);
        if (!figure.areTexturesReady()) return;
        currentChar = ch;
        texture = figure.createRenderer();
        object.setRenderer(texture);
    }

    /**
     * Undoes the old turn, applies the new one, then picks the filmstrip frame as (rotation -
     * texOffset + 16) % 8, where +16 keeps the operand non-negative; rotation 1 with texOffset 3
     * gives 14 % 8 = 6. Direction 8 uses frame 8. The frame is set even when the direction is
     * unchanged.
     */
    public void setDirection(int theRotation) {
        if (type != FigurineMarker.MODE_QUAD) return;
        Vertex center;
        if (rotation != theRotation) {
            resetRotation();
            rotation = theRotation;
            if (rotation == 0) { // no local rotation
            } else if (rotation == 1)
                object.rotateLocal(0, -45, 0);
            else if (rotation == 2)
                object.rotateLocal(0, -90, 0);
            else if (rotation == 3)
                object.rotateLocal(0, -135, 0);
            else if (rotation == 4)
                object.rotateLocal(0, -180, 0);
            else if (rotation == 5)
                object.rotateLocal(0, -225, 0);
            else if (rotation == 6)
                object.rotateLocal(0, -270, 0);
            else if (rotation == 7)
                object.rotateLocal(0, -315, 0);
            else if (rotation == 8) {
                // Cancels the creation-time 90 degree X turn with -90 and lifts the quad 0.03 on
                // Z; resetRotation reverses both.
                object.rotateLocal(-90, 0, 0);
                center = object.getCenter();
                object.setPosition(center.getX(), center.getY(), center.getZ() + 0.03);
            }
        }
        // tells the renderer which frame in filmstrip to use (8 = topdown bitmap)
        if (rotation == 8)
            texture.setTexture(rotation);
        else
            texture.setTexture((rotation - texOffset + 16) % 8);

    }

    /**
     * Applies the inverse of the stored turn and sets rotation to 0; an unset rotation of -1
     * matches no branch, so the first setDirection starts from the creation pose.
     */
    private void resetRotation() {
        Vertex center;
        if (rotation == 0) { // no local rotation
        } else if (rotation == 1)
            object.rotateLocal(0, 45, 0);
        else if (rotation == 2)
            object.rotateLocal(0, 90, 0);
        else if (rotation == 3)
            object.rotateLocal(0, 135, 0);
        else if (rotation == 4)
            object.rotateLocal(0, 180, 0);
        else if (rotation == 5)
            object.rotateLocal(0, 225, 0);
        else if (rotation == 6)
            object.rotateLocal(0, 270, 0);
        else if (rotation == 7)
            object.rotateLocal(0, 315, 0);
        else if (rotation == 8) {
            object.rotateLocal(90, 0, 0);
            center = object.getCenter();
            object.setPosition(center.getX(), center.getY(), center.getZ() - 0.03);
        }
        rotation = 0;
    }

    public static double getOffset(int mode) {
        // Pyramids get a fixed -0.025 and quads -0.035 scaled by globalScale; createPyramid
        // multiplies its value by globalScale again when building the primitive.
        return mode == FigurineMarker.MODE_PYRAMID ? -0.025 : -0.035 * globalScale;
    }

    public Object3d getObject() {
        return object;
    }

    public void setColour(Color colour) {
        if (type == FigurineMarker.MODE_PYRAMID)
            object.setColour(
                    colour.getRed(),
                    colour.getGreen(),
                    colour.getBlue());
    }

    public void setTexOffset(int texOffset) {
        if (this.texOffset == texOffset) return;
        this.texOffset = texOffset;
        this.setDirection(rotation);
    }

    public void setOffsetAndDirection(int offset, int direction) {
        if (this.texOffset == offset && rotation == direction) return;
        this.texOffset = offset;
        this.setDirection(direction);
    }
}
