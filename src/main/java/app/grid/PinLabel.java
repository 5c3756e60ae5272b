/*
 * A 120 by 100 text label for one pin. The pin sets the label's coordinate along the pin's axis,
 * and the other coordinate is either fixed or taken from the editor's scale offsets. A type 0
 * label creates a type 3 companion and passes location, value, text, font, colour and visibility
 * changes on to it. Type 0 and 3 labels can be dragged to change those scale offsets. The text is
 * either custom or a number derived from the pin's position, and a type 0 label may paint itself
 * rotated half a turn.
 */
package app.grid;

import app.widgets.ScalableLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import javax.swing.SwingConstants;

/**
 * Label for a pin of the grid panel, can be either the edge-based number or the
 * user-assigned number.
 */
class PinLabel extends ScalableLabel {
	/**
	 * Every label is 120 by 100, and placement subtracts half of each dimension to centre the text
	 * box.
	 */
	private static int labelWidth = 120;
	private static int labelHeight= 100;
	private int orientation;
	private int type;
	private int fontSize;
	private float value = 0;
	private PinControl pin;
    private Point dragAnchor;
	/**
	 * Type 3 companion, created only for type 0 labels; many setters pass their change on to it.
	 */
	private PinLabel mirrorLabel = null;
	private GridDesignerDialog editor;
	private boolean mirrored = false;
	private String customText = "";
	private String originalText = "";
	private String fontName = "dialog";
	
