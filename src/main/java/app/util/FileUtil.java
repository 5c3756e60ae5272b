package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

/**
 * Static helpers for file names, folders and the program's standard locations. Paths are plain
 * strings; both '/' and '\\' count as separators, and folder paths handed back end with a
 * separator so that names can be joined on by concatenation.
 */
public class FileUtil
{
	// characters that may not appear in a file name
	private static final String INVALID_NAME_CHARS = "\\/:*`?\"<>|";

	// the share root reported for network paths such as \\server\share\file
	private static final String UNC_ROOT = "\\\\";

	private static final String APP_FOLDER_NAME = "Fieldmark Studio";

	// folder that relative paths are resolved against, when set
	private static String baseDirectory = null;

	// extra folders in which resolvePath and isResolvable look for relative names
	private static Vector searchPaths = new Vector();

	private FileUtil()
	{
	}

	// ---------------------------------------------------------------- names and folders

	private static boolean isSeparator(char c)
	{
		return (c == '/') || (c == '\\');
	}

	private static int lastSeparator(String path)
	{
		// Both separator kinds count, so "a\b/c" splits at the '/'. The result is -1 when there is
		// no separator.
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	// index of the dot that starts the extension of the last name in the path, or -1
	private static int extensionDot(String path)
	{
		int dot = path.lastIndexOf('.');
		// A dot before the last separator belongs to a folder name, so "a.b/c" has no extension.
		return (dot > lastSeparator(path)) ? dot : -1;
	}

	private static String dotted(String extension)
	{
		return extension.startsWith(".") ? extension : ("." + extension);
	}

	/** The last name of a path: "a/b/c.txt" gives "c.txt". */
	public static String fileName(String path)
	{
		if (path == null)
		{
			return null;
		}
		// A path ending in a separator gives "", and a path without any separator comes back
		// whole.
		return path.substring(lastSeparator(path) + 1);
	}

	public static String getFileName(String path) { return fileName(path); }

	public static String fileNameOf(String path) { return fileName(path); }

	public static String stripPath(String path) { return fileName(path); }

	public static String toFolderName(String name) { return addSeparator(name); }

	/** The folder part of a path with its trailing separator: "a/b/c.txt" gives "a/b/"; a bare name gives "". */
	public static String directoryOf(String path)
	{
		if (path == null)
		{
			return null;
		}
		return path.substring(0, lastSeparator(path) + 1);
	}

	public static String getDirectory(String path) { return directoryOf(path); }

	public static String getDirectoryPart(String path) { return directoryOf(path); }

	public static String deriveDirectory(String path) { return directoryOf(path); }

	/** The folder holding a file or folder; a trailing separator on the path is ignored. */
	public static String parentPath(String path)
	{
		if (path == null)
		{
			return null;
		}
		String trimmed = path;
		// Trailing separators are stripped but a single-character path is kept, so "a/b/" gives
		// "a/" and "/" gives "/".
		while ((trimmed.length() > 1) && isSeparator(trimmed.charAt(trimmed.length() - 1)))
		{
			trimmed = trimmed.substring(0, trimmed.length() - 1);
		}
		return directoryOf(trimmed);
	}

	public static String parentDir(String path) { return parentPath(path); }

	public static String getParentDir(String path) { return parentPath(path); }

	public static String getParentPath(String path) { return parentPath(path); }

	public static String getParentDirectory(String path) { return parentPath(path); }

	public static String getParent(String path) { return parentPath(path); }

	public static String parentOf(String path) { return parentPath(path); }

	public static String parentDirectory(String path) { return parentPath(path); }

	/** The path with one trailing separator. */
	public static String addSeparator(String path)
	{
		// Null and "" come back unchanged rather than becoming a bare separator.
		if ((path == null) || (path.length() == 0))
		{
			return path;
		}
		// Either separator kind already at the end counts. A missing one is added in the
		// platform's form, so "a/b" gives "a/b\" on Windows.
		return isSeparator(path.charAt(path.length() - 1)) ? path : (path + File.separator);
	}

	public static String folderPath(String path) { return directoryOf(path); }

	public static String normalizeDir(String path) { return addSeparator(path); }

	public static String normalizeDirectory(String path) { return addSeparator(path); }

	/** Joins a name onto a folder with exactly one separator between them. */
	public static String joinPath(String folder, String name)
	{
		// With no folder the name comes back as given, leading separators and all.
		if ((folder == null) || (folder.length() == 0))
		{
			return name;
		}
		String rest = name;
		// Leading separators of the name are dropped, so joining "a/" and "/b" does not give a
		// double separator.
		while ((rest.length() > 0) && isSeparator(rest.charAt(0)))
		{
			rest = rest.substring(1);
		}
		return addSeparator(folder) + rest;
	}

	public static String join(String folder, String name) { return joinPath(folder, name); }

	/** Puts every separator in the platform's form. */
	public static String normalizePath(String path)
	{
		if (path == null)
		{
			return null;
		}
		return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}

	/** As normalizePath, ending with a separator when the path names a folder. */
	public static String normalizePath(String path, boolean isFolder)
	{
		String result = normalizePath(path);
		return isFolder ? addSeparator(result) : result;
	}

	public static String normalize(String path) { return normalizePath(path); }

	/** The absolute, platform form of a path; relative paths resolve against the base folder when one is set. */
	public static String resolvePath(String path, boolean isFolder)
	{
		if (path == null)
		{
			return null;
		}
		File file = new File(normalizePath(path));
		// The absolute test runs on the normalized form, but the base folder is joined with the
		// path as given; the result is normalized again below.
		if (!file.isAbsolute() && (baseDirectory != null))
		{
			file = new File(baseDirectory, path);
		}
		return normalizePath(file.getAbsolutePath(), isFolder);
	}

	public static String toDirectoryPath(String path, boolean absolute)
	{
		return absolute ? resolvePath(path, true) : normalizePath(path, true);
	}

	/** Creates the folder (and its parents) when missing and returns its path. */
	public static String ensureDirectory(String path, boolean absolute)
	{
		String folder = toDirectoryPath(path, absolute);
		// The path is returned whether or not the folder could be made.
		new File(folder).mkdirs();
		return folder;
	}

	public static void setBaseDirectory(String folder)
	{
		baseDirectory = folder;
	}

	/** Adds a folder in which relative names are looked up. */
	public static void addSearchPath(String folder)
	{
		// Folders are stored with their trailing separator so a relative name can be appended
		// directly. A folder given with and without one is stored once.
		if ((folder != null) && !searchPaths.contains(addSeparator(folder)))
		{
			searchPaths.addElement(addSeparator(folder));
		}
	}

	public static void registerAssetDirectory(String folder) { addSearchPath(folder); }

	/** The path itself when it exists, else the first search folder holding it, else null. */
	private static String findInSearchPaths(String path)
	{
		if (path == null)
		{
			return null;
		}
		// The path as given, relative to the working folder, is tried before any search folder.
		// Search folders are then tried in the order they were added.
		if (new File(path).exists())
		{
			return path;
		}
		for (int i = 0; i < searchPaths.size(); i++)
		{
			String candidate = (String) searchPaths.elementAt(i) + path;
			if (new File(candidate).exists())
			{
				return candidate;
			}
		}
		return null;
	}

	public static boolean isResolvable(String path)
	{
		return findInSearchPaths(path) != null;
	}

	// ---------------------------------------------------------------- network (UNC) paths

	private static boolean isUncPath(String path)
	{
		// UNC_ROOT is two backslashes, so only network paths written with backslashes are
		// recognised.
		return (path != null) && path.startsWith(UNC_ROOT);
	}

	/** "\\\\" for a network path, else the folder part of the path. */
	public static String getRoot(String path)
	{
		return isUncPath(path) ? UNC_ROOT : directoryOf(path);
	}

	public static String getPrefix(String path) { return getRoot(path); }

	/** The folder of a network path, for use as a search path. */
	public static String getServerPath(String path) { return directoryOf(path); }

	public static String toUncPath(String path) { return directoryOf(path); }

	/** The name under which a file is found in its registered folder. */
	public static String getUncShare(String path) { return fileName(path); }

	public static String getUncFileName(String path) { return fileName(path); }

	public static String stripPrefix(String path) { return fileName(path); }

	public static String toLocalPath(String path) { return fileName(path); }

	public static String getUncName(String path) { return fileName(path); }

	// ---------------------------------------------------------------- extensions

	/** Whether the name ends with the extension, in any case; "sky" and ".sky" are the same. */
	public static boolean hasExtension(String name, String extension)
	{
		if ((name == null) || (extension == null))
		{
			return false;
		}
		// The dot is part of the match, so "mysky" does not count as having the extension "sky".
		return name.toLowerCase().endsWith(dotted(extension).toLowerCase());
	}

	public static boolean hasSuffix(String name, String extension) { return hasExtension(name, extension); }

	public static boolean isType(String name, String extension) { return hasExtension(name, extension); }

	public static boolean isUdbFile(String path) { return hasExtension(path, "udb"); }

	public static boolean endsWithIgnoreCase(String text, String suffix)
	{
		return (text != null) && text.toLowerCase().endsWith(suffix.toLowerCase());
	}

	public static boolean hasPrefix(String text, String prefix)
	{
		return (text != null) && text.toLowerCase().startsWith(prefix.toLowerCase());
	}

	/** The extension of the last name, without its dot; "" when there is none. */
	public static String getExtension(String path)
	{
		int dot = extensionDot(path);
		// A name ending in a dot gives "".
		return (dot == -1) ? "" : path.substring(dot + 1);
	}

	public static String extension(String path) { return getExtension(path); }

	/** The path without the extension of its last name: "a/b.c.png" gives "a/b.c". */
	public static String removeExtension(String path)
	{
		if (path == null)
		{
			return null;
		}
		int dot = extensionDot(path);
		// Only the last extension is removed, and a dot in a folder name is left alone.
		return (dot == -1) ? path : path.substring(0, dot);
	}

	public static String baseName(String path) { return removeExtension(path); }

	public static String getBaseName(String path) { return removeExtension(path); }

	public static String stripExtension(String path) { return removeExtension(path); }

	public static String dropExtension(String path) { return removeExtension(path); }

	public static String stripSuffix(String path) { return removeExtension(path); }

	/** The file name without folder and extension, as shown to the user. */
	public static String getDisplayName(String path) { return removeExtension(fileName(path)); }

	/** The path without the given extension when it ends with it, else the path unchanged. */
	public static String removeExtension(String path, String extension)
	{
		if (!hasExtension(path, extension))
		{
			return path;
		}
		// The match ignores case, but the kept part keeps its own case: "Map.GRD" without "grd"
		// gives "Map".
		return path.substring(0, path.length() - dotted(extension).length());
	}

	public static String withoutExtension(String path, String extension) { return removeExtension(path, extension); }

	public static String trimExtension(String path, String extension) { return removeExtension(path, extension); }

	public static String removeSuffix(String path, String extension) { return removeExtension(path, extension); }

	public static String stripSuffix(String path, String extension) { return removeExtension(path, extension); }

	/** The path ending with the given extension, added when missing. */
	public static String addExtension(String path, String extension)
	{
		// No second extension is added when one is already there in any case, so "a.TXT" with
		// "txt" stays "a.TXT".
		return hasExtension(path, extension) ? path : (path + dotted(extension));
	}

	public static String withExtension(String path, String extension) { return addExtension(path, extension); }

	public static String ensureExtension(String path, String extension) { return addExtension(path, extension); }

	public static String appendSuffix(String path, String extension) { return addExtension(path, extension); }

	public static String addSuffix(String path, String extension) { return addExtension(path, extension); }

	/** The path with its extension (if any) replaced by the given one. */
	public static String replaceExtension(String path, String extension)
	{
		// A path with no extension just gets one: "a" with "png" gives "a.png".
		return removeExtension(path) + dotted(extension);
	}

	public static String setExtension(String path, String extension) { return replaceExtension(path, extension); }

	public static String changeExtension(String path, String extension) { return replaceExtension(path, extension); }

	// ---------------------------------------------------------------- text shown for a file

	public static String displayName(String path) { return fileName(path); }

	public static String formatName(String path) { return fileName(path); }

	public static String formatFileName(String path) { return fileName(path); }

	public static String fileLabel(String path) { return fileName(path); }

	public static String shortName(String path) { return fileName(path); }

	public static String shortenPath(String path) { return fileName(path); }

	/** The size of a file in kilobytes, as text. */
	public static String formatSize(String path)
	{
		long bytes = new File(path).length();
		// Rounds up to whole kilobytes: 1 byte gives "1 KB" and 1025 bytes give "2 KB". An empty
		// or missing file gives "0 KB".
		return ((bytes + 1023) / 1024) + " KB";
	}

	/** Text with line breaks and tabs shown as spaces, quoted. */
	public static String toDisplayText(String text)
	{
		return '"' + text.replace('\n', ' ').replace('\r', ' ').replace('\t', ' ') + '"';
	}

	public static boolean matchesKeyword(String name, String keyword)
	{
		return (name != null) && name.toUpperCase().contains(keyword.toUpperCase());
	}

	public static boolean hasFlag(String name, String flag)
	{
		return matchesKeyword(name, flag);
	}

	// ---------------------------------------------------------------- name checks

	/** Only the characters the name fields' warning lists; the key listeners also hand it Backspace, Enter, Ctrl+A. */
	public static boolean isValidFileChar(char c)
	{
		// Control characters pass this test; only the characters in INVALID_NAME_CHARS are
		// refused.
		return INVALID_NAME_CHARS.indexOf(c) == -1;
	}

	public static boolean isValidFileNameChar(char c) { return isValidFileChar(c); }

	public static boolean isValidChar(char c) { return isValidFileChar(c); }

	/** Path characters: the name characters plus separators and the drive colon. */
	public static boolean isValidPathChar(char c)
	{
		// Separators and ':' are in the invalid name list, so they are allowed here explicitly.
		return isSeparator(c) || (c == ':') || isValidFileChar(c);
	}

	/** A non-empty name of valid file name characters that is not only dots. */
	public static boolean isValidName(String name)
	{
		// Blank names and names made only of dots and spaces, such as ".." or ". .", are refused.
		if ((name == null) || (name.trim().length() == 0) || (name.replace('.', ' ').trim().length() == 0))
		{
			return false;
		}
		for (int i = 0; i < name.length(); i++)
		{
			if (!isValidFileChar(name.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}

	/** A user name: at least three characters, letters, digits and the characters @ . _ - + only. */
	public static boolean isValidUserName(String name)
	{
		if ((name == null) || (name.length() < 3))
		{
			return false;
		}
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			// isLetterOrDigit accepts letters and digits of any script, not only ASCII.
			if (!Character.isLetterOrDigit(c) && ("@._-+".indexOf(c) == -1))
			{
				return false;
			}
		}
		return true;
	}

	/** Hidden and system folder names (".", "..", ".name", "__MACOSX") that listings skip. */
	public static boolean isSpecialName(String name)
	{
		// Any name starting with '.' counts, which covers "." and ".." as well as hidden names.
		return name.startsWith(".") || name.equalsIgnoreCase("__MACOSX");
	}

	/** The name with each character a file name may not hold replaced by '_'. */
	public static String sanitizeName(String name)
	{
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			result.append(isValidFileChar(c) ? c : '_');
		}
		return result.toString();
	}

	public static String sanitize(String name) { return sanitizeName(name); }

	/** A file name made from a title: invalid characters replaced and spaces removed. */
	public static String toFileName(String name)
	{
		// Only the part after the last separator is kept, so "a/b c" gives "bc" rather than
		// "a_bc".
		return sanitizeName(fileName(name)).replace(" ", "");
	}

	/** A setting that may hold a path or a file name, reduced to the name without extension. */
	public static String normalizeName(String name)
	{
		// Null gives "", and a path such as "x/map.grd" gives "map".
		return (name == null) ? "" : getDisplayName(name.trim());
	}

	// ---------------------------------------------------------------- tests on the file system

	public static boolean exists(String path)
	{
		return (path != null) && new File(path).exists();
	}

	public static boolean pathExists(String path) { return exists(path); }

	public static boolean isPresent(String path) { return exists(path); }

	public static boolean isPathValid(String path) { return exists(path); }

	public static boolean isFile(String path)
	{
		return (path != null) && new File(path).isFile();
	}

	public static boolean fileExists(String path) { return isFile(path); }

	public static boolean isExistingFile(String path) { return isFile(path); }

	public static boolean isValidFile(String path) { return isFile(path); }

	public static boolean isValidPath(String path) { return isFile(path); }

	public static boolean isSafePath(String path) { return isFile(path); }

	public static boolean isDirectory(String path)
	{
		return (path != null) && new File(path).isDirectory();
	}

	public static boolean directoryExists(String path) { return isDirectory(path); }

	public static boolean hasFolder(String path) { return isDirectory(path); }

	public static boolean isReadable(String path)
	{
		return (path != null) && new File(path).canRead();
	}

	public static boolean isWritable(String path)
	{
		return (path != null) && new File(path).canWrite();
	}

	public static boolean isReadOnly(String path)
	{
		return exists(path) && !isWritable(path);
	}

	/** Whether the path ends in a file name rather than a separator. */
	public static boolean hasFileName(String path)
	{
		return (path != null) && (fileName(path).length() > 0);
	}

	// ---------------------------------------------------------------- listings

	// the names of a folder's entries that pass the test (all when files is false), sorted
	private static String[] list(String folder, boolean files)
	{
		// listFiles returns null for a non-folder or on an I/O error, and both cases give an empty
		// list.
		File[] entries = (folder == null) ? null : new File(folder).listFiles();
		if (entries == null)
		{
			return new String[0];
		}
		Vector names = new Vector();
		for (int i = 0; i < entries.length; i++)
		{
			if (!files || entries[i].isFile())
			{
				names.addElement(entries[i].getName());
			}
		}
		String[] result = new String[names.size()];
		names.copyInto(result);
		// Sorting ignores case, so the order does not depend on the platform's listing.
		Arrays.sort(result, String.CASE_INSENSITIVE_ORDER);
		return result;
	}

	/** The names of the files in a folder, sorted; none when it is no folder. */
	public static String[] listFiles(String folder)
	{
		return list(folder, true);
	}

	public static String[] listNames(String folder) { return listFiles(folder); }

	public static String[] listFileNames(String folder) { return listFiles(folder); }

	public static String[] listDirectory(String folder) { return listFiles(folder); }

	public static String[] toStringArray(String folder) { return listFiles(folder); }

	/** The names in a folder that have the given extension. */
	public static String[] listFiles(String folder, String extension)
	{
		String[] names = listFiles(folder);
		Vector matching = new Vector();
		for (int i = 0; i < names.length; i++)
		{
			// The result keeps the sorted order of listFiles.
			if (hasExtension(names[i], extension))
			{
				matching.addElement(names[i]);
			}
		}
		String[] result = new String[matching.size()];
		matching.copyInto(result);
		return result;
	}

	/** The grid files (.grd) of a folder, by name. */
	public static String[] listGridNames(String folder) { return listFiles(folder, "grd"); }

	/** The names of all entries of a folder, files and folders, sorted. */
	public static Vector<String> listEntries(String folder)
	{
		return new Vector<String>(Arrays.asList(list(folder, false)));
	}

	/** The entries of a ';' separated list, trimmed, empty ones left out. */
	public static String[] splitNames(String list)
	{
		Vector names = new Vector();
		if (list != null)
		{
			// For example "a; ;b;" gives {"a", "b"}.
			String[] parts = list.split(";");
			for (int i = 0; i < parts.length; i++)
			{
				if (parts[i].trim().length() > 0)
				{
					names.addElement(parts[i].trim());
				}
			}
		}
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}

	/** The path when nothing stands there, else the path with the first free " (n)" before its extension. */
	public static String uniquePath(String path)
	{
		if (!exists(path))
		{
			return path;
		}
		// If "d/b.txt" is taken this gives "d/b (1).txt", or "d/b (2).txt" when that is taken too.
		// A name without an extension gets the number at its end.
		String base = removeExtension(path);
		String extension = path.substring(base.length());
		int n = 1;
		while (exists(base + " (" + n + ")" + extension))
		{
			n++;
		}
		return base + " (" + n + ")" + extension;
	}

	// ---------------------------------------------------------------- copy, move, delete

	/** Copies one file, creating the target's folder; false when it fails. */
	public static boolean copyFile(String source, String target)
	{
		File from = new File(source);
		File to = new File(target);
		if (!from.isFile())
		{
			return false;
		}
		InputStream input = null;
		OutputStream output = null;
		try
		{
			if (to.getParentFile() != null)
			{
				to.getParentFile().mkdirs();
			}
			input = new FileInputStream(from);
			output = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = input.read(buffer)) != -1)
			{
				output.write(buffer, 0, read);
			}
			output.close();
			// Clearing the reference keeps the finally block from closing the output a second
			// time. The input is always closed there.
			output = null;
			// The copy takes the source's modification time.
			to.setLastModified(from.lastModified());
			return true;
		}
		catch (IOException exception)
		{
			// Any read or write error gives false.
			return false;
		}
		finally
		{
			try
			{
				if (input != null)
				{
					input.close();
				}
				if (output != null)
				{
					output.close();
				}
			}
			catch (IOException exception)
			{
			}
		}
	}

