/*
 * Simulates a block of performers marching a text route across a range of pages, and draws a
 * pivot-centred wheel outline that decides when each performer starts its next move.
 * startInteraction creates the formation panel that most methods read, then resetState lays out
 * handles with the first as pivot, and loadRoute parses the panel's route text into move commands.
 * updateDisplay restores start positions, builds one walk state per performer (resetStates), then
 * steps page by page, advancing a state when its target enters the outline and writing the new
 * positions back. Mouse and setting callbacks move the pivot or flip its direction, rebuild the
 * outline through updateLayout and buildWheelOutline, and redraw.
 */
package app.tools;

import app.dallebex.TraditionalToolPanel;

import app.track.TrackEvent;

import app.ui.SettingEvent;

import app.stride.ui.StageMouseEvent;

import app.tool.DrawTool2;

import app.core.LocalizedStrings;

import app.core.MainController;

import app.geom.CoordFormatter;

import app.geom.Vector2;

import app.drill.Page;

import app.drill.Performer;

import app.handles.BaseHandle;

import model2.DocumentController;

import model2.DocumentEvent;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Drawing tool whose editor, spatialModel, elementStore, overlay, camera, selectionModel,
 * activeElement and startIndex/endIndex come from DrawTool2; spatialModel, elementStore and
 * walkStates share one index per performer.
 */
public class TraditionalTool extends DrawTool2 {

    /**
     * Values of wheelMode, read from formation.getSlopeIndex(): zero draws a half rectangle, the
     * sign picks which corners the triangle keeps, and the magnitude picks which half-extent
     * buildWheelOutline shrinks.
     */
    private final int MODE_NONE = 0;
    private final int MODE_PLUS_ONE = 1;
    private final int MODE_MINUS_ONE = -1;
    private final int MODE_PLUS_TWO = 2;
    private final int MODE_MINUS_TWO = -2;
    private final int MODE_PLUS_THREE = 3;
    private final int MODE_MINUS_THREE = -3;
    private final int MODE_PLUS_FOUR = 4;
    private final int MODE_MINUS_FOUR = -4;
    private final int MODE_PLUS_FIVE = 5;
    private final int MODE_MINUS_FIVE = -5;
    private final int MODE_PLUS_SIX = 6;
    private final int MODE_MINUS_SIX = -6;
    private final int MODE_PLUS_SEVEN = 7;
    private final int MODE_MINUS_SEVEN = -7;

    private final short STEP_KIND_NONE = 0x0000;
    private final short STEP_KIND_ONE = 0x0001;
    private final short STEP_KIND_TWO = 0x0002;
    private final short STEP_KIND_THREE = 0x0003;
    private final short STEP_KIND_FOUR = 0x0004;
    private final short STEP_KIND_FIVE = 0x0005;
    private final short STEP_KIND_SIX = 0x0006;
    private final short STEP_KIND_SEVEN = 0x0007;
    /**
     * Delay count given once a performer runs past its last command, so isDelayed stays false for
     * 32767 pages.
     */
    private final short NO_LIMIT = 0x7FFF;

    /**
     * Created in startInteraction; null before, and most methods read it.
     */
    TraditionalToolPanel formation;
    /**
     * MoveCommand entries parsed by loadRoute, indexed by each walk state's element field.
     */
    private Vector routes = new Vector();
    /**
     * One FormationElement per spatialModel index, rebuilt on each resetStates call.
     */
    private Vector walkStates = new Vector();
    /**
     * Handle the wheel outline is centred on; set to the first handle by resetState and to the
     * pressed handle by onPress.
     */
    BaseHandle pivot = null;
    /**
     * elementStore index of the pivot, also used to index overlay.backup and spatialModel; -1
     * makes rotatePivot return at once.
     */
    private int pivotIndex = -1;
    /**
     * Pivot's start position captured in onPress, added back in rotatePivot after the snapped
     * offset is built.
     */
    private Vector2 pivotOffset = null;
    /**
     * Axis direction of the wheel: updateLayout sets exactly one component to plus or minus one,
     * action at a point sets (1, 1), and (0, 0) means none yet.
     */
    private Point wheelDirection = new Point();
    private int stride = 8;
    /**
     * Derived from stride, e.g. the default 8 gives 5 / 8 = 0.625; both are refreshed together on
     * a Stride setting.
     */
    float stepLength = 5.0f / (float)stride;
    /**
     * Pages of delay between successive performers of one shape; loadRoute resets it to 0 unless
     * the route starts with an ST segment.
     */
    private int sequenceStep = 2;
    /**
     * Drop-off spacing in pages from an SD segment; 0 turns drop-off off in assignSpacing.
     */
    private int dropOffStep = 0;
    private int wheelMode = MODE_NONE;
    private int maxUnits = 8;
    /**
     * Set by the ConvergeTo and DivergeFrom settings and cleared on each startInteraction.
     */
    boolean diverging = false;

    /**
     * Starts disabled; applyRange and onSelectionChanged enable it once a moving range is pending.
     */
    public TraditionalTool(DocumentController document, MainController controller) {
        super("TraditionalTool", document, controller);
        updateIcon(controller.getProfile().resolveImagePath("traditionalTool.png"));
        setToolTipText(LocalizedStrings.getString("tools.TraditionalTool.2"));
        setEnabled(false);
    }

