/*
 * Turns one ImageItem or one HyperlinkElement template into a textured jME3 node that the scene
 * can place. Either constructor records its source and calls build. build reads the two corners,
 * thickness, rotation value, image name and style, then picks a custom part model or one of the
 * shape builders by style number. The builders resolve the image path, load textures directly or
 * through loadSideTexture and loadTextureVariant, and attach geometries to propNode. They also
 * leave height, corners and, for the round shapes, three turn angles in fields that build and
 * setYaw read afterward. Later, setPitchRoll and setYaw hand the node to the scene only when a
 * value actually changes.
 */
package realview;

import app.drill.HyperlinkElement;
import app.drill.ImageItem;
import app.geom.Vector2;
import app.util.FileUtil;
import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.material.RenderState.BlendMode;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Cylinder;
import com.jme3.scene.shape.Dome;
import com.jme3.scene.shape.Quad;
import com.jme3.scene.shape.Sphere;
import com.jme3.scene.shape.Torus;
import com.jme3.texture.Texture;

/**
 * One instance per prop. All geometry is made inside the constructor, so the node is complete as
 * soon as construction returns.
 */
public class PropBuilder {
    
    
    /**
     * Gives access to the scene, whose asset manager, parts registry, background setter and
     * node-turning methods are all used here.
     */
    private PartList partList;
    /**
     * Root of every geometry this builder makes. build and the setters transform only this node,
     * and callers reach it through getPropNode.
     */
    private final Node propNode = new Node("Prop Node");
    /**
     * True only for the HyperlinkElement constructor. It makes build use zero height, zero turn
     * and style 0, and it makes the box and slab builders stop after a single ground overlay.
     */
    private boolean templated;
    private ImageItem propData;
    private HyperlinkElement templateData;
    /**
     * Last pitch, roll and yaw passed on to the scene. All three start at 0, so a first call
     * asking for 0 does nothing.
     */
    private float pitch;
    private float roll;
    private float yaw;
    /**
     * Height given to the last shape builder. It stays 0 for custom models, and setYaw reads it to
     * detect the flat circle case.
     */
    private float height = 0;
    /**
     * Corners as last passed to a builder, already shifted to the center for the styles that build
     * centers.
     */
    private Vector2 startPoint;
    private Vector2 endPoint;
    private AssetManager assetManager;
    /**
     * Angles that build hands to scene.rotateChild for raised circles and spheres. buildCircleProp
     * sets HALF_PI, 0 and PI, while buildSphereProp sets -HALF_PI, HALF_PI and 0. The wall, box
     * and slab builders leave them unchanged.
     */
    private float baseAngle = 0;
    private float angleOffset = 0;
    private float flipAngle = 0f;
    /**
     * Solid red material on the Unshaded definition, created fresh in every build call.
     */
    private Material colorMaterial;
    /**
     * Part asset looked up by ID in the first constructor. When it is set, build attaches it
     * instead of any shape, whatever the style.
     */
    private PartAsset customModel = null;
        
        
        
    /** Builds a prop from image item data. */
    public PropBuilder(PartList partList, ImageItem propData) {
        this.partList = partList;
        this.propData = propData;
        templated = false;
        this.assetManager = partList.scene.getAssetManager();
        // customModel has to be resolved before build runs, because build chooses between the part
        // model and the style shapes by whether it is null. The ID comes from getFlags2 and is
        // looked up only when isUseImage is true.
        if (propData.isUseImage()) {
            customModel = partList.scene.getParts().findById(propData.getFlags2());
        }

        build();
    }
    
        
    
    /** Builds a prop from template data. */
    public PropBuilder(PartList partList, HyperlinkElement templateData) {
        // propData stays null here, which getId uses to tell the two kinds apart. customModel is
        // never set on this path, so templates always get a built shape.
        this.partList = partList;
        this.templateData = templateData;
        templated = true;
        this.assetManager = partList.scene.getAssetManager();
        build();
    }
        
        
    
    /**
     * Returns the smaller of the horizontal and vertical extents, so a non-square footprint gets
     * the round shape that fits inside it. Corners (0,0) and (4,2) give min(4, 2) = 2, which
     * callers halve to a radius of 1.
     */
    private float span(Vector2 start, Vector2 end) {
        float x = Math.abs(end.x - start.x);
        float y = Math.abs(end.y - start.y);

        return Math.min(x, y);
    }
    

    
    /**
     * Attaches the part's spatial as it is. No texture or size from the prop is applied; the yaw
     * from the rotation value is put on propNode afterward in build.
     */
    private void attachCustomModel(float length, Vector2 a, Vector2 b) {
        
        propNode.attachChild(customModel.getSpatial());
    }

    