	public static boolean copy(String source, String target) { return copyFile(source, target); }

	/** Copies a folder with all it holds into the target folder, replacing files there. */
	public static boolean copyDirectory(String source, String target)
	{
		return copyTree(source, target, true);
	}

	/**
	 * Copies a folder tree. Existing target files are kept unless overwrite is set. A target inside
	 * the source is not copied into itself.
	 */
	public static boolean copyTree(String source, String target, boolean overwrite)
	{
		File from = new File(source);
		File to = new File(target);
		if (!from.isDirectory())
		{
			return false;
		}
		// The target is created before the source is listed, so a target inside the source appears
		// in the listing and is skipped below.
		to.mkdirs();
		boolean ok = true;
		File[] entries = from.listFiles();
		for (int i = 0; i < entries.length; i++)
		{
			File entry = entries[i];
			File copy = new File(to, entry.getName());
			if (entry.isDirectory())
			{
				// When copying "a" into "a/b", the entry "a/b" is the target itself and is not
				// copied into itself.
				if (!sameFile(entry, to))
				{
					// ok collects every result, so one failure does not stop the remaining entries
					// from being copied.
					ok &= copyTree(entry.getPath(), copy.getPath(), overwrite);
				}
			}
			else if (overwrite || !copy.exists())
			{
				ok &= copyFile(entry.getPath(), copy.getPath());
			}
		}
		return ok;
	}

