/*
 * Same shape as FileItem but owned by a NewDrillPanel2: it keeps the raw path and a display name
 * that toString returns.
 */
package app.drill3;

import app.util.FileUtil;

/**
 * File wrapper for display
 */
class PathItem {

  String displayName;
  String rawPath;

  final NewDrillPanel2 owner;

  public PathItem(final NewDrillPanel2 owner, final String path) {
    this.owner = owner;
    this.rawPath = path;
    this.displayName = FileUtil.getDisplayName(path);
  }

  @Override
  public String toString() {
    return displayName;
  }
}