    private void buildCircleProp(float height, float width, Vector2 startPoint, Vector2 endPoint,
                                 String url) {
        // Zero height makes a flat textured disc on the ground, drawn as a quad with the circle
        // material. Any other height makes a closed upright cylinder. The inputs are recorded
        // first so that setYaw can later tell whether the prop is flat.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.height = height;
        
        // A zero result from a degenerate footprint falls back to 0.25 in both branches below.
        float radius = span(startPoint, endPoint) / 2;

        if (height == 0) {
            if (radius == 0) {
                radius = 0.25f;
            }
            
            // The flat quad uses the full footprint width and depth rather than the radius. jME's
            // Quad lies in the XY plane, starting at its origin corner.
            Quad quad = new Quad(Math.abs(startPoint.x - endPoint.x),
                                 Math.abs(startPoint.y - endPoint.y));
            Geometry geo = new Geometry("Flat Circle Prop", quad);
            Material mat =
                partList.scene.getAssetManager().loadMaterial("Models/props/circleProp.j3m");
            Texture diffMap;
            
            // A name starting with two backslashes is loaded with that prefix stripped; any other
            // name goes through toLocalPath first. Every builder makes this same choice before
            // loading its texture.
            if (FileUtil.getPrefix(url).equalsIgnoreCase("\\\\")) {
                diffMap = assetManager.loadTexture(FileUtil.stripPrefix(url));
            } else {
                diffMap = assetManager.loadTexture(FileUtil.toLocalPath(url));
            }
            
            mat.setTexture("DiffuseMap", diffMap);
            mat.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            geo.setMaterial(mat);

            // Center the quad on the prop origin
            geo.setLocalTranslation(new Vector3f(-Math.abs(startPoint.x - endPoint.x) / 2, 0,
                                                 Math.abs(startPoint.y - endPoint.y) / 2));
            // Turning -HALF_PI about X lays the quad face up. With width 4 and depth 2, the offset
            // (-2, 0, 1) makes it span x -2..2 and z 1..-1, centered on the origin.
            geo.rotate(-FastMath.HALF_PI, 0, 0);
            // A flat decal only receives shadows, while the raised shapes in this class also cast
            // them.
            geo.setShadowMode(RenderQueue.ShadowMode.Receive);
            geo.setQueueBucket(RenderQueue.Bucket.Transparent);
            propNode.attachChild(geo);
        } else {
            if (radius == 0) {
                radius = 0.25f;
            }
            
            // A closed cylinder with 30 samples along and around, so it has end caps.
            Cylinder cylinder = new Cylinder(30, 30, radius, height, true);
            Geometry geo = new Geometry("Cylinder Prop", cylinder);
            Material mat =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            Texture diffMap;
            
            if (FileUtil.getPrefix(url).equalsIgnoreCase("\\\\")) {
                diffMap = assetManager.loadTexture(FileUtil.stripPrefix(url));
            } else {
                diffMap = assetManager.loadTexture(FileUtil.toLocalPath(url));
            }
            
            mat.setTexture("DiffuseMap", diffMap);
            geo.setMaterial(mat);
            // jME's Cylinder is centered on its origin with its axis along Z. The HALF_PI turn
            // about X stands it upright, and lifting it by height / 2 rests its base on y = 0.
            geo.setLocalTranslation(0, height / 2, 0);
            geo.rotate(FastMath.HALF_PI, 0, FastMath.PI);
            // build passes these three angles, together with the negated rotation value, to
            // scene.rotateChild, because a raised circle is turned there rather than through
            // propNode.
            this.baseAngle = FastMath.HALF_PI;
            this.angleOffset = 0;
            this.flipAngle = FastMath.PI;
            mat.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            geo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            geo.setQueueBucket(RenderQueue.Bucket.Transparent);
            propNode.attachChild(geo);
        }

        propNode.updateModelBound();
    }

    

    
    private void buildTorusProp(float height, float width, Vector2 startPoint, Vector2 endPoint,
                                String url) {
        // Inner and outer values come from the shorter and longer footprint sides and are halved
        // when passed to the Torus constructor.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.height = height;
        
        float innerRadius = Math.min(Math.abs(endPoint.x - startPoint.x),
                                     Math.abs(endPoint.y - startPoint.y));
        float outerRadius = Math.max(Math.abs(endPoint.x - startPoint.x),
                                     Math.abs(endPoint.y - startPoint.y));

        // A zero-size footprint gets an outer value of 0.5, which gives the torus an outer radius
        // of 0.25.
        if (outerRadius <= 0) {
            outerRadius = 0.5f;
        }
        
        // Keeps the inner value below the outer one. A 3 by 3 footprint gives inner 2.5 and outer
        // 3, so Torus receives 1.25 and 1.5. A 4 by 2 footprint passes unchanged as 1 and 2.
        if (innerRadius >= outerRadius) {
            innerRadius = outerRadius - 0.5f;
        }
        
        Torus torus = new Torus(50, 50, innerRadius / 2, outerRadius / 2);
        Geometry geo = new Geometry("Torus Prop", torus);
        Material mat = partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
        Texture diffMap;
        
        if (FileUtil.getPrefix(url).equalsIgnoreCase("\\\\")) {
            diffMap = assetManager.loadTexture(FileUtil.stripPrefix(url));
        } else {
            diffMap = assetManager.loadTexture(FileUtil.toLocalPath(url));
        }
        
        mat.setTexture("DiffuseMap", diffMap);
        geo.setMaterial(mat);
        // Lifts the torus center to the full prop height, unlike the cylinder and sphere shapes,
        // which lift by half of it.
        geo.setLocalTranslation(0, height, 0);
        geo.rotate(0, 0, 0);
        // build reads these angles only for styles 2 and 4, so a torus is turned through propNode.
        this.baseAngle = FastMath.HALF_PI;
        this.angleOffset = 0;
        this.flipAngle = FastMath.PI;
        mat.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
        geo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        geo.setQueueBucket(RenderQueue.Bucket.Transparent);
        propNode.attachChild(geo);
    }

    

    
    private void buildCylinderProp(float height, float width, Vector2 startPoint,
                                   Vector2 endPoint, String url) {
        // Makes a closed tube lying on its side. Its length comes from the footprint's x extent,
        // and its diameter equals the prop height.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.height = height;
        
        float radius = Math.abs(endPoint.x - startPoint.x);

        // A zero x extent falls back to 0.25.
        if (radius == 0) {
            radius = 0.25f;
        }
        
        // Cylinder's third argument is the radius and its fourth the length along the axis. An x
        // extent of 3 with height 2 gives radius 1 and length 3.
        Cylinder cylinder = new Cylinder(30, 30, height / 2, radius, true);
        Geometry geo = new Geometry("Cylinder Prop", cylinder);
        Material mat = partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
        Texture diffMap;
        
        if (FileUtil.getPrefix(url).equalsIgnoreCase("\\\\")) {
            diffMap = assetManager.loadTexture(FileUtil.stripPrefix(url));
        } else {
            diffMap = assetManager.loadTexture(FileUtil.toLocalPath(url));
        }
        
        mat.setTexture("DiffuseMap", diffMap);
        geo.setMaterial(mat);
        // The HALF_PI turn about Y swings the Z axis to X, keeping the tube horizontal. Lifting it
        // by height / 2, which is its radius, sets its side on the ground.
        geo.setLocalTranslation(0, height / 2, 0);
        geo.rotate(0, FastMath.HALF_PI, FastMath.PI);
        this.baseAngle = FastMath.HALF_PI;
        this.angleOffset = 0;
        this.flipAngle = FastMath.PI;
        mat.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
        geo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        geo.setQueueBucket(RenderQueue.Bucket.Transparent);
        propNode.attachChild(geo);
    }

    

    
    private void buildPyramidProp(float height, int numSides, float width, Vector2 startPoint,
                                  Vector2 endPoint, String url) {
        // Builds a closed Cylinder whose two ends have radii 0.01 and the footprint radius.
        // numSides sets how many flat faces go around, so build's 3, 4 and 40 give three-sided,
        // four-sided and near-round shapes.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.height = height;
        
        float radius = span(startPoint, endPoint) / 2;

        if (radius == 0) {
            radius = 0.25f;
        }
        
        // Any count of 1 or less becomes 60 sides.
        if (numSides <= 1) {
            numSides = 60;
        }
        
        // The arguments are axis samples, radial samples, first radius, second radius, height,
        // closed and inverted.
        Cylinder cylinder = new Cylinder(30, numSides, 0.01f, radius, height, true,
                                         false);

        Geometry geo = new Geometry("Pyramid Prop", cylinder);
        Material mat = partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
        Texture diffMap;
        
        if (FileUtil.getPrefix(url).equalsIgnoreCase("\\\\")) {
            diffMap = assetManager.loadTexture(FileUtil.stripPrefix(url));
        } else {
            diffMap = assetManager.loadTexture(FileUtil.toLocalPath(url));
        }
        
        mat.setTexture("DiffuseMap", diffMap);
        geo.setMaterial(mat);
        // As with the upright circle cylinder, the height / 2 lift moves the centered shape so it
        // spans y 0 to height.
        geo.setLocalTranslation(0, height / 2, 0);
        geo.rotate(FastMath.HALF_PI, FastMath.QUARTER_PI, FastMath.PI);
        this.baseAngle = FastMath.HALF_PI;
        this.angleOffset = 0;
        this.flipAngle = FastMath.PI;
        mat.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
        geo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        geo.setQueueBucket(RenderQueue.Bucket.Transparent);
        propNode.attachChild(geo);
    }

    

