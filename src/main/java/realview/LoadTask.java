/*
 * Wraps loader.load(path) as a Callable so the load can be submitted as a task; the result is
 * always null.
 */
package realview;

import java.util.concurrent.Callable;

class LoadTask implements Callable { 
    final RVPerformer loader;
    final String path;
    final AppContext host;
    LoadTask(AppContext host, RVPerformer loader, String path) {
	this.host = host;
	this.loader = loader;
	this.path = path;
    }

    public Void load() {
	loader.load(path);
	return null;
    }

    public Object call() {
	return load();
    }
}
