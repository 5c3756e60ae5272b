package app.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.Timer;

/*
    --- NOTES ---

	* URLCacheWorker is used by the URLCacheManager to download files on demand

*/

public class CacheWorker implements Runnable {

	//
    // PRIVATE
    //

	/* Worker state */

	private int state = CacheEvent.STATE_IDLE;
	/**
	 * Shared with every worker spawned for embedded images, so stopping the group stops the whole
	 * page download.
	 */
	WorkerGroup group = null;
	private Thread thread = null;

	/* File download state */

	private URL url = null;
	private URL localUrl = null;
	private InputStream input = null;
	private int contentLength;
	private long lastModified;

	/* Cache state */

	private boolean useCache = true;
	private FileOutputStream output = null;

	/* Callback (listener) state */

	CacheListener listener = null;
	private float percent = 0.0f;

	/* Flag for stopping the download */

	private boolean stopRequested = false;

	/* Measure of file progress */

	private int bytesRead;

    /* Turn on events for a single worker */

    boolean verbose = true;

	/* Classes that need access */

	UrlCacheManager owner;

	/* Remember state */

	private boolean deleteIfOffline = true;
	private int errorCode = -1;


	//
	// CONSTRUCTORS
	//

	public CacheWorker (UrlCacheManager o, boolean useCache, WorkerGroup group) {
		// The owner must be set before setUrl, which derives the local URL through it.
		owner = o;
		this.useCache = useCache;
		this.group = group;

		// Copied once here, so later changes on the owner do not reach this worker.
		deleteIfOffline = o.deleteIfOffline;

		// Registering in the constructor means even a worker that never starts is counted by
		// allDone and stopped by stopAll.
		group.addWorker(this);
	}

	/**
		Constructor of class.
	 */

	public CacheWorker (UrlCacheManager o, URL u, boolean useCache, WorkerGroup group) {

		this(o, useCache, group);

		setUrl(u);
	}

	//
    // PRIVATE
    //

	/**
		saves state and sends a state event.
	 */

    synchronized void setState (int s) {
        // The field is set before the event is posted, so a listener reading isState sees the new
        // value.
        state = s;
        postState(s);
    }

	/**
		closes input file connection if downloading of page fails.
		PRIVATE.
	 */

	private synchronized void closeInput() {

		// Safe to call twice; finish calls it on every path, including after a failed connect.
		if (input == null)
            return;

		try { input.close(); }
		catch (IOException e) {}

		input = null;
	}

	/**
		opens OutputStream to saved local URLs.
		PRIVATE.
	 */

    private synchronized boolean openOutput() {

		try {

			// generate the path to the page contents

            File f = new File(owner.toLocalPath(url));
            // Creates missing cache folders first; the FileOutputStream would fail on a missing
            // parent.
            f.getParentFile().mkdirs();
            output = new FileOutputStream(f);

		} catch (Exception e) {

            // Any failure, including a null parent folder, is reported as a cache-open error and
            // the caller falls back to finish.
            postError(CacheEvent.ERROR_OPEN_CACHE, "Unable to open cached file:\n   " + owner.toLocalPath(url));
			return false;

		}

		return true;
	}

	/**
		closes OutputStream to local archive when all Internet data transfered.
		PRIVATE.
	 */

    private synchronized void closeOutput() {

		if (output == null) return;

		try { output.close(); }
		catch (IOException e) {}

		output = null;
	}

	/**
		verifies whether archive exists and whether it is up to date.
		PRIVATE.
	 */

	private boolean isCacheUpToDate() {

		// Stale when the recorded date is older than the server's Last-Modified; otherwise current
		// only if the file is really on disk.
		return

			// checks to see whether we have data to download

			(owner.getModifiedDate(url) < lastModified) ?

				// we need to open an output stream for saving

				false :

				// checks to ensure a file exists in archive

				owner.existsLocally(url);
	}

	/**
		downloads all embedded images for a page.
		PRIVATE
	 */

