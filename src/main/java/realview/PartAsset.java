/*
 * Loads one model part that an ini section describes. PartInfo reads the section's fields, and
 * load() fetches the model through the owner scene's asset manager. It then applies translation,
 * rotation and scale, builds an alpha-blended material with a texture, and caches animation
 * lengths by name. Later, applyFirstMatchingTexture can replace the texture by trying candidate
 * file paths built from prefixes and fabric items, falling back to the section's own texture path.
 * getSpatial hands the stored model to the scene's prepareSpatial each time it is asked.
 */
package realview;

import app.util.FileUtil;
import app.util.IniFile;
import com.jme3.animation.AnimControl;
import com.jme3.asset.TextureKey;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Spatial;
import com.jme3.texture.Texture;

import java.util.Hashtable;
import java.util.Vector;

public class PartAsset {
    private PartContext owner;
    private PartInfo info;
    private Spatial spatial;
    private Material material;
    private TextureKey textureKey;
    private Texture texture;
    /**
     * Maps each animation name to its length as a Float; load() fills it.
     */
    private Hashtable animationLengths;

    public PartAsset(PartContext partContext, IniFile iniFile, String token) {
        this.spatial = null;
        this.animationLengths = new Hashtable();
        this.owner = partContext;
        // PartInfo is built before load() because load reads every path and transform from it. A
        // section without an ID makes PartInfo throw, so the asset is never created.
        this.info = new PartInfo(this, iniFile, token);
        load();
    }

    private void load() {
        // With no Path, the spatial and material both stay unset.
        if (this.info.path == null)
            return;
        this.spatial = this.owner.scene.getAssetManager().loadModel(this.info.path);
        this.spatial.setLocalTranslation(this.info.translation);
        this.spatial.rotate(this.info.rotation.x, this.info.rotation.y, this.info.rotation.z);
        this.spatial.scale(this.info.scale.x, this.info.scale.y, this.info.scale.z);
        // A MaterialPath holding the literal text "null" skips the material setup, so the model
        // keeps whatever material it loaded with.
        if (!info.materialPath.equals("null")) {
            // In unshaded mode MaterialPath is ignored and the stock Unshaded definition is used.
            // Unshaded takes its texture as ColorMap, and the lit material takes it as DiffuseMap,
            // which is why the parameter name switches below.
            if (this.owner.scene.useUnshaded())
                this.material = new Material(this.owner.scene.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
            else
                this.material = this.owner.scene.getAssetManager().loadMaterial(this.info.materialPath);
            this.material.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
            // Pixels whose alpha falls under 0.9 are discarded rather than blended.
            this.material.setFloat("AlphaDiscardThreshold", 0.9f);
            this.textureKey = new TextureKey(this.info.texturePath, false);
            this.texture = this.owner.scene.getAssetManager().loadTexture(this.textureKey);

            if (this.owner.scene.useUnshaded())
                this.material.setTexture("ColorMap", this.texture);
            else
                this.material.setTexture("DiffuseMap", this.texture);

            this.spatial.setMaterial(this.material);
        }
        // Model is drawn in the translucent queue, and it both casts and receives shadows.
        this.spatial.setQueueBucket(RenderQueue.Bucket.Translucent);
        this.spatial.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        // When the model has an AnimControl, the length of each animation is cached by name.
        AnimControl control = this.spatial.getControl(AnimControl.class);
        if (control != null) {
            for (String s : control.getAnimationNames()) {
                this.animationLengths.put(s, new Float(control.getAnimationLength(s)));
            }
        }
    }

    public synchronized Spatial getSpatial() {
        return this.owner.scene.prepareSpatial(this.spatial);
    }

    public int getId() {
        return this.info.assetId;
    }

    public boolean matchesId(int n) {
        return this.info.assetId == n;
    }

    public String getTitle() {
        return this.info.title;
    }

    /**
     * Returns false for a null name and for any exception thrown while loading or setting the
     * texture. A material that was never built also ends here as false.
     */
    private boolean applyTexture(String textureBaseName) {
        if (textureBaseName == null)
            return false;
        boolean b = true;
        try {
            Texture loadTexture = this.owner.scene.getAssetManager().loadTexture(new TextureKey(textureBaseName, false));
            if (this.owner.scene.useUnshaded())
                this.material.setTexture("ColorMap", loadTexture);
            else
                this.material.setTexture("DiffuseMap", loadTexture);
        } catch (Exception ex) {
            b = false;
        }
        return b;
    }

    /**
     * Looks up the fabric item for this model's id in the first list. If that item has no file, it
     * swaps in the item from the second list. The prefixes are tried in order until one texture
     * applies.
     */
    void applyFirstMatchingTexture(Vector texturePrefixes, IdList textureSuffixes, IdList textureSuffixes2) {
        boolean textureApplied = false;
        FabricItem fabricItem = textureSuffixes.findByModelId(this.info.assetId);
        FabricItem fabricItem2 = textureSuffixes2.findByModelId(this.info.assetId);
        if (fabricItem != null) {
            if (!fabricItem.hasFile())
                if (fabricItem2 != null) {
                    fabricItem = fabricItem2;
                }

            for (int i = 0; i < texturePrefixes.size() && !textureApplied; ++i) {
                String texturePrefix = (String)texturePrefixes.elementAt(i);
                String filePath;
                // An empty prefix means the item's full path is used as it stands; any other
                // prefix is joined to the item's suffix.
                if (texturePrefix == "")
                    filePath = fabricItem.getFullPath();
                else
                    filePath = texturePrefix + fabricItem.getSuffix();
                if (FileUtil.isResolvable(filePath)) {
                    // For a UNC path (the prefix is two backslashes), the share root is registered
                    // and the texture is loaded by its UNC name. Otherwise, the prefix directory
                    // is registered and the texture is loaded by file name.
                    if (FileUtil.getPrefix(filePath).equalsIgnoreCase("\\\\"))
                        this.owner.scene.addAssetPath(FileUtil.getRoot(filePath));
                    else
                        this.owner.scene.addAssetPath(FileUtil.getPrefix(filePath));

                    String texBaseName;
                    if (FileUtil.getPrefix(filePath).equalsIgnoreCase("\\\\"))
                        texBaseName = FileUtil.getUncName(filePath);
                    else
                        texBaseName = FileUtil.getFileName(filePath);

                    textureApplied = applyTexture(texBaseName);
                    // Stores the path that worked back into the fabric item.
                    if (textureApplied)
                        fabricItem.setFullPath(filePath);
                }
            }
        }
        // When no candidate applied, the section's TexturePath is tried. If that fails too, the
        // spatial's material is left as it was.
        if (!textureApplied && !applyTexture(this.info.texturePath))
            return;
        this.spatial.setMaterial(this.material);
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
