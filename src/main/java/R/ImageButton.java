/*
 * A label that works as a two-state image button with hover images. Each setter loads an image
 * file, scales it to three quarters of the icon size and keeps the path so rescale can reload it.
 * Every setter and every selection change ends in updateIcon, which picks the image from the
 * hovered flag, kept by HoverListener, and the selected flag.
 */
package R;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import app.widgets.ScalableLabel;

public class ImageButton extends ScalableLabel {

	private boolean selected = false;
	private ImageIcon normalIcon = null;
	private ImageIcon selectedIcon = null;
	private ImageIcon rolloverIcon = null;
	private ImageIcon rolloverSelectedIcon = null;
	private String normalPath = null;
	private String selectedPath = null;
	private String rolloverPath = null;
	private String rolloverSelectedPath = null;
	/**
	 * Reference size in pixels. Images are drawn round(iconSize*0.75) wide, with the height
	 * following the aspect ratio, so the default of 16 gives 12 px.
	 */
	private int iconSize=16;


	boolean hovered = false;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initialize registers it.
	 */
	private MouseAdapter hoverListener = new HoverListener(this);
	
	public ImageButton( ){
		try{
			initialize();
		}
		catch( Exception e ){
			e.printStackTrace();
		}
	}
	
	public ImageButton( String normalIcon, String selectedIcon, String rolloverIcon ){
		this();
		setNormalImage(normalIcon);
		setSelectedImage(selectedIcon);
		setRolloverImage(rolloverIcon);
	}

    public ImageButton( String normalIcon, String selectedIcon ){ 
        this(normalIcon,selectedIcon,selectedIcon); 
    }

	private void initialize(){
		setFocusable(false);
		setHorizontalAlignment( SwingConstants.CENTER );
		addMouseListener(hoverListener);

	}

	public void setSelectedImage(String name){
        // Once the component is laid out wider than 16 px, its width overrides any size given to
        // rescale. For example, a width of 40 gives icons 30 px wide.
        if( getWidth()>16 ) iconSize = getWidth();
		if( name == null ) selectedIcon = null;
		else {
			selectedPath = name;			
			Image myPicture = Toolkit.getDefaultToolkit().getImage( name );
			selectedIcon = new ImageIcon( myPicture.getScaledInstance( (int)Math.round( iconSize*0.75 ), -1, Image.SCALE_SMOOTH));
		}
		updateIcon();
		repaint();
	}
	
	public void setNormalImage(String name){
        if( getWidth()>16 ) iconSize = getWidth();
		if( name == null ) normalIcon = null;
		else {
			normalPath = name;			
			Image myPicture = Toolkit.getDefaultToolkit().getImage( name );
			normalIcon = new ImageIcon( myPicture.getScaledInstance( (int)Math.round( iconSize*0.75 ), -1, Image.SCALE_SMOOTH));
		}
		updateIcon();
		repaint();
	}
	
	/**
	 * This image is shown on any hover, selected or not, unless setRolloverSelectedImage has
	 * supplied one for the hovered-and-selected case.
	 */
	public void setRolloverImage(String name){
        if( getWidth()>16 ) iconSize = getWidth();
        if( name == null ) rolloverSelectedIcon = null;
		else {
			rolloverPath = name;			
			Image myPicture = Toolkit.getDefaultToolkit().getImage( name );
			rolloverSelectedIcon = new ImageIcon( myPicture.getScaledInstance( (int)Math.round( iconSize*0.75 ), -1, Image.SCALE_SMOOTH));
		}
		updateIcon();
		repaint();
	}
	
	/**
	 * This image is shown only while the button is both hovered and selected, and it takes
	 * priority over the plain hover image.
	 */
	public void setRolloverSelectedImage(String name){
        if( getWidth()>16 ) iconSize = getWidth();
        if( name == null ) rolloverIcon = null;
		else {
			rolloverSelectedPath = name;			
			Image myPicture = Toolkit.getDefaultToolkit().getImage( name );
			rolloverIcon = new ImageIcon( myPicture.getScaledInstance( (int)Math.round( iconSize*0.75 ), -1, Image.SCALE_SMOOTH));
		}
		updateIcon();
		repaint();
	}

	// shows the icon that fits the current hover and selection state
	final void updateIcon(){
        if( hovered && selected && rolloverIcon != null ){
            super.setIcon(rolloverIcon);
        }
		else if( hovered && rolloverSelectedIcon != null ){
			super.setIcon(rolloverSelectedIcon);
        }
        else if( selected && selectedIcon != null ){
			super.setIcon(selectedIcon);
		}
		else {
			super.setIcon(normalIcon);
		}
	}
	
	public void setSelected( boolean bool ){
        // Skipping an unchanged state avoids a needless icon swap and repaint.
        if( bool == selected ) return;
		selected = bool;
		updateIcon();
		repaint();
	}
	
	public boolean isSelected(){ return selected; }
	
	public void toggleSelected(){ setSelected(!selected); }
	
	public boolean isOn(){ return isSelected(); }
	public boolean isOff(){ return !isSelected(); }
	
	public void select(){ setSelected(true); }
	public void deselect(){ setSelected(false); }

    // reloads all images at the new size
    public void rescale( float scale, int iconSize ){
        // The new size is scale times size, so 1.5 and 16 give 24. Each setter then reloads its
        // stored path, and a null path clears that state's icon.
        this.iconSize = Math.round( iconSize * scale );
        setNormalImage( normalPath );
        setSelectedImage( selectedPath );
		setRolloverImage( rolloverPath );
		setRolloverSelectedImage( rolloverSelectedPath );
    }
    
    
   

}
