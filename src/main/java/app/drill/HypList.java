/*
 * Keeps an ordered list of DrillResource records for a Drill and moves it to and from a "HYP1"
 * section. read consumes a length-prefixed block, and write emits the tag, byteSize, the count and
 * each record. byteSize must equal what write emits after the length, because read uses that
 * length to skip any unread tail. filter builds a new list of the records in one link group that
 * target a selected performer.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class HypList extends Vector {
  private Drill project;

  public HypList(Drill project) {
    this.project = project;
  }

  public HypList(Drill project, DataInputStream in) throws IOException {
    this(project);
    this.read(in);
  }

  public void read(DataInputStream in) throws IOException {
    // The length covers the 2-byte count plus every record, so what remains after subtracting them
    // is skipped: 40 with 30 bytes of records leaves 8.
    int sectionLen = in.readInt();
    this.clear();
    short count = in.readShort();
    sectionLen -= 2;

    for (int i = 0; i < count; i++) {
      DrillResource res = new DrillResource(in);
      sectionLen -= res.getByteSize();
      this.add(res);
    }

    if (sectionLen > 0) {
      in.skipBytes(sectionLen);
    }
  }

  public void write(DataOutputStream out) throws IOException {
    if (size() == 0) {
      return;
    }

    out.writeBytes("HYP1");
    out.writeInt(byteSize());
    out.writeShort(size());

    for (DrillResource res : (Iterable<DrillResource>) this) {
      res.write(out);
    }
  }

  public int byteSize() throws UnsupportedEncodingException {
    int sum = 0;
    sum += 2; // item count
    for (DrillResource res : (Iterable<DrillResource>) this) {
      sum += res.getByteSize();
    }

    return sum;
  }

  public void copyFrom(HypList src) {
    this.clear();
    for (DrillResource res : (Iterable<DrillResource>) src) {
      this.add(new DrillResource(res));
    }
  }

  public HypList filter(int selectedGroup, TrackList selection) {
    HypList result = new HypList(project);

    for (DrillResource res : (Iterable<DrillResource>) this) {
      if (res.linkId != selectedGroup) {
        continue;
      }

      boolean found = false;
      for (Performer pe : (Iterable<Performer>) selection) {
        if (res.hasTarget(pe.getId())) {
          found = true;
        }
      }
      
      if (found) {
        // The result holds these same DrillResource objects rather than copies, unlike copyFrom.
        result.add(res);
      }
    }

    return result;
  }

  public void clearItems() {
    this.clear();
  }

  public void release() {
    this.clear();
    project = null;
  }
}
