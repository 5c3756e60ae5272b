/*
 * Borderless, non-modal dialog owned by the main frame that hosts a DrillRewritePanel and shows
 * only while splice mode is on. The constructor scales its size, links the panel back to it and
 * places the panel in a BorderLayout content panel. setSpliceMode(true) must come before
 * setVisible(true) can show it.
 */
package app.drill.splice;

import app.util.Utils;

import app.core.MainController;
import app.core.DisplayUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public class SpliceWindow extends JDialog 
{
	
	private int width=410;
	private int height=240;
	
	long lastUpdate=0;
	private MainController session;
	private DrillRewritePanel panel;


	private final JPanel contentPanel=new JPanel();

	private final BorderLayout layout=new BorderLayout();


	private boolean spliceActive=false;


	public SpliceWindow(MainController tsession,DrillRewritePanel panel) {
		super(DisplayUtil.getMainFrame(),"SpliceWindow", false);
		try
		{
		// Scaled once here; positionAtCorner reuses these scaled values.
		width=DisplayUtil.scaleInt(width);
		height=DisplayUtil.scaleInt(height);
		this.session=tsession;
		
		this.panel=panel;
		// Gives the panel a back-reference to this window.
		panel.window=this;
	

		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		
		setUndecorated(true);
		
		if(Utils.isMac())
			this.setAlwaysOnTop(true);

		layoutContent();
						
		this.setSize(new Dimension(width,height));
		}catch(Exception e){e.printStackTrace();}
		
	}
	
	 private void layoutContent() 
		{
			contentPanel.setLayout(layout);
			contentPanel.setBackground(DisplayUtil.getBackgroundColor()    );
		
			contentPanel.add(panel,BorderLayout.CENTER);
			getContentPane().add(contentPanel);
		}
	
	
	  // Places the window near the lower right corner of the main frame
	  void positionAtCorner() 
	    {
		
		 this.setSize(new Dimension(width,height));
		 // With the main frame at x=0 and width 1200, a 410-wide dialog lands at
		 // x=1200-410-12=778.
		 this.setLocation(DisplayUtil.getMainFrame().getX()+DisplayUtil.getMainFrame().getWidth()-this.getSize().width-12,
				 DisplayUtil.getMainFrame().getY()+DisplayUtil.getMainFrame().getHeight()-this.getSize().height-70);
	    }
	  
	  
	  
	 @Override
			 protected void processWindowEvent(WindowEvent e) {
		        int id = e.getID();
		        // closing requests are ignored
		        if (id == WindowEvent.WINDOW_CLOSING) {
		        	// Returning before super keeps DISPOSE_ON_CLOSE from ever running, so the
		        	// window system cannot close this dialog.
		        	return;
		        } 
		        super.processWindowEvent(e);
		    }

	
	
	@Override
	public void setVisible(boolean b) 
	{
		// Showing is refused while splice mode is off, but hiding always goes through.
		if(b && !spliceActive)
			return;
		super.setVisible(b);
	}
	
	
	
	
	
	public void setSpliceMode(boolean b) 
	{
		this.spliceActive=b;
		
		// Switching splice mode also names the current tool in the status bar, clearing it with
		// null when the mode is turned off.
		session.getStatusPanel().setCurrentTool(b?"SpliceTool":null);
	}
	
	public boolean isSpliceActive() 
	{
		return spliceActive;
	}
	  
}
