/*
 * Holds the catalogue data of one asset read from a named section of an INI file: ID, title,
 * description, vendor, texture, material and high-detail paths, plus a rotation and a scale. The
 * ID is required. Rotation and scale fall back first to the Bodies section defaults, then to zero
 * rotation and unit scale.
 */
package realview;

import com.jme3.math.Vector3f;

import app.util.IniFile;

public class RealViewAsset
{
    AvatarPart owner;
    int assetId;
    String title, description;
    String vendor, vendorUrl;
    /**
     * Only lodHighPath has an initial value, and the constructor overwrites it.
     */
    String texturePath, materialPath, lodHighPath = new String();
    Vector3f rotation, scale;

    public RealViewAsset( AvatarPart o, IniFile ini, String sectionName )
    {
        try
        {
            owner = o;
            // A missing ID reads as -1 and stops construction with an exception, so an ID written
            // as -1 is rejected the same way.
            assetId = ini.getInt( sectionName, "ID", -1 );
            if( assetId == -1 )
            {
                throw new Exception( "Informaion in realViewAsset.ini for " + sectionName + " not found." );
            }
            title = ini.getValue( sectionName, "Title", "Untitled" );
            description = ini.getValue( sectionName, "Description", "" );
            vendor = ini.getValue( sectionName, "Vendor", "" );
            // Vendor URL, high-detail path, texture path and material path stay null when absent,
            // unlike the text fields, which default to strings.
            vendorUrl = ini.getValue( sectionName, "VendorURL", null );
            lodHighPath = ini.getValue( sectionName, "LODHighPath", null );
            rotation = ini.getVector( sectionName, "Rotation",
                                      ini.getVector( "Bodies", "DefaultRotation",
                                                     (Vector3f) null ) );
            scale = ini.getVector( sectionName, "Scale",
                                   ini.getVector( "Bodies", "DefaultScale",
                                                  (Vector3f) null ) );
            if( rotation == null ) { rotation = new Vector3f( 0, 0, 0 ); }
            if( scale == null ) { scale = new Vector3f( 1, 1, 1 ); }
            texturePath = ini.getValue( sectionName, "TexturePath", null );
            materialPath = ini.getValue( sectionName, "MaterialPath", null );
        }
        catch( Exception e )
        {
            // Rethrown unchecked, so the constructor declares no checked exception.
            throw rethrow( e );
        }
    }

    public String getTitle()
    {
        return title;
    }

    public String getVendor()
    {
        return vendor;
    }

    public String getVendorUrl()
    {
        return vendorUrl;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Drops only the reference to the avatar part, and the catalogue fields stay set.
     */
    public void clearOwner()
    {
        owner = null;
    }

    @Override
    public String toString()
    {
        return title + " (ID:" + assetId + ")";
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
        throw (T) thrown;
    }
}
