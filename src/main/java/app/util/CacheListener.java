/*
 * No-op callbacks that UrlCacheManager's fire methods invoke; subclasses override what they need.
 */
package app.util;

public class CacheListener
{
	public void onLoaded(CacheEvent event)
	{
	}

	public void onUpdated(CacheEvent event)
	{
	}

	public void onError(CacheEvent event)
	{
	}
}