    /**
     * Returns null when the page does not exist, e.g. index -1 before the first page, and a fresh
     * origin vector when the page lacks that performer.
     */
    private Vector2 pointAt(int index, long id) {
        Page page = editor.getPage(index);
        if (page == null) {
            return null;
        }
        Performer performer = page.findById(id);
        return performer == null ? new Vector2() : performer.position;
    }

    /**
     * Rank of the handle among performers sharing its shape, found through its elementStore index.
     */
    private int indexOf(BaseHandle handle) {
        return rankOf(elementStore.indexOf(handle));
    }

    /**
     * Counts performers with the same current shape up to and including index, starting at -1 so
     * the first match is rank 0; e.g. shapes A, B, A, A with index 2 give rank 1.
     */
    private int rankOf(int index) {
        long shape = spatialModel.get(index).getCurrentShape();
        int rank = -1;
        int count = spatialModel.size();
        for (int i = 0; i < count; i++) {
            if (spatialModel.get(i).getCurrentShape() == shape) {
                rank++;
            }
            if (i == index) {
                break;
            }
        }
        return rank;
    }

    /**
     * Puts every non-pivot performer and handle back at its backup start and the pivot performer
     * at the pivot handle, then derives wheelDirection from the pivot's displacement.
     */
    private void updateLayout() {
        for (int i = 0; i < spatialModel.size(); i++) {
            Performer performer = overlay.backup.getItem(i);
            if (i != pivotIndex) {
                elementStore.itemAt(i).moveToLocation(performer.position);
                spatialModel.get(i).setPositionAndPoint(performer.position, performer.getPoint(camera));
            } else {
                spatialModel.get(i).setPositionAndPoint(pivot, pivot.getCenter());
            }
        }
        wheelMode = formation.getSlopeIndex();
        // Displacement of the pivot from its own start; its dominant axis becomes wheelDirection.
        Vector2 offset = pivot.minus(overlay.backup.getItem(pivotIndex).position);
        // A zero displacement keeps an existing direction; with no direction yet it falls through
        // and, since 0 < 0 is false, yields (-1, 0).
        boolean zero = offset.isZero() && (wheelDirection.x != 0 || wheelDirection.y != 0);
        if (!zero) {
            // Ties keep the x axis; e.g. offset (3, -7) keeps y, so wheelDirection becomes (0,
            // -1).
            if (Math.abs(offset.x) < Math.abs(offset.y)) {
                offset.x = 0;
            } else {
                offset.y = 0;
            }
            if (offset.y == 0) {
                if (offset.x > 0.0f) {
                    wheelDirection.x = 1;
                } else {
                    wheelDirection.x = -1;
                }
                wheelDirection.y = 0;
            } else {
                if (offset.y > 0.0f) {
                    wheelDirection.y = 1;
                } else {
                    wheelDirection.y = -1;
                }
                wheelDirection.x = 0;
            }
        }
        // The outline is rebuilt after wheelMode and wheelDirection are final, then handles are
        // repainted and a ruler change is fired.
        buildWheelOutline(pivot);
        elementStore.refreshAll();
        editor.fireRulerChanged();
    }

    /**
     * Keeps the pivot's distance from its start but turns its offset to a multiple of a quarter
     * turn, then re-lays out from the new pivot.
     */
    private void rotatePivot() {
        if (pivotIndex == -1) {
            return;
        }
        Vector2 position = overlay.backup.getItem(pivotIndex).position;
        double angle = position.angleTo(pivot);
        double distance = position.distanceTo(pivot);
        // Snap the pivot's offset to the nearest quarter turn
        double slopeUnit = Math.PI / 2.0d;
        // Adding half a unit before intValue rounds to the nearest step for positive angles, e.g.
        // 1.0 rad gives (1.0 + 0.785) / 1.571 = 1.14, so 1 and a snapped angle of pi / 2.
        double snapped = new Double((angle + (slopeUnit / 2.0d)) / slopeUnit).intValue() * slopeUnit;
        double snapX = Math.cos(snapped) * distance;
        double snapY = Math.sin(snapped) * distance;
        Vector2 snapped2 = new Vector2(snapX, snapY);
        // The snapped vector is relative, so the start position recorded on press is added back.
        pivot.moveToLocation(snapped2.plus(pivotOffset));
        updateLayout();

    }

    private void resetLayout() {
        // The layer holds the selected performers again, with one handle each at its start position.
        spatialModel.selectModelItems();
        elementStore.loadFromSecondary();
    }

