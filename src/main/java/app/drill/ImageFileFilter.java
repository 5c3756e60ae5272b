/*
 * Accepts file names ending in .jpg, .gif or .png in any letter case and supplies the localized
 * message shown when a chosen file is not one of these.
 */
package app.drill;

import java.io.File;
import java.io.FilenameFilter;

//----------------------------------------------------------------------------------------------------------------------
class ImageFileFilter implements FilenameFilter
{
  final PropList2 owner;

//----------------------------------------------------------------------------------------------------------------------
  ImageFileFilter(PropList2 container)
  {
    owner = container;
  }
//----------------------------------------------------------------------------------------------------------------------
  @Override
  public boolean accept(File dir, String name)
  {
    // The directory argument is never consulted, so callers may pass null for it; a null name is
    // rejected.
    if (name == null)
    {
      return false;
    }
    boolean acceptable = false;
    if (name.toLowerCase().endsWith(".jpg"))
    {
      acceptable = true;
    }
    if (name.toLowerCase().endsWith(".gif"))
    {
      acceptable = true;
    }
    if (name.toLowerCase().endsWith(".png"))
    {
      acceptable = true;
    }
    return acceptable;
  }
//----------------------------------------------------------------------------------------------------------------------
  public String getErrorMessage()
  {
    // The text is looked up through Messages by its key.
    return app.geom.Messages.getMessage("drill.PropImageList.1");
  }
}
