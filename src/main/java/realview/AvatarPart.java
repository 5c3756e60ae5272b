package realview;

import app.drill.PerformerVisuals;
import app.util.FileUtil;
import app.util.IniFile;
import com.jme3.animation.LoopMode;
import com.jme3.asset.AssetManager;
import com.jme3.asset.TextureKey;
import com.jme3.material.Material;
import com.jme3.material.RenderState.BlendMode;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.renderer.queue.RenderQueue.ShadowMode;
import com.jme3.scene.Spatial;
import com.jme3.scene.Spatial.CullHint;
import com.jme3.texture.Texture;

import java.io.File;
import java.util.Vector;

/**
 * Holds one character body mesh plus its optional equipment, hat and three accessory attachments;
 * a null owner marks it released.
 */
public class AvatarPart {

	AppContext owner = null;
	RealViewAsset config;

	//animation channel index used by this body part
	private int channel = 0;

	//mesh geometry
	Spatial spatial = null;

	//texture data
	private Material material;
	private TextureKey textureKey;
	private Texture texture;

	//controllers for upper body skeletal animation, lower body skeletal animation, and spine in character mesh
	private AnimationChannelWrapper upperBodyAnim = null;
	private AnimationChannelWrapper lowerBodyAnim = null;
	private SpineBoneController spineAnim = null;

	//entry for the character equipment item rendered on this character model, if applicable
	private RealViewModel equipment = null;

	//controller for animation in character equipment mesh, if applicable
	private AnimationChannelWrapper equipmentAnim = null;

	//character equipment mesh, texture, materials, etc.
	private EquipmentAttachment equipmentModel = null;

	//entry for the first character accessory item rendered on this character model, if applicable
	private RealViewModel accessory1 = null;

	//first character accessory mesh, texture, materials, etc.
	private EquipmentAttachment accessory1Model = null;

	//entry for the second character accessory item rendered on this character model, if applicable
	private RealViewModel accessory2 = null;

	//second character accessory mesh, texture, materials, etc.
	private EquipmentAttachment accessory2Model = null;

	//entry for the third character accessory item rendered on this character model, if applicable
	private RealViewModel accessory3 = null;

	//third character accessory mesh, texture, materials, etc.
	private EquipmentAttachment accessory3Model = null;

	//entry for the hat rendered on this character model, if applicable
	private RealViewModel hat = null;

	//hat mesh, texture, materials, etc.
	private EquipmentAttachment hatModel = null;

	//ctor that wraps an existing configuration without loading a model
	public AvatarPart(AppContext owner, RealViewAsset config) {

		this.owner = owner;
		this.config = config;
	}

	//ctor that reads the configuration from an ini section and loads the model
	public AvatarPart(AppContext owner, IniFile ini, String section) {

		this.owner = owner;
		config = new RealViewAsset(this, ini, section);
		loadSpatial();
	}

	//applies a body texture to the material
	//returns false if the file is missing or loading fails
	private boolean loadBodyTexture(String fileName) {

		if (fileName == null)
			return false;

		try {

			System.out.println("Load Body Texture:");
			System.out.println("Key String Name: " + textureKey.getName());

			TextureKey tempKey = new TextureKey(fileName, false);
			System.out.println("temp Key String Name: " + tempKey.getName());

			// The texture is loaded through the asset manager from tempKey; a missing asset throws
			// and returns false.
			Texture bodyTexture = owner.getAssetManager().loadTexture(tempKey);
			textureKey = tempKey;
			texture = bodyTexture;

			if (owner.usesUnshadedMaterial())
				material.setTexture("ColorMap", bodyTexture);
			else
				material.setTexture("DiffuseMap", bodyTexture);

			return true;
		} catch (Exception e) {

			return false;
		}
	}

