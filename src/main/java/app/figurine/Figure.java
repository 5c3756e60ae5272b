package app.figurine;

import app.util.FileUtil;
import app.util.IniFile;

import com.sygem.jazz3d3.RenderTexturedHQ;
import com.sygem.jazz3d3.Texture;
import com.sygem.jazz3d3.TextureLoader;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.util.Vector;

/**
 * Wrapper for a single figurine (set of 9 images, plus config file, and textures) within a ndfigurine (ini file).
 */
public class Figure
{
	private final float cmPerInch = 2.54f;

	/**
	 * This is a back-reference to the owning set, used to get the frame for loading and creating
	 * images.
	 */
	private FigurineSet figurine;		// Not stored in file.
	private String basePath;
	private String name;				// Name of the figure, used in its file names.
	private String title;				// Meaningful name of the figure from its ini file.
	private final Texture[] textures = new Texture[9];
	final ColorGroups colourGroups = new ColorGroups(this);
	private final Image[] images = new Image[9];
	private final Image[] sourceImages = new Image[9];
	private IniFile config;
	private Figure defaultFigure;
	/**
	 * This is read before loadConfig returns for an untitled config, so it is always set.
	 */
	private Color transparency;		// Color to be removed after source images are loaded.
	private Color groupColor;		// The unique color that uniform colors get mapped to.
	private int textureSize = 128;
	private boolean texturesReady = false;
	private int size = 0;			// The users true size (height) in cm, to facilitate multiple scales.
	private String symbolMap = "";

  public Figure(FigurineSet setRef, String setPath, String spec, Color groupColour)
  {
		figurine = setRef;
		groupColor = groupColour;
		basePath = setPath;
		name = spec;
		
		for(int n=0; n<sourceImages.length; n++) sourceImages[n] = null;

		/* Initialise. */
		resetTextures();
		// The order matters: the config supplies the transparency and groups, and setDefaultFigure
		// then reloads the images through the filter.
		loadConfig();
		loadImages();
		setDefaultFigure( setRef.getDefaultFigurine() );
  }

	/* Given an ini file, gets the "title" value, or "untitled" if none found. */
	public static String readTitle(IniFile config)
 	{	return config.getValue("Figure","title","untitled");
  }

	public static String readSymbolMap(IniFile config)
	{
		return config.getValue("Figure","symbolMap","");
	}

	public static void writeSymbolMap(IniFile config, String uniforms)
	{
		config.setValue("Figure","symbolMap",uniforms);
	}

  private void resetTextures()
  {
		for(int n=0; n<textures.length; n++) textures[n] = null;
		texturesReady=false;
  }

  private void loadConfig()
  {
		/* Get the Figure ini file and see if it is initialised properly */
		config = new IniFile(basePath+name+'.'+"fig");
		title = readTitle(config);
  	transparency = config.getColor("Figure","transparency",Color.white);
		// A figure with the title untitled keeps the default size, symbol map and texture size.
		if( title.equalsIgnoreCase("untitled") ) return;

		size = config.getInt("Figure","size",0);
		symbolMap = config.getValue("Figure","symbolMap","");

  	/* Get the size of the textures to create. */
		String txs = config.getValue("Figure","textureSize","64x64");
		if(txs.equalsIgnoreCase("64x64")) textureSize=64;
		if(txs.equalsIgnoreCase("128x128")) textureSize=128;
		if(txs.equalsIgnoreCase("256x256")) textureSize=256;
		if(txs.equalsIgnoreCase("512x512")) textureSize=512;
		if(txs.equalsIgnoreCase("1024x1024")) textureSize=1024;
	}

	private void addSymbolGroup()
	{
		if (groupColor==null) return;
		
		ColorGroup group = new ColorGroup(this,groupColor);
		group.addColor(transparency);	// Start off with transparency as first entry in group.
		colourGroups.add(group);
	}

