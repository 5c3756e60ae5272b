/*
 * Maps remote URLs onto files under a local cache root and records each resource's modification
 * date in a versions ini file inside that root. CacheWorkers, created by openResource with this
 * manager as owner, use the package-level helpers to locate files, look up and record dates, mark
 * paths cached and broadcast events to the listeners. Every lookup key first has stripPrefix
 * removed so remote paths line up with the cache layout.
 */
package app.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class UrlCacheManager
{
	/**
	 * Placeholder root used until setCacheRoot runs; the no-argument constructor builds the
	 * versions file against it.
	 */
	private String cacheRoot = "URLCacheManager_UnassignedCache";
	private String stripPrefix = null;
	private String versionsFileName = "~versions.ini";
	private IniFile versionsFile = null;
	private boolean enabled = false;
	boolean enabledFlag = false;
	private final Vector listeners = new Vector();
	private final Hashtable cachedPaths = new Hashtable();
	private boolean useCache = true;
	boolean deleteIfOffline = true;
	boolean verbose = false;

	final HttpHelper httpHelper = new HttpHelper();

	public UrlCacheManager()
	{
		createVersionsFile();
	}

	public UrlCacheManager(String cacheRoot)
	{
		setCacheRoot(cacheRoot);
	}

	private void createVersionsFile()
	{
		versionsFile = new IniFile(cacheRoot + "/" + versionsFileName);
	}

	// collapses "dir/../" segments of a path
	private String resolveParentRefs(String path)
	{
		int pos;
		int lastSlashPos;
		int pos2 = 0;

		// Example: "/a/b/../c" finds "/../" at 4 and the slash before it at 2, giving "/a/c"; a
		// leading "/../" has no parent to remove, so the scan moves past it and it stays.
		while((pos = path.indexOf("/../", pos2)) >= 0)
		{
			if(pos > 0 && (lastSlashPos = path.lastIndexOf('/', pos - 1)) >= 0
				&& path.indexOf("/../", lastSlashPos) != 0)
			{
				path = path.substring(0, lastSlashPos) + path.substring(pos + 3);
				pos2 = 0;
			}
			else
			{
				pos2 = pos + 3;
			}
		}

		return (path);
	}

	/**
	 * Keys use url.getPath(), which drops the query, while the date helpers key on getFile(),
	 * which keeps it.
	 */
	boolean isCached(URL url)
	{
		if(!useCache)
		{
			return (false);
		}
		else
		{
			return (cachedPaths.get(stripRootPrefix(url.getPath())) != null);
		}
	}

	void markCached(URL url)
	{
		cachedPaths.put(stripRootPrefix(url.getPath()), "");
	}

	long getModifiedDate(URL url)
	{
		String path = resolveParentRefs(stripRootPrefix(url.getFile()));

		if (path.startsWith("/"))
		{
			path = path.substring(1);
		}

		// setModifiedDate normalizes keys the same way, so dates written there are found here; -1
		// means no recorded date.
		return (versionsFile.getLong("Modification Dates", path, -1));
	}

	void setModifiedDate(String resourceName, long newValue, boolean save)
	{
		resourceName = resolveParentRefs(resourceName);

		if (resourceName.startsWith("/"))
		{
			resourceName = resourceName.substring(1);
		}

		versionsFile.setLong("Modification Dates", resourceName, newValue);

		if(save)
		{
			versionsFile.trySave();
		}
	}
	
	void recordModifiedDate(URL url, long newValue)
	{
		setModifiedDate(stripRootPrefix(url.getFile()), newValue, true);
	}

	private String stripRootPrefix(String path)
	{
		// Replaces every occurrence of stripPrefix, not only a leading one.
		return (stripPrefix == null ? path : path.replace(stripPrefix,
			""));
	}

	String toLocalPath(URL url)
	{
		final String subs[][] =
			{
				{
					"%20", " "
				},
				{
					"%24", "$"
				}
			};

		// Only %20 and %24 are decoded; other escapes stay in the local path.
		String s = url.getFile();

		for(int i = 0; i < subs.length; i++)
			s = s.replace(subs[i][0], subs[i][1]);

		if(url == null)
		{
			return (null);
		}

		String local = cacheRoot + stripRootPrefix(s);

		// Null when the canonical result leaves cacheRoot, for example a path with enough "/../"
		// segments to climb above it.
		return (isWithinCacheRoot(local) ? local : null);
	}

	private boolean isWithinCacheRoot(String path)
	{
		try
		{
			String root = new File(cacheRoot).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator keeps a sibling such as "/cache2" from passing as inside
			// "/cache".
			String prefix = root.endsWith(File.separator) ? root : root
				+ File.separator;

			return (target.equals(root) || target.startsWith(prefix));
		}
		catch(IOException ex)
		{
			return (false);
		}
	}

	void fireLoaded(CacheEvent event)
	{
		// Each listener in the vector is called in order on the calling thread.
		for(int i = 0; i < listeners.size(); i++)
		{
			((CacheListener) listeners.elementAt(i)).onLoaded(event);
		}
	}

	void fireUpdated(CacheEvent event)
	{
		for(int i = 0; i < listeners.size(); i++)
		{
			((CacheListener) listeners.elementAt(i)).onUpdated(event);
		}
	}

	void fireError(CacheEvent event)
	{
		for(int i = 0; i < listeners.size(); i++)
		{
			((CacheListener) listeners.elementAt(i)).onError(event);
		}
	}

	public boolean isEnabled()
	{
		return (enabled);
	}

	public void setCacheRoot(String cacheRoot)
	{
		this.cacheRoot = FileUtil.toDirectoryPath(cacheRoot,
			true);
		// Drops the final character of the directory path before the versions file is rebuilt at
		// the new root.
		this.cacheRoot = this.cacheRoot.substring(0,
			this.cacheRoot.length() - 1);

		createVersionsFile();
	}

	public void clearCache()
	{
		// Only the recorded dates are wiped and saved; cachedPaths and the files on disk stay.
		versionsFile.clear();
		versionsFile.trySave();
	}
	
	public URL toFileUrl(URL remoteUrl)
	{
		try
		{
			String local = remoteUrl == null ? null : toLocalPath(remoteUrl);

			// Null for a null URL, a path outside the root, or a failed URL build.
			return (local == null ? null : new URL("file", null, local));
		}
		catch(Exception ex)
		{
			return(null);
		}
	}

	public boolean existsLocally(URL remoteUrl)
	{
		String local = toLocalPath(remoteUrl);

		return (local != null && new File(local).exists());
	}

	public void setRequestFields(String[] fields)
	{
		if(fields == null)
		{
			httpHelper.setProxy(null, null, null, null);
		}
		else
		{
			// Exactly four fields go to setProxy in order; null or any other length resets all
			// four to null.
			if(fields.length != 4)
			{
				httpHelper.setProxy(null, null, null, null);
			}
			else
			{
				httpHelper.setProxy(fields[0], fields[1], fields[2], fields[3]);
			}
		}
	}

	public CacheWorker openResource(URL url, boolean autoLoad)
	{
		// Each call builds a new worker in its own WorkerGroup; nothing is reused between calls.
		return (new CacheWorker(this, url, autoLoad, new WorkerGroup()));
	}
}
