/*
 * Base listener whose callbacks do nothing; subclasses override only what they need.
 */
package app.util;

public class ZipListener {
 public void onStart(ZipEvent event){};
 public void onEntry(ZipEvent event){};
}