    /**
     * Replaces the outline polygon in selectionModel with a shape around center, based on a 1000
     * by 1000 box; with wheelDirection (0, 0) and mode zero it stays empty.
     */
    private void buildWheelOutline(Vector2 center) {
        int halfX = 500;
        int halfY = 500;
        // Each paired mode shrinks one half-extent, e.g. mode 4 or -4 gives halfX = 125 and
        // halfY = 500.
        // The modes use exclusive values, so at most one branch applies. Integer division keeps
        // mode 6 at 500 / 4 * 3 = 375.
        if (wheelMode == MODE_PLUS_TWO || wheelMode == MODE_MINUS_TWO) {
            halfX /= 2;
        }
        if (wheelMode == MODE_PLUS_THREE || wheelMode == MODE_MINUS_THREE) {
            halfY /= 2;
        }
        if (wheelMode == MODE_PLUS_FOUR || wheelMode == MODE_MINUS_FOUR) {
            halfX /= 4;
        }
        if (wheelMode == MODE_PLUS_FIVE || wheelMode == MODE_MINUS_FIVE) {
            halfY /= 4;
        }
        if (wheelMode == MODE_PLUS_SIX || wheelMode == MODE_MINUS_SIX) {
            halfX = halfX / 4 * 3;
        }
        if (wheelMode == MODE_PLUS_SEVEN || wheelMode == MODE_MINUS_SEVEN) {
            halfY = halfY / 4 * 3;
        }
        Vector2 topLeft = new Vector2(center.x - halfX, center.y - halfY);
        Vector2 topRight = new Vector2(center.x + halfX, center.y - halfY);
        Vector2 bottomRight = new Vector2(center.x + halfX, center.y + halfY);
        Vector2 bottomLeft = new Vector2(center.x - halfX, center.y + halfY);
        selectionModel.clear();
        // With mode zero the outline is the half of the box on the wheelDirection side; a diagonal
        // direction adds both the x and y halves, giving eight vertices.
        if (wheelDirection.x != 0 && wheelMode == MODE_NONE) {
            selectionModel.addVertex(new Vector2(center.x, center.y - halfY));
            selectionModel.addVertex(new Vector2(center.x, center.y + halfY));
            if (wheelDirection.x < 0) {
                selectionModel.addVertex(new Vector2(center.x - halfX, center.y + halfY));
                selectionModel.addVertex(new Vector2(center.x - halfX, center.y - halfY));
            } else {
                selectionModel.addVertex(new Vector2(center.x + halfX, center.y + halfY));
                selectionModel.addVertex(new Vector2(center.x + halfX, center.y - halfY));
            }
        }
        if (wheelDirection.y != 0 && wheelMode == MODE_NONE) {
            selectionModel.addVertex(new Vector2(center.x - halfX, center.y));
            selectionModel.addVertex(new Vector2(center.x + halfX, center.y));
            if (wheelDirection.y < 0) {
                selectionModel.addVertex(new Vector2(center.x + halfX, center.y - halfY));
                selectionModel.addVertex(new Vector2(center.x - halfX, center.y - halfY));
            } else {
                selectionModel.addVertex(new Vector2(center.x + halfX, center.y + halfY));
                selectionModel.addVertex(new Vector2(center.x - halfX, center.y + halfY));
            }
        }
        // Each block keeps three of the four corners and repeats the first to close the triangle;
        // e.g. direction (1, 0) with a positive mode drops topLeft, a negative one drops
        // bottomLeft.
        if (wheelDirection.x > 0 && wheelMode > MODE_NONE) {
            selectionModel.addVertex(topRight);
            selectionModel.addVertex(bottomRight);
            selectionModel.addVertex(bottomLeft);
            selectionModel.addVertex(topRight);
        }
        if (wheelDirection.x > 0 && wheelMode < MODE_NONE) {
            selectionModel.addVertex(topLeft);
            selectionModel.addVertex(topRight);
            selectionModel.addVertex(bottomRight);
            selectionModel.addVertex(topLeft);
        }
        if (wheelDirection.x < 0 && wheelMode < MODE_NONE) {
            selectionModel.addVertex(topLeft);
            selectionModel.addVertex(bottomRight);
            selectionModel.addVertex(bottomLeft);
            selectionModel.addVertex(topLeft);
        }
        if (wheelDirection.x < 0 && wheelMode > MODE_NONE) {
            selectionModel.addVertex(topLeft);
            selectionModel.addVertex(topRight);
            selectionModel.addVertex(bottomLeft);
            selectionModel.addVertex(topLeft);
        }
        if (wheelDirection.y < 0 && wheelMode < MODE_NONE) {
            selectionModel.addVertex(topLeft);
            selectionModel.addVertex(topRight);
            selectionModel.addVertex(bottomRight);
            selectionModel.addVertex(topLeft);
        }
        if (wheelDirection.y < 0 && wheelMode > MODE_NONE) {
            selectionModel.addVertex(topLeft);
            selectionModel.addVertex(topRight);
            selectionModel.addVertex(bottomLeft);
            selectionModel.addVertex(topLeft);
        }
        if (wheelDirection.y > 0 && wheelMode < MODE_NONE) {
            selectionModel.addVertex(topLeft);
            selectionModel.addVertex(bottomRight);
            selectionModel.addVertex(bottomLeft);
            selectionModel.addVertex(topLeft);
        }
        if (wheelDirection.y > 0 && wheelMode > MODE_NONE) {
            selectionModel.addVertex(topRight);
            selectionModel.addVertex(bottomRight);
            selectionModel.addVertex(bottomLeft);
            selectionModel.addVertex(topRight);
        }
    }

