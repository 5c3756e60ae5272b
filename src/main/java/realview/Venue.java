/*
 * Loads one venue from an ini section: its model, material and texture, placement, an optional
 * press-box camera, and four stadium light positions with their aim points and spot settings.
 * Extension venues named by the section are built the same way and kept as children. Assets load
 * in the constructor, so the host's asset manager must be ready.
 */
package realview;

import app.util.IniFile;
import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.material.RenderState.BlendMode;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.renderer.queue.RenderQueue.ShadowMode;
import com.jme3.scene.Spatial;
import com.jme3.texture.Texture;
import lombok.SneakyThrows;

import java.util.Vector;

public class Venue {
	private AppContext host;
	private int venueId;
	private String title;
	private String modelPath = null;
	private String materialPath;
	private String texturePath;
	private Spatial spatial;
	private Vector3f translation;
	private Vector3f rotation;
	private Vector3f scale;
	private Vector extensions = new Vector();
	private CameraKeyframe pressBox = null;
	private Vector3f stadiumLight1;
	private Vector3f stadiumLight2;
	private Vector3f stadiumLight3;
	private Vector3f stadiumLight4;
	private Vector3f stadiumLight1Point;
	private Vector3f stadiumLight2Point;
	private Vector3f stadiumLight3Point;
	private Vector3f stadiumLight4Point;
	private float spotRange;
	private float spotInnerAngle;
	private float spotOuterAngle;

	@SneakyThrows
	public Venue(AppContext host, IniFile ini, String section) {
		this.host = host;

		venueId = ini.getInt(section, "ID", -1);
		if (venueId == -1) {
			throw new Exception("Information in realViewAsset.ini for " + section + " not found.");
		}
		title = ini.getValue(section, "Title", "Untitled");
		modelPath = ini.getValue(section, "Path", null);
		materialPath = ini.getValue(section, "MaterialPath", null);
		texturePath = ini.getValue(section, "TexturePath", null);
		// Vector keys default to null. Once Path is given, loadAssets needs Translation, Rotation,
		// Scale and TexturePath.
		translation = ini.getVector(section, "Translation", (Vector3f) null);
		rotation = ini.getVector(section, "Rotation", (Vector3f) null);
		scale = ini.getVector(section, "Scale", (Vector3f) null);
		stadiumLight1 = ini.getVector(section, "StadiumLight1", (Vector3f) null);
		stadiumLight2 = ini.getVector(section, "StadiumLight2", (Vector3f) null);
		stadiumLight3 = ini.getVector(section, "StadiumLight3", (Vector3f) null);
		stadiumLight4 = ini.getVector(section, "StadiumLight4", (Vector3f) null);
		stadiumLight1Point = ini.getVector(section, "StadiumLight1Point", (Vector3f) null);
		stadiumLight2Point = ini.getVector(section, "StadiumLight2Point", (Vector3f) null);
		stadiumLight3Point = ini.getVector(section, "StadiumLight3Point", (Vector3f) null);
		stadiumLight4Point = ini.getVector(section, "StadiumLight4Point", (Vector3f) null);

		// Spot defaults are range 150, inner angle 20 and outer angle 50.
		spotRange = ini.getFloat(section, "SpotRange", 150f);
		spotInnerAngle = ini.getFloat(section, "SpotInnerAngle", 20f);
		spotOuterAngle = ini.getFloat(section, "SpotOuterAngle", 50f);

		Vector3f pressBoxPosition = ini.getVector(section, "PressBoxPosition", (Vector3f) null);
		// A press-box camera exists only when PressBoxPosition is present; otherwise getPressBox
		// returns null.
		if (pressBoxPosition != null) {
			pressBox = new CameraKeyframe(pressBoxPosition);

		}
		// Each name is another ini section, built recursively as a Venue that loads its own model.
		String[] extensionNames = ini.getStringArray(section, "Extensions");
		for (String extension : extensionNames)
			extensions.add(new Venue(host,ini, extension));

		loadAssets();
	}

	private void loadAssets() {
		// Without a model path, no spatial is created and getSpatial returns null.
		if (modelPath == null)
			return;
		if ("".equals(modelPath))
			return;
		AssetManager assetManager = host.getAssetManager();
		spatial = assetManager.loadModel(modelPath);

		spatial.setLocalTranslation(translation);
		// rotate takes the three angles in radians and multiplies them onto the model's existing
		// local rotation.
		spatial.rotate(rotation.x, rotation.y, rotation.z);
		spatial.scale(scale.x, scale.y, scale.z);

		Material material;
		// Unshaded mode swaps the configured material for the built-in unshaded one, so
		// MaterialPath is read only in lit mode.
		if (host.isUnshaded())
			material = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
		else
			material = assetManager.loadMaterial(materialPath);

		material.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
		Texture texture = assetManager.loadTexture(texturePath);
		// The texture parameter name follows the material definition: ColorMap for Unshaded,
		// DiffuseMap for the lit material.
		if (host.isUnshaded())
			material.setTexture("ColorMap", texture);
		else
			material.setTexture("DiffuseMap", texture);

		spatial.setQueueBucket(Bucket.Opaque);
		spatial.setMaterial(material);
		spatial.setShadowMode(ShadowMode.Off);

	}

	public String getTitle() {
		return title;
	};

	public Spatial getSpatial() {
		return spatial;
	}

	public CameraKeyframe getPressBox() {
		return pressBox;
	}

	/**
	 * Returns a new array on each call, so callers may change it without touching the list.
	 */
	public Venue[] getExtensions() {
		Venue[] venues = new Venue[extensions.size()];
		extensions.copyInto(venues);
		return venues;
	}

	public boolean matchesId(int id) {
		return venueId == id;
	}

	public int getId() {
		return venueId;
	}

	@Override
	public String toString() {
		return title;
	}

	public Vector3f getStadiumLight1() {
		return stadiumLight1;
	}

	public Vector3f getStadiumLight2() {
		return stadiumLight2;
	}

	public Vector3f getStadiumLight3() {
		return stadiumLight3;
	}

	public Vector3f getStadiumLight4() {
		return stadiumLight4;
	}

	public Vector3f getStadiumLight1Point() {
		return stadiumLight1Point;
	}

	public Vector3f getStadiumLight2Point() {
		return stadiumLight2Point;
	}

	public Vector3f getStadiumLight3Point() {
		return stadiumLight3Point;
	}

	public Vector3f getStadiumLight4Point() {
		return stadiumLight4Point;
	}

	public float getSpotRange() {
		return spotRange;
	}

	public float getSpotInnerAngle() {
		return spotInnerAngle;
	}

	public float getSpotOuterAngle() {
		return spotOuterAngle;
	}

	/**
	 * True only when the Path key is absent.
	 */
	public boolean hasNoModel() {
		return modelPath == null;
	}
}