    private synchronized void downloadEmbeddedImages() {

		// don't continue if we're not caching

		if (!useCache) return;

		try {

            // Set without posting an event, so listeners are not told ready before the images
            // finish.
            state = CacheEvent.STATE_READY;

			// get the page's text

			URL urls[] = extractImageUrls(fetchPage());

			// All workers are built and joined to the group before any starts, so allDone cannot
			// see an empty set of pending images too early.
			CacheWorker[] urlc = new CacheWorker[urls.length];

			for (int x = 0; x < urls.length; x++) {

				urlc[x] = new CacheWorker(owner, urls[x], useCache, group);
				urlc[x].setVerbose(false);
				urlc[x].setListener(new CompletionListener(this));
			}

			for (int x = 0; x < urls.length; x++)
				urlc[x].startIfIdle();

            // set ready

			if (urls.length == 0) {

                // A page with no images is ready at once; nothing else would post the ready event.
                setState(CacheEvent.STATE_READY);
                if (verbose)
                	stopGroup();
			}

		} catch (IOException e) { e.printStackTrace(); }
	}

	/**
		downloads all data from connection to archive.
		PRIVATE
	 */

    private synchronized void downloadToCache() {

        setState(CacheEvent.STATE_DOWNLOADING);

		// The buffer size only limits each read; progress fires once per filled chunk.
		byte[] buf = new byte[16384];

		// reset all the state flags

		bytesRead = 0;
		percent = 0.0f;

		// loop to retrieve incoming data until end is reached

		try {

			int read = 0;

			// Clearing thread or setting stopRequested ends the loop after the current read.
			while (thread != null && !stopRequested) {

				// get some bytes from the input stream

				read = input.read(buf, 0, buf.length);

				// when we're done fire the complete event, because the file is done

				if (read == -1) {

					// kills download thread as we're done

					thread = null;

					// we were able to make a cached copy

					if (bytesRead > 0) {

						// The date is recorded only when bytes arrived, so an empty response is
						// not treated as a fresh copy next time.
						owner.recordModifiedDate(url, lastModified);
                        setState(CacheEvent.STATE_DOWNLOADED);
					}

				// we're not at the end of the input stream

				} else {

					// save to local disk cache

					output.write(buf, 0, read);

					// add to the total downloaded bytes

					bytesRead += read;
					// With an unknown length (-1) the percentage comes out negative; e.g. 8192 of
					// 16384 bytes gives 50.0.
					percent = (float)(100) * bytesRead / contentLength;

					postProgress();
				}

                // A test switch on the owner slows each chunk by 200 ms.
                if (owner.enabledFlag) {
                    try { Thread.sleep(200); } catch (Exception e) { }
                    System.out.println("----> Slow connection test enabled: " + bytesRead + " bytes");
                }
			}

			if (owner.verbose)
				System.out.println("URLCacheWorker: " + url.getPath() + " downloaded.");

			// Also runs after a stop, closing both streams and writing the cached mark.
			finish();

		} catch (Exception e) {

			e.printStackTrace();

			// fire download event

            postError(CacheEvent.ERROR_DOWNLOAD, e.getMessage());

			// the partial file is no cached copy
			closeOutput();
			new File(owner.toLocalPath(url)).delete();

			finish();
		}
	}

	/**
		runs file download thread.
	 */

	public void run() {

		// cached file does exist in archive

		if (owner.isCached(url) && isCached()) {
			// Already cached and present on disk: no connection is made at all.
			finish();
		}

		// connecting to server

		else if (connect()) {

			//   we already have a copy

			if (isCacheUpToDate()) {

                // Up to date: the open input stream is closed by finish without reading.
                setState(CacheEvent.STATE_CACHED);

				if (owner.verbose)
					System.out.println("URLCacheWorker: " + url.getFile() + " found in cache.");

				finish();
			}

			//   we don't need to make a local copy

			else if (!useCache)
				finish();

			//   build an output stream for writing

			else if (!openOutput())
				finish();

			else {

				// Runs on the worker thread; this call blocks until the stream ends or stop is
				// requested.
				downloadToCache();
			}
		}

		// we do not have a copy nor did we connect successfully

		else {

			// we need to delete the cache, since the remote one is no longer available

			if (deleteIfOffline && errorCode == CacheEvent.ERROR_NOT_FOUND) {

				// delete the cached file

				File f = new File(getCacheFile().getPath());
				// Only for a server 404 (FileNotFoundException); unreachable or refused hosts keep
				// the cached copy.
				if (f.exists() && f.isFile()) {
					f.delete();
					if (owner.verbose)
						System.out.println("URLCacheWorker: " + url.getFile() + " not online and deleted from cache.");
				}
			}

			finish();
		}
	}

	/**
		called after thread dies to clean up
		PRIVATE
	 */

