package realview;

import app.geom.Messages;
import com.jme3.bounding.BoundingVolume;
import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.input.ChaseCamera;
import com.jme3.input.MouseInput;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.renderer.Camera.FrustumIntersect;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Geometry;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Line;

import javax.swing.JPanel;

/**
 * ViewCamera implements a {@link RVPerformer}-aware {@link ChaseCamera}, that
 * can rotate and zoom around {@link RVPerformer}s or other selected {@link Spatial}s.
 */
public class ViewCamera extends ChaseCamera {
    AppContext app;
    /**
     * This can be null, in which case the label shows the no-selection text and attachTo keeps the
     * current target.
     */
    RVPerformer selection = null;           // Performer followed by the camera
    /**
     * hasMoved compares against this; it is replaced with a clone because the camera reuses its
     * own location vector.
     */
    private Vector3f lastLocation = new Vector3f();
    private ViewShadows shadowView = new ViewShadows(this);
    private BitmapFont font = null;
    private BitmapText label = null;
    private float viewLeft;
    private float viewBottom;
    private float viewTop;
    private float viewRight;
    private float labelX;
    private Geometry topBorder;
    private Geometry bottomBorder;
    private Geometry rightBorder;
    private Geometry leftBorder = null;
    boolean active = false;
    private CameraKeyframe savedState = null;
    private String viewName;
    private boolean showName = true;
    private boolean showBorders = true;




    /**
     * Creates the ViewCamera for the given camera and target spatial
     * @param app provides UI services
     * @param cam JME3 camera to attach the ViewCamera to
     * @param spatial Spatial to attach the ViewCamera to
     * @param name view name
     */
    public ViewCamera(AppContext app, Camera cam, Spatial spatial, String name) {
        // The ChaseCamera constructor registers its default mappings, and initialize removes them
        // again.
        super(cam, spatial, app.getInputManager());
        this.app = app;
        this.viewName = name;
        initialize();
    }

    /**
     * Sets ViewCamera default attributes
     */
    private void initialize() {
        removeMappings();
        setEnabled(true);
        setDragToRotate(true);
    }

    /**
     * Updates the text below the camera view
     */
    private void updateLabel(boolean refreshRV) {
        // The label field must already exist here, so this is only reached through createLabel or
        // after it.
        if (!active) {
            if (showName) {
                label.setText(cam.getName() + Messages.getMessage("realView.RVCamera.0"));
            } else {
                label.setText("");
            }
        } else if (selection == null) {
            if (showName) {
                label.setText(cam.getName() + Messages.getMessage("realView.RVCamera.1"));
            } else {
                label.setText(Messages.getMessage("realView.RVCamera.1"));
            }
        } else {
            StringBuffer camLabel;
            if (showName) {
                camLabel = new StringBuffer(cam.getName() + Messages.getMessage("realView.RVCamera.2"));
            } else {
                camLabel = new StringBuffer(Messages.getMessage("realView.RVCamera.2"));
            }
            String props = selection.getEquipmentName();
            if (props.length() > 0) {
                camLabel.append(props + Messages.getMessage("realView.RVCamera.3"));
            }
            camLabel.append(Messages.getMessage("realView.RVCamera.4") + selection.getTagName());
            String prof = selection.getEquipmentLabel();
            if (prof.length() > 0) {
                camLabel.append(Messages.getMessage("realView.RVCamera.5") + prof);
            }
            camLabel.append(Messages.getMessage("realView.RVCamera.6"));
            label.setText(camLabel.toString());
        }

        // The viewport edges are fractions of the panel, so labelX 0.5 on an 800-pixel panel puts
        // the label at x = 404.
        float x = labelX * app.getPanel().getWidth() + 4;
        float y = viewTop * app.getPanel().getHeight();
        // Without borders the label is centred along the top edge of the whole panel, not the
        // camera's own viewport.
        if (!showBorders) {
            x = (app.getPanel().getWidth() / 2 - label.getLineWidth() / 2);
            y = app.getPanel().getHeight();
        }
        app.moveSpatial(label, x, y, 0, refreshRV);
    }

