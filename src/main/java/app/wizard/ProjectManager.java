/*
 * Tracks the production the wizard is building, two readiness flags and a private temporary
 * working directory. The directory name ends in workId, the hex form of this object's hash code,
 * and the PathConfig from setSettings places it. Every directory method, reset, setProject and
 * createProject therefore need setSettings first. setProject and createProject both call reset,
 * which drops the flags and empties that directory. copyFiles then fills its drills and production
 * subdirectories.
 */
package app.wizard;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.PathConfig;
import app.drill.Production;
import app.util.FileUtil;
import app.widgets.ScalableLabel;

import java.io.File;

/**
 * Manages a project. Loads and sets the new Production. Maintains the working
 * directory for it
 */
public class ProjectManager
{

	private boolean loaded = false;
	private String workId;
	private boolean productionReady = false;
	private boolean drillsReady = false;
	private Production project;

	// This settings object is used to determine temp paths
	private PathConfig settings;

	public ProjectManager()
	{
		super();
		// E.g. a hash code of 255 gives workId ff and a directory named mirrored3DZs.ff.
		workId = Integer.toHexString(hashCode());
	}

	public void setSettings(PathConfig settings)
	{
		this.settings = settings;
	}

	/**
	 * Get the current project working object
	 */
	public Production getProject()
	{
		return project;
	}

	/**
	 * Set the current project.
	 */
	public void setProject(Production project)
	{
		this.project = project;
		// An existing production counts as not loaded, unlike one made by createProject.
		setLoaded(false);
		reset();
	}

	public Production createProject(String subDir, String title)
	{
		// Names are joined directly, so subDir out/ with title Demo gives out/Demo.prod; subDir
		// must end in a separator.
		project = Production.create(subDir + title + ".prod", settings.getTempDir());
		setLoaded(true);
		reset();
		project.setTitle(title);
		return project;
	}

	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setDrillsReady(boolean drillsReady)
	{
		this.drillsReady = drillsReady;
	}

	public boolean isDrillsReady()
	{
		return drillsReady;
	}

	private void setProductionReady(boolean b)
	{
		productionReady = b;
	}

	public boolean isProductionReady()
	{
		return productionReady;
	}

	public String getProjectDir()
	{
		return (settings.resolveTempPath("mirrored3DZs." + workId)) + File.separator;
	}

	public String getDrillsDir()
	{
		// getProjectDir already ends in a separator, so a project directory T/ gives T//drills/.
		return getProjectDir() + File.separator + "drills" + File.separator;
	}

	public String[] listDrills(String ext)
	{
		return FileUtil.listFiles(getDrillsDir(), ext);
	}

	public String getProductionDir()
	{
		return getProjectDir() + File.separator + "production" + File.separator;
	}

	public String[] listProduction(String ext)
	{
		return FileUtil.listFiles(getProductionDir(), ext);
	}

	/**
	 * Resets the Manager for a new processing cycle
	 */
	public void reset()
	{
		setProductionReady(false);
		setDrillsReady(false);
		FileUtil.clearDirectory(getProjectDir());
	}

	public void copyFiles(MainController thisProject, ScalableLabel statusField)
	{
		// Needs a production set; file names are appended straight to both source directories, so
		// those must end in a separator.
		String srcDrillDir = thisProject.getProfile().getDrillsDir();
		String dstDrillDir = getDrillsDir();
		String srcProductionDir = project.getContentsDir();
		String dstProductionDir = getProductionDir();

		String[] list;
		// Creates the target directory, with any missing parents, before copying into it.
		new File(dstDrillDir).mkdirs();
		list = FileUtil.listFiles(srcDrillDir, ".3dz");
		for (int i = 0; i < list.length; ++i)
		{
			String endName = list[i];
			String fileName = srcDrillDir + endName;
			statusField.setText(LocalizedStrings.getString("productionWizard.project.4") + endName + "...");
			FileUtil.copyFile(fileName, dstDrillDir + endName);
		}

		new File(dstProductionDir).mkdirs();
		list = FileUtil.listFiles(srcProductionDir, ".3dz");
		for (int i = 0; i < list.length; ++i)
		{
			String endName = list[i];
			String fileName = srcProductionDir + endName;
			statusField.setText(LocalizedStrings.getString("productionWizard.project.6") + endName + "...");
			FileUtil.copyFile(fileName, dstProductionDir + endName);
		}

		// After copying, the production side is marked ready and the drills flag is cleared again.
		setProductionReady(true);
		setDrillsReady(false);
	}

	/**
	 * Returns info about project def.
	 */
	public String toString()
	{
		StringBuffer b = new StringBuffer();
		// Needs a production set; the file line shows only the title plus .prod, not the subDir
		// given to createProject.
		b.append(LocalizedStrings.getString("productionWizard.project.8") + project.getTitle() + '\n');
		b.append(LocalizedStrings.getString("productionWizard.project.9") + project.getTitle() + ".prod" + '\n');
		b.append(LocalizedStrings.getString("productionWizard.project.10") + project.isPrinting() + '\n');
		b.append(LocalizedStrings.getString("productionWizard.project.11") + project.isLeaderBoard() + '\n');

		String[] fileNames = project.getFileList();
		b.append(LocalizedStrings.getString("productionWizard.project.12"));
		for (int i = 0; i < fileNames.length; ++i)
		{
			b.append(fileNames[i] + "  ");
		}
		return b.toString();
	}
}