    /**
     * Used when the layer is selected: fires once the performer's previous, current and next page
     * positions all lie on the outline, with the arming step in between.
     */
    private boolean hitTestSegment(int index, int performerIndex) {
        // Under action at a point this test never fires.
        if (formation.isActionAtPoint()) {
            return false;
        }
        Polygon polygon = selectionModel.toPolygon();
        Performer performer = spatialModel.get(performerIndex);
        FormationElement element = getWalkState(performerIndex);
        Vector2 prev = pointAt(index - 1, performer.getId());
        Vector2 position = performer.position;
        Vector2 next = pointAt(index + 1, performer.getId());
        Point prevPoint = camera.toPixelCoords(prev);
        Point currentPoint = camera.toPixelCoords(position);
        Point nextPoint = camera.toPixelCoords(next);
        // Each box is centred on its own point.
        Rectangle prevRect = new Rectangle(prevPoint.x - 2, prevPoint.y - 2, 4, 4);
        Rectangle currentRect = new Rectangle(currentPoint.x - 2, currentPoint.y - 2, 4, 4);
        Rectangle nextRect = new Rectangle(nextPoint.x - 2, nextPoint.y - 2, 4, 4);
        boolean hitPrev = polygon.intersects(prevRect);
        boolean hitCurrent = polygon.intersects(currentRect);
        boolean hitNext = polygon.intersects(nextRect);
        // A state for which isArmed holds turns Fired when all three boxes touch the outline; one
        // for which isUnarmed holds turns Armed when they do not, so a state must be armed before
        // it can fire.
        if (hitPrev && hitCurrent && hitNext) {
            if (element.isArmed()) {
                element.armed = FiringState.Fired;
            }
        } else if (element.isUnarmed()) {
            element.armed = FiringState.Armed;
        }
        return element.armed == FiringState.Fired;
    }

    /**
     * Fires when the performer's half-step target lies inside the outline; under action at a point
     * it fires once the delay count is spent instead.
     */
    private boolean checkTarget(int index, boolean first) {
        if (formation.isActionAtPoint()) {
            return isDelayed(index);
        }
        FormationElement element = getWalkState(index);
        Vector2 target = targetPosition(index);
        Point point = camera.toPixelCoords(target);
        Polygon polygon = selectionModel.toPolygon();
        if (polygon.contains(point)) {
            if (element.isArmed()) {
                element.armed = FiringState.Fired;
            }
        } else if (element.isUnarmed()) {
            element.armed = FiringState.Armed;
        }
        // Only for the first performer on the first page: a start point on the outline's bounding
        // edge also fires, e.g. bounds x 0 to 100 and start x = 100 fail contains, pass the grown
        // box and fail the shrunk one.
        if (index == 0 && first) {
            Point start = spatialModel.get(index).getPoint(editor.getViewport());
            boolean contains = polygon.getBounds().contains(start);
            Rectangle bounds = polygon.getBounds();
            bounds.grow(1, 1);
            boolean containsGrown = bounds.contains(start);
            Rectangle shrunk = polygon.getBounds();
            shrunk.grow(-1, -1);
            boolean containsShrunk = shrunk.contains(start);
            if (!contains && containsGrown && !containsShrunk) {
                element.armed = FiringState.Fired;
            }
        }
        return element.armed == FiringState.Fired;
    }

    /**
     * Valid only after resetStates has filled walkStates for every performer.
     */
    private FormationElement getWalkState(int index) {
        return (FormationElement)walkStates.elementAt(index);
    }

    private void decrementDelay(int index) {
        FormationElement state = getWalkState(index);
        state.count--;
    }

    /**
     * True once the count from the current command has been used up, i.e. count 0 or below.
     */
    private boolean isDelayed(int index) {
        FormationElement state = getWalkState(index);
        return state.count <= 0;
    }

    private MoveType getStanceOf(int index) {
        return getRoute(index).moveType;
    }

    /**
     * Returns the command's reversed flag, and false for an index past the last command.
     */
    private boolean hasRoute(int index) {
        return index >= routes.size() ? false : getRoute(index).reversed;
    }

    private int getDelayOf(int index) {
        return getRoute(index).steps;
    }

    /**
     * Maps a direction to a compass index 0 to 7: 0 is +x, 2 is +y, 4 is -x, 6 is -y, odd values
     * are diagonals; e.g. (2, -5) gives 7 and (0, 0) falls through to 6.
     */
    private int directionOf(Point point) {
        // With integer components the 0.2 threshold just means nonzero.
        int xMoving = Math.abs(point.x) > 0.2d ? 1 : 0;
        int yMoving = Math.abs(point.y) > 0.2d ? 1 : 0;
        if (point.x > 0 && yMoving == 0) {
            return 0;
        }
        if (point.x < 0 && yMoving == 0) {
            return 4;
        }
        if (point.y > 0 && xMoving == 0) {
            return 2;
        }
        if (point.y < 0 && xMoving == 0) {
            return 6;
        }
        if (point.x > 0 && point.y > 0) {
            return 1;
        }
        if (point.x > 0 && point.y < 0) {
            return 7;
        }
        if (point.x < 0 && point.y > 0) {
            return 3;
        }
        if (point.x < 0 && point.y < 0) {
            return 5;
        }
        return 6;
    }

    /**
     * Inverse of directionOf; 6 and any other value give (0, -1).
     */
    private Point pointForDirection(int direction) {
        if (direction == 0) {
            return new Point(1, 0);
        }
        if (direction == 4) {
            return new Point(-1, 0);
        }
        if (direction == 2) {
            return new Point(0, 1);
        }
        if (direction == 1) {
            return new Point(1, 1);
        }
        if (direction == 7) {
            return new Point(1, -1);
        }
        if (direction == 3) {
            return new Point(-1, 1);
        }
        if (direction == 5) {
            return new Point(-1, -1);
        }
        return new Point(0, -1);
    }

    private boolean isUnset(int index) {
        FormationElement state = getWalkState(index);
        return state.element == -1;
    }