    /**
     * Shows or updates border lines around the camera view
     */
    private void updateBorders(boolean refreshRV) {
        float width = app.getPanel().getWidth();
        float height = app.getPanel().getHeight();
        float lineWidth = 3;
        // Old borders are detached first, so repeated calls and turning borders off leave no stale
        // lines behind.
        app.detachSpatial(app.guiNode, leftBorder, refreshRV);
        app.detachSpatial(app.guiNode, rightBorder, refreshRV);
        app.detachSpatial(app.guiNode, bottomBorder, refreshRV);
        app.detachSpatial(app.guiNode, topBorder, refreshRV);
        if (!showBorders) {
            return;
        }

        Material mat = new Material(app.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
        mat.setColor("Color", ColorRGBA.Green);

        Line right = new Line(new Vector3f(viewRight * width, viewBottom * height, 0),
                new Vector3f(viewRight * width, viewTop * height, -100));
        right.setLineWidth(lineWidth);
        rightBorder = new Geometry(cam.getName() + "Right Border", right);
        rightBorder.setMaterial(mat);
        rightBorder.setCullHint(Spatial.CullHint.Never);
        rightBorder.setShadowMode(RenderQueue.ShadowMode.Receive);
        rightBorder.setQueueBucket(RenderQueue.Bucket.Gui);
        app.attachSpatial(app.guiNode, rightBorder, refreshRV);

        Line left = new Line(new Vector3f(viewLeft * width, viewBottom * height, 0),
                new Vector3f(viewLeft * width, viewTop * height, -100));
        left.setLineWidth(lineWidth);
        leftBorder = new Geometry(cam.getName() + "Left Border", left);
        leftBorder.setMaterial(mat);
        leftBorder.setCullHint(Spatial.CullHint.Never);
        leftBorder.setShadowMode(RenderQueue.ShadowMode.Receive);
        leftBorder.setQueueBucket(RenderQueue.Bucket.Gui);
        app.attachSpatial(app.guiNode, leftBorder, refreshRV);

        Line top = new Line(new Vector3f(viewRight * width, viewTop * height, 0),
                new Vector3f(viewLeft * width, viewTop * height, -100));
        top.setLineWidth(lineWidth);
        topBorder = new Geometry(cam.getName() + "Top Border", top);
        topBorder.setMaterial(mat);
        topBorder.setCullHint(Spatial.CullHint.Never);
        topBorder.setShadowMode(RenderQueue.ShadowMode.Receive);
        topBorder.setQueueBucket(RenderQueue.Bucket.Gui);
        app.attachSpatial(app.guiNode, topBorder, refreshRV);

        // The bottom line starts at z 10, where the other borders start at 0.
        Line bottom = new Line(new Vector3f(viewRight * width, viewBottom * height, 10),
                new Vector3f(viewLeft * width, viewBottom * height, -100));
        bottom.setLineWidth(lineWidth);
        bottomBorder = new Geometry(cam.getName() + "Bottom Border", bottom);
        bottomBorder.setMaterial(mat);
        bottomBorder.setCullHint(Spatial.CullHint.Never);
        bottomBorder.setShadowMode(RenderQueue.ShadowMode.Receive);
        bottomBorder.setQueueBucket(RenderQueue.Bucket.Gui);
        app.attachSpatial(app.guiNode, bottomBorder, refreshRV);

    }

    /**
     * Create the text label to show beneath the camera
     */
    private void createLabel(boolean refreshRV) {
        // A label made earlier is detached before it is replaced, so it is not left attached
        // twice.
        app.detachSpatial(app.guiNode, label, refreshRV);
        font = app.getAssetManager().loadFont("Interface/Fonts/Lato.fnt");
        label = new BitmapText(font, false);
        label.setSize(15);
        label.setColor(ColorRGBA.White);
        app.attachSpatial(app.guiNode, label, refreshRV);
        updateLabel(refreshRV);
    }

    /**
     * Remove the default ChaseCamera input mappings
     */
    void removeMappings() {
        inputManager.deleteMapping("ChaseCamDown");
        inputManager.deleteMapping("ChaseCamUp");
        inputManager.deleteMapping("ChaseCamZoomIn");
        inputManager.deleteMapping("ChaseCamZoomOut");
        inputManager.deleteMapping("ChaseCamMoveLeft");
        inputManager.deleteMapping("ChaseCamMoveRight");
        inputManager.deleteMapping("ChaseCamToggleRotate");
    }

    /**
     * Register myself to listen for key/mouse events
     */
    void registerInput() {
        registerWithInput(inputManager);
        setDragToRotate(true);
        setInvertVerticalAxis(true);
        setToggleRotationTrigger(new MouseButtonTrigger(MouseInput.BUTTON_LEFT));
    }

    /**
     * loadID -1 never matches, and the same value is refused as a selection in setSelection.
     */
    boolean isTarget(long loadID) {
        if (!isViewActive()) {
            return false;
        }
        if (selection == null) {
            return false;
        }
        if (loadID == -1) {
            return false;
        }

        return loadID == selection.getId();
    }

    /**
     * Attach the camera to a {@link RVPerformer} to follow
     */
    void setSelection(RVPerformer s, boolean refreshRV) {
        if (s == selection) {
            return;
        }
        // A performer whose time is -1 is ignored, and the current selection is kept.
        if ((s != null) && (s.getId() == -1)) {
            return;
        }
        selection = s;
        attachTo(selection);
        refresh(refreshRV);
    }

    /**
     * Attach the camera to a {@link RVPerformer}'s {@link Spatial}
     * @param p camera target
     */
    void attachTo(RVPerformer p) {
        // A null argument keeps the current selection, so this call re-binds the control to that
        // selection's spatial.
        if (p != null && p != selection) {
            selection = p;
        }

        // This returns early if the camera is already bound to the spatial, so the control is not
        // added twice.
        if (selection != null && selection.getModelSpatial() == target) {
            return;
        }

        // The control is removed from the old spatial before it moves, so a camera never drives
        // two spatials.
        if (target != null) {
            target.removeControl(this);
        }

        if (selection != null) {
            target = selection.getModelSpatial();

            if (target != null) {
                target.addControl(this);
            }
        }
    }

    /**
     * Reattach the camera if the performer is its current target
     */
    void refreshIfMatches(RVPerformer p) {
        if (isTarget(p.getId())) {
            attachTo(p);
        }
    }

    /**
     * @return is this camera currently displayed in the scene?
     */
    public boolean isViewActive() {
        // Being active means the shadow view owns a main viewport; activate and deactivate both
        // key off this.
        return shadowView.isAttached();
    }

    /**
     * Deactivates a ViewCamera
     */
    void deactivate(boolean refreshRV) {
        if (!isViewActive()) {
            return;
        }

        // Overlays are removed before the viewport, and the main view is removed by camera name,
        // the same name it was created under.
        app.detachSpatial(app.guiNode, label, refreshRV);
        app.detachSpatial(app.guiNode, leftBorder, refreshRV);
        app.detachSpatial(app.guiNode, rightBorder, refreshRV);
        app.detachSpatial(app.guiNode, bottomBorder, refreshRV);
        app.detachSpatial(app.guiNode, topBorder, refreshRV);
        shadowView.detach();
        app.getRenderManager().removeMainView(getCameraName());
    }

    /**
     * Activate a ViewCamera for view by attaching it to the JME3 App Viewport
     *
     * @param left window coordinate to offset this camera's view
     * @param right window coordinate to offset this camera's view
     * @param bottom window coordinate to offset this camera's view
     * @param top window coordinate to offset this camera's view
     */
    void activate(boolean showBorders, float left, float right, float bottom, float top,
            boolean shadows, boolean refreshRV) {
        // The border flag is stored even when the view is already active, but the new value only
        // shows after a later refresh.
        this.showBorders = showBorders;
        if (isViewActive()) {
            return;
        }
        viewLeft = left;
        viewBottom = bottom;
        viewRight = right;
        viewTop = top;
        labelX = viewLeft;
        // The scene is taken off the application's default viewport so that it renders only in the
        // camera viewports.
        app.getViewPort().detachScene(app.scene);
        shadowView.attach(shadows);
        // These arguments are fractions of the panel from 0 to 1, in the order left, right,
        // bottom, top.
        cam.setViewPort(viewLeft, viewRight, viewBottom, viewTop);
        // Resizing to the panel keeps the viewport fractions in step with the window size in
        // pixels.
        cam.resize(app.getPanel().getWidth(), app.getPanel().getHeight(), false);
        createLabel(refreshRV);
        updateBorders(refreshRV);
    }

    /**
     * @param p screen point to test with
     * @return true if the input location appears to be within the ViewCamera's frustum
     */
    boolean containsPoint(Vector2f p) {
        JPanel panel = app.getPanel();
        float top = cam.getViewPortTop() * panel.getHeight();
        float bottom = cam.getViewPortBottom() * panel.getHeight();
        float left = cam.getViewPortLeft() * panel.getWidth();
        float right = cam.getViewPortRight() * panel.getWidth();
        // Edges count as inside, and y is measured upward from the bottom of the panel.
        return (p.x >= left && p.x <= right)
                && (p.y <= top && p.y >= bottom);
    }

    /**
     * Test intersection with bounding volume
     * @param targetVolume another bounding volume
     * @return true if this ViewCamera's bounding volume intersects another bounding volume
     */
    boolean intersects(BoundingVolume targetVolume) {
        if (!isViewActive()) {
            return false;
        } else {
            FrustumIntersect test = cam.contains(targetVolume);
            // A volume that is even partly inside the frustum counts as intersecting.
            boolean outside = test == Camera.FrustumIntersect.Outside;
            return !outside;
        }
    }

    /**
     * Updates the label and borders of an active view
     * @param refreshRV update the display immediately?
     */
    void refresh(boolean refreshRV) {
        if (!isViewActive()) {
            return;
        }
        updateLabel(refreshRV);
        updateBorders(refreshRV);
    }

    /**
     * @return has this camera moved since last checked?
     */
    boolean hasMoved() {
        Vector3f loc = cam.getLocation();
        if (lastLocation.equals(loc)) {
            return false;
        }
        lastLocation = loc.clone();
        return true;
    }

    /**
     * @return floating point location in world coordinates
     */
    Vector3f getLocation() {
        return cam.getLocation();
    }
    
    boolean hasName(String name) { return this.cam.getName().equalsIgnoreCase(name); }

    /**
     *
     * @return name string of the underlying camera
     */
    String getCameraName() {
        return cam.getName();
    }

    /**
     * Get a copy of the local translation of the camera's target
     * @return target translation
     */
    Vector3f getTargetLocation() {
        // This throws if no target is set, because it reads target without a null check.
        return target.getLocalTranslation().clone();
    }

    /**
     * Move the ChaseCamera target
     */
    void translateTarget(float dx, float dy, float dz, boolean refreshRV) {
        app.moveSpatial(target, dx, dy, dz, refreshRV);
    }

    void setTargetLocation(Vector3f v, boolean refreshRV) {
        app.moveSpatialTo(target, v, refreshRV);
    }


    /**
     * @return ViewCamera position for use in a keyframe
     */
    public CameraKeyframe captureState() {
        // The vector packs the two rotations and the zoom distance into x, y and z, rather than
        // holding a position.
        Vector3f pos = new Vector3f(getHorizontalRotation(), getVerticalRotation(), getDistanceToTarget());
        return new CameraKeyframe(pos, getTargetLocation());
    }

    void setShadowsEnabled(boolean refreshRV) {
        shadowView.updateShadows(refreshRV);
    }

    void saveState() {
        // This stores the current state; a null keyframe passed to restoreState never clears a
        // saved one.
        restoreState(captureState());
    }

    /**
     * Store a keyframe as the saved camera state, ignoring null
     */
    public void restoreState(CameraKeyframe p) {
        if (p != null) {
            savedState = p;
        }
    }

    /**
     * @return saved state
     */
    public CameraKeyframe getSavedState() {
        return savedState;
    }

    public void setShowName(boolean b) {
        if (showName == b) {
            return;
        }
        showName = b;
        // The label is rebuilt with an immediate refresh, because the text layout depends on
        // showName.
        createLabel(true);
    }
    
    @Override
    public String toString() {
        return this.getCameraName();
    }

    /**
     * This returns 0 until the first activate creates the label.
     */
    public float getLabelHeight() {
        if (label == null) {
            return 0;
        }
        return label.getLineHeight();
    }
    
    Camera getCamera() {
        return cam;
    }

    public Vector3f getPosition() {
        return this.cam.getLocation();
    }
}
