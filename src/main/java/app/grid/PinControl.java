/*
 * A draggable pin placed below or to the right of the grid editor's canvas. It owns a tick bubble
 * drawn on the canvas and a PinLabel, and its setLocation override moves both along with it.
 * Pressing saves the canvas line mode and the tick colour, and dragging snaps the pin to a grid
 * position along its axis. Releasing restores the saved values and, depending on where the pin was
 * dropped, connects it, parks it again or removes it. Positions are kept in grid units, and
 * computeCoordinate converts them to pixels for both dragging and layout.
 */
package app.grid;

import com.borland.jbcl.control.ShapeControl;

import analysis.grid.GridRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Pin panel containing the pin bubble and pin numbers
 */
class PinControl extends ShapeControl {
	private static Color highlightColor = new Color(200,255,255);
	private GridDesignerDialog editor;
	/**
	 * Pin kind: selects the size, the shape, the parking offsets and where the pin's text is
	 * stored.
	 */
	private int type = 0;
	private int orientation = 0;
	/**
	 * Grid position in grid units; computeCoordinate turns it into pixels.
	 */
	private float position = 0;
	private GridTickControl bubble;
	private PinLabel label;
    private boolean connected = false;
    private Point dragStart;
	/**
	 * Saved by beginDrag and restored by onRelease, so a release must follow a press on this pin.
	 */
	private int savedState;
	private Color savedColor;
    private boolean highlighted = false;
    private String text="";

