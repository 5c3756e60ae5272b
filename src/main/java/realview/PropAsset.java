/*
 * Loads a prop model the same way PartAsset does, but without animation caching or alpha discard.
 * One constructor parses an ini section; the other reuses an existing PropInfo, which lets
 * duplicates share one description. setTexture swaps the texture later and builds a material on
 * demand. unload drops the references, and isDisposed reports that by checking the scene.
 */
package realview;

import app.util.FileUtil;
import app.util.IniFile;
import com.jme3.asset.TextureKey;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Spatial;
import com.jme3.texture.Texture;

import java.io.File;
import java.util.Hashtable;

public class PropAsset {
    private AppContext scene;
    private PropInfo info;
    private Spatial spatial;
    private Material material;
    private TextureKey textureKey;
    private Texture texture;
    private Hashtable properties;

    /**
     * The PropInfo is shared rather than re-read. Its asset back-reference still points to
     * whichever asset created it, and unloading either asset clears that back-reference.
     */
    public PropAsset(PropAssetList propAssetList, PropInfo propInfo) {
        this.spatial = null;
        this.properties = new Hashtable();
        this.scene = null;
        this.scene = propAssetList.scene;
        this.info = propInfo;
        load();
    }

    public PropAsset(PropAssetList propAssetList, IniFile iniFile, String token) {
        this.spatial = null;
        this.properties = new Hashtable();
        this.scene = null;
        this.scene = propAssetList.scene;
        this.info = new PropInfo(this, iniFile, token);
        load();
    }

    private void load() {
        // With no Path, getSpatial returns null from then on.
        if (this.info.path == null)
            return;
        this.spatial = this.scene.getAssetManager().loadModel(this.info.path);
        this.spatial.setLocalTranslation(this.info.translation);
        this.spatial.rotate(this.info.rotation.x, this.info.rotation.y, this.info.rotation.z);
        this.spatial.scale(this.info.scale.x, this.info.scale.y, this.info.scale.z);
        // The literal text "null" as MaterialPath skips the material, so the model keeps its own.
        if (!this.info.materialPath.equals("null")) {
            if (this.scene.useUnshaded())
                this.material = new Material(this.scene.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
            else
                this.material = this.scene.getAssetManager().loadMaterial(this.info.materialPath);
            this.material.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
            this.textureKey = new TextureKey(this.info.texturePath, false);
            this.texture = this.scene.getAssetManager().loadTexture(this.textureKey);
            if (this.scene.useUnshaded())
                this.material.setTexture("ColorMap", this.texture);
            else
                this.material.setTexture("DiffuseMap", this.texture);
            this.spatial.setMaterial(this.material);
        }
        this.spatial.setQueueBucket(RenderQueue.Bucket.Translucent);
        this.spatial.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
    }

    public Spatial getSpatial() {
        return this.spatial;
    }

    public boolean matchesId(int n) {
        return this.info.assetId == n;
    }

    public int getId() {
        return this.info.assetId;
    }

    public PropInfo getInfo() {
        return this.info;
    }

    public String getTitle() {
        return this.info.title;
    }

    public Vector3f getDefaultSize() {
        return this.info.defaultSize;
    }

    /**
     * After unload, isDisposed returns true. getId, getTitle, matchesId and getDefaultSize all
     * read info, which is now null.
     */
    void unload(boolean b) {
        if (this.spatial != null)
            this.spatial = null;
        if (this.info != null)
            this.info.release();
        this.info = null;
        this.material = null;
        this.scene = null;
    }

    public boolean isDisposed() {
        return this.scene == null;
    }

    /**
     * A null path is ignored. If load built no material, one is made here: Unshaded in unshaded
     * mode, otherwise the MaterialPath material, or the stock Lighting definition when
     * MaterialPath is "null". Each of these is alpha-blended.
     */
    public void setTexture(String texturePath) {
        if (texturePath == null)
            return;
        if (this.material == null) {
            if (!info.materialPath.equals("null")) {
                if (this.scene.useUnshaded())
                    this.material = new Material(this.scene.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
                else
                    this.material = this.scene.getAssetManager().loadMaterial(this.info.materialPath);
                this.material.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
            } else {
                if (this.scene.useUnshaded())
                    this.material = new Material(this.scene.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
                else
                    this.material = new Material(this.scene.getAssetManager(), "Common/MatDefs/Light/Lighting.j3md");
                this.material.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
            }
        }

        // Registers the folder, or the share root for a UNC path, before loading so the asset
        // manager can find the file by its base name.
        if (FileUtil.getPrefix(texturePath).equalsIgnoreCase("\\\\"))
            this.scene.addAssetPath(FileUtil.getRoot(texturePath));
        else
            this.scene.addAssetPath(FileUtil.getPrefix(texturePath));

        String texBaseName;
        if (FileUtil.getPrefix(texturePath).equalsIgnoreCase("\\\\"))
            texBaseName = FileUtil.getUncName(texturePath);
        else
            texBaseName = FileUtil.getFileName(texturePath);

        // The existence check uses the full path. If the file is missing, the section's own
        // TexturePath is loaded instead.
        if (new File(texturePath).exists()) {
            this.textureKey = new TextureKey(texBaseName, false);
            this.texture = this.scene.getAssetManager().loadTexture(this.textureKey);

            if (this.scene.useUnshaded())
                this.material.setTexture("ColorMap", this.texture);
            else
                this.material.setTexture("DiffuseMap", this.texture);
        } else {
            this.textureKey = new TextureKey(this.info.texturePath, false);
            this.texture = this.scene.getAssetManager().loadTexture(this.textureKey);
            if (this.scene.useUnshaded())
                this.material.setTexture("ColorMap", this.texture);
            else
                this.material.setTexture("DiffuseMap", this.texture);
        }
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
