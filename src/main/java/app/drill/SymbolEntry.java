/*
 * Holds the tile, frame and color ids assigned to one symbol of a SymbolMap and reads and writes
 * them as shorts. An entry counts as blank when the three values sum to zero, as after
 * construction, and a blank entry is stored as the single short -1 instead of three values.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//----------------------------------------------------------------------------------------------------------------------
public class SymbolEntry
{
  public int tileId;
  public int frameId;
  public int colorId;
  final SymbolMap owner;

//----------------------------------------------------------------------------------------------------------------------
  public SymbolEntry(SymbolMap container)
  {
    super();
    owner = container;
    // Every entry starts blank.
    tileId = frameId = colorId = 0;
  }
//----------------------------------------------------------------------------------------------------------------------
  public SymbolEntry(SymbolMap container, int theTileId, int theFrameId, int theColorId)
  {
    super();
    owner = container;
    tileId = frameId = colorId = 0;
    this.tileId = theTileId;
    this.frameId = theFrameId;
    this.colorId = theColorId;
  }
//----------------------------------------------------------------------------------------------------------------------
  public SymbolEntry(SymbolMap container, DataInputStream in) throws IOException
  {
    super();
    owner = container;
    tileId = frameId = colorId = 0;
    readFrom(in);
  }

//----------------------------------------------------------------------------------------------------------------------
  void writeTo(DataOutputStream out) throws IOException
  {
    if (isBlank())
    {
      out.writeShort(-1);
    }
    else
    {
      // writeShort keeps only the low 16 bits of each value.
      out.writeShort(tileId);
      out.writeShort(frameId);
      out.writeShort(colorId);
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  int byteSize()
  {
    // Matches writeTo: 2 bytes for the -1 marker, 6 for three shorts.
    return isBlank() ? 2 : 6;
  }
//----------------------------------------------------------------------------------------------------------------------
  void readFrom(DataInputStream in) throws IOException
  {
    // The -1 marker leaves the entry blank; any other value is the tile id, and two more shorts
    // follow.
    short id = in.readShort();
    if (id == -1)
    {
      return;
    }
    tileId = id;
    frameId = in.readShort();
    colorId = in.readShort();
  }
//----------------------------------------------------------------------------------------------------------------------
  boolean isBlank()
  {
    return (tileId + frameId + colorId) == 0;
  }

}
