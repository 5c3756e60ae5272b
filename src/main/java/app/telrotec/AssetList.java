/*
 * Holds asset records in a Vector and returns them by row index.
 */
package app.telrotec;

import java.util.Vector;

public class AssetList extends Vector
{

    public AssetRecord getRecord(int row)
    {
        return (AssetRecord)elementAt(row);
    }

}
