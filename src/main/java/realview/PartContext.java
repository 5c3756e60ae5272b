/*
 * Keeps the scene's parts, one PartAsset per ini section with a prp extension, and passes texture
 * choices down to each of them.
 */
package realview;

import app.util.FileUtil;
import app.util.IniFile;
import java.util.Vector;

public class PartContext extends Vector {

    AppContext     scene;

    public PartContext(AppContext host) {
        this.scene = host;
    }

    /**
     * Rebuilds from scratch. A section whose PartAsset constructor throws is printed and left out,
     * while the others still load.
     */
    void load(IniFile ini) {
        this.removeAllElements();
        String[] strings = ini.getSections();
        for (String section : strings) {
            if (!FileUtil.hasExtension(section, "prp")) {
                continue;
            }
            try {
                this.add(new PartAsset(this, ini, section));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Passes the selection and both texture lists on to every part.
     */
    void apply(Vector selected, IdList fabricLookup, IdList bodyMaskTextures)
    {
        PartAsset partAsset;
        
        for( Object obj : this )
        {
            partAsset = (PartAsset)obj;
            // Every part gets the same lists, and each picks its own matching texture from them.
            partAsset.applyFirstMatchingTexture(selected, fabricLookup, bodyMaskTextures );
        }
    }

    public PartAsset findById(int id) {
        for (Object partAsset : this) {
            if (((PartAsset) partAsset).matchesId(id)) {
                return (PartAsset) partAsset;
            }
        }
        return null;
    }
}