	public PinLabel() {
		try {
			initSize();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PinLabel(GridDesignerDialog editor,PinControl pin,int t,int o) {
        try {
            this.editor = editor;
            this.type = t;
            this.orientation = o;
            this.pin = pin;
            // Types 1 and 2 align left in orientation 1 and to the top in orientation 0; all other
            // types are centred.
            boolean isRight = type == 1;
            isRight |= type == 2;
            if(orientation == 1 && isRight)
            	setHorizontalAlignment(SwingConstants.LEFT);
            else
        		setHorizontalAlignment(SwingConstants.CENTER);
            boolean isTop = type == 1;
            isTop |= type == 2;
            if(orientation == 0 && isTop)
            	setVerticalAlignment(SwingConstants.TOP);
            else
        		setVerticalAlignment(SwingConstants.CENTER);
          
            // type 0 labels get a mirrored copy of type 3
            if(type == 0) {
            	mirrored = true;
            	mirrorLabel = new PinLabel(editor,pin,3,orientation);
            }
            initSize();
            // Only types 0 and 3 get the bold scalable font and the drag listeners; the rest use
            // plain 10 pt.
            if(type == 0 || type == 3)
            {
                setFont(new Font(editor.getFontFamily(),Font.BOLD,editor.getPixelCount()));
                addMouseListener(new PinLabelMouseAdapter(this));
                addMouseMotionListener(new PinLabelMotionAdapter(this));
            }
            else
            {
                setFont(new Font(editor.getFontFamily(),Font.PLAIN,10));
            }
            updateColor();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

	private void initSize() {
		setSize(labelWidth,labelHeight);
	}
	
    /**
     * Event called when mouse enters bounding box of this panel
     */
	final void highlight() {
        setForeground(Color.red);
        repaint();
	}
	
	/**
	 * Event called when mouse exits bounding box of this panel
	 */
	final void unhighlight() {
        setForeground(editor.colorPanel.getTextColor());
        repaint();
	}

    /**
     * Handles the mouse pressed event
     */
    void recordAnchor(MouseEvent e) {
        dragAnchor = e.getPoint();
    }

    /**
     * Handles the mouse dragged event
     * @param e
     */
    void dragLabel(MouseEvent e) {
	    // Type 0 adds the drag distance to its scale offset and the other types subtract it,
	    // because type 0 is placed at image start + offset and type 3 at image end − offset.
	    // Either way the label moves with the pointer, so the anchor stays valid.
	    if(type == 0) {
			if(orientation == 0)
				editor.setScaleAxis(editor.getScaleAxis(false) +
								e.getY()-dragAnchor.y,false);
			else
				editor.setScaleXPixels(editor.getScaleXPixels()+e.getX()-dragAnchor.x);
		} else if(type == 5) {
			if(orientation == 0)
				editor.setScaleAxis(editor.getScaleAxis(true) +
								dragAnchor.y-e.getY(),true);
			else
				editor.setScaleXPixels(editor.getScaleXPixels()+dragAnchor.x - e.getX());
				
		} else {
			if(orientation == 0)
				editor.setScaleAxis(editor.getScaleAxis(true) +
								dragAnchor.y-e.getY(),true);
			else
				editor.setScaleXPixels(editor.getScaleXPixels()+dragAnchor.x - e.getX());
		}
		
		// update markers
		editor.updateMarkerFields();
		editor.layoutLabels();
		editor.canvas.refreshImage();
	    editor.setDirty();
    }

    public void setVisible(boolean isVisible) {
	    if(isVisible == isVisible())
	        return;
        super.setVisible(isVisible);
        if(mirrorLabel != null)
            mirrorLabel.setVisible(isVisible);
        editor.setDirty();
    }

    /**
     * Returns the centre for orientation 0; in orientation 1 only y is centred, which is enough
     * because setLocation replaces x there.
     */
    public Point getLocation() {
        Point p = super.getLocation();
        if(orientation == 0)
			p.x += labelWidth/2;
		p.y += labelHeight/2;
        return p;
    }
	
	public void setLocation(int x,int y) {
        // The mirror gets the raw point before it is converted below.
        if(mirrorLabel != null)
            mirrorLabel.setLocation(x,y);
		// Only the coordinate along the pin's axis is kept; the other coordinate is always
		// computed or fixed.
		if(orientation == 0)
		{
			x = x-labelWidth/2;
			// Types 0 and 3 take x relative to the canvas; for example, an image top of 40 and a
			// scale offset of 30 put a type 0 label's top at 40 + 30 − 50 = 20.
			if(type == 0)
			{
				x -= editor.canvas.getLocation().x;
				y = editor.canvas.imageOffset.getLocation().y +
					editor.getScaleAxis(false) - labelHeight/2;
			}
			else if(type == 3)
			{
				x -= editor.canvas.getLocation().x;
				y = editor.canvas.imageOffset.getLocation().y +
					editor.canvas.imageOffset.getSize().height -
					editor.getScaleAxis(true) - labelHeight/2;
			}
			else
			{
				y = 15;
			}
		}
		else
		{
			y = y - labelHeight/2;
			x = x-labelWidth/2;
			if(type == 0)
			{
				y -= editor.canvas.getLocation().y;
				x = editor.canvas.imageOffset.getLocation().x +
					editor.getScaleXPixels() - labelWidth/2;
			}
			else if(type == 3)
			{
				y -= editor.canvas.getLocation().y;
				x = editor.canvas.imageOffset.getLocation().x +
					editor.canvas.imageOffset.getSize().width - 
					editor.getScaleXPixels() - labelWidth/2;
			}
			else
			{
				x = 4;
			}
		}
		super.setLocation(x,y);
	}

	public void updateFont() {
		setScaledFontSize(editor.getPixelCount());
        if(mirrorLabel != null)
            mirrorLabel.updateFont();
	}
	
	public void updateColor() {
		// Only types 0 and 3 take the editor's text colour; other types keep their own.
		if(type == 0
						|| type == 3)
		{
			setForeground(editor.colorPanel.getTextColor());
            if(mirrorLabel != null)
                mirrorLabel.updateColor();
		}
	}

	/**
	 * Rebuilds the bold font when the size or the font family changed
	 * @param pixelCount
	 */
	@Override
	public void setScaledFontSize(int pixelCount) {
		// The constructor sets the font without updating fontSize, so the first call with a
		// nonzero size always rebuilds the font; the family comparison ignores case.
		if(fontSize != pixelCount || !fontName.equalsIgnoreCase(editor.getFontFamily())) {
			fontSize = pixelCount;
			fontName = editor.getFontFamily();
			setFont(new Font(editor.getFontFamily(),Font.BOLD,pixelCount));
		}
	}

	public void refreshIfConnected() {
		if(pin.isConnected())
			setValue(value);
	}

	public void relocate() {
		Point p = getLocation();
		// getLocation gives a point relative to this label's parent; types 0 and 3 are shifted by
		// the canvas position so that setLocation's subtraction puts them back where they were.
		if(type == 0 || type == 3)
			p.translate(editor.canvas.getLocation().x,editor.canvas.getLocation().y);
		setLocation(p.x,p.y);
        if(mirrorLabel != null)
            mirrorLabel.relocate();
	}
	
	public void setValue(float f) {
		value = f;
		String s = "";
		// Custom text wins. Otherwise, with inside direction 0, the number is the marker's
		// magnitude minus the position's, so a right marker of 10 and a position of 3 give 7.0,
		// shown as 7.
		if(customText.length()>0)
		{
			s = customText;
		}
		else
		{
			int insideDir = editor.getInsideDirection();
			if(insideDir == 0) {
				if(orientation == 0)
					s = Float.toString(Math.abs(editor.canvas.rightMarker.getValue()) -
					Math.abs(Math.abs(f)));
				else
					s = Float.toString(Math.abs(editor.canvas.bottomMarker.getValue())-Math.abs(f));
			}
			else
				s = Float.toString(Math.abs(f));
			if(s.endsWith(".0")) s = s.substring(0,s.length()-2);
		}
		setText(s);
        if(mirrorLabel != null)
            mirrorLabel.setValue(f);
	}

    /**
     * With the marker on the grid side, a type 0 label is drawn turned over (see paint).
     */
    void setOnGrid(boolean onGrid) {
        // Only type 0 reacts, and it repaints only when the value changes.
        if(type == 0 && mirrored != onGrid) {
            mirrored = onGrid;
            repaint();
        }
    }

    public PinLabel getMirror() {
        return mirrorLabel;
    }

    public void paint(Graphics g) 
	{
    	if(mirrored && type==0)
    	{
    		// draw the label upside down 
    		drawRotatedText(g,this.getText(),Math.PI,0,0);
    	}	
    	else 
    		super.paint(g);
	}
	
    private void drawRotatedText(Graphics graphics, String text, double angle,int posX, int posY)
	{
           Graphics2D g2 = (Graphics2D) graphics;
           g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
           Font font = graphics.getFont();
           FontMetrics metrics = this.getFontMetrics(font);
		   int fontHeight = Math.abs((int)metrics.getStringBounds(text, graphics).getMaxY()+(int)metrics.getStringBounds(text, graphics).getMinY());
           int stringWidth = metrics.stringWidth(text);
           // Glyphs are rotated about the origin and then offset in the rotated frame. With an
           // angle of pi, a point (x, y) lands at (60 + width/2 − x, 50 − height/2 − y), which
           // puts the turned text near the centre of the 120 by 100 box.
           int yticks = -labelHeight/2+fontHeight/2;
           int xticks = -labelWidth/2-stringWidth/2;
           GlyphVector v = font.createGlyphVector(g2.getFontRenderContext(), text);
           int nGlyph = v.getNumGlyphs();
	
           for (int i = 0; i < nGlyph; i++) 
		   {
               Shape s = v.getGlyphOutline(i);
               AffineTransform at = AffineTransform.getTranslateInstance(0.0, 0.0);
               at.rotate(angle);
               at.translate(xticks, yticks);
               s = at.createTransformedShape(s);
               g2.fill(s);

           }
    }
    public void setMirrored(boolean b)
    {
    	mirrored = b;
    }
    
    public String getCustomText() {
		return customText;
	}

	public void setCustomText(String text) {
		if(text.equals(customText)) return;
		// Only the first custom text saves the displayed text, so clearing restores what was shown
		// before any custom text.
		if(customText.length() == 0) originalText = getText();
		customText = text;
		setText(text);
        if(mirrorLabel != null)
            mirrorLabel.setCustomText(text);
		editor.setDirty();
	}

	public void clearCustomText() {
		if(customText.length() == 0) return;
		customText = "";
		setText(originalText);
        if(mirrorLabel != null)
            mirrorLabel.clearCustomText();
		originalText = "";
		editor.setDirty();
	}

}