  /* Rebuilds the uniform/component groups in memory from the stored text. */
  private void rebuildGroups()
  {
  	colourGroups.clear();

		/* Open the file and create each group from the components section. */
		String[] keyNames = getUniformNames();
		for(int n=0; n<keyNames.length; n++)
		{
			String key = keyNames[n];
			String[] tokens = getConfig().getStringArray("Uniform",key);		// Get the uniform color, and it's list of components.
			// A uniform line holds the colour first, then a description, then component keys from
			// index 2 onward.
			String expr = tokens[0];

			if( expr.equalsIgnoreCase("none") ) continue;		// Skip the uniform if it is set to 'none'.

			/* Create a new colour group for this mapping. */
			Color groupKey = IniFile.parseColor(expr);
			ColorGroup group = new ColorGroup(this,groupKey);

			/* For each key value, get the actual color and add it to the group. */
			for(int m=2; m<tokens.length; m++)
			{
				expr = tokens[m];
				// Component keys that are missing map to null and are dropped by addColor.
				Color clr = getConfig().getColor("Components",expr,(Color)null);
				group.addColor(clr);
			}

			/* Add group to vector. */
			colourGroups.add(group);
		}

		/* Add a colour group for the figure's symbology. */
		addSymbolGroup();
  }

	private void loadImages()
	{
		for(int n=0; n<9; n++)
		{
			String imageName = imageFileName(basePath,name,n);
			// A missing file leaves its slot null, and createFilteredImages skips that slot.
			if( FileUtil.exists(imageName) ) sourceImages[n] = figurine.getFrame().getToolkit().getImage(imageName);
		}
	}

	private void createFilteredImages()
	{
		for(int n=0; n<9; n++)
		{
			if( sourceImages[n]==null ) continue;
			SkinFilter filter = new SkinFilter(this);
			images[n] = figurine.getFrame().createImage(new FilteredImageSource(sourceImages[n].getSource(),filter));
		}
	}

  private String imageFileName(String basePath, String projFile, int index)
  {
    // Generate the filename for the standard filename convention.
    String position = null;

    if(index==0) position = "front";
    if(index==1) position = "frontRight";
    if(index==2) position = "right";
    if(index==3) position = "backRight";
    if(index==4) position = "back";
    if(index==5) position = "backLeft";
    if(index==6) position = "left";
    if(index==7) position = "frontLeft";
    if(index==8) position = "top";
    // Any index outside 0 to 8 has no file name.
    if(position==null) return null;

    // Return the relative path to the image.
    return(basePath+"fig."+projFile+'.'+position+".gif");
  }
  
	IniFile getConfig()
	{
		if( isDefault() ) return config;
		// When the default is in use, uniforms come from the default figure's config, so edits
		// through getConfig change that file.
		if( usesDefault() && defaultFigure!=null ) return defaultFigure.getConfig();
		return config;
	}

	void saveConfig()
	{
		config.trySave();
	}

  public String[] getUniformNames()
  {
  	// Return a list of uniforms in the Uniforms ini section.
		return getConfig().getKeys("Uniform");
	}

	public String[] getUniformValues()
	{
		Vector parts = new Vector();

		String[] uniforms = getUniformNames();
		for(int n=0; n<uniforms.length; n++)
		{
			String[] tokens = getConfig().getStringArray("Uniform",uniforms[n]);
			parts.addElement( tokens[1] );		// Get the second token in the uniform line, which is the uniform description.
		}

		String[] departs = new String[parts.size()];
    parts.copyInto(departs);
		return departs;
	}

	public Image getImage(int index)
 	{
  	return images[index];
	}

  public String toString()
  {
  	return title;
  }

	/* Returns the name of the figurine to show the user, or a single space for the default figure. */
	public String getDisplayName()
	{
		if( isDefault() ) return " ";
		return toString();
	}

	/* Gets the user's stated size of the figure in centimetres. */
	public int getSize()
	{
		return size;
	}

	/* Gets the user's stated size of the figure in inches. */
	public int getSizeInches()
	{
		// For example, 180 cm gives 71 inches, and 71 inches gives back 180 cm.
		return Math.round(size/cmPerInch);
	}

