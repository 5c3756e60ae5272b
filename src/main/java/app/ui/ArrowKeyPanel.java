package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import app.core.DisplayUtil;
import app.widgets.ScalableComponent;

public class ArrowKeyPanel extends ScalableComponent {
	private float scale = 1f;
	private final int rowHeight = ToolHost.rowHeight;
	
	public ArrowKeyPanel() {
		super();
		
		try {
			setScale( DisplayUtil.getUiScale());
			configure();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Configure default properties.
	private void configure() {
		// Unlike the width and height setters, these bounds use the unscaled row height.
		this.setMinimumSize( new Dimension( 1, rowHeight));
		this.setMaximumSize( new Dimension( 10000, rowHeight));
	}
	
	// Set the width of the panel. Given in pixels.
	public void setWidth( int width) {
		// Width and row height are both scaled, e.g. width 100 at scale 2 gives 200.
		Dimension d = new Dimension( Math.round(width * scale), Math.round(rowHeight * scale));
		setFixedSize( d);
	}
	
	// Set the value shown in the field; whole numbers are shown without decimals.
	public void setValue( double value) {
		setText( value == Math.rint( value) ? Long.toString( Math.round( value)) : Float.toString( (float) value));
	}
	
	// Apply a size to the arrow key panel.
	public void setScaledSize( Dimension d) {
		// The dimension is taken as unscaled and then multiplied by the current scale.
		Dimension size = new Dimension( Math.round(d.width * scale), Math.round(d.height * scale));
		this.setPreferredSize( size);
		this.setMinimumSize( size);
		this.setMaximumSize( size);
	}
	
	public void setScale( float s) {
		scale = s;
		setFont( new Font( "Dialog", Font.PLAIN, Math.round(9 * scale)));
	}
	
	// Arrow keys are passed on to the parent component.
	@Override
	public void processKeyEvent( KeyEvent e) {
		// The four arrow keys are sent to the parent instead of being handled here; other keys go
		// through the default handling.
		if ( e.getKeyCode() == KeyEvent.VK_LEFT) {
			this.getParent().dispatchEvent( e);
		}
		else if ( e.getKeyCode() == KeyEvent.VK_RIGHT) {
			this.getParent().dispatchEvent( e);
		}
		else if ( e.getKeyCode() == KeyEvent.VK_UP) {
			this.getParent().dispatchEvent( e);
		}
		else if ( e.getKeyCode() == KeyEvent.VK_DOWN) {
			this.getParent().dispatchEvent( e);
		}
		else {
			super.processKeyEvent( e);
		}
	}

}
