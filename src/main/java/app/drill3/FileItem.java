/*
 * Holds a path and its display name, computed once at construction; combos show it through
 * toString while callers read rawPath.
 */
package app.drill3;

import app.util.FileUtil;

/**
 * File wrapper for display
 */
class FileItem {

  String displayName;
  String rawPath;

  final NewFileDialog owner;

  public FileItem(final NewFileDialog owner, final String path) {
    this.owner = owner;
    this.rawPath = path;
    this.displayName = FileUtil.getDisplayName(path);
  }

  @Override
  public String toString() {
    return displayName;
  }
}