	/* Sets the user's stated size of the figure in inches. */
	public void setSizeInches(int inch)
	{
		int out = Math.round(inch*cmPerInch);
		// This return avoids marking the config dirty when the value is unchanged.
		if( size==out ) return;
		size = out;
		config.setInt("Figure","size",out);
	}

	/* Returns the figure's symbol map text. */
	public String getSymbolMap()
	{
		return symbolMap;
	}

	/* Sets the figure's symbol map text and stores it in the config. */
	public void setSymbolMap(String text)
	{
		if( symbolMap.equals(text) ) return;
		symbolMap = text;
		config.setValue("Figure","symbolMap",text);
	}

	/* If this figurine is not the default one, give it a reference to the default one. */
	public void setDefaultFigure(Figure defaultFig)
	{
		// The default figure never points at itself, but it is still reloaded.
		if( isDefault() == false ) defaultFigure = defaultFig;
		reload(false);
	}

	/* Is this figurine the default one? */
	public boolean isDefault()
	{
		return( name.equalsIgnoreCase("default") );
	}

	/* Set the use-default flag of the figurine and reload it. */
	public void setUseDefault(boolean isSet)
	{
		config.setBoolean("Figure","useDefault",isSet);
		reload(false);
	}

	/* Return the value of the use-default flag for the figure. */
	public boolean usesDefault()
	{
		// The flag defaults to true when the key is absent.
		return config.getBoolean("Figure","useDefault",true);		
	}

	public void setUniformColor(String uniformName, Color color)
	{
	  if( uniformName==null ) return;
		String[] tokens = getConfig().getStringArray("Uniform",uniformName);
		if( tokens.length==0 ) return;
		// Here null means the uniform is stored as none and is skipped when groups are rebuilt.
		if( color==null ) tokens[0] = "none";
		else tokens[0] = IniFile.formatColor(color);
		getConfig().setStringArray("Uniform",uniformName,tokens);
	}

	/* Get the color setting for the given uniform. */
	public Color getUniformColor(String uniformName)
	{
		String[] tokens = getConfig().getStringArray("Uniform",uniformName);
		if( tokens.length==0 ) return null;
		else return tokens[0].equalsIgnoreCase("none") ? null : IniFile.parseColor(tokens[0]);
	}

	/* Creates/loads the rendering textures from memory. */
	public void generateTextures()
	{
		for(int inx=0; inx<9; inx++)
		{
			if( textures[inx]==null && images[inx]!=null )
			{
				Texture texture = TextureLoader.loadImage(images[inx],textureSize);
				// The transparency is always read by loadConfig, even for untitled configs.
				texture.setTransparentColour(transparency.getRed(),transparency.getGreen(),transparency.getBlue());
				textures[inx] = texture;
			}
		}

		/* Ready to render. */
		texturesReady = true;
	}

	/* Releases then re-creates textures and images. */
	public void reload(boolean andConfig)
	{
		if( andConfig ) loadConfig();
		rebuildGroups();
		createFilteredImages();
		// The textures are cleared last, so generateTextures rebuilds them from the new filtered
		// images.
		resetTextures();	// Get rid of old imagery.
	}

	/* Has this figure had it's textures generated and ready to render? */
	public boolean areTexturesReady()
	{
		return texturesReady;
	}

	/* Returns true if it's ini file has unsaved changes. */
	public boolean isDirty()
	{
		return config.isDirty();
	}

	/* Returns true if the figure is 'untitled'. */
	public boolean isUntitled()
	{
		return toString().equalsIgnoreCase("untitled");
	}

	/* Prepares a renderer object for the figure by applying all the generated textures to it. */
	public RenderTexturedHQ createRenderer()
	{
		/* Create a new HQ rendering for the Figure. */
		RenderTexturedHQ renderer = new RenderTexturedHQ();
		renderer.setDrawingMode(3);

		for(int n=0; n<9; n++)
			if( textures[n]!=null ) renderer.setTexture(textures[n]);
			
		return renderer;		
	}
}