    /** Makes front and back walls of wall sides shape. */
    private void buildFrontBackWalls(float height, float width, Vector2 startPoint,
                                     Vector2 endPoint, String url) {
        // Makes a two-sided flat wall from a front quad and a back quad. Both have the footprint
        // width and the prop height, and they stand back to back at z = offset, facing opposite
        // ways. Each side is drawn only if its texture loads. Because loadSideTexture falls back
        // to the plain image, both sides get the whole image when no side image exists.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.height = height;
        
        // build centers these corners first, so offset is about zero there. Corners (-1, -0.2) and
        // (1, 0.2) give 0, and both quads then span x -1..1 at z 0.
        float offset = (startPoint.y + endPoint.y) / 2.0f;
        
        // The y shifts change only the Vector2 objects. The quads below read only the x values and
        // offset.
        startPoint.y += offset;
        endPoint.y -= offset;
        
        String badge;
        
        if (FileUtil.getPrefix(url).equalsIgnoreCase("\\\\")) {
            badge = FileUtil.stripPrefix(url);
        } else {
            badge = FileUtil.toLocalPath(url);
        }
        
        Texture front = loadSideTexture(assetManager, badge, "front");

        if (front != null) {
            Quad htop = new Quad(Math.abs(startPoint.x - endPoint.x), height);
            Geometry geoTopFace = new Geometry("Prop Front", htop);
            Material matTopTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matTopTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matTopTex.setTexture("DiffuseMap", front);
            geoTopFace.setMaterial(matTopTex);
            geoTopFace.setLocalTranslation(new Vector3f(startPoint.x, 0, offset));
            geoTopFace.rotate(0, 0, 0);
            geoTopFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            // Wall faces cast shadows but do not receive them.
            geoTopFace.setShadowMode(RenderQueue.ShadowMode.Cast);
            propNode.attachChild(geoTopFace);
        }

        Texture back = loadSideTexture(assetManager, badge, "back");

        if (back != null) {
            Quad hbottom = new Quad(Math.abs(startPoint.x - endPoint.x), height);
            Geometry geoBottomFace = new Geometry("Prop Back", hbottom);
            Material matBottomTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matBottomTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matBottomTex.setTexture("DiffuseMap", back);
            geoBottomFace.setMaterial(matBottomTex);
            geoBottomFace.setLocalTranslation(new Vector3f(endPoint.x, 0, offset));
            // Turning PI about Y makes the back quad run from endPoint.x back toward startPoint.x
            // and face the other way, so it covers the same strip as the front.
            geoBottomFace.rotate(0, FastMath.PI, 0);
            geoBottomFace.setShadowMode(RenderQueue.ShadowMode.Cast);
            geoBottomFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            propNode.attachChild(geoBottomFace);
        }
    }

    