	public PinControl() {
		try {
			buildComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fields are set before buildComponents reads them; starting unconnected makes layoutLabel
	 * park the pin outside the canvas.
	 */
	public PinControl(GridDesignerDialog editor,int t,int o) {
        try {
            this.editor = editor;
            this.type = t;
            this.orientation = o;
    		buildComponents();
    		setConnected(false);
    		layoutLabel();
    		initialize();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

	private void initialize() {
	}

	private void buildComponents() {
		float sx = 1.5f;
		float sy = 1.5f;

		// build components
		bubble = new GridTickControl(editor,type,getOrientation());
		label = new PinLabel(editor,this,type,getOrientation());

		// initialize appearance
		boolean isEdge = type==2 ? true : false;
		isEdge |= type==4 ? true : false;
		isEdge |= type==6 ? true : false;
		if(isEdge)
			setType(0);
		else
			setType(4);
		// Sizes are truncated after the 1.5 scale: 5 gives 7, 10 gives 15 and 20 gives 30; a type
		// with no branch here keeps its size.
		if(getOrientation() == 0)
		{
			if(type==0)
			{
				setSize((int)(5*sx),(int)(20*sy));
			}
			else if(type==1)
			{
				setSize((int)(5*sx),(int)(10*sy));
			}
			else if(type==2)
			{
				setSize((int)(5*sx),(int)(20*sy));
			}
			else if(type==4)
			{
				setSize((int)(5*sx),(int)(10*sy));
			}
		}
		else
		{
			if(type==0)
			{
				setSize((int)(20*sy),(int)(5*sx));
			}
			else if(type==1)
			{
				setSize((int)(10*sy),(int)(5*sx));
			}
			else if(type==2)
			{
				setSize((int)(20*sy),(int)(5*sx));
			}
			else if(type==4)
			{
				setSize((int)(10*sy),(int)(5*sx));
			}
			else if(type==6)
			{
				setSize((int)(10*sy),(int)(5*sx));
			}
		}
		
		// listeners
		addMouseListener(new PinMouseAdapter(this));
		addMouseMotionListener(new PinMotionAdapter(this));
	}

	/**
	 * Handles the mouse pressed event
	 * @param e
	 */
	void beginDrag(MouseEvent e) {
		savedState = editor.canvas.getMode();
		savedColor = editor.colorPanel.getTickColor();
		editor.colorPanel.setTickColor(highlightColor);
		editor.canvas.setLineThickness(GridRenderer.RECTILINEAR);
		dragStart = e.getPoint();

		// update markers
		editor.selectPanel(this);
	}
	
	void updateDrag(MouseEvent e) {
		// calculate the grid-snapped position of this control
		int x = this.getLocation().x;
		int y = this.getLocation().y;
		Point p = editor.canvas.getLocation();
		float pos = 0;

		if(getOrientation() == 0)
		{
			// Event coordinates are relative to this pin, which moves as it snaps, so the offset
			// from the press point is measured from the pin's current place.
			x += e.getX() - dragStart.x;
			// Pixels from the origin are rounded to grid units and then scaled by den/num; for
			// example 50 px with unit 10, den 2 and num 1 gives 10.
			pos = Math.round((x - p.x - editor.gridModel.getOriginX())/
							editor.gridModel.getXUnit());
			pos *= editor.gridModel.getXGridDen();
			pos /= editor.gridModel.getXGridNum();
		}
		else
		{
			y += e.getY() - dragStart.y;
			pos = Math.round((y - p.y - editor.gridModel.getOriginY())/
							editor.gridModel.getYUnit());
			pos *= editor.gridModel.getYGridDen();
			pos /= editor.gridModel.getYGridNum();
		}
		
		setPosition(pos);

		// update markers
		editor.setDirty();
		editor.selectPanel(this);
	}

	public void setPinText(String text){
		// Null or empty text clears, and a backtick leaves the text as it is; type 2 keeps its
		// text on the pin, other types keep it on the label.
		if(type == 2){
			if(text==null)
				clearText();
			else if(text.length() == 0)
				clearText();
			else if(text.equalsIgnoreCase("`")){
				// skip
			}
			else{
				applyText(text);
			}
		}
		else{
			if(text==null)
				label.clearCustomText();
			else if(text.length() == 0)
				label.clearCustomText();
			else if(text.equalsIgnoreCase("`")){
				// skip
			}
			else{
				label.setCustomText(text);
			}
		}
	}
	
	public void clearText() {
		if (text.length()==0) return;
		text = "";
		editor.setDirty();
	}
	
	public void applyText(String s) 
	{
		if(s.equals(text)) 
			return;
		
		// getLabelText turns underscores back into spaces, including underscores the user typed.
		text = s.replace(" ", "_");
		editor.setDirty();
	}

	/**
	 * Handles the mouse clicked event
	 * @param e
	 */
	void handleClick(MouseEvent e) {
		if(e.getClickCount() == 2)
		{
			// PinLabel.setVisible also toggles the mirror label and marks the editor dirty.
			boolean show = !isLabelVisible();
			setLabelVisible(show);
		}
	}
	
	/**
	 * Event called when mouse enters bounding box of this panel
	 * @param e
	 */
	final void onMouseEnter(MouseEvent e) {
		setEdgeColor(Color.red);
		setForeground(Color.red);
	}
	
	/**
	 * Event called when mouse exits bounding box of this panel
	 * @param e
	 */
	final void onMouseExit(MouseEvent e) {
		setEdgeColor(Color.black);
		if(connected)
			setForeground(Color.green);
		else
			setForeground(Color.yellow);
	}
	
	/**
	 * Handles the mouse released event
	 * @param e
	 */
	final void onRelease(MouseEvent e) {
		editor.canvas.setLineThickness(savedState);
		editor.colorPanel.setTickColor(savedColor);

		// check if panel is inside canvas
		Point p = editor.canvas.getLocation();
		Point loc = this.getLocation();
		if(getOrientation() == 0)
		{
			// Inside means strictly between the canvas edges, tested at getLocation, which is 3 px
			// past the pin's corner.
			if(loc.x > p.x && loc.x <p.x + editor.canvas.getSize().width){
				// Only a pin newly dropped inside calls addPanel; a connected pin moved within the
				// canvas just stays connected.
				if(!connected) editor.addPanel(type,orientation);
				setConnected(true);
			} else {
				// Outside the canvas, a connected pin is removed and an unconnected one returns to
				// its parking spot.
				if(connected)
					editor.removePanel(this);
				else
					layoutLabel();
			}
		}
		else
		{
			if(loc.y > p.y && loc.y <p.y + editor.canvas.getSize().height){
				if(!connected) editor.addPanel(type,orientation);
				setConnected(true);
			} else {
				if(connected)
					editor.removePanel(this);
				else
					layoutLabel();
			}
		}
		
		// update bubble
		bubble.updateSize();
		editor.canvas.repaint();

		// update markers
		editor.selectPanel(this);
		
		// A right-button release also removes a connected pin.
		if((e.getButton()==MouseEvent.BUTTON3) && connected)
			editor.removePanel(this);
	}
	
	
	/**
	 * Computed as round(position × scale) + canvas offset + origin; for example 4 × 12.5 + 100 +
	 * 20 = 170.
	 */
	private int computeCoordinate() {
		Point loc = editor.canvas.getLocation();
		int i = 0;
		if(getOrientation() == 0)
		{
			i = Math.round(position * editor.gridModel.getScaleX()) + loc.x + editor.gridModel.getOriginX();
		}
		else
		{
			i = Math.round(position * editor.gridModel.getScaleY()) + loc.y + editor.gridModel.getOriginY();
		}
		return(i);
	}

	/**
	 * The bubble is placed relative to the canvas and the label in the parent's coordinates; type
	 * 6 moves both up 4 px.
	 */
	public void setLocation(int x, int y) {
		Point loc = editor.canvas.getLocation();
		super.setLocation(x,y);
		// pins of type 6 are shifted up
		int ptr_offset=0;
		if(type==6){
			ptr_offset=-4;
		}
		bubble.setLocation(x-loc.x,y-loc.y+ptr_offset);
		label.setLocation(x,y+ptr_offset);
	}
	
	public Point getLocation() {
		// Adds 3 px along the axis, inside the 7 px thickness; setLocation takes the plain corner,
		// so the two differ by 3 on that axis.
		Point p = super.getLocation();
		if(getOrientation() == 0)
			p.x += 3;
		else
			p.y += 3;
 		return(p);
	}

	public void layoutLabel() {
		bubble.updateSize();
		label.relocate();

		Point p = editor.canvas.getLocation();
		Dimension d = editor.canvas.getSize();
		if(getOrientation() == 0)
		{
			int y = p.y + d.height;
			// Unconnected pins park left of the canvas at a per-type offset and connected ones
			// follow computeCoordinate; type 4 sits 10 px lower in both states.
			if(!connected)
				if(type==0)
					setLocation(p.x - 20, y);
				else if(type==1)
					setLocation(p.x - 10, y);
				else if(type==4)
					setLocation(p.x - 40, y+10);
				else
					setLocation(p.x - 30, y);
			else
				if(type==4)
					setLocation(computeCoordinate(), y+10);
				else
					setLocation(computeCoordinate(), y);
		}
		else
		{
			int x = p.x + d.width;
			// Unconnected pins park above the canvas; types 4 and 6 sit 10 and 20 px further right
			// in both states.
			if(!connected)
				if(type==0)
					setLocation(x, p.y - 20);
				else if(type==1)
					setLocation(x, p.y - 10);
				else if(type==4)
					setLocation(x+10, p.y - 40);
				else if(type==6)
					setLocation(x+20, p.y - 50);
				else
					setLocation(x, p.y - 30);
			else
				if(type==4)
					setLocation(x+10, computeCoordinate());
				else if(type==6)
					setLocation(x+20, computeCoordinate());
				else
					setLocation(x, computeCoordinate());
		}
	}
	
	public void showLabel() {

		if(type == 0)
			label.updateFont();
	}

	public void refresh()
	{
		label.updateColor();
		bubble.updateColor();
	}

	public void hideLabel() {
		// Rebuilds the text from the stored value, but only for connected pins.
		label.refreshIfConnected();
	}
	
	public void setPosition(float posn) {
		position = posn;
		label.setValue(posn);
		if(getOrientation() == 0)
			setLocation(computeCoordinate(),getLocation().y);
		else
			setLocation(getLocation().x,computeCoordinate());
        if(getOrientation() == 0)
        {
        	// Exact float comparison with the two markers on this axis; orientations other than 0
        	// and 1 leave the bubble unchanged.
        	if(posn == editor.canvas.leftMarker.getValue()
                || posn == editor.canvas.rightMarker.getValue())
                bubble.setExtended(true);
            else
                bubble.setExtended(false);
        }
        else if(getOrientation() == 1)
        {
        	if(posn == editor.canvas.topMarker.getValue()
                || posn == editor.canvas.bottomMarker.getValue())
                bubble.setExtended(true);
            else
                bubble.setExtended(false);
        }
	}

    public float getPosition() {
        return position;
    }
    
	public void setLabelVisible(boolean isVisible) {
		label.setVisible(isVisible);
	}

	public boolean isLabelVisible() {
		return label.isVisible();
	}

	public GridTickControl getBubble() {
		return bubble;
	}

	public PinLabel getLabel() {
		return label;
	}

	public int getPinType() {
		return type;
	}

	public int getOrientation() {
		return orientation;
	}

	public boolean isConnected() {
		return connected;
	}
	
	public void setConnected(boolean isConnected) {
		connected = isConnected;
		if(connected)
			setForeground(Color.green);
		else
			setForeground(Color.yellow);
	}

    public void setHighlighted(boolean highlighted) {
        if(type != 0) return;
        if(this.highlighted == highlighted) return;
        this.highlighted = highlighted;
        bubble.setHighlighted(highlighted);
    }
	
	public String getLabelText() {
		// Type 2 returns its own text with underscores shown as spaces.
		if(type != 2)
			return label.getCustomText();		
		else
			return text.replace("_", " ");
	}
}
