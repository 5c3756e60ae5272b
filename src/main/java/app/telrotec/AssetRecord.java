/*
 * Wraps one asset's attribute map, keyed by names such as AssetName and AssetPrice, and turns its
 * string values into display text. Throughout, the literal text "null" in a value marks a missing
 * field and gets a fallback, while every other value is used or parsed as it is.
 */
package app.telrotec;

import java.util.Map;

import app.util.Utils;

public class AssetRecord
{
    public Map attributes;
    public boolean selected = false;

    public AssetRecord(Map a)
    {
        attributes = a;
    }

    public String getDescription()
    {
        // Only the text "null" in any letter case gets the fallback; a key absent from the map
        // makes the cast value null, and calling equalsIgnoreCase on it throws
        // NullPointerException.
        if (((String)attributes.get("AssetDescription")).equalsIgnoreCase("null"))
            return "No File Description";
        return (String)attributes.get("AssetDescription");
    }
    public String getType()
    {
        return (String)attributes.get("AssetType");
    }
    public String getName()
    {
        return (String)attributes.get("AssetName");
    }
    public String getMinVersion()
    {
        return (String)attributes.get("MinVersion");
    }

    public String getSizeText()
    {
        double size;

        if (!(((String)attributes.get("AssetPayloadSize")).equalsIgnoreCase("null")))
        {
            // The stored size is in bytes and is divided by 1048576 to get megabytes, so "2621440"
            // gives 2.5 before rounding to two decimals.
            size = Double.parseDouble(((String)attributes.get("AssetPayloadSize")))/ (1024.0 * 1024.0);
            return String.valueOf(Utils.roundDouble(size, 2)) + " MB";
        }
        else return "0";
    }

    public String getPriceText()
    {
        double dprice;

        if (!(((String)attributes.get("AssetPrice")).equalsIgnoreCase("null")))
        {
            // Only these two exact spellings of zero count as free; "0" or "0.000" fall through
            // and are parsed and shown as "$ 0.0".
            if (((String)attributes.get("AssetPrice")).equalsIgnoreCase("0.00") ||
                ((String)attributes.get("AssetPrice")).equalsIgnoreCase("0.0"))
                       return "FREE";

            dprice = Double.parseDouble(((String)attributes.get("AssetPrice")));
            return "$ " + String.valueOf(Utils.roundDouble(dprice, 2));
        }
        else return "FREE";
    }


    public String getId() {return (String)attributes.get("AssetID");}


}
