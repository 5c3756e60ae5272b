/*
 * Builds the jME3 scene pieces for one marker of a ruler grid: flat colored quads lying in the XZ
 * plane, plus text labels. The RulerView supplies the scaling (scaleValue), the asset manager, the
 * grid bounds (offsetX, offsetY, gridStep, minScale) and the list of all markers. Several builders
 * walk that list to find crossings with markers on the other axis. getSpatials is the entry point:
 * the marker's kind and its show flags pick the builder, and each call returns a fresh array. Font
 * size is static, so setFontSize affects labels built afterwards by every marker.
 */
package realview;

import analysis.grid.Tick;
import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.renderer.queue.RenderQueue.ShadowMode;
import com.jme3.scene.Geometry;
import com.jme3.scene.Mesh;
import com.jme3.scene.Spatial;
import com.jme3.scene.Spatial.CullHint;
import com.jme3.scene.VertexBuffer.Type;
import com.jme3.util.BufferUtils;

import java.util.Vector;

public class BoardMarker {

    private RulerView grid;
    /**
     * Gates both the text labels of TYPE_LABEL markers and the row segments of TYPE_BREAK markers.
     */
    private boolean showLabels = true;
    /**
     * showTop gates the side line of TYPE_TICK markers; showBottom, below, gates the corner marks
     * of TYPE_MINOR_TICK markers.
     */
    boolean showTop = true;
    boolean showBottom = true;

    private int side;
    private int kind;
    private float position;
    private ColorRGBA color = ColorRGBA.White;
    private String label;
    /**
     * Shared by all instances; read when labels are built in getSpatials, not at construction.
     */
    private static float fontSize = 3;

    float lineWidth = 0.15f;
    /**
     * Computed once from the initial lineWidth, so assigning lineWidth later leaves this value
     * unchanged.
     */
    float halfLineWidth = lineWidth / 2;

    /**
     * Leaves label null and showLabels true.
     */
    public BoardMarker(RulerView grid, int side, int kind, ColorRGBA color, float n) {
        this.position = n;
        this.side = side;
        this.kind = kind;
        this.color = color;
        this.grid = grid;
    }

    public BoardMarker(RulerView grid, int side, int kind, ColorRGBA color, float n, String label, boolean show) {
        this(grid, side, kind, color, n);
        this.showLabels = show;
        this.label = label;
    }

    private boolean isKind(int exp) {
        return kind == exp;
    }

