/*
 * Reads one sky definition from an ini section and builds its jME3 sky spatial at once, from
 * either a single cube-map texture or six separate face textures. Light intensities are carried
 * alongside for the scene to use. The constructor needs the host's asset manager to be ready.
 */
package realview;

import app.util.IniFile;
import com.jme3.asset.AssetManager;
import com.jme3.renderer.queue.RenderQueue.ShadowMode;
import com.jme3.scene.Spatial;
import com.jme3.scene.Spatial.CullHint;
import com.jme3.util.SkyFactory;
import lombok.SneakyThrows;

public class Sky {

	private AppContext host;

	private int skyId;
	private String title;
	private String texturePath;
	private float ambientIntensity;
	private float sunIntensity;
	private float lightsIntensity;
	private Spatial sky;
	private String texturePathBack;
	private String texturePathFront;
	private String texturePathTop;
	private String texturePathBottom;
	private String texturePathLeft;
	private String texturePathRight;

	@SneakyThrows
	public Sky(AppContext host, IniFile ini, String section) {
		this.host = host;

		skyId = ini.getInt(section, "ID", -1);
		if (skyId == -1) {
			throw new Exception("Information in realViewAsset.ini for " + section + " not found.");
		}

		title = ini.getValue(section, "Title", "Untitled");
		texturePath = ini.getValue(section, "TexturePath", null);
		// Defaults when the keys are absent: ambient 0.9, sun 0.7, extra lights 0.
		ambientIntensity = ini.getFloat(section, "AmbientIntensity", 0.9f);
		sunIntensity = ini.getFloat(section, "SunIntensity", 0.7f);
		lightsIntensity = ini.getFloat(section, "LightsIntensity", 0.0f);
		texturePathBack = ini.getValue(section, "TexturePathBack", null);
		texturePathFront = ini.getValue(section, "TexturePathFront", null);
		texturePathTop = ini.getValue(section, "TexturePathTop", null);
		texturePathBottom = ini.getValue(section, "TexturePathBottom", null);
		texturePathLeft = ini.getValue(section, "TexturePathLeft", null);
		texturePathRight = ini.getValue(section, "TexturePathRight", null);
		createSky();
	}

	/**
	 * With no texture named, sky stays null and getSky returns null.
	 */
	private void createSky() {
		if (texturePath == null && texturePathFront == null)
			return;
		if ("".equals(texturePath) && "".equals(texturePathFront))
			return;
		AssetManager assetManager = host.getAssetManager();
		if (texturePath != null && !texturePath.isEmpty())
			sky = SkyFactory.createSky(assetManager, texturePath, false);
		if (texturePathFront != null && !texturePathFront.isEmpty())
			sky = SkyFactory.createSky(assetManager, assetManager.loadTexture(texturePathLeft), assetManager.loadTexture(texturePathRight),

					assetManager.loadTexture(texturePathFront), assetManager.loadTexture(texturePathBack), assetManager.loadTexture(texturePathTop),

					assetManager.loadTexture(texturePathBottom));

		// Never culling keeps the sky drawn even though the camera sits inside it, and it casts no
		// shadows.
		sky.setCullHint(CullHint.Never);
		sky.setShadowMode(ShadowMode.Off);
	}

	public String getTitle() {
		return title;
	}

	public Spatial getSky() {
		return sky;
	}

	public boolean matchesId(int id) {
		return skyId == id;
	}

	public int getSkyId() {
		return skyId;
	}

	@Override
	public String toString() {
		return title;
	}

	public float getAmbientIntensity() {
		return ambientIntensity;
	}

	public float getSunIntensity() {
		return sunIntensity;
	}

	public float getLightsIntensity() {
		return lightsIntensity;
	}
}