	private static boolean sameFile(File a, File b)
	{
		try
		{
			// Canonical paths resolve ".." and links, so two spellings of one place compare equal.
			// An I/O error counts as different.
			return a.getCanonicalPath().equals(b.getCanonicalPath());
		}
		catch (IOException exception)
		{
			return false;
		}
	}

	/** Moves a file, replacing the target; copies and deletes when a rename is not possible. */
	public static boolean moveFile(String source, String target)
	{
		File from = new File(source);
		File to = new File(target);
		if (!from.exists())
		{
			return false;
		}
		// renameTo may fail while the target exists, so the target is removed first. It is kept
		// when it is the source itself under another spelling.
		if (to.exists() && !sameFile(from, to))
		{
			to.delete();
		}
		if (from.renameTo(to))
		{
			return true;
		}
		// A rename can fail, for example across file systems. The source is then copied, and it is
		// deleted only when the copy succeeded.
		return copyFile(source, target) && from.delete();
	}

	public static boolean renameFile(String source, String target) { return moveFile(source, target); }

	/** Renames a downloaded design file, named by its tag, to the given name in the same folder. */
	public static boolean renameDesignFile(String path, String name)
	{
		// Only the last name of the given name is used, so the file stays in its folder.
		return moveFile(path, directoryOf(path) + fileName(name));
	}

