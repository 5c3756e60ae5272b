/*
 * Progress callbacks with empty bodies; subclasses override whichever of the two they need.
 */
package app.util;

public class ZipProgressAdapter {

 public void onComplete(ZipProgress p){};
 public void onUpdate(ZipProgress p){};

}
