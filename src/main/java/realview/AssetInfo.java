/*
 * Reads one section of the asset ini file into package-visible fields, which the owning model
 * reads directly. The constructor requires an ID key and throws if it is absent. Every other key
 * falls back to a default: group -1, title "Untitled", empty description and vendor, and null for
 * the paths, vectors, body parts and animation prefix.
 */
package realview;

import app.util.IniFile;
import com.jme3.math.Vector3f;
import lombok.SneakyThrows;

/**
 * Asset settings read from one section of the asset ini file.
 *
 */
public class AssetInfo
{
	/**
	 * Back-reference to the model that built this info from the ini section.
	 */
	RealViewModel asset;
	int id;
	int group;
	String title;
	String description;
	String vendor;
	String vendorUrl;
	String path;
	Vector3f translation;
	Vector3f rotation;
	Vector3f scale;
	Vector3f translation2;
	Vector3f rotation2;
	Vector3f scale2;
	String connectingBodyPart;
	String connectingBodyPart2;
	String materialPath;
	String texturePath;
	String animationPrefix;
	

	@SneakyThrows
	public AssetInfo(RealViewModel asset, IniFile ini, String itemIndex)
	{
		this.asset = asset;
		this.id = ini.getInt(itemIndex, "ID", -1);
		// An ID written as -1 in the file is rejected just like a missing key, because -1 is also
		// the default.
		if(this.id == -1)
		{
			throw new Exception("Informaion in realViewAsset.ini for " + itemIndex + " not found.");
		}
		
		this.group = ini.getInt(itemIndex, "Group", -1);
		this.title = ini.getValue(itemIndex, "Title", "Untitled");
		this.description = ini.getValue(itemIndex, "Description", "");
		this.vendor = ini.getValue(itemIndex, "Vendor", "");
		// Null defaults here and below mean readers of these fields must check for null
		// themselves.
		this.vendorUrl = ini.getValue(itemIndex, "VendorURL", null);
		this.path = ini.getValue(itemIndex, "Path", null);
		// The cast to Vector3f selects the getVector overload whose default is a vector, so a
		// missing key gives null.
		this.translation = ini.getVector(itemIndex, "Translation", (Vector3f) null);
		this.rotation = ini.getVector(itemIndex, "Rotation", (Vector3f) null);
		this.scale = ini.getVector(itemIndex, "Scale", (Vector3f) null);
		this.connectingBodyPart = ini.getValue(itemIndex, "ConnectingBodyPart", null);
		this.connectingBodyPart2 = ini.getValue(itemIndex, "ConnectingBodyPart2", null);
		this.materialPath = ini.getValue(itemIndex, "MaterialPath", null);
		this.texturePath = ini.getValue(itemIndex, "TexturePath", null);
		this.translation2 = ini.getVector(itemIndex, "Translation2", (Vector3f) null);
		this.rotation2 = ini.getVector(itemIndex, "Rotation2", (Vector3f) null);
		this.scale2 = ini.getVector(itemIndex, "Scale2", (Vector3f) null);
		this.animationPrefix = ini.getValue(itemIndex, "animationPrefix", null);
		
	}
	
	
	/**
	 * False when the section has no MaterialPath key.
	 */
	boolean hasMaterialPath()
	{
		return this.materialPath != null;
	}
	
	
	public String getTitle()
	{
		return this.title;
	}
	
	
	public String getVendor()
	{
		return this.vendor;
	}
	
	
	public String getVendorUrl()
	{
		return this.vendorUrl;
	}
	
	
	public String getDescription()
	{
		return this.description;
	}
	
}