    /**
     * Makes front and back walls for the circle wall sides shape.
     */
    private void buildCircleFrontBackWalls(float height, float width, Vector2 startPoint,
                                           Vector2 endPoint, String url) {
        // Makes the same two back-to-back faces as buildFrontBackWalls. The only difference is
        // that both faces use the circle prop material.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.height = height;
        
        float offset = (startPoint.y + endPoint.y) / 2.0f;
        
        startPoint.y += offset;
        endPoint.y -= offset;
        
        String badge;
        
        if (FileUtil.getPrefix(url).equalsIgnoreCase("\\\\")) {
            badge = FileUtil.stripPrefix(url);
        } else {
            badge = FileUtil.toLocalPath(url);
        }
        
        Texture front = loadSideTexture(assetManager, badge, "front");

        if (front != null) {
            Quad htop = new Quad(Math.abs(startPoint.x - endPoint.x), height);
            Geometry geoTopFace = new Geometry("Prop Front", htop);
            Material matTopTex = partList.scene.getAssetManager().loadMaterial(
                "Models/props/circleProp.j3m");
            matTopTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matTopTex.setTexture("DiffuseMap", front);
            geoTopFace.setMaterial(matTopTex);
            geoTopFace.setLocalTranslation(new Vector3f(startPoint.x, 0, offset));
            geoTopFace.rotate(0, 0, 0);
            geoTopFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            geoTopFace.setShadowMode(RenderQueue.ShadowMode.Cast);
            propNode.attachChild(geoTopFace);
        }

        Texture back = loadSideTexture(assetManager, badge, "back");

        if (back != null) {
            Quad hbottom = new Quad(Math.abs(startPoint.x - endPoint.x), height);
            Geometry geoBottomFace = new Geometry("Prop Back", hbottom);
            Material matBottomTex = partList.scene.getAssetManager().loadMaterial(
                "Models/props/circleProp.j3m");
            matBottomTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matBottomTex.setTexture("DiffuseMap", back);
            geoBottomFace.setMaterial(matBottomTex);
            geoBottomFace.setLocalTranslation(new Vector3f(endPoint.x, 0, offset));
            geoBottomFace.rotate(0, FastMath.PI, 0);
            geoBottomFace.setShadowMode(RenderQueue.ShadowMode.Cast);
            geoBottomFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            propNode.attachChild(geoBottomFace);
        }
    }

    

    
    private void buildSphereProp(float height, float width, Vector2 startPoint, Vector2 endPoint,
                                 String url) {
        // The sphere's size comes only from height. Its radius is height / 2, and the height / 2
        // lift rests it on y = 0, so height 2 gives radius 1 centered at y 1. The footprint sets
        // no size here.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.height = height;
        
        // The arguments are z samples, radial samples, radius, even slices off and interior off.
        Sphere sphere = new Sphere(60, 60, height / 2, false,
                                   false);

        Geometry geo = new Geometry("Sphere Prop", sphere);
        Material mat = partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
        Texture diffMap;
        
        if (FileUtil.getPrefix(url).equalsIgnoreCase("\\\\")) {
            diffMap = assetManager.loadTexture(FileUtil.stripPrefix(url));
        } else {
            diffMap = assetManager.loadTexture(FileUtil.toLocalPath(url));
        }
        
        mat.setTexture("DiffuseMap", diffMap);
        mat.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
        geo.setMaterial(mat);
        geo.rotate(-FastMath.HALF_PI, FastMath.PI, 0);
        // build passes these to scene.rotateChild, so the sphere is turned through the scene
        // rather than through propNode.
        this.baseAngle = -FastMath.HALF_PI;
        this.angleOffset = FastMath.HALF_PI;
        this.flipAngle = 0;
        geo.setLocalTranslation(0, height / 2, 0);
        geo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        geo.setQueueBucket(RenderQueue.Bucket.Transparent);
        propNode.attachChild(geo);
    }

    

    
    private void buildDomeProp(float height, float width, Vector2 startPoint,
                               Vector2 endPoint, String url) {
        // The radius is half the shorter footprint side, defaulting to 0.25. The dome is centered
        // at the origin and gets no lift.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.height = height;
        
        float radius = span(startPoint, endPoint) / 2;

        if (radius == 0) {
            radius = 0.25f;
        }
        
        Vector3f vec = new Vector3f(0f, 0f, 0f);
        // The Dome arguments are center, planes, radial samples, radius and inside view off.
        Dome shape = new Dome(vec, 60, 60, radius, false);
        Geometry geo = new Geometry("Dome Prop", shape);
        Material mat = partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");

        Texture diffMap;
        
        if (FileUtil.getPrefix(url).equalsIgnoreCase("\\\\")) {
            diffMap = assetManager.loadTexture(FileUtil.stripPrefix(url));
        } else {
            diffMap = assetManager.loadTexture(FileUtil.toLocalPath(url));
        }

        mat.setTexture("DiffuseMap", diffMap);
        mat.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
        geo.setMaterial(mat);
        geo.rotate(0, 0, 0);
        // build reads these angles only for styles 2 and 4, so a dome is turned through propNode.
        this.baseAngle = -FastMath.HALF_PI;
        this.angleOffset = FastMath.HALF_PI;
        this.flipAngle = 0;
        geo.setLocalTranslation(0, 0, 0);
        geo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        geo.setQueueBucket(RenderQueue.Bucket.Transparent);
        propNode.attachChild(geo);
    }
    

    
    /** Make a prop that is textured into a rectangular box-like shape. */
    private void buildBoxProp(float height, Vector2 startPoint, Vector2 endPoint,
                              String url) {
        // Assembles a box or wedge from separate textured quads. It always makes a ground overlay
        // first, then a sloped top and front, left, right and back walls, each only when its
        // texture loads. Templated props and zero height stop after the ground overlay. A missing
        // bottom texture stops the method before any quad is made.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.height = height;
        
        String badge;
        
        if (FileUtil.getPrefix(url).equalsIgnoreCase("\\\\")) {
            badge = FileUtil.stripPrefix(url);
        } else {
            badge = FileUtil.toLocalPath(url);
        }
        
        // The template lookup order is the rv variant through loadTextureVariant, then the rv side
        // name, then the bottom side name. Nothing is drawn only if all three fail.
        if (templated) {
            Texture topOverlay = loadTextureVariant(assetManager, badge, "rv");
            
            if (topOverlay == null) {
                topOverlay = loadSideTexture(assetManager, badge, "rv");
            }
            
            if (topOverlay == null) {
                topOverlay = loadSideTexture(assetManager, badge, "bottom");
            }
            
            if (topOverlay == null) {
                return;
            }
            
            // The ground overlay is a footprint-sized quad turned -HALF_PI about X to lie face up.
            // It is anchored at (startPoint.x, 0, endPoint.y), so centered corners (-1, -0.5) and
            // (1, 0.5) make it span x -1..1 and z 0.5..-0.5.
            Quad htop = new Quad(Math.abs(startPoint.x - endPoint.x),
                                 Math.abs(startPoint.y - endPoint.y));
            Geometry geoTopOverlayFace = new Geometry("Prop Bottom", htop);
            Material matTopOverlayTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matTopOverlayTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matTopOverlayTex.setTexture("DiffuseMap", topOverlay);
            geoTopOverlayFace.setMaterial(matTopOverlayTex);
            
            geoTopOverlayFace.setLocalTranslation(new Vector3f(startPoint.x, 0,
                                                               endPoint.y));
            geoTopOverlayFace.rotate(-FastMath.HALF_PI, 0, 0);
            // Overlays only receive shadows.
            geoTopOverlayFace.setShadowMode(RenderQueue.ShadowMode.Receive);
            geoTopOverlayFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            propNode.attachChild(geoTopOverlayFace);
            
            return;
        }

        // With zero height there are no walls to stand, so only the bottom overlay is made.
        if (height == 0) {
            Texture bottomOverlay = loadSideTexture(assetManager, badge, "bottom");

            if (bottomOverlay == null) {
                return;
            }
            
            Quad htop = new Quad(Math.abs(startPoint.x - endPoint.x),
                                 Math.abs(startPoint.y - endPoint.y));
            Geometry geoTopOverlayFace = new Geometry("Prop Bottom", htop);
            Material matTopOverlayTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matTopOverlayTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matTopOverlayTex.setTexture("DiffuseMap", bottomOverlay);
            geoTopOverlayFace.setMaterial(matTopOverlayTex);
            
            geoTopOverlayFace.setLocalTranslation(new Vector3f(startPoint.x, 0,
                                                               endPoint.y));
            geoTopOverlayFace.rotate(-FastMath.HALF_PI, 0, 0);
            geoTopOverlayFace.setShadowMode(RenderQueue.ShadowMode.Receive);
            geoTopOverlayFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            propNode.attachChild(geoTopOverlayFace);
            
            return;
        }
        
        Texture bottomOverlay = loadSideTexture(assetManager, badge, "bottom");

        if (bottomOverlay == null) {
            return;
        }
        
        Quad htop = new Quad(Math.abs(startPoint.x - endPoint.x),
                             Math.abs(startPoint.y - endPoint.y));
        Geometry geoTopOverlayFace = new Geometry("Prop Bottom", htop);
        Material matTopOverlayTex =
            partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
        matTopOverlayTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
        matTopOverlayTex.setTexture("DiffuseMap", bottomOverlay);
        geoTopOverlayFace.setMaterial(matTopOverlayTex);
        
        geoTopOverlayFace.setLocalTranslation(new Vector3f(startPoint.x, 0,
                                                           endPoint.y));
        geoTopOverlayFace.rotate(-FastMath.HALF_PI, 0, 0);
        geoTopOverlayFace.setShadowMode(RenderQueue.ShadowMode.Receive);
        geoTopOverlayFace.setQueueBucket(RenderQueue.Bucket.Transparent);
        propNode.attachChild(geoTopOverlayFace);
        
        Texture top = loadSideTexture(assetManager, badge, "top");
        
        if (top != null) {
            
            // hypLength is the diagonal from the front bottom edge to the back top edge, and
            // topAngle is its tilt from upright. Depth 3 and height 4 give hypLength 5 and
            // topAngle asin(0.6), about 0.64 rad. Tilting the 5-long quad back by that angle puts
            // its far edge at height 4, 3 units behind the front.
            float hypLength =
                (float) Math.sqrt(Math.abs(startPoint.y - endPoint.y) * Math.abs(startPoint.y
                                  - endPoint.y) + height * height);
            float topAngle =
                (float) Math.asin(Math.abs(startPoint.y - endPoint.y) / hypLength);
            Quad htop1 = new Quad(Math.abs(startPoint.x - endPoint.x), hypLength);
            Geometry geoTopFace = new Geometry("Prop Top", htop1);
            Material matTopTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matTopTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matTopTex.setTexture("DiffuseMap", top);
            geoTopFace.setMaterial(matTopTex);
            geoTopFace.setLocalTranslation(new Vector3f(startPoint.x, 0, endPoint.y));
            
            geoTopFace.rotate(-topAngle, 0, 0);
            geoTopFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            geoTopFace.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            propNode.attachChild(geoTopFace);
        }

        Texture front = loadSideTexture(assetManager, badge, "front");

        // With centered corners (-1, -0.5) and (1, 0.5), the walls close the footprint. The front
        // covers x -1..1 at z 0.5, and the left wall sits at x 1 from z 0.5 to -0.5. The right
        // wall sits at x -1 from z -0.5 to 0.5, and the back covers x 1..-1 at z -0.5.
        if (front != null) {
            Quad hbottom = new Quad(Math.abs(startPoint.x - endPoint.x), height);
            Geometry geoBottomFace = new Geometry("Prop Front", hbottom);
            Material matBottomTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matBottomTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matBottomTex.setTexture("DiffuseMap", front);
            geoBottomFace.setMaterial(matBottomTex);
            geoBottomFace.setLocalTranslation(new Vector3f(startPoint.x, 0, endPoint.y));
            geoBottomFace.rotate(0, 0, 0);
            geoBottomFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            geoBottomFace.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            propNode.attachChild(geoBottomFace);
        }

        Texture left = loadSideTexture(assetManager, badge, "left");

        if (left != null) {
            Quad hbottom = new Quad(Math.abs(startPoint.y - endPoint.y), height);
            Geometry geoLeftFace = new Geometry("Prop Left", hbottom);
            Material matLeftTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matLeftTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matLeftTex.setTexture("DiffuseMap", left);
            // Face culling is turned off for the side walls in this box, so they show from both
            // inside and outside.
            matLeftTex.getAdditionalRenderState().setFaceCullMode(RenderState.FaceCullMode.Off);
            geoLeftFace.setMaterial(matLeftTex);

            // move to bottom left edge
            geoLeftFace.setLocalTranslation(new Vector3f(endPoint.x, 0, endPoint.y));
            // Turning HALF_PI about Y points the quad's length toward -z. From (endPoint.x,
            // endPoint.y) it therefore runs back by the depth, with its face pointing along +x.
            geoLeftFace.rotate(0, FastMath.HALF_PI, 0);
            geoLeftFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            geoLeftFace.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            propNode.attachChild(geoLeftFace);
        }

        Texture right = loadSideTexture(assetManager, badge, "right");

        if (right != null) {
            Quad hbottom = new Quad(Math.abs(startPoint.y - endPoint.y), height);
            Geometry geoRightFace = new Geometry("Prop Right", hbottom);
            Material matRightTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matRightTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matRightTex.setTexture("DiffuseMap", right);
            matRightTex.getAdditionalRenderState().setFaceCullMode(RenderState.FaceCullMode.Off);
            geoRightFace.setMaterial(matRightTex);

            // move to top right edge
            geoRightFace.setLocalTranslation(new Vector3f(startPoint.x, 0, endPoint.y
                                                          - Math.abs(startPoint.y - endPoint.y)));
            // Turning -HALF_PI about Y points the quad toward +z, so it starts at the back corner
            // and runs forward by the depth, facing -x.
            geoRightFace.rotate(0, -FastMath.HALF_PI, 0);
            geoRightFace.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            geoRightFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            propNode.attachChild(geoRightFace);
        }

        Texture back = loadSideTexture(assetManager, badge, "back");

        if (back != null) {
            Quad hbottom = new Quad(Math.abs(startPoint.x - endPoint.x), height);
            Geometry geoBottomFace = new Geometry("Prop Back", hbottom);
            Material matBottomTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matBottomTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matBottomTex.setTexture("DiffuseMap", back);
            geoBottomFace.setMaterial(matBottomTex);

            // move to bottom right edge
            geoBottomFace.setLocalTranslation(new Vector3f(endPoint.x, 0, endPoint.y
                                                           - Math.abs(startPoint.y - endPoint.y)));
            // Turning PI about Y runs the back quad toward -x from endPoint.x, with its face
            // pointing toward -z.
            geoBottomFace.rotate(0, FastMath.PI, 0);
            geoBottomFace.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            geoBottomFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            propNode.attachChild(geoBottomFace);
        }
    }

    
    
