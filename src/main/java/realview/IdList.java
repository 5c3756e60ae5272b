/*
 * Holds a scene's texture entries and moves them between an ini string array, a settings store, a
 * binary chunk stream, and the model and part catalogues, which are merged in by model id. Lookups
 * scan in list order and return the first match. Elements are cast to FabricItem throughout, so
 * only FabricItem objects may be added.
 */
package realview;

import app.geom.SettingsStore;
import app.util.FileUtil;
import app.util.IniFile;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * List of Texture Maps.
 */
public class IdList extends Vector {
	public IdList() {
	}

	/**
	 * Disposes every item and empties the list.
	 */
	public void disposeAll() {
		for (Object fabricItem : this)
			((FabricItem) fabricItem).dispose();
		clear();
	}

	public IdList(IniFile configFile) {
		String[] keys = configFile.getStringArray("RealView", "Textures");
		for (int keyIdx = 0; keyIdx < keys.length; keyIdx++) {
			// Each entry is an id and a file name joined by a colon, as save writes them. An entry
			// that splits into any other number of parts, such as "7:C:\a.png" giving three, is
			// skipped, and a non-numeric id throws NumberFormatException.
			String[] parts = keys[keyIdx].split(":");
			if (parts.length == 2) {
				add(new FabricItem(Integer.parseInt(parts[0]), parts[1]));
			}
		}
	}

	public IdList(SettingsStore settings, DataInputStream dataIn) throws IOException {
		// The chunk length is read only to advance the stream. The item count that follows is a
		// single unsigned byte.
		dataIn.readInt(); // chunk length
		int itemCount = dataIn.readUnsignedByte();
		for (int itemIdx = 0; itemIdx < itemCount; itemIdx++) {
			add(new FabricItem(dataIn));
		}

		// Settings entries fill in only model ids the stream did not supply. Each one added counts
		// for later checks, so for a repeated id the first source wins.
		int textureCount = settings.getInt("TOTAL_TEXTURES");
		for (int texIdx = 0; texIdx < textureCount; texIdx++) {
			int modelId = settings.getInt("TEXTURE_MODELID_" + texIdx);
			if (!containsModelId(modelId)) {
				String path = settings.getString("TEXTURE_FULL_FILE_PATH" + texIdx);
				add(new FabricItem(modelId, path));
			}
		}
	}

	public IdList(SettingsStore settings) {
		int textureCount = settings.getInt("TOTAL_TEXTURES");
		for (int texIdx = 0; texIdx < textureCount; texIdx++) {
			int id = settings.getInt("TEXTURE_MODELID_" + texIdx);
			String path = settings.getString("TEXTURE_FULL_FILE_PATH" + texIdx);
			add(new FabricItem(id, path));
		}
	}

	public void writeConfig(SettingsStore settings) {
		settings.setInt("TOTAL_TEXTURES", size());
		for (int textIdx = 0; textIdx < size(); textIdx++) {
			FabricItem fabricItem = getAt(textIdx);
			settings.setInt("TEXTURE_MODELID_" + textIdx, fabricItem.modelId);
			settings.setString("TEXTURE_FULL_FILE_PATH" + textIdx, fabricItem.getFullPath());
		}
	}

	private FabricItem getAt(int index) {
		return (FabricItem) elementAt(index);
	}

	/**
	 * Starts at 1 for the item-count byte. With two items holding 10- and 20-char paths, the total
	 * is 1 + 13 + 23 = 37, which is the length written after the tag.
	 */
	private int serializedSize() {
		int serializedSize = 1;
		for (Object fabricItem : this) {
			serializedSize += ((FabricItem) fabricItem).serializedLength();
		}
		return serializedSize;
	}

	public void write(DataOutputStream outputFile, int rvVersion) throws IOException {
		if (isEmpty())
			return;
		// Layout is a 4-byte tag, a 4-byte length of what follows, one count byte, then the items.
		// An empty list writes nothing at all.
		outputFile.writeBytes("TxD1");
		outputFile.writeInt(serializedSize());
		outputFile.writeByte(size());
		for (Object fabricItem : this) {
			((FabricItem) fabricItem).write(outputFile);
		}
		if (size() > 0) {
			// For rvVersion above 6, an empty FAB1 chunk with a zero length field follows the
			// texture chunk.
			if (rvVersion > 6) {
				outputFile.writeBytes("FAB1");
				outputFile.writeInt(0);
			}
		}
	}

	/**
	 * Stores each item's key, so only the file name, not its directory, reaches the ini.
	 */
	public void save(IniFile configFile) {
		String[] keys = new String[size()];
		for (int i = 0; i < keys.length; i++)
			keys[i] = getAt(i).getKey();
		configFile.setStringArray("RealView", "Textures", keys);
	}

	public boolean containsModelId(int id) {
		for (Object item : this)
			if (((FabricItem) item).matchesModelId(id))
				return true;
		return false;
	}

	/** The item whose key (id and file name, see FabricItem.getKey) equals the given key. */
	public FabricItem findByKey(String key) {
		for (Object item : this)
			if (((FabricItem) item).getKey().equals(key))
				return (FabricItem) item;
		return null;
	}

	public FabricItem findByModelId(int id) {
		for (Object item : this)
			if (((FabricItem) item).matchesModelId(id))
				return (FabricItem) item;
		return null;
	}

	/**
	 * folderPath is joined straight to the file name, so it needs its trailing separator. Items
	 * with no file are never reported.
	 */
	public IdList filterMissingUnder(String folderPath) {
		IdList missingList = new IdList();
		for (Object fabricItem : this) {
			if (((FabricItem) fabricItem).hasFile()) {
				if (!FileUtil.fileExists(folderPath + ((FabricItem) fabricItem).getFileName())) {
					missingList.add(fabricItem);
				}
			}
		}
		return missingList;
	}

	/**
	 * Moves each file into targetDir, which also needs its trailing separator, but leaves every
	 * item's fullPath pointing at the old location.
	 */
	public void relocateFiles(String targetDir) {
		for (Object fabricItem : this) {
			if (((FabricItem) fabricItem).hasFile()) {
				FileUtil.moveFile(((FabricItem) fabricItem).fullPath, targetDir + ((FabricItem) fabricItem).getFileName());
			}
		}
	}

	public void mergeSources(ViewList viewList) {
		for (Object item : viewList) {
			AvatarPart info = (AvatarPart) item;
			FabricItem fabricItem = findByModelId(info.getId());
			if (fabricItem == null)
				add(new FabricItem(info));
			else
				fabricItem.copyFromBundle(info.getConfig());
		}
	}

	/**
	 * Unlike mergeSources, a model with no entry is added only when its catalogue record has a
	 * material path.
	 */
	public void mergeDescriptors(RealViewModel[] infoList) {
		for (RealViewModel info : infoList) {
			FabricItem item = findByModelId(info.getId());
			if (item == null) {
				if (info.getInfo().hasMaterialPath())
					add(new FabricItem(info));
			} else {
				item.copyFromRecord(info.getInfo());
			}
		}
	}

	public String getFileListText() {
		StringBuffer buffer = new StringBuffer();
		for (Object fabricItem : this) {
			if(((FabricItem) fabricItem).hasFile())
				buffer.append(((FabricItem) fabricItem).getFileName() + "\n");
		}
		return buffer.toString();
	}
}
