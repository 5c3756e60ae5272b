/*
 * Untyped Vector of FileInfo entries, with a typed accessor by row.
 */
package app.telrotec;

import java.util.Vector;

public class FileInfoList extends Vector {

  public FileInfo getFile(int row) {
    // Throws for a row outside the list, and ClassCastException if the element is not a FileInfo.
    return (FileInfo)elementAt(row);
  }
}
