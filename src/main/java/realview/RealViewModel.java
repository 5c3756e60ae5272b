package realview;

import app.util.FileUtil;
import app.util.IniFile;
import com.jme3.animation.AnimControl;
import com.jme3.asset.TextureKey;
import com.jme3.material.Material;
import com.jme3.material.RenderState.BlendMode;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.renderer.queue.RenderQueue.ShadowMode;
import com.jme3.scene.Spatial;
import com.jme3.texture.Texture;

import java.util.Hashtable;
import java.util.Vector;

public class RealViewModel
{

	private EquipmentList state;  // owner reference to EquipmentList for the asset manager and getOwner()
	private AssetInfo info;  // id, title, path, vendor, etc. read from file.
	private Spatial model = null;
	private Material material;
	private TextureKey textureKey;
	private Texture texture;
	private Hashtable animationLengths = new Hashtable();
	

	public RealViewModel(EquipmentList state, IniFile ini, String section)
	{
		this.state = state;
		info = new AssetInfo(this, ini, section);
		this.loadModel();
	}


	/**
	 * Does nothing when the asset has no Path, and model stays null. Otherwise translation,
	 * rotation and scale must all be set, or the calls below throw.
	 */
	private void loadModel()
	{
		if (info.path == null)
		{
			return;
		}
		
		this.model = state.owner.getAssetManager().loadModel(this.info.path);
		model.setLocalTranslation(this.info.translation);
		model.rotate(this.info.rotation.x, this.info.rotation.y, this.info.rotation.z);
		model.scale(this.info.scale.x, this.info.scale.y, this.info.scale.z);


		if (this.state.getOwner().isUnshaded())
		{
			material = new Material(state.owner.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
		}
		else
		{
			material = state.owner.getAssetManager().loadMaterial(info.materialPath);
		}
		
		// Alpha blending goes with the Translucent bucket set below.
		material.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);

		// load the base texture
		this.textureKey = new TextureKey(info.texturePath, false);
		texture = state.owner.getAssetManager().loadTexture(this.textureKey);

		// load texture and apply
		if (this.state.getOwner().isUnshaded())
		{
			material.setTexture("ColorMap", texture);  // Set unshaded texture
		}
		else
		{
			material.setTexture("DiffuseMap", texture);  // Set diffuse lit texture
		}

		model.setQueueBucket(Bucket.Translucent);
		model.setMaterial(material);
		model.setShadowMode(ShadowMode.Cast);
		
		// discover the animations available
		AnimControl control = model.getControl(AnimControl.class);
	  if (control != null)
	  for (String name : control.getAnimationNames())
	  {
	    animationLengths.put(name, control.getAnimationLength(name));
	  }
	
	}
	
	
	boolean hasModel()
	{
		return (model != null);
	}
	
	
	/**
	 * Returns null-safe behaviour only if copySpatial handles a null model; hasModel reports
	 * whether one was loaded.
	 */
	synchronized Spatial getModelCopy()
	{
	  return state.owner.copySpatial(this.model);
	}
	

	public boolean matchesId(int id)
	{
		return info.id == id;
	}
	
	
	public int getId()
	{
		return info.id;
	}
	
	
	public boolean matchesGroup(int group)
	{
		return info.group==group;
	}
	
	
	public int getGroup()
	{
		return info.group;
	}
	
	
	public TextureKey getTextureKey()
	{
		return this.textureKey;
	}
	
	
	String getConnectingBodyPart()
	{
		return this.info.connectingBodyPart;
	}
	
	
	String getConnectingBodyPart2()
	{
		return this.info.connectingBodyPart2;
	}
	
	
	public AssetInfo getInfo()
	{
		return info;
	}
	
	
	public String getTitle()
	{
		return info.title;
	}
	

	String getAnimationPrefixDot()
	{
	  String prefix = info.animationPrefix;
	  // For example, "walk" becomes "walk.", and a null prefix becomes "".
	  return prefix == null ? "" : prefix + ".";
	}
	

	/**
	 * Load the texture at the given path and set it on the material.
	 * 
	 * @return false if the path is null or the texture could not be loaded
	 */
	private boolean applyTexture(String path)
	{
		if (path == null)
		{
			return false;
		}

		try
		{
			Texture tex = state.owner.getAssetManager().loadTexture(new TextureKey(path, false));
			if (this.state.getOwner().isUnshaded())
			{
				material.setTexture("ColorMap", tex);  // Set unshaded texture
			}
			else
			{
				material.setTexture("DiffuseMap", tex);  // Set diffuse lit texture
			}
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}

	}


	/**
	 * Search the prefixes in order for the first existing texture file of this
	 * model's texture addition (or its category binding) and apply it.
	 * <br>
	 * If none is applied, fall back to the base texture path; if that fails too,
	 * the model's material is left unchanged.
	 * 
	 */
	void applyBestTexture(Vector searchPathPrefixes, IdList textureAdditions, IdList categoryList)
	{
		boolean textureApplied = false;

		FabricItem textureAddition = textureAdditions.findByModelId(this.info.id);
		FabricItem textureBinding = categoryList.findByModelId(this.info.id);

		if (textureAddition != null)
		{
			// A category binding replaces the texture addition only when the addition is not
			// empty.
			if (textureAddition.hasFile() && (textureBinding != null))
			{
				// check if there is a category selection
				textureAddition = textureBinding;
			}

			// find the characteristic with the current prefered search path
			for (int n = 0; (n < searchPathPrefixes.size()) && (textureApplied == false); n++)
			{
				// build a path from the search path prefix
				String searchPrefix = (String) searchPathPrefixes.elementAt(n);
				String texturePath;
				// This compares by reference, so only an identical empty-string instance takes the
				// base-name branch.
				if (searchPrefix == "")
				{
					// no prefix: use the base name
					texturePath = textureAddition.getFullPath();
				}
				else
				{
					// search for texture through a root
					texturePath = searchPrefix + textureAddition.getSuffix();
				}
				if (FileUtil.isPathValid(texturePath) == true)
				{
					// For a "\\\\" root the search path is the server path and the load path is
					// the UNC name; otherwise both come from the plain root and file name.
					if (FileUtil.getRoot(texturePath).equalsIgnoreCase("\\\\"))
					{
						this.state.owner.setSearchPath(FileUtil.getServerPath(texturePath));
					}
					else
					{
						this.state.owner.setSearchPath(FileUtil.getRoot(texturePath));
					}

					String pathToLoad;
					if (FileUtil.getRoot(texturePath).equalsIgnoreCase("\\\\"))
					{
						pathToLoad = FileUtil.getUncFileName(texturePath);
					}
					else
					{
						pathToLoad = FileUtil.getFileName(texturePath);
					}

					// Only a successful load records the path and stops the search; on failure the
					// next prefix is tried.
					if (this.applyTexture(pathToLoad) == true)
					{
						// remember specific path
						textureAddition.setFullPath(texturePath);
						textureApplied = true;
					}
				}
			}
		}

		// If the fallback base texture also fails, the method returns without setting the material
		// again.
		if (textureApplied == false)
		{
			if (this.applyTexture(this.info.texturePath) == true)
			{
				;
			}
			else
			{
				return;
			}
		}

		// change material state
		model.setMaterial(material);
	}


	public Material getMaterial()
	{
		return material;
	}


	public String toString()
	{
		return this.getTitle();
	}




}
