/*
 * The counterpart of the load task: it runs loader.unload(path) when called, for submission as a
 * Callable, and always yields null.
 */
package realview;

import java.util.concurrent.Callable;

class UnloadTask implements Callable { 
    final RVPerformer loader;
    final String path;
    final AppContext host;
    UnloadTask(AppContext host, RVPerformer loader, String path) {
	this.host = host;
	this.loader = loader;
	this.path = path;
    }

    public Void unload() {
	loader.unload(path);
	return null;
    }

    public Object call() {
	return unload();
    }
}