	//sets the body texture from a file, falling back to the configured texture when the file is missing
	public void setBodyTexture(String fileName) {

		String useTextureFile;

		if (fileName == null)
			return;

		if (material == null) {

			if (owner.usesUnshadedMaterial())
				material = new Material(owner.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
			else
				material = owner.getAssetManager().loadMaterial(config.materialPath);
		}

		// A root of "\\\\" means a network share path, so the parent folder is registered as the
		// asset path instead of the share root.
		if (FileUtil.getRoot(fileName).equalsIgnoreCase("\\\\"))
			owner.addAssetPath(FileUtil.getParentDir(fileName));
		else
			owner.addAssetPath(FileUtil.getRoot(fileName));

		useTextureFile = (FileUtil.getRoot(fileName).equalsIgnoreCase("\\\\")) ? FileUtil.getUncShare(fileName) : FileUtil.getFileName(fileName);

		// When the requested file is missing, the configured texture is loaded instead, so the
		// material always gets some texture.
		if (!new File(fileName).exists()) {
			useTextureFile = config.texturePath;

			textureKey = new TextureKey(useTextureFile, false);
			texture = owner.getAssetManager().loadTexture(textureKey);

			if (owner.usesUnshadedMaterial())
				material.setTexture("ColorMap", texture);
			else
				material.setTexture("DiffuseMap", texture);
		} else {

			textureKey = new TextureKey(useTextureFile, false);
			texture = owner.getAssetManager().loadTexture(textureKey);

			if (owner.usesUnshadedMaterial())
				material.setTexture("ColorMap", texture);
			else
				material.setTexture("DiffuseMap", texture);
		}

		// Attachments get detach(false) before the material swap and attach(false) after it, the
		// same order copy() uses around cloning.
		setAllHighlight(false);
		spatial.setMaterial(material);
		setAllVisible(false);
	}

	//passes the flag to detach() of every model attached to this body part
	public void setAllHighlight(boolean value) {

		if (equipmentModel != null)
			equipmentModel.detach(value);

		if (hatModel != null)
			hatModel.detach(value);

		if (accessory1Model != null)
			accessory1Model.detach(value);

		if (accessory2Model != null)
			accessory2Model.detach(value);

		if (accessory3Model != null)
			accessory3Model.detach(value);
	}

	//passes the flag to attach() of every model attached to this body part
	public void setAllVisible(boolean value) {

		if (equipmentModel != null)
			equipmentModel.attach(value);

		if (hatModel != null)
			hatModel.attach(value);

		if (accessory1Model != null)
			accessory1Model.attach(value);

		if (accessory2Model != null)
			accessory2Model.attach(value);

		if (accessory3Model != null)
			accessory3Model.attach(value);
	}

	//set texture for the hat using the file name
	public void setHatTexture(String fileName) {

		if (hatModel != null)
			hatModel.applyTexturePath(fileName);
	}

	//set texture for the character equipment using the file name
	public void setEquipmentTexture(String fileName) {

		if (equipmentModel != null)
			equipmentModel.applyTexturePath(fileName);
	}

	//set texture for the first accessory using the file name
	public void setAccessory1Texture(String fileName) {

		if (accessory1Model != null)
			accessory1Model.applyTexturePath(fileName);
	}

	//set texture for the second accessory using the file name
	public void setAccessory2Texture(String fileName) {

		if (accessory2Model != null)
			accessory2Model.applyTexturePath(fileName);
	}

	//set texture for the third accessory using the file name
	public void setAccessory3Texture(String fileName) {

		if (accessory3Model != null)
			accessory3Model.applyTexturePath(fileName);
	}

	//instantiates the main body mesh and sets appropriate render state, materials and textures
	private void loadSpatial() {

		String textureFile;

		AssetManager assetManager = owner.getAssetManager();

		if (owner.usesUnshadedMaterial())
			material = new Material(owner.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
		else
			material = owner.getAssetManager().loadMaterial(config.materialPath);

		// Alpha blending is set on the shared material before any texture, and it stays set
		// because setBodyTexture reuses this material.
		material.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);

		// This local shadows the field until it is fully configured, then it is stored below.
		Spatial spatial = assetManager.loadModel(config.lodHighPath);
		spatial.scale(config.scale.x, config.scale.y, config.scale.z);
		spatial.rotate(config.rotation.x, config.rotation.y, config.rotation.z);
		spatial.setShadowMode(ShadowMode.Cast);
		spatial.setCullHint(CullHint.Dynamic);
		spatial.setQueueBucket(Bucket.Opaque);

		this.spatial = spatial;

		//set the texture
		textureFile = config.texturePath;
		textureKey = new TextureKey(textureFile, false);
		texture = owner.getAssetManager().loadTexture(textureKey);

		if (owner.usesUnshadedMaterial())
			material.setTexture("ColorMap", texture);
		else
			material.setTexture("DiffuseMap", texture);

		spatial.setMaterial(material);
	}

	//destroys character equipment model corresponding to this character model
	private void clearEquipment(boolean forReuse) {

		// Once released, the attachment fields are left as they are, so clearing after dispose
		// does nothing.
		if (isReleased())
			return;

		if (equipmentModel != null) {
			equipmentModel.destroy(forReuse);
			equipmentModel = null;
		}

		if (equipmentAnim != null) {
			equipmentAnim.dispose();
			equipmentAnim = null;
		}

		equipment = null;
	}

	//destroys first accessory model corresponding to this character model
	private void clearAccessory1(boolean forReuse) {

		if (isReleased())
			return;

		if (accessory1Model != null) {
			accessory1Model.destroy(forReuse);
			accessory1Model = null;
		}

		accessory1 = null;
	}

	//destroys second accessory model corresponding to this character model
	private void clearAccessory2(boolean forReuse) {

		if (isReleased())
			return;

		if (accessory2Model != null) {
			accessory2Model.destroy(forReuse);
			accessory2Model = null;
		}

		accessory2 = null;
	}

	//destroys third accessory model corresponding to this character model
	private void clearAccessory3(boolean forReuse) {

		if (isReleased())
			return;

		if (accessory3Model != null) {
			accessory3Model.destroy(forReuse);
			accessory3Model = null;
		}

		accessory3 = null;
	}

	//destroys hat model corresponding to this character model
	private void clearHat(boolean forReuse) {

		if (isReleased())
			return;

		// Unlike the other clear methods, this leaves the hat entry set, so getters on it would
		// still see the old item.
		if (hatModel != null) {
			hatModel.destroy(forReuse);
			hatModel = null;
		}
	}

	//plays an animation on the character upper body, and the prefixed animation on the equipment if present
	void playUpperAnim(String animPrefixDot, String name, float timescale, boolean freeze, boolean repeat) {

		// A timescale of -1 passes through unchanged; any other value is clamped to at least
		// 0.001, so zero or negative speeds never reach play().
		if (timescale != -1)
			timescale = Math.max(.001f, timescale);

		// The prefixed name such as "sword.swing" is tried first, then the bare name; if neither
		// exists the body plays nothing.
		boolean found = upperBodyAnim.control.getAnimationNames().contains(animPrefixDot + name);

		if (found) {

			try {
				upperBodyAnim.play(channel, animPrefixDot + name, timescale, LoopMode.DontLoop);
			} catch (Exception e) {

				if (AppContext.debug)
					System.out.println("ERROR - Upper body animation \"" + animPrefixDot + name + "\" not found for \"" + getName() + "\".");
			}
		} else {

			found = upperBodyAnim.control.getAnimationNames().contains(name);

			if (found) {
				try {
					upperBodyAnim.play(channel, name, timescale, LoopMode.DontLoop);
				} catch (Exception e) {

					if (AppContext.debug)
						System.out.println("ERROR - Upper body animation \"" + name + "\" not found for \"" + getName() + "\".");
				}
			}
		}

		// The equipment only plays the prefixed name, never the bare one, so it can stay still
		// while the body animates.
		try {
			if (equipmentAnim == null)
				return;

			found = equipmentAnim.control.getAnimationNames().contains(animPrefixDot + name);

			if (found) {
				equipmentAnim.play(channel, animPrefixDot + name, timescale, LoopMode.DontLoop);
			}
		} catch (Exception e) {

			System.out.println("Cannot Find Animation: " + e.toString());
		}
	}

	//plays an animation on the character upper body, then the same animation on the equipment
	void playUpperAndSpine(String name, float timescale) {

		// Example: timescale 0 becomes 0.001, which is effectively frozen; -1 stays -1.
		if (timescale != -1)
			timescale = Math.max(.001f, timescale);

		try {
			upperBodyAnim.play(channel, name, timescale, LoopMode.DontLoop);
		} catch (Exception e1) {

			if (AppContext.debug)
				System.out.println("ERROR - Upper body animation \"" + name + "\" not found for \"" + getName() + "\".");

			return;
		}

		// A null or missing equipment animation is ignored silently after the body animation
		// succeeds.
		try {
			equipmentAnim.play(channel, name, timescale, LoopMode.DontLoop);
		} catch (Exception e2) {
		}

	}

	//plays a single animation on the character upper body; the loop mode argument is ignored
	void playUpperAnimMode(String name, float timescale, LoopMode mode) {

		if (timescale != -1)
			timescale = Math.max(.001f, timescale);

		try {
			upperBodyAnim.play(channel, name, timescale, LoopMode.DontLoop);
		} catch (Exception e1) {

			if (AppContext.debug)
				System.out.println("ERROR - Upper body animation \"" + name + "\" not found for \"" + getName() + "\".");

			return;
		}
	}

	//plays an animation on the character lower body
	void playLowerAnim(String name, float timescale, LoopMode loopMode) {

		// The lower body floor is 0.01, ten times the 0.001 used for upper body calls.
		if (timescale != -1)
			timescale = Math.max(.01f, timescale);

		try {
			lowerBodyAnim.play(channel, name, timescale, loopMode);
		} catch (Exception e) {

			if (AppContext.debug)
				System.out.println("ERROR - Lower body animation \"" + name + "\" not found for \"" + getName() + "\".");
		}
	}

	//plays the action animation for the given machine, prefixed by the current equipment
	void playEquipmentAnim(int machine, float timescale, boolean clearQueue) {

		String animation;

		if (equipment == null)
			return;

		animation = PerformerVisuals.actionFileFor(machine);
		playUpperAnim(equipment.getAnimationPrefixDot(), animation, timescale, clearQueue, false);
	}

	//plays the walk animation for the given machine on the character lower body
	void playBodyAnim(int machine, float timescale) {

		String walkAnimation;

		walkAnimation = PerformerVisuals.walkFileFor(machine);
		playLowerAnim(walkAnimation, timescale, LoopMode.DontLoop);
	}

	//rotates the spine in the character mesh
	void setSpineAngle(float delta) {

		if (spineAnim != null)
			spineAnim.bendSpine(delta);
	}

	Spatial getSpatial() {
		return spatial;
	}

	Spatial getEquipmentSpatial() {

		if (equipmentModel != null)
			return equipmentModel.equipment;

		return null;
	}

	Spatial getEquipmentAltSpatial() {

		if (equipmentModel != null)
			return equipmentModel.secondEquipment;

		return null;
	}

	Spatial getAccessory1Spatial() {

		if (accessory1Model != null)
			return accessory1Model.equipment;

		return null;
	}

	Spatial getAccessory1AltSpatial() {

		if (accessory1Model != null)
			return accessory1Model.secondEquipment;

		return null;
	}

	Spatial getAccessory2Spatial() {

		if (accessory2Model != null)
			return accessory2Model.equipment;

		return null;
	}

	Spatial getAccessory2AltSpatial() {

		if (accessory2Model != null)
			return accessory2Model.secondEquipment;

		return null;
	}

	Spatial getAccessory3Spatial() {

		if (accessory3Model != null)
			return accessory3Model.equipment;

		return null;
	}

	Spatial getAccessory3AltSpatial() {

		if (accessory3Model != null)
			return accessory3Model.secondEquipment;

		return null;
	}

	RealViewModel getHat() {
		return hat;
	}

	Spatial getHatSpatial() {
		return hatModel == null ? null : hatModel.equipment;
	}

	Spatial getHatAltSpatial() {
		return hatModel == null ? null : hatModel.secondEquipment;
	}

	RealViewModel getEquipment() {
		return equipment;
	}

	RealViewModel getAccessory1() {
		return accessory1;
	}

	RealViewModel getAccessory2() {
		return accessory2;
	}

	RealViewModel getAccessory3() {
		return accessory3;
	}

	/* clone */
	//creates a copy of this body part with a cloned mesh and new animation controllers
	AvatarPart copy() {

		// The timing values are taken but never read.
		long ms = System.nanoTime();
		AvatarPart copy = new AvatarPart(owner, config);

		setAllHighlight(false);

		copy.spatial = owner.cloneSpatial(spatial);
		copy.material = (material != null) ? material.clone() : null;
		copy.textureKey = textureKey;
		copy.texture = texture;

		setAllVisible(false);

		ms = System.nanoTime();
		ms = System.nanoTime();

		// The new controllers are built on the cloned spatial but receive this instance, not the
		// copy, as their owner.
		copy.upperBodyAnim = new AnimationChannelWrapper(this, copy.spatial);
		// The upper body channel covers bones from "Bip01 Spine1" down, while the lower channel
		// covers bones up to the spine and both toe ends, splitting the skeleton.
		copy.upperBodyAnim.addFromRoot("Bip01 Spine1");

		copy.lowerBodyAnim = new AnimationChannelWrapper(this, copy.spatial);
		copy.lowerBodyAnim.addToRoot("Bip01 Spine");
		copy.lowerBodyAnim.addToRoot("Bip01 R Toe0Nub");
		copy.lowerBodyAnim.addToRoot("Bip01 L Toe0Nub");

		copy.spineAnim = new SpineBoneController(this, copy.spatial, "Bip01 Spine1");

		ms = System.nanoTime();

		return copy;
	}

	/* build */
	//sets the character equipment (prop) using equipment id
	void setEquipment(int equip, boolean forReuse) {

		if (this == null)
			return;

		clearEquipment(forReuse);

		// Ids of zero or below only clear the slot, so zero means no equipment.
		if (equip <= 0)
			return;

		equipment = owner.getEquipmentList().findById(equip);

		if (equipment == null) {

			System.out.println("Equipment ID " + equip + " not found in equipment list");

			return;
		}

		// Equipment id 1 restarts the idle pose at the minimum timescale before any model is
		// attached.
		if (equip == 1) {
			playUpperAndSpine("idle", 0);
		}

		// An entry without a model stays recorded, so prefixed animations still apply even though
		// nothing is drawn.
		if (!equipment.hasModel())
			return;

		equipmentModel = new EquipmentAttachment(this, equipment, forReuse);

		// If controller creation fails, the model stays attached without equipmentAnim, and
		// equipment animation calls are skipped.
		try {
			equipmentAnim = new AnimationChannelWrapper(this, equipmentModel.equipment);
		} catch (Exception e) {

			if (AppContext.debug)
				System.out.println(e.getMessage());

			e.printStackTrace();
		}

	}

	//sets the first accessory using accessory id
	void setAccessory1(int accessoryId, boolean forReuse) {

		if (this == null)
			return;

		clearAccessory1(forReuse);

		if (accessoryId <= 0)
			return;

		accessory1 = owner.getEquipmentList().findById(accessoryId);

		if (accessory1 == null) {

			System.out.println("Accessory ID " + accessoryId + " not found in equipment list");

			return;
		}

		if (!accessory1.hasModel())
			return;

		accessory1Model = new EquipmentAttachment(this, accessory1, forReuse);
	}

	//sets the second accessory using accessory id
	void setAccessory2(int accessoryId, boolean forReuse) {

		if (this == null)
			return;

		clearAccessory2(forReuse);

		if (accessoryId <= 0)
			return;

		accessory2 = owner.getEquipmentList().findById(accessoryId);

		if (accessory2 == null) {

			System.out.println("Accessory ID " + accessoryId + " not found in equipment list");

			return;
		}

		if (!accessory2.hasModel())
			return;

		accessory2Model = new EquipmentAttachment(this, accessory2, forReuse);
	}

	//sets the third accessory using accessory id
	void setAccessory3(int accessoryId, boolean forReuse) {

		if (this == null)
			return;

		clearAccessory3(forReuse);

		if (accessoryId <= 0)
			return;

		accessory3 = owner.getEquipmentList().findById(accessoryId);

		if (accessory3 == null) {

			System.out.println("Accessory ID " + accessoryId + " not found in equipment list");

			return;
		}

		if (!accessory3.hasModel())
			return;

		accessory3Model = new EquipmentAttachment(this, accessory3, forReuse);
	}

	//sets the hat using hat id
	void setHat(int hatId, boolean forReuse) {

		if (this == null)
			return;

		clearHat(forReuse);

		if (hatId <= 0)
			return;

		hat = owner.getEquipmentList().findById(hatId);

		if (hat == null) {

			if (AppContext.debug)
				System.out.println("Hat ID " + hatId + " not found in equipment list");

			return;
		}

		if (!hat.hasModel())
			return;

		hatModel = new EquipmentAttachment(this, hat, forReuse);
	}

	//tries each folder for the body texture, falling back to the configured texture
	void applyTextureList(Vector paths, IdList fabricList, IdList mfaList) {

		FabricItem fabric = fabricList.findByModelId(config.assetId);
		FabricItem direct = mfaList.findByModelId(config.assetId);
		boolean isLoaded = false;

		if (fabric != null) {

			// A placeholder fabric or a missing direct entry makes the fabric entry supply the
			// file names.
			if (!fabric.hasFile() || (direct == null))
				direct = fabric;

			for (int i = 0; i < paths.size() && !isLoaded; i++) {

				String folder = (String) paths.elementAt(i);

				// An empty folder string means the base name is used as is; otherwise the folder
				// is joined with the suffix.
				String fileName = "".equals(folder) ? direct.getFullPath() : folder + direct.getSuffix();

				if (FileUtil.exists(fileName)) {

					if (FileUtil.getRoot(fileName).equalsIgnoreCase("\\\\"))
						owner.addAssetPath(FileUtil.getParentDir(fileName));
					else
						owner.addAssetPath(FileUtil.getRoot(fileName));

					String useTextureFile = (FileUtil.getRoot(fileName).equalsIgnoreCase("\\\\")) ? FileUtil.getUncShare(fileName) : FileUtil.getFileName(fileName);

					// The first folder whose file loads stops the loop and records its full path
					// on the entry.
					if (loadBodyTexture(useTextureFile)) {

						direct.setFullPath(fileName);
						isLoaded = true;
					}
				}
			}
		}

		if (!isLoaded) {

			// If no folder worked and the configured texture also fails, the material is left
			// unapplied.
			if (!loadBodyTexture(config.texturePath))
				return;
		}

		spatial.setMaterial(material);
	}

	public boolean hasId(int assetId) {
		return (config.assetId == assetId);
	}

	public int getId() {
		return config.assetId;
	}

	public boolean isChannel(int value) {
		return (channel == value);
	}

	/**
	 * The current channel's transforms are captured and then restored on the new channel, so the
	 * pose carries over; -1 means there is nothing to capture.
	 */
	void setChannel(int value) {

		if (channel == value)
			return;

		TransformSnapshot snapshot = null;

		if (channel != -1)
			snapshot = new TransformSnapshot(this, channel);

		channel = value;

		if (snapshot != null)
			snapshot.restore(channel);
	}

	public String getName() {
		return config.title;
	}

	public RealViewAsset getConfig() {
		return config;
	}

	public boolean isReleased() {
		return (owner == null);
	}

	void dispose(boolean forReuse) {

		if (spatial != null) {
			// The loop body runs exactly once.
			for (int i = 0; i < 1; i++) {
				spatial.removeFromParent();
				owner.releaseSpatial(spatial);
				spatial = null;
			}
		}

		if (upperBodyAnim != null)
			upperBodyAnim.dispose();

		upperBodyAnim = null;

		if (lowerBodyAnim != null)
			lowerBodyAnim.dispose();

		lowerBodyAnim = null;

		if (spineAnim != null)
			spineAnim.clearBone();

		spineAnim = null;

		if (config != null)
			config.clearOwner();

		config = null;

		// Equipment and hat are cleared before owner is nulled, because the clear methods do
		// nothing once the part is released. Accessories are not cleared here.
		clearEquipment(forReuse);
		clearHat(forReuse);

		material = null;
		owner = null;
	}

	@Override
	public String toString() {
		return getName();
	}
}
