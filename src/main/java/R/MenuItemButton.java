/*
 * A button that can stand in for a menu item, or be mirrored by one. It loads icons for the
 * normal, selected, rollover and rollover-selected states, either at file size or scaled to a
 * reference size. It keeps each path so that setScaled, setSize, setHeightScaled and
 * setWidthScaled can reload the icons after resizing. When a JMenuItem is linked, a
 * MenuItemActionListener turns the item's actions into doClick, which replays a press, release and
 * click to this button's mouse listeners, while setSelected, setEnabled and setVisible push state
 * back to the item. The background follows the selection state, using theme colors chosen in
 * initButton.
 */
package R;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import app.core.DisplayUtil;
import app.widgets.ScalableButton;
import app.widgets.ScalableCheckBoxMenuItem;
import app.widgets.ScalableRadioButtonMenuItem;

public class MenuItemButton extends ScalableButton {
	
	private JMenuItem menuItem = null;
	private String selectedText = null;
	/**
	 * Menu item text for the unselected state. It is applied only when selectedText is not null.
	 */
	private String text = null;
    private String iconPath = null;
    private String rolloverIconPath = null;
    private String rolloverSelectedIconPath = null;
    private String selectedIconPath = null;
	/**
	 * These are the fallbacks setBackgrounds uses when it receives null; they are not the theme
	 * colors.
	 */
	private Color defaultSelectedBackground = Color.lightGray;
	private Color defaultBackground = Color.white;
	/**
	 * initButton overwrites these with theme colors, so these starting values are never the ones
	 * painted.
	 */
	private Color selectedBackground = Color.lightGray;
	private Color unselectedBackground = Color.white;

