package realview;

import app.util.FileUtil;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Texture entry that binds a model id to a texture file path.
 */
public class FabricItem {
	int modelId = -1;
	String fullPath = "";

	private String fileName = "";
	private String directory = "";
	String label = "";
	String bodyTexture;
	String overlayTexture;
	String maskTexture;
	/* The model's own texture (TexturePath of its catalogue entry), or null. */
	String defaultPath;

	public FabricItem() {
	}

	public void dispose() {
	}   

	/**
	 * Texture paths come from the vendor, vendor URL and description fields. fileName and
	 * directory stay empty, so hasFile is false and getKey ends with ":".
	 */
	public FabricItem(RealViewModel info) {
		modelId = info.getId();
		fileName = "";  
		directory = "";
		label = info.getTitle();
		bodyTexture = info.getInfo().getVendor();
		overlayTexture = info.getInfo().getVendorUrl();
		maskTexture = info.getInfo().getDescription();
		defaultPath = info.getInfo().texturePath;
	}

	public FabricItem(AvatarPart info) {
		modelId = info.getId();
		label = info.getName();
		fileName = "";  
		directory = "";
		bodyTexture = info.getConfig().getVendor();
		overlayTexture = info.getConfig().getVendorUrl();
		maskTexture = info.getConfig().getDescription();
	}

	public FabricItem(int modelId, String fullFilePath) {
		this.modelId = modelId;
		setFullPath(fullFilePath);
	}

	public FabricItem(DataInputStream dataIn) throws IOException {
		modelId = dataIn.readShort();
		// Worked example: a stored 200 reads back as -56, and 128 + (128 - 56) = 200.
		int length = dataIn.readByte();
		// length is stored as an unsigned byte
		if (length < 0)
			length = 128 + (128 + length);
		StringBuffer buffer = new StringBuffer(length);
		for (int pathIdx = 0; pathIdx < length; pathIdx++) {
			buffer.append((char) dataIn.readByte());
		}
		setFullPath(buffer.toString());
	}

	/**
	 * Field-by-field copy of every field. clone delegates here.
	 */
	public FabricItem copy() {
		FabricItem duplicate = new FabricItem();
		duplicate.modelId = modelId;
		duplicate.fullPath = fullPath;
		duplicate.fileName = fileName;
		duplicate.directory = directory;
		duplicate.label = label;
		duplicate.bodyTexture = bodyTexture;
		duplicate.overlayTexture = overlayTexture;
		duplicate.maskTexture = maskTexture;
		duplicate.defaultPath = defaultPath;
		return duplicate;
	}

	/**
	 * <p>
	 * Writes the texture map entry as follows:
	 *
	 * <table>
	 * <tr><td>Short</td> <td>short int</td> <td>Model Object Id</td>
	 * <tr><td>UByte</td> <td>unsigned byte</td> <td>length of the following string</td> <td><i>Does not include the null terminator character</i></td>
	 * <tr><td>UByte[]</td> <td>array of unsigned bytes</td> <td>fully qualified path to the texture file.</td>
	 * </table>
	 *
	 */
	void write(DataOutputStream outputFile) throws IOException {
		outputFile.writeShort(modelId);
		if (fullPath.length() > 255)
			System.out.println("TextureMapInfo.textuFullFilePath too large to save.");
		int length = Math.min(fullPath.length(), 255);
		outputFile.writeByte(length);
		for (int pathIdx = 0; pathIdx < length; pathIdx++) {
			outputFile.writeByte((byte) fullPath.charAt(pathIdx));
		}
	}

	/**
	 * @return: length of serialized chunk
	 */
	int serializedLength() {
		// The size is 2 bytes for the id, 1 for the length and one per char (at most 255), so a 10-char path
		// takes 13 bytes. This must stay in step with write.
		return 2 + 1 + Math.min(fullPath.length(), 255);
	}

	/**
	 * The key holds the id and file name only, e.g. "42:wood.png", and drops the directory.
	 * IdList.save stores this key.
	 */
	public String getKey() {
		return modelId + ":" + fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean hasFile() {
		return fileName.length() > 0;
	}

	public int getModelId() {
		return modelId;
	}


	public boolean matchesModelId(int id) {
		return modelId == id;
	}

	/**
	 * Simple label for display.
	 */
	public String getLabel() {
		return label;
	}

	/** The path below its root (drive or server share), to be found again under another root. */
	public String getSuffix() {
		return fullPath.substring(FileUtil.getRoot(fullPath).length());
	}

	public String getDirectory() {
		return directory;
	}

	public String getFullPath() {
		return fullPath;
	}

	/**
	 * A null path clears all three fields to empty strings, so fullPath is never left null.
	 */
	public void setFullPath(String path) {
		this.fullPath = path;
		if (path == null)
			clearPath();
		else {
			fileName = FileUtil.getFileName(path);
			directory = FileUtil.getDirectory(path);
		}
	}

	/** The model's own texture, or "" when the catalogue names none. */
	public String getDefaultValue() {
		return defaultPath == null ? "" : defaultPath;
	}

	/** A texture file is set and it is not the model's own texture. */
	public boolean isOverridden() {
		return hasFile() && defaultPath != null && !fullPath.equalsIgnoreCase(defaultPath);
	}

	public void clearPath() {
		fileName = "";
		directory = "";
		fullPath = "";
	}

	/**
	 * Only null counts as having no overlay.
	 */
	public boolean hasOverlayTexture() {
		return overlayTexture != null;
	}

	public String getBodyTexture() {
		return bodyTexture;
	}

	public String getOverlayTexture() {
		return overlayTexture;
	}

	public String getMaskTexture() {
		return maskTexture;
	}

	/**
	 * Copy assets paths of source record to this item.
	 */
	public void copyFromRecord(AssetInfo info) {
		label = info.getTitle();
		bodyTexture = info.getVendor();
		overlayTexture = info.getVendorUrl();
		maskTexture = info.getDescription();
	}

	/**
	 * Copy asset paths of source bundle to this item.
	 */
	public void copyFromBundle(RealViewAsset asset) {
		label = asset.getTitle();
		bodyTexture = asset.getVendor();
		overlayTexture = asset.getVendorUrl();
		maskTexture = asset.getDescription();
	}

	@Override
	public String toString() {
		return "ModelID=" + modelId + " File=" + fileName;
	}

	@Override
	public Object clone() {
		return copy();
	}
}