	private synchronized void finish() {

		// Set first so the download loop and stop() see the end at once.
		stopRequested = true;
		closeInput();
		closeOutput();

		// record that file is in cache now

		owner.markCached(url);

		// if it's a page, we also want to cache embedded images

		if (isCached() && isHtmlPage()) {

			// Pages go on to fetch their images; READY is posted later when the group is done.
			downloadEmbeddedImages();
		}

		// set it back to ready

		else {

			// state event

            setState(CacheEvent.STATE_READY);
            if (verbose)
            	stopGroup();
		}

		// Resetting stopRequested releases a caller waiting in stop().
		thread = null;
		stopRequested = false;
	}

	/**
		extracts a list of image URLs from HTML page and returns them as an array.
		PRIVATE
	 */

	private synchronized URL[] extractImageUrls(String s) {

		// Scanning is case-sensitive: only lower-case "<img " and " src=" are found.
		Vector v = new Vector();

		// the HTML tag being pulled out of the string

		int pos = s.indexOf("<img ");

		// string to hold URL to image as we will pull it out

		String imagePath;

		// loop over the entire page, looking for IMG tags

		try {

			while (pos != -1) {

				// go past the " src=" attribute and its opening quote; stop if the tag has none

				int srcPos = s.indexOf(" src=", pos);

				if (srcPos == -1)
					break;

				// Skips " src=" plus one quote character; unquoted values give a wrong URL.
				pos = srcPos + 6;

				// looks for next quote symbol from the position we're at currently in the string

				int pos2 = s.indexOf(34, pos);

				// takes the whole URL inside the quotes is now extracted from the IMG tag

				imagePath = s.substring(pos, pos2);

				// puts the current URL in the Vector of Image URLs to download

				v.add(new URL(url,imagePath));

				// find the next <IMG> tag in the Markup Language

				pos = s.indexOf("<img ", pos2);
			}

		} catch (Exception e) {

			// A parse failure keeps the URLs found so far rather than dropping them all.
			e.printStackTrace();
		}

		// converts the Vector into an array and returns it

		URL[] urls = new URL[v.size()];
		v.copyInto(urls);
		return urls;
	}

	/**
		fetches the text of the cached page and returns it as a string.
		PRIVATE
	 */

	private synchronized String fetchPage() throws IOException {

		String ret = "";

		// open an input stream to the url with a proxied connection

		InputStream is = owner.httpHelper.openProxiedConnection(getCacheFile()).getInputStream();

		// some data array and file size info object

		byte[] buffer = new byte[4096];
		// Bytes are decoded with the platform charset chunk by chunk, so a multi-byte character
		// split across reads may be garbled.
		int sz = is.read(buffer);

		// while we are still getting data in the input stream

		while (sz > 0) {

			// we add the object we've just read to our return string.

			ret += new String(buffer, 0, sz);

			// we have to update our size figure for the next iteration

			sz = is.read(buffer);
		}

		return ret;
	}

	/**
		fires an error event asynchronously.
	 */

	synchronized void postError (int etype, String message) {

		// remember the error

		errorCode = etype;

		// fire event

		final CacheEvent event = CacheEvent.createError(this, etype, message);

		// A 1 ms one-shot Swing timer hands the event to the event dispatch thread.
		Timer t = new Timer(1, new FailureDispatcher(this, event));
		t.setRepeats(false);
		t.start();
	}

	/**
		fires a STATE event.
	 */

	synchronized void postState (int type) {

		final CacheEvent event = CacheEvent.createLoaded(this, type);

		Timer t = new Timer(1, new ReadyDispatcher(this, event));
		t.setRepeats(false);
		t.start();
	}

	/**
		fires a progress event.
	 */

	synchronized void postProgress () {

		final CacheEvent event = CacheEvent.createUpdated(this);

		Timer t = new Timer(1, new ProgressDispatcher(this, event));
		t.setRepeats(false);
		t.start();
	}

	//
    // PUBLIC
    //

	/**
		tells URL cache worker to cancel the download.
	 */

	public void stop() {

		// Non-short-circuit OR; both sides are read, with the same result.
		if (thread == null | stopRequested) return;

		stopRequested = true;

		int n = 0;

		// Busy-waits until finish clears the flag; calling this from the worker thread itself
		// would never return.
		while (stopRequested) {

			try { Thread.sleep(10); }
			catch (Exception e) {

				if (++n > 100)
					System.out.println("STUCK IN URLCACHEWORKER");
			}
		}
	}

	//
	// STARTERS
	//

	/**
		starts data download from the Internet to archive.
		PRIVATE
	 */