    /** Make a simple slab prop. */
    private void buildSlabProp(float height, Vector2 startPoint, Vector2 endPoint,
                               String url) {
        // Uses the same layout as buildBoxProp with three differences. The top is a flat footprint
        // quad raised to the full height instead of a slope. The side faces keep the material's
        // default culling. The node's model bound is refreshed at the end.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.height = height;
        
        String badge;
        
        if (FileUtil.getPrefix(url).equalsIgnoreCase("\\\\")) {
            badge = FileUtil.stripPrefix(url);
        } else {
            badge = FileUtil.toLocalPath(url);
        }
        
        // Templated props, which build always routes here as style 0, get only the ground overlay.
        // They use the same lookup order as buildBoxProp: rv variant, rv side name, then bottom.
        if (templated) {
            Texture topOverlay = loadTextureVariant(assetManager, badge, "rv");
            
            if (topOverlay == null) {
                topOverlay = loadSideTexture(assetManager, badge, "rv");
            }
            
            if (topOverlay == null) {
                topOverlay = loadSideTexture(assetManager, badge, "bottom");
            }
            
            if (topOverlay == null) {
                return;
            }
            
            Quad htop = new Quad(Math.abs(startPoint.x - endPoint.x),
                                 Math.abs(startPoint.y - endPoint.y));
            Geometry geoTopOverlayFace = new Geometry("Prop Bottom", htop);
            Material matTopOverlayTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matTopOverlayTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matTopOverlayTex.setTexture("DiffuseMap", topOverlay);
            geoTopOverlayFace.setMaterial(matTopOverlayTex);
            
            geoTopOverlayFace.setLocalTranslation(new Vector3f(startPoint.x, 0, endPoint.y));
            geoTopOverlayFace.rotate(-FastMath.HALF_PI, 0, 0);
            geoTopOverlayFace.setShadowMode(RenderQueue.ShadowMode.Receive);
            geoTopOverlayFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            propNode.attachChild(geoTopOverlayFace);
            
            return;
        }
        
        if (height == 0) {
            Texture bottomOverlay = loadSideTexture(assetManager, badge, "bottom");
 
            if (bottomOverlay == null) {
                return;
            }
            
            Quad htop = new Quad(Math.abs(startPoint.x - endPoint.x),
                                 Math.abs(startPoint.y - endPoint.y));
            Geometry geoTopOverlayFace = new Geometry("Prop Bottom", htop);
            Material matTopOverlayTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matTopOverlayTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matTopOverlayTex.setTexture("DiffuseMap", bottomOverlay);
            geoTopOverlayFace.setMaterial(matTopOverlayTex);
            
            geoTopOverlayFace.setLocalTranslation(new Vector3f(startPoint.x, 0, endPoint.y));
            geoTopOverlayFace.rotate(-FastMath.HALF_PI, 0, 0);
            geoTopOverlayFace.setShadowMode(RenderQueue.ShadowMode.Receive);
            geoTopOverlayFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            propNode.attachChild(geoTopOverlayFace);
            
            return;
        }
        
        Texture bottomOverlay = loadSideTexture(assetManager, badge, "bottom");

        if (bottomOverlay == null) {
            return;
        }
        
        Quad htop = new Quad(Math.abs(startPoint.x - endPoint.x),
                             Math.abs(startPoint.y - endPoint.y));
        Geometry geoTopOverlayFace = new Geometry("Prop Bottom", htop);
        Material matTopOverlayTex =
            partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
        matTopOverlayTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
        matTopOverlayTex.setTexture("DiffuseMap", bottomOverlay);
        geoTopOverlayFace.setMaterial(matTopOverlayTex);
        
        geoTopOverlayFace.setLocalTranslation(new Vector3f(startPoint.x, 0, endPoint.y));
        geoTopOverlayFace.rotate(-FastMath.HALF_PI, 0, 0);
        geoTopOverlayFace.setShadowMode(RenderQueue.ShadowMode.Receive);
        geoTopOverlayFace.setQueueBucket(RenderQueue.Bucket.Transparent);
        propNode.attachChild(geoTopOverlayFace);

        Texture top = loadSideTexture(assetManager, badge, "top");
        
        if (top != null) {
            Quad htop1 = new Quad(Math.abs(startPoint.x - endPoint.x),
                                  Math.abs(startPoint.y - endPoint.y));
            Geometry geoTopFace = new Geometry("Prop Top", htop1);
            Material matTopTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matTopTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matTopTex.setTexture("DiffuseMap", top);
            geoTopFace.setMaterial(matTopTex);
            // Raising the flat top to y = height closes the slab. A height of 1 over a 2 by 1
            // footprint makes a 2 by 1 by 1 block.
            geoTopFace.setLocalTranslation(new Vector3f(startPoint.x, height, endPoint.y));
            geoTopFace.rotate(-FastMath.HALF_PI, 0, 0);
            geoTopFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            geoTopFace.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            propNode.attachChild(geoTopFace);
        }

        Texture front = loadSideTexture(assetManager, badge, "front");

        if (front != null) {
            Quad hbottom = new Quad(Math.abs(startPoint.x - endPoint.x), height);
            Geometry geoBottomFace = new Geometry("Prop Front", hbottom);
            Material matBottomTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matBottomTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matBottomTex.setTexture("DiffuseMap", front);
            geoBottomFace.setMaterial(matBottomTex);
            geoBottomFace.setLocalTranslation(new Vector3f(startPoint.x, 0, endPoint.y));
            geoBottomFace.rotate(0, 0, 0);
            geoBottomFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            geoBottomFace.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            propNode.attachChild(geoBottomFace);
        }

        Texture left = loadSideTexture(assetManager, badge, "left");

        if (left != null) {
            Quad hbottom = new Quad(Math.abs(startPoint.y - endPoint.y), height);
            Geometry geoLeftFace = new Geometry("Prop Left", hbottom);
            Material matLeftTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matLeftTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matLeftTex.setTexture("DiffuseMap", left);
            geoLeftFace.setMaterial(matLeftTex);

            // move to bottom left edge
            geoLeftFace.setLocalTranslation(new Vector3f(endPoint.x, 0, endPoint.y));
            geoLeftFace.rotate(0, FastMath.HALF_PI, 0);
            geoLeftFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            geoLeftFace.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            propNode.attachChild(geoLeftFace);
        }

        Texture right = loadSideTexture(assetManager, badge, "right");

        if (right != null) {
            Quad hbottom = new Quad(Math.abs(startPoint.y - endPoint.y), height);
            Geometry geoRightFace = new Geometry("Prop Right", hbottom);
            Material matRightTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matRightTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matRightTex.setTexture("DiffuseMap", right);
            geoRightFace.setMaterial(matRightTex);

            // move to top right edge
            geoRightFace.setLocalTranslation(new Vector3f(startPoint.x, 0, endPoint.y
                                                          - Math.abs(startPoint.y - endPoint.y)));
            geoRightFace.rotate(0, -FastMath.HALF_PI, 0);
            geoRightFace.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            geoRightFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            propNode.attachChild(geoRightFace);
        }

        Texture back = loadSideTexture(assetManager, badge, "back");

        if (back != null) {
            Quad hbottom = new Quad(Math.abs(startPoint.x - endPoint.x), height);
            Geometry geoBottomFace = new Geometry("Prop Back", hbottom);
            Material matBottomTex =
                partList.scene.getAssetManager().loadMaterial("Models/props/prop.j3m");
            matBottomTex.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            matBottomTex.setTexture("DiffuseMap", back);
            geoBottomFace.setMaterial(matBottomTex);

            // move to bottom right edge
            geoBottomFace.setLocalTranslation(new Vector3f(endPoint.x, 0, endPoint.y
                                                           - Math.abs(startPoint.y - endPoint.y)));
            geoBottomFace.rotate(0, FastMath.PI, 0);
            geoBottomFace.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            geoBottomFace.setQueueBucket(RenderQueue.Bucket.Transparent);
            propNode.attachChild(geoBottomFace);
        }

        // Recomputes propNode's bound now that the faces are attached.
        propNode.updateModelBound();
    }
  
    
    
