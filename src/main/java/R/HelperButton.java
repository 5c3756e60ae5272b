/*
 * A theme-aware image button. It builds the three image paths from a caller's prefix, choosing the
 * dark-theme files when DisplayUtil reports a dark theme, and then sizes them through
 * ImageButton.rescale. The normal and selected states share one image, so only hovering shows a
 * different one.
 */
package R;

import app.core.DisplayUtil;

public class HelperButton extends ImageButton {
    
    public HelperButton(){ }
    public HelperButton( String imgPrefix, float scale, int size  ){
        super(
            imgPrefix + (DisplayUtil.isDarkTheme()?"helperButton.dark.png":"helperButton.png"),
            imgPrefix + (DisplayUtil.isDarkTheme()?"helperButton.dark.png":"helperButton.png"),
            imgPrefix + (DisplayUtil.isDarkTheme()?"helperButton.rollover.dark.png":"helperButton.rollover.png")
        );
        setImagePrefix( imgPrefix );
        // This runs after the paths are set, because rescale reloads every stored path at the new
        // size.
        rescale( scale, size );    
    }
    
    public void setImagePrefix( String name ){
        setNormalImage(
            name + (DisplayUtil.isDarkTheme()?"helperButton.dark.png":"helperButton.png")
        );
        setSelectedImage(
            name + (DisplayUtil.isDarkTheme()?"helperButton.dark.png":"helperButton.png")
        );
        setRolloverImage(
            name + (DisplayUtil.isDarkTheme()?"helperButton.rollover.dark.png":"helperButton.rollover.png")
        );
    }

}