	private synchronized void startThread() {

		// reset errors

		errorCode = -1;

		// mark the download as queued

		setState(CacheEvent.STATE_QUEUED);

		// when the owner reports this, skip the download and go back to ready

		if (owner.isEnabled()) {

			// When the owner reports enabled, no thread starts and the worker goes back to ready.
			setState(CacheEvent.STATE_READY);
			return;
		}

		// start the file download

		thread = new Thread(this);
        thread.setName("URLCacheWorker");
		thread.start();
	}

	/**
		starts data download from the Internet to archive.
	 */

	public synchronized void startIfIdle() {

		// Queued, connecting or downloading workers are left alone, so repeated calls do not start
		// a second thread.
		if ((isState(CacheEvent.STATE_IDLE) || isState(CacheEvent.STATE_READY)))
			startThread();
	}

	/**
		starts data download from the Internet to archive.
	 */

	public synchronized void startWithListener(CacheListener l) {

		if ((isState(CacheEvent.STATE_IDLE) || isState(CacheEvent.STATE_READY))) {

			setListener(l);
			startThread();
		}
	}

	//
	// MISC
	//

	/**
		connects to URL.
	 */

	synchronized boolean connect() {

		// state event

        setState(CacheEvent.STATE_CONNECTING);

		// open the connection

		try {

            // open connection, using a proxy connection

 			URLConnection conn = owner.httpHelper.openProxiedConnection(url);

			// the object must keep the following attributes

			contentLength = conn.getContentLength();
			// Zero when the server sends no Last-Modified, so any recorded date counts as current.
			lastModified = conn.getLastModified();

			// creates an input stream from the connection

			input = conn.getInputStream();
			return true;

		} catch (IOException e) {

			// report the failed connection

			System.out.println("URLCacheWorker connection failed on " + url.toExternalForm() + " (" + e.getMessage() + ")");

			// the host name could not be resolved

			if (UnknownHostException.class.isInstance(e)) {

                // Order matters: ConnectException extends SocketException, so it must be tested
                // first.
                postError(CacheEvent.ERROR_UNREACHABLE, "Unable to connect to: " + url.getHost() + ".");
			}

			// the site refused the connection

			else if (ConnectException.class.isInstance(e)) {

                postError(CacheEvent.ERROR_REFUSED, "The internet site connection was refused:\n    " + url.toExternalForm());
			}

			// the socket could not be opened

			else if (SocketException.class.isInstance(e)) {

                postError(CacheEvent.ERROR_UNREACHABLE, "Unable to connect to: " + url.getHost() + ".");
			}

			// the file on the server doesn't exist

			else if (FileNotFoundException.class.isInstance(e)) {

                postError(CacheEvent.ERROR_NOT_FOUND, "Unable to find this link online:\n    " + url.toExternalForm());
			}

			else if (IOException.class.isInstance(e)) {

                postError(CacheEvent.ERROR_IO, "Error: " + e.getMessage());
			}

			else {

                postError(CacheEvent.ERROR_UNKNOWN, "Error: " + e.getMessage());
			}

			return false;
		}
	}

	//
    // INFORMATION ACCESS
    //

	public boolean isState(int s) {
		return state == s;
	}
    public void setUrl (URL u) {

		url = u;

		// The cache location is derived once from the URL here; later changes to the owner's
		// mapping are not seen.
		localUrl = this.owner.toFileUrl(url);
	}
    public URL getUrl() { return url; }
    public URL getCacheFile() { return localUrl; }
	public WorkerGroup getGroup() { return group; }
	public synchronized void stopGroup() {

		group.stopAll();
	}

	//
    // INTERFACES
    //

    /**
    	sets the listener to handle worker events.
	 */

    public void setListener (CacheListener l) {
        listener = l;
    }

	//
    // QUERY METHODS
    //

	/**
		returns whether object was already cached.
	 */

	boolean isCached() {
		return owner.existsLocally(url);
	}

	/**
		returns whether we're downloading an HTML file and might want to fetch images
	 */

	boolean isHtmlPage() {
		// Matches by extension only, so a page served from a path without one is not scanned for
		// images.
		return FileUtil.hasExtension(url.getPath(), "htm");
	}

	/**
		returns percent loaded for progress dialog.
	 */

	public float getPercent() {
		return percent;
	}

	//
    // FLAGS
    //

	/**
		turns verbose mode on and off.
	 */

    public void setVerbose (boolean v) { verbose = v; }

}