    /**
     * Loads the per-side image named "<base name of base name>.<side>.<extension>", applying
     * FileUtil.getBaseName twice to the path. If that load throws, it loads the plain baseName
     * instead, and if that also throws it returns null. Callers treat null as "no face", so a face
     * is left out only when neither image loads.
     */
    private Texture loadSideTexture(AssetManager assetMgr, String baseName, String side) {
        Texture texture = null;
        
        try {
            String id = FileUtil.getBaseName(FileUtil.getBaseName(baseName))
                        + '.' + side + '.' + FileUtil.getExtension(baseName);
            texture = assetMgr.loadTexture(id);
        } catch (Exception e) {
            try {
                texture = assetMgr.loadTexture(baseName);
            } catch (Exception e2) {
                texture = null;
            }
        }
        
        return texture;
    }
    

    
    /**
     * Works like loadSideTexture, but applies getBaseName only once when forming "<base
     * name>.<tag>.<extension>". The same plain-image fallback and null result apply.
     */
    private Texture loadTextureVariant(AssetManager assetMgr, String baseName, String tag) {
        Texture texture = null;
        
        try {
            String id = FileUtil.getBaseName(baseName) + '.' + tag
                        + '.' + FileUtil.getExtension(baseName);
            texture = assetMgr.loadTexture(id);
        } catch (Exception e) {
            try {
                texture = assetMgr.loadTexture(baseName);
            } catch (Exception e2) {
                texture = null;
            }
        }
        
        return texture;
    }
    
    
    
