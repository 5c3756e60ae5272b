/*
 * Event passed from a CacheWorker to cache listeners; the three static factories are the only code
 * that fills its private fields, each setting the event type and the payload or code for that
 * type. Accessors return a payload only for the matching type and fall back to "" or -1, while
 * progress and URLs are read live from the source worker.
 */
package app.util;

import java.net.URL;

public class CacheEvent
{
	public static int TYPE_LOADED = 1;
	public static int TYPE_UPDATED = 2;
	public static int TYPE_ERROR = 3;

	/**
	 * Numeric kinds carried as the payload of loaded events; the STATE_ and TYPE_ aliases below
	 * reuse these values.
	 */
	public static int KIND_0 = 0;
	public static int KIND_1 = 1;
	public static int KIND_2 = 2;
	public static int KIND_3 = 3;
	public static int KIND_4 = 4;
	public static int KIND_5 = 5;
	public static int KIND_6 = 6;

	public static int PHASE_0 = 0;
	public static int PHASE_1 = 1;
	public static int PHASE_2 = 2;
	public static int PHASE_3 = 3;
	public static int PHASE_4 = 4;
	public static int PHASE_5 = 5;
	public static int PHASE_6 = 6;
	public static int PHASE_7 = 7;

	// worker states, sent as the value of loaded events
	public static int STATE_IDLE = KIND_0;
	public static int STATE_QUEUED = KIND_1;
	public static int STATE_CONNECTING = KIND_2;
	public static int STATE_DOWNLOADING = KIND_3;
	public static int STATE_DOWNLOADED = KIND_4;
	public static int STATE_CACHED = KIND_5;
	public static int STATE_READY = KIND_6;

	// the same states as the steps of a download that listeners follow
	public static int TYPE_NOT_NEEDED = STATE_QUEUED;
	/**
	 * isType matches these values against a loaded event's payload, not the type field, so their
	 * numeric overlap with TYPE_LOADED, TYPE_UPDATED and TYPE_ERROR has no effect.
	 */
	public static int TYPE_CHECKING = STATE_CONNECTING;
	public static int TYPE_CHECKED = STATE_CACHED;
	public static int TYPE_STARTED = STATE_DOWNLOADING;
	public static int TYPE_DOWNLOADING = STATE_DOWNLOADING;
	public static int TYPE_PROGRESS = STATE_DOWNLOADED;
	public static int TYPE_FINISHED = STATE_READY;
	public static int TYPE_DOWNLOADED = STATE_READY;

	// error codes
	public static int ERROR_OPEN_CACHE = 1;
	public static int ERROR_DOWNLOAD = 2;
	public static int ERROR_NOT_FOUND = 3;
	public static int ERROR_UNREACHABLE = 4;
	public static int ERROR_REFUSED = 5;
	public static int ERROR_IO = 6;
	public static int ERROR_UNKNOWN = 7;

	public static int CODE_SERVER = ERROR_UNREACHABLE;
	public static int CODE_LINK = ERROR_NOT_FOUND;
	public static int CODE_DOWNLOAD = ERROR_DOWNLOAD;

	private int type = 0;
	private CacheWorker source;
	private Object payload;
	private Object code;

	/**
	 * The code is boxed as an Integer and the message becomes the payload; getCode and getMessage
	 * return them only for error events.
	 */
	public static CacheEvent createError(CacheWorker source, int code,
		String message)
	{
		CacheEvent rc = new CacheEvent();

		rc.type = TYPE_ERROR;
		rc.source = source;
		rc.payload = message;
		rc.code = new Integer(code);

		return (rc);
	}

	public static CacheEvent createLoaded(CacheWorker source, int kind)
	{
		CacheEvent rc = new CacheEvent();

		rc.type = TYPE_LOADED;
		rc.source = source;
		rc.payload = new Integer(kind);

		return (rc);
	}

	public static CacheEvent createUpdated(CacheWorker source)
	{
		CacheEvent rc = new CacheEvent();

		rc.type = TYPE_UPDATED;
		rc.source = source;

		return (rc);
	}

	public CacheWorker getSource()
	{
		return (source);
	}

	public String getMessage()
	{
		return (type == TYPE_ERROR ? ((String) payload) : "");
	}

	public int getCode()
	{
		return (type == TYPE_ERROR ? ((Integer) code).intValue() : -1);
	}

	/**
	 * Only loaded events can match, since getIntValue gives -1 for other types; for example
	 * createLoaded(w, STATE_READY).isType(TYPE_FINISHED) is true because both are 6.
	 */
	public boolean isType(int kind)
	{
		return (getIntValue() == kind);
	}

	public int getIntValue()
	{
		return (type == TYPE_LOADED ? ((Integer) payload).intValue() : -1);
	}

	/**
	 * Reads the worker's percent at call time, not a value captured when the event was made; the
	 * URL and cache accessors below work the same way.
	 */
	public float getProgress()
	{
		return (source.getPercent());
	}

	public URL getUrl()
	{
		return (source.getUrl());
	}

	public URL getLocalUrl()
	{
		return (source.getCacheFile());
	}

	public boolean isCached()
	{
		return (source.isCached());
	}
}