	public MenuItemButton(){
		try {
			initButton();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The selected-icon path goes through setIconPath, which sets the selected icon rather than
	 * the normal one. All three images load at their file size.
	 */
	public MenuItemButton( String iconPath, String selectedIconPath, String rolloverIconPath ){
		try {
			initButton();
            this.setRolloverIconPath( rolloverIconPath );
            setIconFile( iconPath );
			setIconPath( selectedIconPath );
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MenuItemButton( String iconPath, String selectedIconPath ){
		try {
			initButton();
            
            setIconFile( iconPath );
			setIconPath( selectedIconPath );
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * With a null selected path, the selected icon stays empty.
     */
    public MenuItemButton( String iconPath ){ this( iconPath, null ); }

	private void initButton(){
		
        // Every constructor runs this first, so scale, theme colors and opacity are fixed before
        // any icon is set.
        setScale(DisplayUtil.getUiScale());
        
		if(DisplayUtil.isDarkTheme()){
			selectedBackground = new Color(128,0,0);
			unselectedBackground = Color.DARK_GRAY;
		}
		else{
			selectedBackground = new Color(144,189,232);
			unselectedBackground = new Color(235,235,235);
		}
				
		if(DisplayUtil.isAlwaysOn()) this.setOpaque(true);
		else this.setOpaque(false);
		
		setFocusPainted(false);
		setFocusable(false);
		
		setMargin(new Insets(0,0,0,0));
	}
	
	// mirrors the selection state and text onto the linked menu item
	private void syncMenuItem(){
		// Runs after each setSelected and setMenuItem call.
		if( menuItem == null ) return;
		// When selectedText is null, the item keeps its own text; otherwise the text switches
		// between the two strings as the selection changes.
		if( selectedText != null ){
			if( isSelected() ) menuItem.setText( selectedText );
			else menuItem.setText( text );
		}
		// Check-box and radio items show the state with their own mark, while a plain JMenuItem
		// only gets the text change.
		if( ScalableCheckBoxMenuItem.class.isInstance(menuItem) )
			((ScalableCheckBoxMenuItem)menuItem).setState(isSelected());
		if( ScalableRadioButtonMenuItem.class.isInstance( menuItem) )
			((ScalableRadioButtonMenuItem)menuItem).setSelected(isSelected());
	}
	
	public void doClick(){
		// Only this button's mouse listeners receive the click, because nothing here calls the
		// superclass's doClick.
		fireMouseClick(false);
	}
	
	// sends a synthetic press, release and click to every mouse listener
	public void fireMouseClick(boolean mask){
		int modifers = 0;
		// Passing true marks the events as shift-clicks.
		if(mask) modifers = InputEvent.SHIFT_DOWN_MASK;
		// The listener array is read once, so listeners added during the replay do not receive
		// these events.
		MouseListener[] list = getMouseListeners();
		// Every listener gets the press before any listener gets the release, and all releases
		// come before the clicks. Each event is at 0,0, uses button 1 and has a click count of 1.
		for(int i=0; i<list.length; i++)
			list[i].mousePressed(new MouseEvent(this, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), modifers, 0,0,1,false,MouseEvent.BUTTON1));
		for(int i=0; i<list.length; i++)
			list[i].mouseReleased(new MouseEvent(this, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), modifers, 0,0,1,false,MouseEvent.BUTTON1));
		for(int i=0; i<list.length; i++)
			list[i].mouseClicked(new MouseEvent(this, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), modifers, 0,0,1,false,MouseEvent.BUTTON1));
	}

	public void setMenuItem(JMenuItem menuItem){
		// Null texts leave the item's label untouched, so only the check or radio state is
		// mirrored.
		setMenuItem(menuItem, null, null);
	}
	
	public void setMenuItem(JMenuItem menuItem, String selectedText){
		// The same string is used for both states, so the item text stays fixed at selectedText.
		setMenuItem(menuItem, selectedText, selectedText);
	}
	
	public void setMenuItem(JMenuItem menuItem, String selectedText, String text){
		// Detaching from the previous item stops an old menu item from still clicking this button.
		if( this.menuItem != null ) this.menuItem.removeActionListener(menuItemListener);
		this.menuItem = menuItem;
		// menuItemListener is already set at this point, because all field initializers run before
		// any constructor body.
		if( this.menuItem != null ) menuItem.addActionListener(menuItemListener);
		this.selectedText = selectedText;
		this.text = text;				
		syncMenuItem();
	}
	
	private ActionListener menuItemListener = new MenuItemActionListener(this);

	/**
	 * Sets the selected-state icon at the image's file size and records the path for later
	 * rescaling.
	 */
	public void setIconPath( String path )
    {
        if( path == null )
		{
			setSelectedIcon( null );
		}
		else
		{
            selectedIconPath = path;            
			setSelectedIcon( new ImageIcon( path ) );
		}
    }
	
    /**
     * Fits the selected icon to a width of round(iconHeight*0.75), keeping the height in
     * proportion. For example, 32 gives an icon 24 px wide.
     */
    public void setSelectedIconScaled( String path ,int iconHeight )
    {
        if( path == null )
		{
			setSelectedIcon( null );
		}
		else
		{
            selectedIconPath = path;
            
			Image myPicture =  Toolkit.getDefaultToolkit().getImage( path );
            
			setSelectedIcon( new ImageIcon( myPicture.getScaledInstance( (int)Math.round( iconHeight*0.75 ), -1, Image.SCALE_SMOOTH)) );
		}
    }
    /**
     * Fits by height instead, making the icon round(iconHeight*0.70) tall with the width in
     * proportion. For example, 32 gives an icon 22 px tall.
     */
    public void setSelectedIconScaledHeight( String path ,int iconHeight )
    {
        if( path == null )
		{
			setSelectedIcon( null );
		}
		else
		{
            selectedIconPath = path;
            
			Image myPicture =  Toolkit.getDefaultToolkit().getImage( path );
            
			setSelectedIcon( new ImageIcon( myPicture.getScaledInstance( -1, (int)Math.round( iconHeight*0.70 ), Image.SCALE_SMOOTH)) );
		}
    }

	/**
	 * Sets the normal icon at file size and records iconPath.
	 */
	public void setIconFile( String path )
    {
        if( path == null )
		{
			setIcon( null );
		}
		else
		{
            iconPath = path;
			setIcon( new ImageIcon(path) );
		}
    }
    
	/**
	 * One image serves all four states, each scaled separately to round(iconHeight*0.75) wide. A
	 * null path clears all four.
	 */
	public void setAllIconsScaled( String path, int iconHeight )
    {
        if( path == null )
		{
			setIcon( null );
			setSelectedIcon( null );
			setRolloverIcon( null );
			setRolloverSelectedIcon( null );
		}
		else
		{
            iconPath = path;
            
			Image myPicture =  Toolkit.getDefaultToolkit().getImage( path );
            
			setIcon( new ImageIcon( myPicture.getScaledInstance( (int)Math.round( iconHeight*0.75 ), -1, Image.SCALE_SMOOTH)) );
			setSelectedIcon( new ImageIcon( myPicture.getScaledInstance( (int)Math.round( iconHeight*0.75 ), -1, Image.SCALE_SMOOTH)) );
			setRolloverIcon( new ImageIcon( myPicture.getScaledInstance( (int)Math.round( iconHeight*0.75 ), -1, Image.SCALE_SMOOTH)) );
			setRolloverSelectedIcon( new ImageIcon( myPicture.getScaledInstance( (int)Math.round( iconHeight*0.75 ), -1, Image.SCALE_SMOOTH)) );
		}
    }
    
    
    /**
     * The normal and rollover states use the unselected image, and the selected and
     * rollover-selected states use the selected one. All are round(iconHeight*0.75) tall, so 40
     * gives 30 px. A null unselectedPath clears all four.
     */
    public void setIconsFromPair( String selectedPath, String unselectedPath, int iconHeight )
    {
        if( unselectedPath == null )
		{
			setIcon( null );
			setSelectedIcon( null );
			setRolloverIcon( null );
			setRolloverSelectedIcon( null );
		}
		else
		{
            iconPath = unselectedPath;
            
            Image mySelPicture =  Toolkit.getDefaultToolkit().getImage( selectedPath );
			Image myPicture =  Toolkit.getDefaultToolkit().getImage( unselectedPath );
            
			setIcon( new ImageIcon( myPicture.getScaledInstance( -1, (int)Math.round( iconHeight*0.75 ), Image.SCALE_SMOOTH)) );
			setSelectedIcon( new ImageIcon( mySelPicture.getScaledInstance( -1, (int)Math.round( iconHeight*0.75 ), Image.SCALE_SMOOTH)) );
			setRolloverIcon( new ImageIcon( myPicture.getScaledInstance( -1, (int)Math.round( iconHeight*0.75 ), Image.SCALE_SMOOTH)) );
			setRolloverSelectedIcon( new ImageIcon( mySelPicture.getScaledInstance( -1, (int)Math.round( iconHeight*0.75 ), Image.SCALE_SMOOTH)) );
		}
    }
    
	/**
	 * Width-fitted normal icon, round(iconHeight*0.75) wide, in the same way as
	 * setSelectedIconScaled.
	 */
	public void setIconScaled( String path, int iconHeight )
    {
        if( path == null )
		{
			setIcon( null );
		}
		else
		{
            iconPath = path;
            
			Image myPicture =  Toolkit.getDefaultToolkit().getImage( path );
            
			setIcon( new ImageIcon( myPicture.getScaledInstance( (int)Math.round( iconHeight*0.75 ), -1, Image.SCALE_SMOOTH)) );
		}
    }

	/**
	 * Height-fitted normal icon, round(iconHeight*0.70) tall.
	 */
	public void setIconScaledHeight( String path, int iconHeight )
    {
        if( path == null )
		{
			setIcon( null );
		}
		else
		{
            iconPath = path;
            
			Image myPicture =  Toolkit.getDefaultToolkit().getImage( path );
            
			setIcon( new ImageIcon( myPicture.getScaledInstance( -1, (int)Math.round( iconHeight*0.70 ), Image.SCALE_SMOOTH)) );
		}
    }
    
    /**
     * Sets the rollover icon at file size and keeps the path for rescaling.
     */
    public void setRolloverIconPath( String path ){
        if( path == null )
		{
			setRolloverIcon( null );
		}
		else
		{
            rolloverIconPath = path;
			setRolloverIcon( new ImageIcon(path) );
		}
    }
    
    /**
     * Rollover icon fitted to 0.75 of the reference number in width.
     */
    public void setRolloverIconScaled( String path ,int iconHeight )
    {
        if( path == null )
		{
			setRolloverIcon( null );
		}
		else
		{
            rolloverIconPath = path;
            
			Image myPicture =  Toolkit.getDefaultToolkit().getImage( path );
            
			setRolloverIcon( new ImageIcon( myPicture.getScaledInstance( (int)Math.round( iconHeight*0.75 ), -1, Image.SCALE_SMOOTH)) );
		}
    }
    
    /**
     * Rollover icon fitted to 0.70 of the height.
     */
    public void setRolloverIconScaledHeight( String path ,int iconHeight )
    {
        if( path == null )
		{
			setRolloverIcon( null );
		}
		else
		{
            rolloverIconPath = path;
            
			Image myPicture =  Toolkit.getDefaultToolkit().getImage( path );
            
			setRolloverIcon( new ImageIcon( myPicture.getScaledInstance( -1, (int)Math.round( iconHeight*0.70 ), Image.SCALE_SMOOTH)) );
		}
    }
    
    /**
     * Sets the rollover-selected icon at file size and keeps its path.
     */
    public void setRolloverSelectedIconPath( String path ){
        if( path == null )
		{
			setRolloverSelectedIcon( null );
		}
		else
		{
            rolloverSelectedIconPath = path;
			setRolloverSelectedIcon( new ImageIcon(path) );
		}
    }
    
    /**
     * Rollover-selected icon fitted by width at 0.75.
     */
    public void setRolloverSelectedIconScaled( String path ,int iconHeight )
    {
        if( path == null )
		{
			setRolloverSelectedIcon( null );
		}
		else
		{
            rolloverSelectedIconPath = path;
            
			Image myPicture =  Toolkit.getDefaultToolkit().getImage( path );
            
			setRolloverSelectedIcon( new ImageIcon( myPicture.getScaledInstance( (int)Math.round( iconHeight*0.75 ), -1, Image.SCALE_SMOOTH)) );
		}
    }
    
    /**
     * Rollover-selected icon fitted by height at 0.70.
     */
    public void setRolloverSelectedIconScaledHeight( String path ,int iconHeight )
    {
        if( path == null )
		{
			setRolloverSelectedIcon( null );
		}
		else
		{
            rolloverSelectedIconPath = path;
            
			Image myPicture =  Toolkit.getDefaultToolkit().getImage( path );
            
			setRolloverSelectedIcon( new ImageIcon( myPicture.getScaledInstance( -1, (int)Math.round( iconHeight*0.70 ), Image.SCALE_SMOOTH)) );
		}
    }

	
	public void check(){ setSelected(true); }
	public void uncheck(){ setSelected(false); }
	
	public void toggleChecked(){ if(isChecked()) uncheck(); else check(); }
	
	public boolean isChecked(){ return isSelected(); }
	public boolean isUnchecked(){ return !isSelected(); }

	@Override
	public void setSelected(boolean state){
		super.setSelected(state);
		syncMenuItem();
	}
	
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		if(menuItem != null) menuItem.setEnabled( isVisible() && isEnabled() );
	}
	
	@Override
	public void setVisible(boolean visible){
		super.setVisible(visible);
		if(menuItem != null) menuItem.setEnabled( isVisible() && isEnabled() );
	}
	
	
	/**
	 * Sets the preferred, maximum and minimum sizes to the same DisplayUtil-scaled size so that
	 * layouts keep it fixed, then refits every stored icon path. Any state whose path was never
	 * stored ends up with no icon.
	 */
	public void setScaled(Dimension d, boolean heightScaled ){
		Dimension rescaled = DisplayUtil.scaleDimension( d.width, d.height );
		this.setPreferredSize( rescaled );
		this.setMaximumSize( rescaled );
		this.setMinimumSize( rescaled );
		
        // Both branches use the width-fitting setters, and heightScaled only changes the reference
        // number. For example, a scaled size of 40 by 20 gives icons 30 px wide normally and 15 px
        // wide with heightScaled.
        if( !heightScaled )
		{
            setRolloverSelectedIconScaled( rolloverSelectedIconPath , rescaled.width );
            setRolloverIconScaled( rolloverIconPath , rescaled.width );
            setSelectedIconScaled( selectedIconPath , rescaled.width );
            setIconScaled( iconPath, rescaled.width );
        }
        else 
        { 
            setRolloverSelectedIconScaled( rolloverSelectedIconPath , rescaled.height * 1 );
            setRolloverIconScaled( rolloverIconPath , rescaled.height  * 1 );
            setSelectedIconScaled( selectedIconPath , rescaled.height * 1 );
            setIconScaled( iconPath, rescaled.height  * 1 );
        }
	}
	
	@Override
	public void setSize(Dimension d)
	{
		Dimension rescaled = DisplayUtil.scaleDimension( d.width, d.height );
		this.setPreferredSize( rescaled );
		this.setMaximumSize( rescaled );
		this.setMinimumSize( rescaled );
        
        setRolloverSelectedIconScaled( rolloverSelectedIconPath , rescaled.width );
        setRolloverIconScaled( rolloverIconPath , rescaled.width );
        setSelectedIconScaled( selectedIconPath , rescaled.width );
        setIconScaled( iconPath, rescaled.width );
	}
	
	public void setHeightScaled(Dimension d)
	{
		Dimension rescaled = DisplayUtil.consoleDimension( d.width, d.height );
		this.setPreferredSize( rescaled );
		this.setMaximumSize( rescaled );
		this.setMinimumSize( rescaled );
        
        setRolloverSelectedIconScaledHeight( rolloverSelectedIconPath , rescaled.height );
        setRolloverIconScaledHeight( rolloverIconPath , rescaled.height );
        setSelectedIconScaledHeight( selectedIconPath , rescaled.height );
        setIconScaledHeight( iconPath, rescaled.height );
	}
    
    public void setWidthScaled(Dimension d)
	{
		Dimension rescaled = DisplayUtil.consoleDimension( d.width, d.height );
		this.setPreferredSize( rescaled );
		this.setMaximumSize( rescaled );
		this.setMinimumSize( rescaled );
                
        setRolloverSelectedIconScaled( rolloverSelectedIconPath , rescaled.width );
        setRolloverIconScaled( rolloverIconPath , rescaled.width );
        setSelectedIconScaled( selectedIconPath , rescaled.width );
        setIconScaled( iconPath, rescaled.width );
	}
	

	 
	/**
	 * super.paint draws first, so the background chosen here shows on the following repaint.
	 */
	public void paint(Graphics g){
		super.paint(g);
		if( isSelected() ) setBackground(selectedBackground);
		else setBackground(unselectedBackground);
	}
    
	/**
	 * Passing null restores lightGray or white rather than the theme colors initButton chose. The
	 * new colors show on the next paint.
	 */
	public void setBackgrounds( Color selected, Color unselected ){
		if( selected == null ) selectedBackground = defaultSelectedBackground;
		else selectedBackground = selected;
		if( unselected == null ) unselectedBackground = defaultBackground;
		else unselectedBackground = unselected;
		
	}
}