    /**
     * Runs once, from a constructor. It gathers inputs from whichever source is set, chooses the
     * image name, sets the scene background, builds one shape, applies the initial turn and
     * finally drops the node to y -0.01.
     */
    private void build() {
        colorMaterial = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        colorMaterial.setColor("Color", ColorRGBA.Red);
        
        Vector2 start2 = null;
        Vector2 end2 = null;
        float height;
        float width;
        String url;
        String alreadyLoaded;
        int style;
        
        // Templates always use zero height, zero turn and style 0, so they end in buildSlabProp's
        // overlay branch.
        if (templated) {
            start2 = new Vector2(templateData.corners[0]);
            end2 = new Vector2(templateData.corners[1]);
            height = 0;
            width = 0;
            url = templateData.getImageName();
            alreadyLoaded = templateData.getRawImageName();
            style = 0;
        } else {
            start2 = new Vector2(propData.corners[0]);
            end2 = new Vector2(propData.corners[1]);
            // thickness is the prop height. The value held in width is the item's rotation, which
            // is used below as the yaw angle -width.
            height = propData.thickness;
            width = propData.rotation;
            url = propData.getDisplayName();
            alreadyLoaded = propData.getImageName();
            style = propData.getStyle();
        }

        if (url == null) {
            // No image name given; use the default logo from the base path.
            alreadyLoaded = partList.scene.getBasePath() + "logo.3d.100x64.png";
        }

        // From here on, url holds the second name (raw image name or image name), or the logo path
        // when the first name was null. Every builder receives this name.
        url = alreadyLoaded;

        if (url != null) {
            
            // A name with two leading backslashes passes its toUncPath form to setBackground; any
            // other name passes only its prefix.
            if (FileUtil.getPrefix(url).equalsIgnoreCase("\\\\")) {
                partList.scene.setBackground(FileUtil.toUncPath(url));
            } else {
                partList.scene.setBackground(FileUtil.getPrefix(url));
            }
        }
        
        // A custom model is checked first and outranks every style. Styles 1, 3, 2 and 4 to 11
        // each pick a builder, and any other style becomes a slab.
        if (customModel != null) {
            // Centering keeps the footprint size but moves its midpoint to the origin, so
            // propNode's origin becomes the prop center. Corners (2, 4) and (6, 10) become (-2,
            // -3) and (2, 3).
            float centerX = (start2.x + end2.x) / 2;
            float centerY = (start2.y + end2.y) / 2;
            
            start2.x -= centerX;
            start2.y -= centerY;
            end2.x -= centerX;
            end2.y -= centerY;
            
            attachCustomModel(width, start2, end2);
        } else if (style == 1) {
                
            float centerX = (start2.x + end2.x) / 2;
            float centerY = (start2.y + end2.y) / 2;
            
            start2.x -= centerX;
            start2.y -= centerY;
            end2.x -= centerX;
            end2.y -= centerY;
            
            buildFrontBackWalls(height, width, start2, end2, url);
        } else if (style == 3) {
                
            float centerX = (start2.x + end2.x) / 2;
            float centerY = (start2.y + end2.y) / 2;
            
            start2.x -= centerX;
            start2.y -= centerY;
            end2.x -= centerX;
            end2.y -= centerY;
            
            buildCircleFrontBackWalls(height, width, start2, end2, url);
        } else if (style == 2) {
                
            // Styles 2 and 4 to 10 skip centering. Their builders use only corner differences,
            // which centering would not change.
            buildCircleProp(height, width, start2, end2, url);
        } else if (style == 4) {
                
            buildSphereProp(height, width, start2, end2, url);
        } else if (style == 5) {
                
            buildDomeProp(height, width, start2, end2, url);
        } else if (style == 6) {
                
            buildPyramidProp(height, 3, width, start2, end2, url);
        } else if (style == 7) {
                
            buildPyramidProp(height, 4, width, start2, end2, url);
        } else if (style == 8) {
                
            buildPyramidProp(height, 40, width, start2, end2, url);
        } else if (style == 9) {
                
            buildCylinderProp(height, width, start2, end2, url);
        } else if (style == 10) {
                
            buildTorusProp(height, width, start2, end2, url);
        } else if (style == 11) {
            float centerX = (start2.x + end2.x) / 2;
            float centerY = (start2.y + end2.y) / 2;
            
            start2.x -= centerX;
            start2.y -= centerY;
            end2.x -= centerX;
            end2.y -= centerY;
            
            buildBoxProp(height, start2, end2, url);
        } else {
            // Default is a slab
            float centerX = (start2.x + end2.x) / 2;
            float centerY = (start2.y + end2.y) / 2;
            
            start2.x -= centerX;
            start2.y -= centerY;
            end2.x -= centerX;
            end2.y -= centerY;
            
            buildSlabProp(height, start2, end2, url);
        }
        
        // The initial turn applies only to ImageItem props; templates keep no rotation.
        if (templateData == null) {
            
            if (customModel != null) {
                propNode.rotate(0, -width, 0);
            } else {
                // A flat circle (style 2 with zero height) turns the whole node, as other shapes
                // do. Raised circles and spheres instead turn child 0 through the scene,
                // using the angles the builder stored.
                if ((propData.style == 2) && (height == 0)) {
                    propNode.rotate(0, -width, 0);
                } else if ((propData.style == 4)
                           || (propData.style == 2)) {
                    // buildCircleProp and buildSphereProp each attach a single geometry, which is
                    // child 0 when they built this node.
                    partList.scene.rotateChild(propNode.getChild(0),
                                               baseAngle,
                                               -width + angleOffset, flipAngle,
                                               false);
                } else {
                    propNode.rotate(0, -width, 0);
                }
            }
        }

        Vector3f v = propNode.getLocalTranslation();
        propNode.setLocalTranslation(v.x, -0.01f, v.z); // sit just below ground level
    }
    