    /**
     * Moves the state to its next command and loads type, count and done from it; a state still at
     * -1 moves to command 0.
     */
    private void advanceUnit(int index) {
        FormationElement state = getWalkState(index);
        state.element++;
        if (state.element < routes.size()) {
            state.type = getStanceOf(state.element);
            state.count = getDelayOf(state.element);
            state.done = hasRoute(state.element);
            // Action at a point flips signs instead of turning, e.g. from (1, 1) to the rear gives
            // (-1, -1), left flank (1, -1), right flank (-1, 1).
            if (formation.isActionAtPoint()) {
                if (state.type == MoveType.ToTheRear) {
                    state.direction.x = state.direction.x * -1;
                    state.direction.y = state.direction.y * -1;
                }
                if (state.type == MoveType.LeftFlank) {
                    state.direction.x = state.direction.x * 1;
                    state.direction.y = state.direction.y * -1;
                }
                if (state.type == MoveType.RightFlank) {
                    state.direction.x = state.direction.x * -1;
                    state.direction.y = state.direction.y * 1;
                }
            } else {
                state.direction = pointForDirection(rotateDirection(state.direction, state.type));
            }
        } else {
            state.type = MoveType.MarkTime;
            state.direction = new Point(0, 0);
            state.count = NO_LIMIT;
        }
    }

    private MoveCommand getRoute(int index) {
        return (MoveCommand)routes.elementAt(index);
    }

    /**
     * Longer codes come first where prefixes overlap, so LSB12 is read as LeftSlantBack, not
     * LeftSlant; unknown text marks time.
     */
    private MoveType parseStance(String s) {
        if (s.startsWith("MT")) {
            return MoveType.MarkTime;
        }
        if (s.startsWith("FM")) {
            return MoveType.ForwardMarch;
        }
        if (s.startsWith("LF")) {
            return MoveType.LeftFlank;
        }
        if (s.startsWith("RF")) {
            return MoveType.RightFlank;
        }
        if (s.startsWith("TR")) {
            return MoveType.ToTheRear;
        }
        if (s.startsWith("ST")) {
            return MoveType.SequentialStepOff;
        }
        if (s.startsWith("SD")) {
            return MoveType.SequentialDropOff;
        }
        if (s.startsWith("LSB")) {
            return MoveType.LeftSlantBack;
        }
        if (s.startsWith("RSB")) {
            return MoveType.RightSlantBack;
        }
        if (s.startsWith("LSF")) {
            return MoveType.LeftSlant;
        }
        if (s.startsWith("RSF")) {
            return MoveType.RightSlant;
        }
        if (s.startsWith("LS")) {
            return MoveType.LeftSlant;
        }
        if (s.startsWith("RS")) {
            return MoveType.RightSlant;
        }
        return MoveType.MarkTime;
    }

    /**
     * Steps one compass index down, wrapping 0 to 7.
     */
    private int previousDirection(int direction) {
        return --direction < 0 ? 7 : direction;
    }

    /**
     * Steps one compass index up, wrapping 7 to 0.
     */
    private int nextDirection(int direction) {
        return ++direction > 7 ? 0 : direction;
    }

    /**
     * Turns by compass steps of 45 degrees: slant 1, flank 2, slant back 3, to the rear 4, left
     * downward and right upward; e.g. (1, 0) with RightFlank goes 0 to 2, so (0, 1). Other types
     * leave it unchanged.
     */
    private int rotateDirection(Point point, MoveType type) {
        int direction = directionOf(point);
        if (type == MoveType.LeftSlant) {
            direction = previousDirection(direction);
        } else if (type == MoveType.LeftSlantBack) {
            direction = previousDirection(previousDirection(previousDirection(direction)));
        } else if (type == MoveType.RightSlant) {
            direction = nextDirection(direction);
        } else if (type == MoveType.RightSlantBack) {
            direction = nextDirection(nextDirection(nextDirection(direction)));
        } else if (type == MoveType.LeftFlank) {
            direction = previousDirection(previousDirection(direction));
        } else if (type == MoveType.RightFlank) {
            direction = nextDirection(nextDirection(direction));
        } else if (type == MoveType.ToTheRear) {
            direction = previousDirection(previousDirection(previousDirection(previousDirection(direction))));
        }
        return direction;
    }

    private String withTrailingSlash(String s) {
        if (s.endsWith("/")) {
            return s;
        }
        return s + "/";
    }

    /**
     * Uppercases, ensures a trailing slash, turns commas into slashes and drops spaces; e.g. "fm8,
     * rf4" becomes "FM8/RF4/". Applying it again changes nothing.
     */
    private String normalizePath(String s) {
        String upper = withTrailingSlash(s).toUpperCase();
        int length = upper.length();
        String result = "";
        for (int i = 0; i < length; i++) {
            char c = upper.charAt(i);
            if (c == ',') {
                c = '/';
            }
            if (c != ' ') {
                result = result + c;
            }
        }
        return result;
    }

    /**
     * Returns the index-th slash-ended piece, or empty when none follows; e.g. "FM8/RF4/" gives
     * FM8, RF4, then empty.
     */
    private String segment(String s, int index) {
        String normalized = normalizePath(s);
        int end = -1;
        int start = 0;
        for (int i = 0; i <= index; i++) {
            start = end + 1;
            end = normalized.indexOf("/", start + 1);
        }
        if (end == -1) {
            return "";
        }
        return normalized.substring(start, end);
    }

