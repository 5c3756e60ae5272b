/*
 * Maps characters to SymbolEntry values through a 128-slot array indexed by character code, of
 * which only codes from '!' (33) to 127 are counted, stored and loaded, 95 entries in all. The
 * binary form is the tag RMAP, an int byte count and each entry in code order. The INI form uses
 * section RealViewSymbolMap with the decimal code as key and three values, omitting blank entries.
 * getEntry reports blank or unset slots as null.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//----------------------------------------------------------------------------------------------------------------------
public class SymbolMap
{
  /**
   * Slots below this code are filled only by resetEntries; the stream and INI constructors leave
   * them null.
   */
  final private int firstSymbol = '!';
  SymbolEntry[] entries = new SymbolEntry[128];

//----------------------------------------------------------------------------------------------------------------------
  public SymbolMap()
  {
    super();
    resetEntries();
  }
//----------------------------------------------------------------------------------------------------------------------
  public void release()
  {
    // Afterwards every other method fails on the null array.
    entries = null;
  }
//----------------------------------------------------------------------------------------------------------------------
  public SymbolMap(DataInputStream in) throws IOException
  {
    super();
    readEntries(in);
  }
//----------------------------------------------------------------------------------------------------------------------
  public SymbolMap(app.util.IniFile catalog)
  {
    super();
    loadFrom(catalog);
  }
//----------------------------------------------------------------------------------------------------------------------
  private int byteCount()
  {
    // Excludes the tag and the count itself; 95 blank entries give 190 bytes, and each non-blank
    // one adds 4.
    int count = 0;
    for (int i = firstSymbol; i<entries.length; i++)
    {
      count += entries[i].byteSize();
    }
    return count;
  }
//----------------------------------------------------------------------------------------------------------------------
  void readEntries(DataInputStream in) throws IOException
  {
    // The count is read and ignored; the stream must already be past the RMAP tag.
    int byteCount = in.readInt();
    for (int i = firstSymbol; i < entries.length; i++)
    {
      entries[i] = new SymbolEntry(this, in);
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  void writeEntries(DataOutputStream out) throws IOException
  {
    if (entries.length == 0)
    {
      return;
    }
    out.writeBytes("RMAP");
    out.writeInt(byteCount());
    for (int i = firstSymbol; i<entries.length; i++)
    {
      entries[i].writeTo(out);
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  public void saveTo(app.util.IniFile catalog)
  {
    // Removing the section first keeps keys of entries that have since become blank from
    // lingering.
    catalog.removeSection("RealViewSymbolMap");
    for (int i = firstSymbol; i<entries.length; i++)
    {
      SymbolEntry entry = entries[i];
      if (entry.isBlank())
      {
        continue;
      }
      String[] values = new String[3];
      values[0] = entry.tileId + "";
      values[1] = entry.frameId + "";
      values[2] = entry.colorId + "";
      // The key is the decimal character code, such as "65" for 'A'.
      catalog.setStringArray("RealViewSymbolMap", i + "", values);
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  void loadFrom(app.util.IniFile catalog)
  {
    for (int i = firstSymbol; i<entries.length; i++)
    {
      SymbolEntry entry = new SymbolEntry(this);
      String[] values = catalog.getStringArray("RealViewSymbolMap", i + "");
      // Keys that are missing or lack exactly three values leave a blank entry; a non-numeric
      // value makes parseInt throw NumberFormatException.
      if ((values != null) && (values.length == 3))
      {
        entry.tileId = Integer.parseInt(values[0]);
        entry.frameId = Integer.parseInt(values[1]);
        entry.colorId = Integer.parseInt(values[2]);
      }
      entries[i] = entry;
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  public SymbolEntry getEntry(char symbol)
  {
    // A character code of 128 or more throws ArrayIndexOutOfBoundsException.
    SymbolEntry entry = entries[symbol];
    if (entry == null)
    {
      return null;
    }
    else
    {
      return entry.isBlank() ? null : entry;
    }
  }
//----------------------------------------------------------------------------------------------------------------------
  public void setEntry(char symbol, int tileIndex, int tileCol, int tileRow)
  {
    // tileIndex, tileCol and tileRow become tileId, frameId and colorId in that order; three zeros
    // make getEntry return null for the symbol.
    entries[symbol] = new SymbolEntry(this, tileIndex, tileCol, tileRow);
  }
//----------------------------------------------------------------------------------------------------------------------
  public void resetEntries()
  {
    // Covers all 128 slots, including those below '!'.
    for (int i = 0; i<entries.length; i++)
    {
      entries[i] = new SymbolEntry(this);
    }
  }
}