    /** Return the ID of the underlying prop or template data. */
    public long getId() {
        // propData is null only for template props, so the template's stamp is used in that case.
        return propData != null ? propData.getStamp() : templateData.getStamp();
    }

    
    
    /** Get Hyperlink data (if it was a template). */
    public HyperlinkElement getTemplateData() {
        return templateData;
    }
    
    
    
    /** Determine if some piece of data was specified as a template. */
    public boolean isTemplated() {
        return templated;
    }

    

    /**
     * True only when the ImageItem asked for a part model and the lookup returned one.
     */
    public boolean hasCustomModel() {
        return (customModel != null);
    }
    
    
    
    /** Set pitch and roll to the new values. */
    public void setPitchRoll(float newPitch, float newRoll, boolean movement) {
        // Skips the scene call when both values match the last ones. Since both start at 0, a
        // first call with (0, 0) is ignored.
        if ((this.pitch != newPitch) || (this.roll != newRoll)) {
            this.pitch = newPitch;
            this.roll = newRoll;
            partList.scene.placeNode(propNode, newPitch, newRoll, movement);
        }
    }
    
    

    /**
     * Set yaw to the new value.
     */
    public void setYaw(float newYaw, boolean movement) {
        if (yaw != newYaw) {
            yaw = newYaw;
            
            // The flat circle replaces the node's whole local rotation with a pure yaw, matching
            // how build turned it. Every other prop, templates included, is turned through
            // scene.rotateNode.
            if (!templated && (propData.style == 2) && (height == 0)) {
                propNode.setLocalRotation(new Quaternion().fromAngles(0, -newYaw, 0));
            } else {
                partList.scene.rotateNode(propNode, -newYaw, movement);
            }
        }
    }
    

    
    /**
     * Returns the last yaw accepted by setYaw, not the turn applied during build.
     */
    public float getYaw() {
        return yaw;
    }

    
    
    /**
     * The node is complete once the constructor returns.
     */
    public Node getPropNode() {
        return propNode;
    }
    

    
    /**
     * Reports the style number that build used to pick the shape, read from propData.
     */
    @Override
    public String toString() {
        return ("Prop: imageShape=" + propData.getStyle());
    }
    
}
