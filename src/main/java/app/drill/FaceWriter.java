package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads and writes a FACE section.
 * 
 * Section format:
 * 
 * 4. FACE
 * 4. <byte length>
 * 1. <format version>
 * 2. Item count
 * (For each item)
 *   2. Performer ID
 *   1. Repeat count
 *   1. Item value
 *   ...
 *   1. Repeat=0 for list end
 */
public class FaceWriter {

  private Drill project;
  private final int formatVersion = 0;

  /**
   * Make a writer for the given drill file.
   */
  public FaceWriter(Drill proj) {
    project = proj;
  }

  /**
   * Write the FACE section.
   */
  public void write(DataOutputStream strm) throws IOException {
    // only write data if there are some
    if(!hasData())
      return;

    // build the items here to get the final size
    Vector items = collectEntries();

    // write the header
    strm.writeBytes("FACE");
    // The size must be computed from the same entries written below, so that the length field
    // matches the bytes.
    strm.writeInt(computeSize(items));

    // now write the data
    strm.writeByte(formatVersion);
    strm.writeShort(items.size());
    for(int i = 0; i < items.size(); i++) {
      FaceEntry it = (FaceEntry) items.elementAt(i);
      strm.writeShort((short) it.cellId);
      strm.write(it.encoded);
    }
  }

  /**
   * Read the FACE section.
   */
  public void read(DataInputStream strm) throws IOException {
    strm.readInt(); // section length
    strm.readByte(); // format version

    short itemCnt = strm.readShort();
    for(int i = 0; i < itemCnt; i++) {
      readColumn(strm);
    }
  }

  /**
   * Read and apply one column of data.
   */
  private void readColumn(DataInputStream strm) throws IOException {
    // get the performer ID
    short cellId = strm.readShort();

    // Each run is a count byte followed by a value byte; a count of 0 ends the column. Pages are
    // filled in order from index 0.
    int reps = strm.readByte();
    int curPos = 0;
    while(reps > 0) {
      byte curVal = strm.readByte();

      // apply it to reps
      while(reps > 0) {
        // A page index past the end is expected to return null, and those values are dropped.
        Page tab = project.getPage(curPos++);
        if(tab != null) {
          Performer pe = tab.findById((long) cellId);
          if(pe != null) {
            pe.setOrientation(curVal);
          }
        }

        // next column
        reps--;
      }

      // next repeat
      reps = strm.readByte();
    }
  }

  /**
   * Performer ids come from page 0 only, so a performer missing there is not written.
   */
  private Vector collectEntries() {
    Vector list = new Vector();

    Page fZero = project.getPage(0);
    for(int i = 0; i < fZero.size(); i++) {
      long pp = fZero.getItem(i).getId();

      FaceEntry it = new FaceEntry(this, pp, runLengthEncode(pp));
      list.add(it);
    }

    return list;
  }

  private int computeSize(Vector items) {
    // compute the header 3 bytes
    int len = 1 // version
        + 2; // item count

    for(int i = 0; i < items.size(); i++) {
      FaceEntry it = (FaceEntry) items.elementAt(i);
      len += 2; // align ID
      len += it.encoded.length;
    }

    return len;
  }

  private byte[] runLengthEncode(long pp) {
    Vector list = new Vector();
    // The starting value matches no orientation, so the first page always begins a new run.
    int pv = Integer.MAX_VALUE;

    // work left to right always
    int pc = 0;
    for(int i = 0; i < project.getPageCount(); i++) {
      Page tab = project.getPage(i);
      Performer pe = tab.findById(pp);

      int nv = 0;
      if(pe != null)
        nv = pe.getOrientation();

      if(pv == nv) {
        pc++;

        // Runs are split at 126 so the count fits a signed byte. After the split pc is 0, so the
        // next equal value starts a run of 1 without being counted.
        if(pc >= 126) {
          list.add(new Integer(pc));
          list.add(new Integer(pv));
          pc = 0;
        }
      } else {
        if(pc > 0) {
          list.add(new Integer(pc));
          list.add(new Integer(pv));
        }

        pc = 1;
        pv = nv;
      }

    }
    // handle any left over
    if(pc > 0) {
      list.add(new Integer(pc));
      list.add(new Integer(pv));
    }

    // append a zero for the run list terminator
    list.add(new Integer(0));

    byte[] res = new byte[list.size()];
    for(int i = 0; i < list.size(); i++) {
      // Orientation values are stored as single bytes, so only the low 8 bits are kept.
      res[i] = ((Integer) list.elementAt(i)).byteValue();
    }

    return res;
  }

  /**
   * Check the project for non-zero orientation values.
   */
  private boolean hasData() {

    // check all performers for a non-zero orientation
    for(int i = 0; i < project.getPageCount(); i++) {
      Page tab = project.getPage(i);
      for(int j = 0; j < tab.size(); j++) {
        Performer pe = tab.getItem(j);
        if(pe.getOrientation() != 0) {
          return true;
        }
      }
    }

    return false;
  }

}
