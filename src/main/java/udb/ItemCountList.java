/*
 * Ordered list of SerialNumber entries, each pairing a serial with an activation count, stored in
 * a raw Vector. countItem adds one activation for a serial, appending a new entry with count 1
 * when none matches. parseList and serialize convert the whole list to and from text of the form
 * "serial:count,serial:count".
 */
package udb;

import java.util.Iterator;
import java.util.Vector;

public class ItemCountList
    extends Vector
{

    public ItemCountList()
    {
    }

    public SerialNumber addItem(String serial, int n)
    {
        SerialNumber itemCount = new SerialNumber(serial, n);
        add(itemCount);
        return itemCount;
    }

    /**
     * Returns the first entry whose matchesSerial accepts the serial, or null when none does.
     */
    private SerialNumber findItem(String serial)
    {
        for(Iterator it = iterator(); it.hasNext();)
        {
            SerialNumber itemCount = (SerialNumber)it.next();
            if(itemCount.matchesSerial(serial))
                return itemCount;
        }

        return null;
    }

    /**
     * Example: on an empty list, counting "A1" twice leaves one entry with 2 activations.
     */
    public SerialNumber countItem(String serial)
    {
        SerialNumber itemCount = findItem(serial);
        if(itemCount == null)
            itemCount = addItem(serial, 1);
        else
            itemCount.activations++;
        return itemCount;
    }

    /**
     * Clears the list first, then parses; blank text leaves the list empty. " A1 : 3,B2:1" gives
     * A1 with 3 and B2 with 1. A part without ':' or with a non-numeric count throws, and entries
     * already parsed are kept.
     */
    public void parseList(String txt)
    {
        clear();
        txt = txt.trim();
        if(txt.isEmpty())
            return;
        String parts[] = txt.split(",");
        for(String part : parts)
        {
            String split[] = part.split(":");
            addItem(split[0].trim(), Integer.parseInt(split[1].trim()));
        }

    }

    /**
     * Commas go only between entries; for the list above the result is "A1:3,B2:1", which
     * parseList reads back.
     */
    public String serialize()
    {
        StringBuffer buff = new StringBuffer();
        for(Iterator it = iterator(); it.hasNext();)
        {
            SerialNumber itemCount = (SerialNumber)it.next();
            if(buff.length() > 0)
                buff.append(",");
            buff.append((new StringBuilder()).append(itemCount.serial).append("").toString());
            buff.append(":");
            buff.append((new StringBuilder()).append(itemCount.activations).append("").toString());
        }

        return buff.toString();
    }

    /**
     * Writes one line per entry, each indented nine spaces.
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        for(Iterator it = iterator(); it.hasNext();)
        {
            SerialNumber itemCount = (SerialNumber)it.next();
            buff.append((new StringBuilder()).append("         ").append(itemCount.toString()).append('\n').toString());
        }

        return buff.toString();
    }
}