    /**
     * Returns a quad from (start, from) to (end, to) in grid units, lineWidth thick. The y
     * arguments are negated before scaling and negated again as z, and on the X axis the scaled x
     * is negated as well.
     */
    private Geometry buildLine(float start, float from, float end, float to) {
        float x1 = grid.scaleValue(start);
        float y1 = grid.scaleValue(-from);
        float x2 = grid.scaleValue(end);
        float y2 = grid.scaleValue(-to);

        Mesh mesh = new Mesh();
        Vector3f[] vertices = new Vector3f[4];

        // A Y-axis quad is widened along x, so it suits segments that run along z; otherwise it is
        // widened along z, for segments that run along x.
        if (side == Tick.Y_AXIS) {
            vertices[0] = new Vector3f(x1 + lineWidth / 2, 0, -y1);
            vertices[1] = new Vector3f(x1 - lineWidth / 2, 0, -y1);
            vertices[2] = new Vector3f(x2 + lineWidth / 2, 0, -y2);
            vertices[3] = new Vector3f(x2 - lineWidth / 2, 0, -y2);
        } else {
            vertices[0] = new Vector3f(-x1, 0, -y1 + lineWidth / 2);
            vertices[1] = new Vector3f(-x1, 0, -y1 - lineWidth / 2);
            vertices[2] = new Vector3f(-x2, 0, -y2 + lineWidth / 2);
            vertices[3] = new Vector3f(-x2, 0, -y2 - lineWidth / 2);
        }

        Vector2f[] texCoord = new Vector2f[4];
        texCoord[0] = new Vector2f(0, 0);
        texCoord[1] = new Vector2f(1, 0);
        texCoord[2] = new Vector2f(0, 1);
        texCoord[3] = new Vector2f(1, 1);

        // Two triangles, 2-0-1 and 1-3-2, cover the four corners; the texture coordinates are set
        // but the unshaded Color material does not use them.
        int[] indexes = {2, 0, 1, 1, 3, 2};

        mesh.setBuffer(Type.Position, 3, BufferUtils.createFloatBuffer(vertices));
        mesh.setBuffer(Type.TexCoord, 2, BufferUtils.createFloatBuffer(texCoord));
        mesh.setBuffer(Type.Index, 1, BufferUtils.createIntBuffer(indexes));
        mesh.updateBound();

        Geometry geometry = new Geometry(String.valueOf(position), mesh);
        Material material = new Material(grid.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
        material.setColor("Color", color);
        geometry.setMaterial(material);
        // Never culled, so the thin quad stays drawn even when its bound is judged off screen.
        geometry.setCullHint(CullHint.Never);
        geometry.setShadowMode(ShadowMode.Receive);
        geometry.setQueueBucket(Bucket.Opaque);
        geometry.rotateUpTo(new Vector3f(0,1,0));

        return geometry;
    }

    /**
     * Ignores side: it always negates the scaled x and widens along x, giving a vertical segment
     * on the mirrored side of x.
     */
    private Geometry buildMirroredLine(float start, float from, float end, float to) {
        float x1 = grid.scaleValue(start);
        float y1 = grid.scaleValue(-from);
        float x2 = grid.scaleValue(end);
        float y2 = grid.scaleValue(-to);

        Mesh mesh = new Mesh();
        Vector3f[] vertices = new Vector3f[4];

        vertices[3] = new Vector3f(-x2 + lineWidth / 2, 0, -y2);
        vertices[2] = new Vector3f(-x2 - lineWidth / 2, 0, -y2);
        vertices[1] = new Vector3f(-x1 + lineWidth / 2, 0, -y1);
        vertices[0] = new Vector3f(-x1 - lineWidth / 2, 0, -y1);

        Vector2f[] texCoord = new Vector2f[4];
        texCoord[0] = new Vector2f(0, 0);
        texCoord[1] = new Vector2f(1, 0);
        texCoord[2] = new Vector2f(0, 1);
        texCoord[3] = new Vector2f(1, 1);

        // Corners are filled in reverse order here, so this index order differs from buildLine's.
        int[] indexes = {1, 0, 2, 2, 3, 1};


        mesh.setBuffer(Type.Position, 3, BufferUtils.createFloatBuffer(vertices));
        mesh.setBuffer(Type.TexCoord, 2, BufferUtils.createFloatBuffer(texCoord));
        mesh.setBuffer(Type.Index, 1, BufferUtils.createIntBuffer(indexes));
        mesh.updateBound();

        Geometry geometry = new Geometry(String.valueOf(position), mesh);
        Material material = new Material(grid.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
        material.setColor("Color", color);
        geometry.setMaterial(material);
        geometry.setCullHint(CullHint.Never);
        geometry.setShadowMode(ShadowMode.Receive);
        geometry.setQueueBucket(Bucket.Opaque);
        geometry.rotateUpTo(new Vector3f(0,1,0));

        return geometry;
    }

    /**
     * Draws the full-length line of this marker across the grid. A Y-axis marker sits at x =
     * scaled position and runs in z between scaled offsetY and scaled minScale. An X-axis marker
     * sits at z = scaled position and runs in x from scaled offsetX to scaled gridStep.
     */
    private Geometry buildSideLine() {
        float x1;
        float y1;
        float x2;
        float y2;

        if (side == Tick.Y_AXIS) {
            float from = grid.scaleValue(position);
            x1 = from;
            y1 = -grid.scaleValue(grid.offsetY);
            x2 = from;
            y2 = -grid.scaleValue(grid.minScale);
        } else {
            float from = grid.scaleValue(position);
            x1 = grid.scaleValue(grid.offsetX);
            y1 = -from;
            x2 = grid.scaleValue(grid.gridStep);
            y2 = -from;
        }

        // Label lines get the full lineWidth (0.15 by default); every other kind gets
        // halfLineWidth (0.075).
        float width = 0;
        if (isKind(Tick.TYPE_LABEL)) {
            width = lineWidth;
        } else {
            width = halfLineWidth;
        }

        Mesh mesh = new Mesh();
        Vector3f[] vertices = new Vector3f[4];

        if (side == Tick.Y_AXIS) {
            vertices[0] = new Vector3f(x1 + width / 2, 0, -y1);
            vertices[1] = new Vector3f(x1 - width / 2, 0, -y1);
            vertices[2] = new Vector3f(x2 + width / 2, 0, -y2);
            vertices[3] = new Vector3f(x2 - width / 2, 0, -y2);
        } else {
            vertices[0] = new Vector3f(x1, 0, -y1 + width / 2);
            vertices[1] = new Vector3f(x1, 0, -y1 - width / 2);
            vertices[2] = new Vector3f(x2, 0, -y2 + width / 2);
            vertices[3] = new Vector3f(x2, 0, -y2 - width / 2);
        }

        Vector2f[] texCoord = new Vector2f[4];
        texCoord[0] = new Vector2f(0, 0);
        texCoord[1] = new Vector2f(1, 0);
        texCoord[2] = new Vector2f(0, 1);
        texCoord[3] = new Vector2f(1, 1);

        int[] indexes = {2, 0, 1, 1, 3, 2};


        mesh.setBuffer(Type.Position, 3, BufferUtils.createFloatBuffer(vertices));
        mesh.setBuffer(Type.TexCoord, 2, BufferUtils.createFloatBuffer(texCoord));
        mesh.setBuffer(Type.Index, 1, BufferUtils.createIntBuffer(indexes));
        mesh.updateBound();

        Geometry geometry = new Geometry(String.valueOf(position), mesh);
        Material material = new Material(grid.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
        material.setColor("Color", color);
        geometry.setMaterial(material);
        geometry.setCullHint(CullHint.Never);
        geometry.setShadowMode(ShadowMode.Receive);
        geometry.setQueueBucket(Bucket.Opaque);
        geometry.rotateUpTo(Vector3f.UNIT_Y);

        return geometry;
    }

    /**
     * Loads the default font on each call. The text is centered on (x, y) by shifting it back half
     * its measured width and height, and it is turned flat so it lies in the XZ plane.
     */
    private BitmapText createLabel(String text, float x, float y, boolean mirror, float size) {
        BitmapFont guiFont = grid.getAssetManager().loadFont("Interface/Fonts/Default.fnt");
        BitmapText mark = new BitmapText(guiFont, false);
        mark.setSize(size);
        mark.setText(text);
        mark.setQueueBucket(Bucket.Translucent);
        mark.setShadowMode(ShadowMode.Off);
        mark.setColor(color);

        float halfLineWidth = mark.getLineWidth() / 2;
        float halfLineHeight = mark.getLineHeight() / 2;

        // X-axis labels use y directly as z, while Y-axis labels use -y.
        if (side == Tick.X_AXIS) {
            mark.setLocalTranslation(x - halfLineWidth, 0, y - halfLineHeight);
            mark.rotate(-FastMath.HALF_PI, 0, 0);
        } else if (mirror) {
            mark.setLocalTranslation(x + halfLineWidth, 0, -y + halfLineHeight);
            mark.rotate(-FastMath.HALF_PI, FastMath.PI, 0);
        } else {
            mark.setLocalTranslation(x - halfLineWidth, 0, -y - halfLineHeight);
            mark.rotate(-FastMath.HALF_PI, 0, 0);
        }

        return mark;
    }

    /**
     * This marker's position feeds y; it and the loop counters a and b, which start at 0, are handed
     * raw to buildMirroredLine, which scales them itself.
     */
    private void addRowLines(Vector list) {
        // The grid's markers only gate the work here: for each X-axis break marker, the same
        // segments are added again at this marker's position.
        for (int line = 0; line < grid.lineCount(); line++) {
            BoardMarker mark = grid.getLine(line);

            if (mark.kind == Tick.TYPE_BREAK) {
                if (mark.side == Tick.X_AXIS) {
                    float y = position;
                    float a = 0;
                    float b = 0;
                    // Steps a down and b up by one grid unit per pass while they stay inside
                    // offsetX and gridStep. With offsetX -2 and gridStep 3, the passes add
                    // segments at a=-1,b=1 and a=-2,b=2, then stop. If offsetX ≥ 0 or gridStep ≤
                    // 0, nothing is added.
                    while ((a > grid.offsetX) && (b < grid.gridStep)) {
                        a--;
                        b++;
                        Geometry g0 = this.buildMirroredLine(a, y - 0.5f, a, y + 0.5f);
                        Geometry g1 = this.buildMirroredLine(b, y - 0.5f, b, y + 0.5f);
                        list.add(g0);
                        list.add(g1);
                    }
                }

            }
        }

    }

    /**
     * For a major-tick marker, adds a one-unit cross segment wherever a TYPE_LABEL marker on the
     * other axis meets this marker's line.
     */
    private void addEdgeMarks(Vector list) {
        for (int line = 0; line < grid.lineCount(); line++) {
            BoardMarker mark = grid.getLine(line);

            if (mark.kind == Tick.TYPE_LABEL) {
                if (mark.side == Tick.X_AXIS) {
                    if (this.side == Tick.Y_AXIS) {
                        // Centered on the label marker's position, from 0.5 below it to 0.5 above
                        // it.
                        Geometry g = this.buildLine(this.position, mark.position - 0.5f, this.position, mark.position + 0.5f);
                        list.add(g);
                    }
                }
                if (mark.side == Tick.Y_AXIS) {
                    if (this.side == Tick.X_AXIS) {
                        // The label's position is passed negated here, and buildLine's X-axis
                        // branch negates the scaled x again.
                        Geometry g = this.buildLine(-mark.position - 0.5f, this.position, -mark.position + 0.5f, this.position);
                        list.add(g);
                    }
                }
            }
        }
    }

    /**
     * Same crossing pattern as addEdgeMarks, but for a minor-tick marker meeting TYPE_TICK
     * markers.
     */
    private void addCornerMarks(Vector list) {
        for (int line = 0; line < grid.lineCount(); line++) {
            BoardMarker mark = grid.getLine(line);

            if (mark.kind == Tick.TYPE_TICK) {
                if (mark.side == Tick.X_AXIS) {
                    if (this.side == Tick.Y_AXIS) {
                        Geometry g = this.buildLine(this.position, mark.position - 0.5f, this.position, mark.position + 0.5f);
                        list.add(g);
                    }
                }
                if (mark.side == Tick.Y_AXIS) {
                    if (this.side == Tick.X_AXIS) {
                        Geometry g = this.buildLine(-mark.position - 0.5f, this.position, -mark.position + 0.5f, this.position);
                        list.add(g);
                    }
                }
            }
        }
    }

    /**
     * Places two copies of the label, one at each end of the marker's line.
     */
    private void addLabels(Vector list) {
        float x0 = 0;
        float y0 = 0;

        if (side == Tick.Y_AXIS) {
            x0 = grid.scaleValue(position);
            // The first Y-axis label sits markOffset beyond offsetY.
            float y = grid.scaleValue(grid.offsetY + grid.markOffset);
            BitmapText mark = this.createLabel(label, x0, y, false, this.fontSize);
            if (mark != null) {
                list.add(mark);
            }

            x0 = grid.scaleValue(position);
            // The second sits markBase short of minScale, and markAlt decides whether it is
            // mirrored.
            y = grid.scaleValue(grid.minScale - grid.markBase);
            mark = this.createLabel(label, x0, y, grid.markAlt, this.fontSize);
            if (mark != null) {
                list.add(mark);
            }
        } else {
            // X-axis labels sit markOffset outside offsetX on one side and outside gridStep on the
            // other, both unmirrored.
            x0 = grid.scaleValue(grid.offsetX - grid.markOffset);
            y0 = grid.scaleValue(position);
            BitmapText mark = this.createLabel(label, x0, y0, false, this.fontSize);
            if (mark != null) {
                list.add(mark);
            }

            x0 = grid.scaleValue(grid.gridStep + grid.markOffset);
            y0 = grid.scaleValue(position);
            mark = this.createLabel(label, x0, y0, false, this.fontSize);
            if (mark != null) {
                list.add(mark);
            }
        }
    }

    /**
     * The else-if chain runs at most one builder. A kind whose show flag is false gets no geometry
     * from it.
     */
    public Spatial[] getSpatials() {
        Vector<Spatial> list = new Vector();

        if (this.isKind(Tick.TYPE_LABEL)) {
            Geometry g = this.buildSideLine();
            list.add(g);
        } else if (isKind(Tick.TYPE_TICK) && showTop) {
            Geometry g = this.buildSideLine();
            list.add(g);
        } else if (isKind(Tick.TYPE_MAJOR_TICK)) {
            this.addEdgeMarks(list);
        } else if (isKind(Tick.TYPE_MINOR_TICK) && showBottom) {
            this.addCornerMarks(list);
        } else if (isKind(Tick.TYPE_BREAK) && showLabels) {
            this.addRowLines(list);
        }

        // Label markers gain text in addition to their side line, but only while showLabels holds.
        if (this.isKind(Tick.TYPE_LABEL) && showLabels) {
            this.addLabels(list);
        }        

        // The result holds the collected geometries and labels in build order, and is empty when
        // nothing applied.
        Spatial[] geoList = new Spatial[list.size()];
        list.copyInto(geoList);
        return geoList;
    }

    public static void setFontSize(float aFontSize) {
        fontSize = aFontSize;
    }

}