    /**
     * Joins every digit in the text, so RF4H gives 4 and LSB12 gives 12; no digits or too many
     * make parseInt throw, giving Integer.MAX_VALUE.
     */
    private int parseDigits(String s) {
        int length = s.length();
        String digits = "";
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                digits += c;
            }
        }
        try {
            return Integer.parseInt(digits);
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Segments are uppercased first, so a lowercase h also counts.
     */
    private boolean endsWithHold(String s) {
        return s.endsWith("H");
    }

    /**
     * An optional ST segment and then an optional SD segment set the spacing, and the rest become
     * commands; e.g. "ST2/SD3/FM8/RF4H" gives sequenceStep 2, dropOffStep 3 and commands FM 8 and
     * RF 4 with hold. SD before ST leaves ST as a command.
     */
    private void loadRoute() {
        routes.clear();
        String s = normalizePath(formation.getRouteText());
        int index = 0;
        String segment = segment(s, index++);
        sequenceStep = 0;
        dropOffStep = 0;
        if (parseStance(segment) == MoveType.SequentialStepOff) {
            sequenceStep = parseDigits(segment);
            segment = segment(s, index++);
        }
        if (parseStance(segment) == MoveType.SequentialDropOff) {
            dropOffStep = parseDigits(segment);
            segment = segment(s, index++);
        }
        // Runs until segment finds no further slash-ended piece.
        while (segment != "") {
            routes.addElement(new MoveCommand(this, parseStance(segment), parseDigits(segment), endsWithHold(segment)));
            segment = segment(s, index++);
        }
    }

    /**
     * Where the performer stands after this page: at its half-step target when done, unchanged
     * when marking time, otherwise moved by the full state offset.
     */
    private Vector2 positionAfterMove(int index) {
        FormationElement state = getWalkState(index);
        if (state.done) {
            return targetPosition(index);
        }
        Performer performer = spatialModel.get(index);
        if (state.type == MoveType.MarkTime) {
            return new Vector2(performer.position);
        }
        Vector2 offset = state.getOffset();
        return new Vector2(performer.position.x + offset.x, performer.position.y + offset.y);
    }

    /**
     * Performer position plus half the state offset, e.g. an offset of (2, 0) gives a target 1
     * unit along x; checkTarget tests this point against the outline.
     */
    private Vector2 targetPosition(int index) {
        FormationElement state = getWalkState(index);
        Performer performer = spatialModel.get(index);
        if (state.type == MoveType.MarkTime) {
            return new Vector2(performer.position);
        }
        Vector2 offset = state.getOffset();
        offset.x /= 2.0f;
        offset.y /= 2.0f;
        return new Vector2(performer.position.x + offset.x, performer.position.y + offset.y);
    }

    /**
     * Gives same-shape performers growing delays and earlier drop-offs moving away from index in
     * both directions; e.g. sequenceStep 2, dropOffStep 3 and range 20 give (0, 20), (2, 17), (4,
     * 14).
     */
    private void assignSpacing(int index) {
        if (elementStore.itemAt(index) == null) {
            return;
        }
        long shape = spatialModel.get(index).getCurrentShape();
        int total = getRange();
        int count = 0;
        for (int i = index; i < spatialModel.size(); i++) {
            Performer performer = spatialModel.get(i);
            if (performer != null && performer.getCurrentShape() == shape) {
                int delay = count * sequenceStep;
                int dropOff = dropOffStep == 0 ? Integer.MAX_VALUE : total - (count * dropOffStep);
                elementStore.itemAt(i).refPrimary = delay;
                elementStore.itemAt(i).refSecondary = dropOff;
                count++;
            }
        }
        int backCount = 0;
        // The backward pass also starts at index, so index gets the same (0, total) values from
        // both passes.
        for (int k = index; k >= 0; k--) {
            Performer performer = spatialModel.get(k);
            if (performer != null && performer.getCurrentShape() == shape) {
                int delay = backCount * sequenceStep;
                int dropOff = dropOffStep == 0 ? Integer.MAX_VALUE : total - (backCount * dropOffStep);
                elementStore.itemAt(k).refPrimary = delay;
                elementStore.itemAt(k).refSecondary = dropOff;
                backCount++;
            }
        }
    }
    /**
     * Builds fresh walk states from current positions, clears every handle's delay and drop-off,
     * then assigns spacing from the pivot's shape rank.
     */
    private void resetStates() {
        walkStates.clear();
        if (formation.isActionAtPoint()) {
            wheelDirection = new Point(1, 1);
        }
        for (int i = 0; i < spatialModel.size(); i++) {
            Performer performer = spatialModel.get(i);
            BaseHandle handle = elementStore.itemAt(i);
            handle.refPrimary = 0L;
            handle.refSecondary = 0L;
            FormationElement element = new FormationElement(this, performer.position, wheelDirection, MoveType.ForwardMarch);
            walkStates.addElement(element);
        }
        pivotIndex = elementStore.indexOf(pivot);
        int first = indexOf(pivot);
        int step = 1;
        int trackIndex = 0;
        // The first call uses the pivot's shape rank as a spatialModel index; later calls add the
        // offsets overlay.current.boundaryIndex returns for 2, 3 and so on until it returns -1.
        do {
            assignSpacing(trackIndex + first);
            trackIndex = overlay.current.boundaryIndex(++step);
        } while (trackIndex != -1);
    }

    /**
     * Replays the march over the page range from the backup start positions and leaves each page's
     * positions on the editor.
     */
    @Override
    public void updateDisplay(boolean advance) {
        // A valid document only selects the end page.
        if (editor.isDocumentValid()){
            editor.beginSelect(endIndex);
            return;
        }
        if (endIndex == startIndex && advance) {
            editor.startPerformer(endIndex, rangeDirection);
            return;
        }
        // Performers go back to their backup starts before states are rebuilt, so every replay
        // starts from the same layout.
        spatialModel.selectModelItems();
        for (int i = 0; i < spatialModel.size(); i++) {
            spatialModel.get(i).setPositionAndRefresh(overlay.backup.getItem(i).position, camera);
        }
        resetStates();
        boolean layerSelected = formation.isLayerSelected();
        int index = nextIndex(-1);
        boolean first = true;
        while (index != -1) {
            for (int i = 0; i < spatialModel.size(); i++) {
                Vector2 nextPos;
                // A state still at -1 waits out its delay pages in place, then its first command
                // starts on a hit; a first command with zero count is skipped at once.
                if (isUnset(i)) {
                    Performer performer = spatialModel.get(i);
                    if (elementStore.itemAt(i).refPrimary > 0) {
                        elementStore.itemAt(i).refPrimary--;
                        nextPos = performer.position;
                    } else if (layerSelected) {
                        if (hitTestSegment(index, i)) {
                            advanceUnit(i);
                            nextPos = positionAfterMove(i);
                            decrementDelay(i);
                        } else {
                            nextPos = pointAt(index, performer.getId());
                        }
                    } else if (checkTarget(i, first)) {
                        advanceUnit(i);
                        if (getWalkState(i).count == 0) {
                            advanceUnit(i);
                        }
                        nextPos = positionAfterMove(i);
                        decrementDelay(i);
                    } else {
                        nextPos = positionAfterMove(i);
                        decrementDelay(i);
                    }
                } else if (isDelayed(i)) {
                    advanceUnit(i);
                    nextPos = positionAfterMove(i);
                    decrementDelay(i);
                } else {
                    nextPos = positionAfterMove(i);
                    decrementDelay(i);
                }
                // Once the page reaches startIndex plus the drop-off, the performer stays where it
                // stands.
                if (elementStore.itemAt(i).refSecondary != Integer.MAX_VALUE && index >= startIndex + elementStore.itemAt(i).refSecondary) {
                    nextPos = spatialModel.get(i).position;
                }
                spatialModel.get(i).setPositionAndPoint(nextPos, camera.toPixelCoords(nextPos));
            }
            if (index == endIndex && advance) {
                editor.startPerformer(index, rangeDirection);
            } else {
                editor.beginSelect(index);
            }
            index = nextIndex(index);
            // Only the first page runs checkTarget's bounding-edge test.
            first = false;
        }
        super.updateDisplay(advance);
    }

    @Override
    public void resetState() {
        overlay.backupCurrent();
        overlay.current.setEnabled(true);
        overlay.backup.setEnabled(true);
        overlay.current.setIndex(endIndex);
        overlay.backup.setIndex(startIndex);
        overlay.current.sortDefault();
        overlay.current.setEnabled(false);
        overlay.backup.setEnabled(false);
        overlay.backupCurrent();
        selectionModel.setVisible(false);
        resetLayout();
        pivotIndex = 0;
        // Keeps pivot and pivotIndex in step, both naming the first handle.
        pivot = elementStore.itemAt(0);
        activeElement = null;
        updateLayout();
        enterLockedMode();
    }

    /**
     * Locked layout: boundaries shown and overlay items neither active nor selected.
     */
    private void enterLockedMode() {
        elementStore.setShowBoundaries(true);
        elementStore.setFlagged(Integer.MAX_VALUE, true);
        spatialModel.setFlagsPartial(true, false);
        overlay.current.setAllActive(false);
        overlay.setAllSelected(false);
    }

    /**
     * Reselects the overlay and replays the march so positions match current settings.
     */
    private void enterEditMode() {
        overlay.setAllSelected(true);
        { elementStore.setFlagged(Integer.MAX_VALUE, false); elementStore.setFlagged(4, true); }
        spatialModel.setFlagsPartial(false, false);
        updateDisplay(false);
    }

    /**
     * Every branch ends by passing the current pivot and wheelDirection to the panel.
     */
    @Override
    public void onSettingChanged(SettingEvent s) {
        super.onSettingChanged(s);
        // Keys are compared by reference, so only interned strings, such as literals, match here.
        // Revert needs nothing more: the base's resetState has laid the handles out again and taken
        // the first as pivot (a second resetLayout left the pivot out of the handle list).
        if (s.getKey() == "Stride") {
            // Slope width from the panel becomes the stride, and stepLength follows before the
            // replay.
            stride = formation.getSlopeWidth();
            stepLength = 5.0f / (float)stride;
            updateLayout();
            updateDisplay(false);
            editor.fireRulerChanged();
        } else if (s.getKey() == "Slope") {
            updateLayout();
            updateDisplay(false);
            editor.fireRulerChanged();
        } else if (s.getKey() == "Route") {
            // The route is reparsed before layout and replay so walk states use the new commands.
            loadRoute();
            updateLayout();
            updateDisplay(false);
            editor.firePerformerCountChanged();
        } else if (s.getKey() == "Layer") {
            history.setRecording(false);
        } else if (s.getKey() == "Converge") {
            history.setRecording(false);
            // The diagonal an Action at a Point layout set (resetStates) is not kept once it is off.
            wheelDirection = new Point();
            resetState();
            loadRoute();
        } else if (s.getKey() == "ConvergeTo") {
            diverging = false;
            updateDisplay(false);
        } else if (s.getKey() == "DivergeFrom") {
            diverging = true;
            updateDisplay(false);
        }
        formation.setTarget(pivot, wheelDirection);
    }

    /**
     * After the base drag, a kind 16 element moves every performer onto its handle; a kind 1
     * element snaps the pivot unless action at a point is on, then replays.
     */
    @Override
    public void onDrag(StageMouseEvent event) {
        super.onDrag(event);
        if (activeElement == null) {
            return;
        }
        if (activeElement.hasKind(16)) {
            for (int i = 0; i < spatialModel.size(); i++) {
                spatialModel.get(i).setPositionAndRefresh(elementStore.itemAt(i), camera);
            }
            elementStore.refreshAll();
            editor.firePerformerCountChanged();
        } else if (hasActiveElement() && activeElement.hasKind(1)) {
            if (!formation.isActionAtPoint()) {
                rotatePivot();
            }
            updateDisplay(false);
        }
        formation.setTarget(pivot, wheelDirection);
    }

    /**
     * A press on a handle makes it the pivot and records its backup start for rotatePivot.
     */
    @Override
    public void onPress(StageMouseEvent event) {
        super.onPress(event);
        if (event.isConsumed()) {
            return;
        }
        if (activeElement != null) {
            pivotIndex = elementStore.indexOf(activeElement);
            pivot = activeElement;
            pivotOffset = overlay.backup.getItem(pivotIndex).position;
        }
        formation.setTarget(pivot, wheelDirection);
    }

    /**
     * Without action at a point, a release on empty space reverses wheelDirection, e.g. (1, 0) to
     * (-1, 0), and only redraws the outline; a release on a handle re-lays out from the pivot.
     */
    @Override
    public void onRelease(StageMouseEvent event) {
        if (!formation.isActionAtPoint()) {
            if (activeElement == null) {
                if (wheelDirection.x != 0) {
                    wheelDirection.x = -wheelDirection.x;
                }
                if (wheelDirection.y != 0) {
                    wheelDirection.y = -wheelDirection.y;
                }
                history.setRecording(false);
                formation.setTarget(pivot, wheelDirection);
                buildWheelOutline(pivot);
                elementStore.refreshAll();
                editor.fireRulerChanged();
            } else {
                history.setRecording(false);
                formation.setTarget(pivot, wheelDirection);
                updateLayout();
            }
        }
        updateDisplay(false);
        super.onRelease(event);
    }

    /**
     * Enabled only for a pending moving range; any running interaction is cancelled.
     */
    @Override
    public void applyRange(TrackEvent event) {
        super.applyRange(event);
        setEnabled(isPending() && isMoving());
        cancelInteraction();
    }

    /**
     * Also stays disabled while the editor cursor is visible.
     */
    @Override
    public void onSelectionChanged(DocumentEvent event) {
        super.onSelectionChanged(event);
        setEnabled(isPending() && isMoving() && !editor.isCursorVisible());
    }

    @Override
    public void applyFlag(TrackEvent e) {
        super.applyFlag(e);
        // Switches between edit and locked layout with the flag state.
        if (isFlagged()) {
            enterEditMode();
        } else {
            enterLockedMode();
        }
    }

    /**
     * Fills the outline at half opacity, then restores a fully opaque composite for later
     * painting.
     */
    @Override
    public void onPostPaint(DocumentEvent event) {
        super.onPostPaint(event);
        if (!selectionModel.isEmpty() && !formation.isActionAtPoint()) {
            Polygon polygon = selectionModel.toPolygon();
            Graphics2D graphics = event.getGraphics2D();
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            graphics.fill(polygon);
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        }
    }

    /**
     * Under action at a point, draws a line from the pivot's start to its current centre.
     */
    @Override
    public void onPrePaint(DocumentEvent event) {
        super.onPrePaint(event);
        if (formation.isActionAtPoint() && pivot != null) {
            Point point = overlay.backup.getItem(pivotIndex).getPoint(editor.getViewport());
            Point pivotPoint = pivot.getCenter();
            event.getGraphics2D().drawLine(point.x, point.y, pivotPoint.x, pivotPoint.y);
        }
    }

    /**
     * The panel must exist before resetState, since updateLayout reads its slope index; loadRoute
     * then parses its route text.
     */
    @Override
    public boolean startInteraction() {
        if (!super.startInteraction()) {
            return false;
        }
        formation = new TraditionalToolPanel(panel, new CoordFormatter(editor.createMeasure()));
        // The new panel starts on Converge with action at a point off; a Diverge or the diagonal
        // direction an action-at-point run set (resetStates) is not kept from an earlier run.
        diverging = false;
        wheelDirection = new Point();
        resetState();
        formation.setSlopeWidth(stride);
        formation.setLayerEnabled(!isValidTarget());
        formation.focusSlopeField();
        loadRoute();
        enableKeys(true);
        activate(formation, LocalizedStrings.getString("tools.TraditionalTool.30"));
        workspace.getStatusPanel().setCurrentTool("TradTool");
        formation.focusSlopeField();
        refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));
        return true;
    }
    /**
     * Panel settings are saved before the base class resets.
     */
    @Override
    public void resetInteraction() {
        formation.saveSettings();
        super.resetInteraction();
    }


}
