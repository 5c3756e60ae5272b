package app.util;

import java.net.URL;

/**
 * Cache notification. Only error events carry a message and code, and only loaded events carry an
 * int value.
 */
public class CacheEvent
{
	/**
	 * These are public non-final statics, so any code can reassign them.
	 */
	public static int TYPE_LOADED = 1;
	public static int TYPE_UPDATED = 2;
	public static int TYPE_ERROR = 3;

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

	private int type = 0;
	private CacheWorker source;
	private Object payload;
	private Object code;

	public static CacheEvent createError(CacheWorker source, int code,
		String message)
	{
		CacheEvent rc = new CacheEvent();

		rc.type = TYPE_ERROR;
		rc.source = source;
		rc.payload = message;
		// Boxed so getCode can tell that a code was set. getCode returns -1 for events that are
		// not errors.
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
	 * Compares against the loaded kind. For events that are not loaded, the value is -1, so this
	 * returns false for every kind from 0 up.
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
	 * Delegates to the source worker, so the value reflects the worker's current state, not its
	 * state when the event was created.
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
