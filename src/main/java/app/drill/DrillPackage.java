/*
 * Manages a drill package: a zip archive extracted into a freshly named folder under a base path,
 * plus INI settings inherited from IniFile that are kept as package.ini inside that folder. A
 * package is opened either by unpacking an existing archive in the constructor or by making an
 * empty folder through createPackage. populateFrom reads a drill's resources according to the
 * Include flags, records their names in the Files section, prunes this folder and copies the
 * collected files into the drill's sheet package. save writes package.ini and zips the folder back
 * over the package path, and may also rewrite a separate attachment archive. The folder's contents
 * are the shared state that the listing, copying and saving methods all act on.
 */
package app.drill;

import analysis.grid.GridModel;
import app.lordevik.DesignFileUtils;
import app.figurine.FigurineSet;
import app.util.FileUtil;
import app.util.IniFile;
import app.util.Utils;
import app.util.Zipper;
import java.io.File;
import java.util.Vector;
import lombok.SneakyThrows;
import realview.FabricItem;

public class DrillPackage extends IniFile
{
	/**
	 * Generated folder names are appended to this with no separator added, so it should end with
	 * one.
	 */
	private String basePath;
	private String packagePath;
	/**
	 * Both creation paths end this with File.separator, so the other methods append bare file
	 * names to it.
	 */
	private String folder;
	/**
	 * Used only by createPackage, which sets the fields itself and skips unpacking.
	 */
	private DrillPackage() { }
	/**
	 * Takes a drill package archive and unzips its contents
	 * into a new folder under the base path.
	 * @param packagePath - Where the package archive is located on disk.
	 * @param basePath - Where any folders created might go
	 */
	public DrillPackage(String packagePath, String basePath)
	{
		this.basePath = basePath;
		setPackagePath(packagePath);
		// unpack also loads package.ini into the inherited settings, so the Include flags are
		// available as soon as construction returns; a failed extraction throws out of the
		// constructor.
		folder = unpack(packagePath, basePath);
	}
	public static String newTempName()
	{
		// The current milliseconds written in base 35 (digits 0-9 then a-y), so a value of 35
		// gives "10.pkg"; two calls within the same millisecond return the same name.
		return Long.toString(System.currentTimeMillis(), 35)+".pkg";
	}
	public static DrillPackage createPackage(String packagePath, String basePath)
	{
		DrillPackage pkg = new DrillPackage();
		pkg.basePath = basePath;
		pkg.setPackagePath(packagePath);
		// No INI is loaded for a new package, so every include getter returns its default until
		// values are set.
		pkg.folder = basePath + DrillPackage.newTempName()+File.separator;
		new File(pkg.folder).mkdirs();
		return pkg;
	}
	/**
	 * Extracts an attachment archive to a temporary folder and copies
	 * its files, except drill, ini and text files, into the package folder.
	 * Returns the number of files copied.
	 */
	@SneakyThrows
	public int addAttachments(String archivePath)
	{
		// A null or empty path copies nothing and returns 0 without touching the disk.
		if (Utils.isNullOrEmpty(archivePath)) { return 0; }
		// Extracting to a separate folder lets filtered files be skipped instead of landing in the
		// package folder.
		String tempPath = basePath + DrillPackage.newTempName() + File.separator;
		//Extract to temp path:
		try
		{
			new File(tempPath).mkdirs();
			Zipper z = new Zipper();
			z.extract(archivePath, tempPath);
		}
		catch (Exception error)
		{
			System.out.println("Error Unpacking Drill: "+error.toString());
			// The original error is only printed; callers get this message as a checked exception
			// thrown through SneakyThrows.
			throw new Exception("Unable to open attachment.\nTry disabling anti-virus\"real-time scanning\".");
		}
		//Tally on # of files:
		int numberOfDesignItems = 0;
		//Copy all files (except filtered ones) to top-level:
		String[] items = FileUtil.listFiles(tempPath);
		for (String item : items)
		{
			//Exclude filtered items:
			if (FileUtil.hasExtension(item, ".3dj")
					|| FileUtil.hasExtension(item, ".ini")
					|| FileUtil.hasExtension(item, ".txt")
			)
			{
				continue;
			}
			//Copy:
			String source = tempPath + item;
			String destination = folder + item;
			// A failed copy throws, so the returned count equals the files copied; an archive
			// holding a.png, b.ini and c.ogg returns 2.
			numberOfDesignItems++;
			boolean success = FileUtil.copyFile(source, destination);
			if (!success)
			{
				throw new Exception("Unable to write to attachment file.\nTry disabling anti-virus\"real-time scanning\".");
			}
		}
		return numberOfDesignItems;
	}
	public void deleteInfoFile()
	{
		try
		{
			// Any error, including a missing file, is swallowed.
			FileUtil.deleteFile(folder+"package.ini");
		}
		catch (Exception ok) { }
	}
	/**
	 * Used for the attachment archive filename, not the internal design filename.
	 */
	public String getFileName()
	{
		return DesignFileUtils.buildAttachmentName(packagePath);
	}
	/**
	 * Zips the package files (except the drill file)
	 * into the attachment archive.
	 */
	@SneakyThrows
	private void rewriteArchive(String tempPath)
	{
		//List items other than the drill file:
		String[] archiveContents = listPackageFiles();
		// The drill file is already excluded, and save writes package.ini before calling this, so
		// a count of one or less means nothing besides the settings needs archiving.
		if (archiveContents.length <= 1) { return; }
		//Zip contents to temporary location on disk

		String archivePath = getFileName();
		// The zip is built inside tempPath, named after the attachment archive's file name.
		String tempFileName = tempPath + FileUtil.fileNameOf(archivePath) + Zipper.zipExtension;
		Zipper compressor = new Zipper();
		compressor.compress(archiveContents, tempFileName);
		//Copy temp. zip to archive path:
		String temporaryArchivePath = archivePath + ".tmp";
		// Copying through a ".tmp" sibling first means a failed first copy leaves the existing
		// archive untouched.
		boolean success = FileUtil.copyFile(tempFileName, temporaryArchivePath);
		if (!success)
		{
			throw new Exception("Unable to write to package file.\nTry disabling anti-virus\"real-time scanning\".");
		}
		boolean success2 = FileUtil.copyFile(temporaryArchivePath, archivePath);
		if (!success2)
		{
			throw new Exception("Unable to write to package file.\nTry disabling anti-virus\"real-time scanning\".");
		}

		FileUtil.deleteFile(temporaryArchivePath);
	}
	/**
	 * Writes package.ini and compresses the folder into the package archive.
	 */
	@SneakyThrows
	public void save(String tempPath)
	{
		//Write package ini:
		saveToFile(folder+"package.ini");
		//If we must, modify package archive contents to reflect
		//added/subtracted content:
		if (usesAttachment())
		{
			// Runs after package.ini is written above, so the attachment archive receives the
			// current settings.
			rewriteArchive(tempPath);
		}
		//Then, compress the folder's content (only the drill and ini
		//files when an attachment is used).
		String fileName = FileUtil.fileNameOf(packagePath);
		String tempFileName = tempPath + fileName + Zipper.zipExtension;
		Zipper compressor = new Zipper();
		// With true only .3dj and .ini files are zipped, leaving the other files to the attachment
		// archive; with false every file in the folder is zipped.
		compressor.compress(listFilesFiltered(
				usesAttachment()
		), tempFileName);
		//Copy temp. zip to archive path:
		String temporaryArchivePath = packagePath + ".tmp";
		// Same two-step copy as rewriteArchive: a failure here leaves the existing package file
		// unchanged.
		boolean success = FileUtil.copyFile(tempFileName, temporaryArchivePath);
		if (!success)
		{
			throw new Exception("Unable to write to package file.\nTry disabling anti-virus\"real-time scanning\".");
		}
		boolean success2 = FileUtil.copyFile(temporaryArchivePath, packagePath);
		if (!success2)
		{
			throw new Exception("Unable to write to package file.\nTry disabling anti-virus\"real-time scanning\".");
		}
		FileUtil.deleteFile(temporaryArchivePath);

	}
	@SneakyThrows
	private String unpack(String path, String basePath)
	{
		// Each unpack gets a new folder, so reopening a package never mixes with an earlier
		// extraction.
		String outputPath = basePath + DrillPackage.newTempName()+File.separator;
		try
		{
			new File(outputPath).mkdirs();
			Zipper z = new Zipper();
			z.extract(path, outputPath);
			//Load package prefs (if exists):
			String preferencesPath = outputPath+"package.ini";
			// Without package.ini the settings stay empty and every getter returns its default.
			if (FileUtil.isFile(preferencesPath))
			{
				super.loadFile(preferencesPath);
			}
		}
		catch (Exception error)
		{
			System.out.println("Error Unpacking Drill: "+error.toString());
			// Extraction and INI-loading errors alike become this one message; the output folder
			// may already have been created.
			throw new Exception("Unable to open 3D Interactive Package.");
		}
		return outputPath;
	}
	/**
	 * Returns null if we cannot find it
	 */
	private String findChildDir(String folder)
	{
		// The filter accepts only non-special names ending in .3dj, and the method returns a bare
		// name, not a full path.
		PackageFileFilter filter = new PackageFileFilter(this);
		String[] items = (new File(folder)).list(filter);
		// list gives null when the folder is missing or unreadable.
		if (items == null) { return null; }
		if (items.length == 0) { return null; }
		// File.list has no fixed order, so with several .3dj files the one chosen is not
		// guaranteed.
		return items[0];
	}
	public String getFullPath()
	{
		// When no drill file is found getChildName returns null, and string concatenation then
		// yields the folder followed by the text "null".
		return folder+getChildName();
	}
	public String getChildName()
	{
		return findChildDir(folder);
	}
	public String getPackagePath() { return packagePath; }
	public void setPackagePath(String packagePath) { this.packagePath = packagePath; }
	public String getFolder() { return folder; }
	public String[] listFiles()
	{
		return FileUtil.listFiles(folder);
	}
	/**
	 * Lists files in the folder minus the top-level 3D drill file
	 */
	public String[] listPackageFiles()
	{
		String[] items = listFiles();
		Vector files = new Vector();
		for (String item : items)
		{
			// Unlike listFiles, this returns full paths with folder prefixed, and package.ini
			// stays in the list.
			if (!FileUtil.hasExtension(item, ".3dj"))
			{
				files.add(folder+item);
			}
		}
		String[] output = new String[files.size()];
		files.copyInto(output);
		return output;
	}
	/**
	 * Lists the file paths contained in this package folder.
	 */
	public String[] listFilesWithoutIni()
	{
		// Passing false keeps every file, package.ini included, as a full path.
		return listFilesFiltered(false);
	}
	public String[] listFilesFiltered(boolean forDesktop)
	{
		String[] items = listFiles();
		Vector files = new Vector();
		for (String item : items)
		{
			// A true value here means the file is kept: for desktop only .3dj and .ini files pass,
			// otherwise all do.
			boolean isJunk = 
				forDesktop
					? FileUtil.hasExtension(item, ".3dj") || FileUtil.hasExtension(item, ".ini")
							: true;
			if (isJunk)
			{
				files.add(folder+item);
			}
		}
		String[] output = new String[files.size()];
		files.copyInto(output);
		return output;
	}
	public boolean hasExtension(String extensionWithPeriod)
	{
		// Case-insensitive suffix test on the package path, so "Show.ZIP" matches ".zip".
		return packagePath.toUpperCase().endsWith(extensionWithPeriod.toUpperCase());
	}
	public void copyIn(String source, boolean noOverwrite)
	{
		if (!(new File(source)).exists()) { return; }
		String destination = folder + FileUtil.fileNameOf(source);
		// With noOverwrite an existing file of the same name is kept; a missing source is silently
		// ignored above.
		if (noOverwrite && (new File(destination)).exists()) { return; }
		FileUtil.copyFile(source, destination);
	}
	public boolean canExportAudio(Drill drill)
	{
		// A missing key counts as false here, unlike includesAudio which defaults to true, so
		// audio is exported only when the flag was set explicitly and the source has the OGG
		// extension.
		if (!getBoolean("Include", "audio", false))
		{
			return false;
		}
		ExportedResource fio = drill.getFileIo();
		if (fio.hasSource() && FileUtil.hasExtension(fio.getSource(), "OGG"))
		{
			return true;
		}
		return false;
	}
	public void populateFrom(Drill drill)
	{
		// Collected files are copied into this sheet package at the end, which need not be this
		// object.
		DrillPackage sheet = drill.getSheetInfo();
		Vector files = new Vector();
		// Clearing the section first leaves entries only for resources included in this run.
		removeSection("Files");
		if (includesAudio())
		{
			ExportedResource fio = drill.getFileIo();
			String activationUrl = "";
			if (fio.hasSource())
			{
				activationUrl = fio.getSource();
				if (activationUrl.startsWith("file:"))
				{
					// Strips the five-character "file:" prefix, so "file:/music/a.ogg" becomes
					// "/music/a.ogg".
					activationUrl = activationUrl.substring(5);
				}
				files.add(activationUrl);
			}
			setValue("Files", "audio", FileUtil.fileNameOf(activationUrl));
		}
		if (includesProps())
		{
			String[] propList = drill.getImages().getUsedNames();
			Vector propPaths = new Vector();
			// Each used prop is checked under its own name and seven variants built from it; only
			// variants that exist on disk are collected.
			String[] endings = new String[]{"", ".top.", ".bottom.", ".left.", ".right.", ".front.", ".back.", ".rv."};
			for (String propName : propList)
			{
				for (String ending : endings)
				{
					String path;
					if (ending.length() == 0)
					{
						path = propName;
					}
					else
					{
						path = FileUtil.baseName(FileUtil.baseName(propName))+ending+FileUtil.extension(propName);
					}
					if (FileUtil.exists(path))
					{
						files.add(path);
						propPaths.add(FileUtil.fileNameOf(path));
					}
				}
			}
			setVector("Files", "props", propPaths);
		}
		if (includesSurface())
		{
			String surfaceFile = GridModel.stripKey(drill.getUnitSet().findLine("SRFC"));
			// An empty path adds no file, but the key is still written with the file name of the
			// empty string.
			if (surfaceFile.length() > 0)
			{
				files.add(surfaceFile);
			}
			setValue("Files", "surface", FileUtil.fileNameOf(surfaceFile));
			String satelliteViewFile = GridModel.stripKey(drill.getUnitSet().findLine("SATV"));
			if (satelliteViewFile.length() > 0)
			{
				files.add(satelliteViewFile);
			}
			setValue("Files", "satelliteView", FileUtil.fileNameOf(satelliteViewFile));
		}
		if (includesGround())
		{
			String groundFile = GridModel.stripKey(drill.getUnitSet().findLine("GRND"));
			if (groundFile.length() > 0)
			{
				files.add(groundFile);
			}
			setValue("Files", "ground", FileUtil.fileNameOf(groundFile));
		}
		if (includesFloorCover())
		{
			String coverFile = GridModel.stripKey(drill.getUnitSet().findLine("COVR"));
			if (coverFile.length() > 0)
			{
				files.add(coverFile);
			}
			setValue("Files", "floorCover", FileUtil.fileNameOf(coverFile));
		}
		if (includesFigurines())
		{
			// Figurines come from this package's own folder, not the drill's, so they are
			// collected from what is already here.
			Vector figurineNameList = FigurineSet.listFiles(getFolder(), true);
			String figurinePath;
			Vector figurines = new Vector();
			for (int i = 0; i < figurineNameList.size(); i++)
			{
				figurinePath = (String)figurineNameList.elementAt(i);
				files.add(figurinePath);
				figurines.add(FileUtil.fileNameOf(figurinePath));
			}
			setVector("Files", "figurines", figurines);
		}
		// Fabric is skipped while the drill's fabrics are not loaded, leaving the fabric key unset
		// after the clear above.
		if (includesFabric() && drill.fabricsLoaded)
		{
			Vector fabricElements = drill.getOverlayOptions();
			Vector fabrics = new Vector();
			for (Object element : fabricElements)
			{
				FabricItem item = (FabricItem)element;
				if (!item.hasFile()) { continue; }
				String fabricPath = null;
				boolean ok = false;
				// The first existing regular file wins, searched in the sheet package folder, then
				// the drill's own directory, then the item's full path; items found nowhere are
				// left out.
				if (!ok && drill.hasSheetInfo())
				{
					fabricPath = drill.getSheetInfo().folder+item.getFileName();
					ok = FileUtil.exists(fabricPath) && FileUtil.isFile(fabricPath);
				}
				if (!ok)
				{
					//Folder for DRILL itself
					fabricPath = FileUtil.directoryOf(drill.getFileNameRaw())+item.getFileName();
					ok = FileUtil.exists(fabricPath) && FileUtil.isFile(fabricPath);
				}
				if (!ok)
				{
					//Absolute
					fabricPath = item.getFullPath();
					ok = FileUtil.exists(fabricPath) && FileUtil.isFile(fabricPath);
				}
				if (ok)
				{
					files.add(fabricPath);
					fabrics.add(FileUtil.fileNameOf(fabricPath));
				}
			}
			setVector("Files", "fabric", fabrics);
		}
		trySave();
		//Determine what files should remain here; delete the rest:
		String[] currentFiles = listFilesWithoutIni();
		for (int i = 0; i < currentFiles.length; i++)
		{
			//Resolve the file names of each:
			String currentName = FileUtil.fileNameOf(currentFiles[i]);
			// Names are compared case-insensitively by file name only, and .3dj files are always
			// kept.
			boolean found = FileUtil.hasExtension(currentName, ".3dj");
			for (int n=0; n<files.size() && !found; n++)
			{
				String targetName = FileUtil.fileNameOf((String)files.elementAt(n));
				found = targetName.equalsIgnoreCase(currentName);
			}
			if (!found)
			{
				// Files not collected above are deleted before the collected ones are copied into
				// the sheet package with overwriting disabled.
				FileUtil.deleteFile(currentFiles[i]);
			}
		}
		//Copy the collected files into the sheet package:
		for (Object file : files)
		{ sheet.copyIn((String)file,true); }
	}
	/**
	 * Copies files that are missing from this package folder
	 * in from the given package (drill files excepted).
	 */
	public void copyMissingFrom(DrillPackage targetPackage)
	{
		String[] files = targetPackage.listFilesWithoutIni();
		for (String file : files)
		{
			String fileName = FileUtil.fileNameOf(file);
			// Relisted for each file, so files copied earlier in the loop also count as present.
			String[] currentFiles = listFilesWithoutIni();
			boolean found = false;
			// Drill files are marked as found so they are never copied over.
			boolean drill = FileUtil.hasExtension(fileName, "3dj");
			if (drill)
			{
				found = true;
			}
			for (String destinationFile : currentFiles)
			{
				String destinationName = FileUtil.fileNameOf(destinationFile);
				if (destinationName.equalsIgnoreCase(fileName))
				{ found = true; }
			}
			if (!found)
			{
				String destination = getFolder()+fileName;
				// Copied under its bare name, so a match that differs only in case is treated as
				// present and skipped.
				FileUtil.copyFile(file, destination);
			}
		}
	}
	/**
	 * Deletes all extracted files!
	 */
	public void clearFolder()
	{
		// Removes the whole extracted folder; later listing, copying or saving has nothing left to
		// work on.
		FileUtil.deleteDirectory(getFolder());
	}
	public void setIncludes(boolean audio, boolean things, boolean cover, boolean figs, boolean fabric, boolean surf, boolean ground, boolean attach)
	{
		setBoolean("Include", "audio", audio);
		// The things parameter is stored under the props key.
		setBoolean("Include", "props", things);
		setBoolean("Include", "floorCover", cover);
		setBoolean("Include", "figurines", figs);
		setBoolean("Include", "fabric", fabric);
		setBoolean("Include", "surface", surf);
		setBoolean("Include", "ground", ground);
		// The attachment flag lives in its own section, apart from the Include flags.
		setBoolean("Attachment", "use", attach);
	}
	/**
	 * All include flags default to true when the key is missing, while usesAttachment defaults to
	 * false.
	 */
	public boolean includesAudio() { return getBoolean("Include", "audio", true); }
	public boolean includesProps() { return getBoolean("Include", "props", true); }
	public boolean includesFloorCover() { return getBoolean("Include", "floorCover", true); }
	public boolean includesSurface() { return getBoolean("Include", "surface", true); }
	public boolean includesGround() { return getBoolean("Include", "ground", true); }
	public boolean includesFigurines() { return getBoolean("Include", "figurines", true); }
	public boolean includesFabric() { return getBoolean("Include", "fabric", true); }
	public boolean usesAttachment() { return getBoolean("Attachment", "use", false); }
	public String[] getAudioFiles() { return getStringArray("Files", "audio"); }
	/**
	 * Props, figurines and fabric are written with setVector and read back here as string arrays.
	 */
	public String[] getPropFiles() { return getStringArray("Files", "props"); }
	public String[] getFloorCoverFiles() { return getStringArray("Files", "floorCover"); }
	public String[] getSurfaceFiles() { return getStringArray("Files", "surface"); }
	public String[] getSatelliteViewFiles() { return getStringArray("Files", "satelliteView"); }
	public String[] getFabricFiles() { return getStringArray("Files", "fabric"); }
}