	public static boolean deleteFile(String path)
	{
		return (path != null) && new File(path).delete();
	}

	/** Removes a file left at the path, if any. */
	public static void clean(String path)
	{
		File file = new File(path);
		if (file.isFile())
		{
			file.delete();
		}
	}

	public static boolean deleteSketch(String path) { return deleteFile(path); }

	/** Deletes a settings file from disk. */
	public static boolean deleteSettings(IniFile settings)
	{
		if ((settings == null) || (settings.getSource() == null))
		{
			return false;
		}
		return deleteFile(settings.getSource().getPath());
	}

	/** Deletes everything inside a folder, keeping the folder. */
	public static boolean clearDirectory(String path)
	{
		File[] entries = new File(path).listFiles();
		if (entries == null)
		{
			// A path that is no folder, or cannot be listed, gives false.
			return false;
		}
		boolean ok = true;
		for (int i = 0; i < entries.length; i++)
		{
			if (entries[i].isDirectory())
			{
				// Sub-folders are removed with all they hold. ok turns false if any entry could
				// not be deleted.
				ok &= deleteDirectory(entries[i].getPath());
			}
			else
			{
				ok &= entries[i].delete();
			}
		}
		return ok;
	}

	/** Deletes a folder with all it holds. */
	public static boolean deleteDirectory(String path)
	{
		File folder = new File(path);
		if (!folder.exists())
		{
			return false;
		}
		if (folder.isDirectory())
		{
			// The clear's own result is not needed, since the folder's delete fails when anything
			// is left in it.
			clearDirectory(path);
		}
		return folder.delete();
	}

	public static boolean deleteFolder(String path) { return deleteDirectory(path); }

	public static boolean deleteRecursive(String path) { return deleteDirectory(path); }

	/**
	 * Unpacks an archive into the folder of the same name beside it ("a/b.3dz" into "a/b/"),
	 * emptying that folder first.
	 */
	public static String[] unpackAttachments(String archivePath)
	{
		String folder = addSeparator(removeExtension(archivePath));
		new File(folder).mkdirs();
		// Emptying the folder first keeps files from an earlier unpack out of the result.
		clearDirectory(folder);
		return new Zipper().extract(archivePath, folder);
	}

	// ---------------------------------------------------------------- standard locations

	private static boolean isWindows()
	{
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	private static String home()
	{
		// Roots handed back use '/' on every platform, unlike the platform separator that
		// addSeparator adds.
		return addSeparator(System.getProperty("user.home")).replace('\\', '/');
	}

	/** Root of the per-user application data (the app folder name is joined onto it). */
	public static String getUserRoot()
	{
		// Windows without APPDATA falls through to the home-folder forms below.
		if (isWindows() && (System.getenv("APPDATA") != null))
		{
			return addSeparator(System.getenv("APPDATA")).replace('\\', '/');
		}
		if (Utils.isMac())
		{
			return home() + "Library/Application Support/";
		}
		return home() + ".local/share/";
	}

	/** Root of the data shared by all users of this machine. */
	public static String getProgramRoot()
	{
		if (isWindows())
		{
			String root = System.getenv("ProgramData");
			// The fixed folder is used when the environment variable is unset.
			return addSeparator((root == null) ? "C:/ProgramData" : root).replace('\\', '/');
		}
		if (Utils.isMac())
		{
			return "/Library/Application Support/";
		}
		return home() + ".config/";
	}

	public static String getAppFolderName()
	{
		return APP_FOLDER_NAME;
	}

	/** The folder programs are installed in. */
	public static String getRootPath()
	{
		if (isWindows())
		{
			String root = System.getenv("ProgramFiles");
			return addSeparator((root == null) ? "C:/Program Files" : root).replace('\\', '/');
		}
		if (Utils.isMac())
		{
			return "/Applications/";
		}
		return "/opt/";
	}

	/** The folder holding the given file. */
	public static String getRootPath(File file)
	{
		File parent = file.getAbsoluteFile().getParentFile();
		return (parent == null) ? "" : parent.getPath();
	}

	/** The folder 32-bit programs are installed in on 64-bit Windows; elsewhere the program folder. */
	public static String getSharedRootPath()
	{
		// ProgramFiles(x86) exists only on 64-bit Windows, so 32-bit Windows and other systems use
		// getRootPath.
		String root = isWindows() ? System.getenv("ProgramFiles(x86)") : null;
		return (root == null) ? getRootPath() : addSeparator(root).replace('\\', '/');
	}

	public static String getDefaultPath()
	{
		return getRootPath();
	}

	/** The folder for temporary files, with a trailing separator. */
	public static String getTempDirectory()
	{
		return addSeparator(System.getProperty("java.io.tmpdir"));
	}

	/** The user's documents folder as the desktop reports it, or null when there is none. */
	public static String getDocumentsOverride()
	{
		String folder = System.getProperty("user.documents");
		if (folder != null)
		{
			return folder;
		}
		// The user.documents property wins and is returned without checking that the folder
		// exists. A folder found any other way must exist.
		File documents = isWindows() ? FileSystemView.getFileSystemView().getDefaultDirectory() : new File(home() + "Documents");
		return ((documents != null) && documents.isDirectory()) ? documents.getPath() : null;
	}

	/** The user's desktop folder as the desktop reports it, or null when there is none. */
	public static String getDesktopOverride()
	{
		// On Windows the FileSystemView home directory is the desktop.
		File desktop = isWindows() ? FileSystemView.getFileSystemView().getHomeDirectory() : new File(home() + "Desktop");
		return ((desktop != null) && desktop.isDirectory()) ? desktop.getPath() : null;
	}

	/** The path of a file to read, null when it cannot be read; with create set, an empty file is made first. */
	public static String openReader(String path, boolean create)
	{
		File file = new File(path);
		// Only a missing file is created. The result then depends only on whether the file can be
		// read.
		if (create && !file.exists())
		{
			try
			{
				if (file.getParentFile() != null)
				{
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			}
			catch (IOException exception)
			{
				return null;
			}
		}
		return file.canRead() ? path : null;
	}

	// ---------------------------------------------------------------- text encodings

	/** Text made safe for a URL form field (UTF-8). */
	public static String encode(String text)
	{
		try
		{
			// Every Java platform supports UTF-8, so the fallback is not taken. Spaces become '+'.
			return URLEncoder.encode(text, "UTF-8");
		}
		catch (UnsupportedEncodingException exception)
		{
			return text;
		}
	}

	/** A name made safe as an ini key, in the given character set. */
	public static String encodeName(String name, String charset)
	{
		try
		{
			// An unknown character set falls back to UTF-8.
			return URLEncoder.encode(name, charset);
		}
		catch (UnsupportedEncodingException exception)
		{
			return encode(name);
		}
	}

	/** Reverses encode and encodeName (UTF-8). */
	public static String decodeName(String text)
	{
		try
		{
			return URLDecoder.decode(text, "UTF-8");
		}
		catch (Exception exception)
		{
			// Malformed % sequences raise IllegalArgumentException, which is caught here, so such
			// text comes back unchanged.
			return text;
		}
	}

	/**
	 * A date-time in the "yyyy-MM-dd'T'HH:mm:ss" form: a space between date and time becomes 'T',
	 * and fractions of seconds and a zone ("Z", "+01:00") are dropped.
	 */
	public static String normalizeDate(String text)
	{
		// Every space becomes 'T', and only the first 'T' separates date and time.
		String result = text.trim().replace(' ', 'T');
		int t = result.indexOf('T');
		if (t == -1)
		{
			// A date on its own gets midnight.
			return result + "T00:00:00";
		}
		String time = result.substring(t + 1);
		int end = 0;
		// The time ends at the first character that is neither a digit nor ':', which cuts off
		// fractions and a zone: "10:30:15.250+01:00" gives "10:30:15".
		while ((end < time.length()) && (Character.isDigit(time.charAt(end)) || (time.charAt(end) == ':')))
		{
			end++;
		}
		time = time.substring(0, end);
		// Missing fields are filled with ":00": "10:30" gives "10:30:00" and "10" gives
		// "10:00:00".
		while (time.split(":").length < 3)
		{
			time = time + ":00";
		}
		return result.substring(0, t) + 'T' + time;
	}
}
