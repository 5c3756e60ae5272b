/*
 * Builds a console panel that edits the heading and size of the performers in the performer layer
 * whose ids appear in the label layer's current selection. The controls are a compass of eight
 * arrows, two contour buttons, an alternate toggle and distance buttons. Range events from the
 * plan view arrive through loadRange and set startIndex and endIndex. Every edit handler runs the
 * same sequence. It records an undo entry, then prepareUndo indexes the session at endIndex and
 * reloads the layer. Next it changes the linked performers and fires a project notification.
 * Finally finishEdit writes the performers into the page range and commits the pending snapshot.
 * refresh enables the controls only while the selection is non-empty and the panel is not locked.
 */
package app.console;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.track.TrackEvent;
import R.MenuItemButton;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import model2.AnchorList;
import model2.DocumentController;
import model2.SelectionManager;

public class LabelDirectionPanel extends JPanel
{
	/**
	 * Source of the performer layer, label layer, pages, viewport and change notifications; it is
	 * null after the no-argument constructor.
	 */
	private DocumentController project;
    private	MainController app;
    
    // direction and contour buttons
    
    private final MenuItemButton[] directionButtons = new MenuItemButton[10];
    
    // update range of pages
    
    private int endIndex;
    
    /**
     * Set only by loadRange. applyFromPrevious copies from page startIndex, and finishEdit uses it
     * as the lower bound of the pages it rewrites.
     */
    private int startIndex;
     
    
    
    // Zoom Scale
    boolean locked = false;
    /**
     * Stays 1.0 until the full constructor replaces it with the console scale, before any icon or
     * size below is computed.
     */
    private float scale = 1.0f;
    
    
    /**
     * The project's performer layer; every apply method walks it by index, and prepareUndo reloads
     * it at endIndex before each edit.
     */
    private AnchorList performers;
    
    /**
     * The project's label layer; a performer counts as linked only when its id is found in this
     * layer's current selection.
     */
    private SelectionManager session;
    
    /**
     * Set by prepareUndo to whether the layer held any performers before it was reloaded for the
     * edit.
     */
    boolean hasPerformers = false;
   
	
	private final BorderLayout mainLayout = new BorderLayout();
	private final JPanel centerPanel = new JPanel();
	private final BoxLayout2 centerLayout = new BoxLayout2();
	private final JPanel labelButtonsPanel = new JPanel();
	final MenuItemButton closerButton = new MenuItemButton();

	final MenuItemButton furtherButtonA = new MenuItemButton();

	final MenuItemButton furtherButtonB = new MenuItemButton();

	final MenuItemButton toolPanelButton = new MenuItemButton();

	private final VerticalFlowLayout labelButtonsLayout = new VerticalFlowLayout();
	private final JPanel arrowsPanel = new JPanel();
	private final VerticalFlowLayout arrowsLayout = new VerticalFlowLayout();
	MenuItemButton contourAButton = new MenuItemButton();

	MenuItemButton contourBButton = new MenuItemButton();

	MenuItemButton alternateButton = new MenuItemButton();

	private final JPanel compassPanel = new JPanel();
	private final BorderLayout compassLayout = new BorderLayout();
	private final JPanel topArrowsPanel = new JPanel();
	private final JPanel bottomArrowsPanel = new JPanel();
	private final JPanel westPanel = new JPanel();
	private final JPanel eastPanel = new JPanel();
	final MenuItemButton upRightButton = new MenuItemButton();

	final MenuItemButton spareButton1 = new MenuItemButton();

	final MenuItemButton upButton = new MenuItemButton();

	final MenuItemButton spareButton2 = new MenuItemButton();

	final MenuItemButton upLeftButton = new MenuItemButton();

	final MenuItemButton downRightButton = new MenuItemButton();

	final MenuItemButton spareButton3 = new MenuItemButton();

	final MenuItemButton downButton = new MenuItemButton();

	final MenuItemButton spareButton4 = new MenuItemButton();

	final MenuItemButton downLeftButton = new MenuItemButton();

	final MenuItemButton spareButton5 = new MenuItemButton();

	final MenuItemButton leftButton = new MenuItemButton();

	final MenuItemButton spareButton6 = new MenuItemButton();

	final MenuItemButton spareButton7 = new MenuItemButton();

	final MenuItemButton rightButton = new MenuItemButton();

	final MenuItemButton spareButton8 = new MenuItemButton();

	private final GridLayout topRowLayout = new GridLayout();
	private final BorderLayout westLayout = new BorderLayout();
	private final GridLayout bottomRowLayout = new GridLayout();
	private final BorderLayout eastLayout = new BorderLayout();
	private final JPanel fillerPanel = new JPanel();
	private final Border leftInsetBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
	private final Border topRowBorder = BorderFactory.createEmptyBorder(0, 5,  0, 0);
	private final Border compassBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	private final JLabel marcherIconLabel = new JLabel();
	private final JPanel spacerPanel = new JPanel();

    
    
    
    
    // empty constructor
    
    public LabelDirectionPanel()
    {
        try 
        {
            buildLayout();    
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    
    public LabelDirectionPanel(MainController app, Drill drill, DocumentController project)
    {
        // Any exception in this block is printed and not rethrown, so construction always returns;
        // later steps, including the listener registration, run only if every earlier step
        // succeeded.
        try 
        {
        	this.app = app;
        	this.project = project;
        	
        	performers = project.getPerformerLayer();
        	session = project.getLabelLayer();
        	
        	// build layout
        	
            buildLayout();
            
            
                  
		    // identify direction buttons
		    
			directionButtons[0] = upButton;
			// Slots 0–7 hold the arrows clockwise from up, and slots 8–9 hold the contour buttons.
			// refresh and deselectOthers walk all ten, so the array must be full before refresh
			// runs below.
			directionButtons[1] = upRightButton;
			directionButtons[2] = rightButton;
			directionButtons[3] = downRightButton;
			directionButtons[4] = downButton;
			directionButtons[5] = downLeftButton;
			directionButtons[6] = leftButton;
			directionButtons[7] = upLeftButton;
			directionButtons[8] = contourAButton;
			directionButtons[9] = contourBButton;
			
			// The scale must be read before refresh and before any of the setScale or size calls
			// that follow use it.
			scale = readDefaultScale();
			
			// refresh dereferences the label layer's selection, so it can only run after the
			// layers are assigned above.
			refresh();
			
			setBackground(DisplayUtil.getBackgroundColor());
			
        	
        	// apply scale
        	upLeftButton.setScale(scale);
        	if (DisplayUtil.isDarkTheme()) 
        		upLeftButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowUpLeft.dark.png"));
        	else
        		upLeftButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowUpLeft.png"));
 		   	upLeftButton.setSize(new Dimension(20, 20));
 		   	
        	upButton.setScale(scale);
          	if (DisplayUtil.isDarkTheme()) 
          		upButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowUp.dark.png"));
          	else
          		upButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowUp.png"));
           	upButton.setSize(new Dimension(20, 20));
           	
        	upRightButton.setScale(scale);
          	if (DisplayUtil.isDarkTheme()) 
          		upRightButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowUpRight.dark.png"));
          	else
          		upRightButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowUpRight.png"));
           	upRightButton.setSize(new Dimension(20, 20));
           	
        	rightButton.setScale(scale);
          	if (DisplayUtil.isDarkTheme()) 
          		rightButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowRight.dark.png"));
          	else
          		rightButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowRight.png"));
           	rightButton.setSize(new Dimension(20, 20));
           	
        	downRightButton.setScale(scale);
          	if (DisplayUtil.isDarkTheme()) 
          		downRightButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowDwnRight.dark.png"));
          	else
          		downRightButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowDwnRight.png"));
           	downRightButton.setSize(new Dimension(20, 20));
           	
        	downButton.setScale(scale);
          	if (DisplayUtil.isDarkTheme()) 
          		downButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowDwn.dark.png"));
          	else
          		downButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowDwn.png"));
           	downButton.setSize(new Dimension(20, 20));
           	
        	downLeftButton.setScale(scale);
          	if (DisplayUtil.isDarkTheme()) 
          		downLeftButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowDwnLeft.dark.png"));
          	else
          		downLeftButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowDwnLeft.png"));
           	downLeftButton.setSize(new Dimension(20, 20));
           	
        	leftButton.setScale(scale);
          	if (DisplayUtil.isDarkTheme()) 
          		leftButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowLeft.dark.png"));
          	else
          		leftButton.setIconFile(app.getProfile().resolveImagePath("performerIDArrowLeft.png"));
           	leftButton.setSize(new Dimension(20, 20));
           	
           	Image image;
          	if (DisplayUtil.isDarkTheme()) 
          		image = Toolkit.getDefaultToolkit().getImage(app.getProfile().resolveImagePath("performerIDMarcher.dark.png"));
          	else
          		image = Toolkit.getDefaultToolkit().getImage(app.getProfile().resolveImagePath("performerIDMarcher.png"));
          	
		  	// The icon width is 75% of the scaled 20-pixel box, and height -1 keeps the image's
		  	// aspect ratio. At scale 1.5: round(20*1.5)=30, 30*0.75=22.5, rounded to 23 pixels
		  	// wide.
		  	marcherIconLabel.setIcon(new ImageIcon(image.getScaledInstance((int)Math.round(Math.round(20*scale)*.75), -1, Image.SCALE_SMOOTH)));
 		   	// The label is pinned to a square of 20*scale (30 at scale 1.5), so the narrower icon
 		   	// sits centred within it.
 		   	marcherIconLabel.setMinimumSize(new Dimension(Math.round(20*scale), Math.round(20*scale)));
 		   	marcherIconLabel.setPreferredSize(new Dimension(Math.round(20*scale), Math.round(20*scale)));
  		   	marcherIconLabel.setMaximumSize(new Dimension(Math.round(20*scale), Math.round(20*scale)));
           	
  		   	// This replaces the temporary 144-wide, unbounded-height limits set in buildLayout
  		   	// with a square of 70*scale, for example 105 at scale 1.5.
  		   	compassPanel.setMinimumSize(new Dimension(Math.round(70*scale), Math.round(70*scale)));
 		   	compassPanel.setPreferredSize(new Dimension(Math.round(70*scale), Math.round(70*scale)));
  		   	compassPanel.setMaximumSize(new Dimension(Math.round(70*scale), Math.round(70*scale)));
           	
           	
           	contourAButton.setScale(scale);
          	if (DisplayUtil.isDarkTheme()) 
          		contourAButton.setIconFile(app.getProfile().resolveImagePath("performerIDContourA.dark.png"));
          	else
          		contourAButton.setIconFile(app.getProfile().resolveImagePath("performerIDContourA.png"));
           	contourAButton.setSize(new Dimension(60, 20));
           	contourAButton.setToolTipText(LocalizedStrings.getString("console.LabelDirection.10"));
           	
           	contourBButton.setScale(scale);
          	if (DisplayUtil.isDarkTheme()) 
          		contourBButton.setIconFile(app.getProfile().resolveImagePath("performerIDContourB.dark.png"));
          	else
          		contourBButton.setIconFile(app.getProfile().resolveImagePath("performerIDContourB.png"));
           	contourBButton.setSize(new Dimension(60, 20));
           	contourBButton.setToolTipText(LocalizedStrings.getString("console.LabelDirection.12"));
           	
           	alternateButton.setScale(scale);
          	if (DisplayUtil.isDarkTheme()) 
          		alternateButton.setIconFile(app.getProfile().resolveImagePath("performerIDAlternate.dark.png"));
          	else
          		alternateButton.setIconFile(app.getProfile().resolveImagePath("performerIDAlternate.png"));
           	alternateButton.setSize(new Dimension(60, 20));
           	alternateButton.setToolTipText(LocalizedStrings.getString("console.LabelDirection.14"));
           	
           	furtherButtonA.setScale(scale);
           	furtherButtonA.setMinimumSize(new Dimension(60, 20));
           	furtherButtonA.setPreferredSize(new Dimension(60, 20));
           	furtherButtonA.setMaximumSize(new Dimension(60, 20));
          	if (DisplayUtil.isDarkTheme()) 
          		furtherButtonA.setIconFile(app.getProfile().resolveImagePath("performerIDFurther.dark.png"));
          	else
          		furtherButtonA.setIconFile(app.getProfile().resolveImagePath("performerIDFurther.png"));
           	furtherButtonA.setToolTipText(LocalizedStrings.getString("console.LabelDirection.16"));
           	
           	furtherButtonB.setScale(scale);
           	furtherButtonB.setMinimumSize(new Dimension(60, 20));
           	furtherButtonB.setPreferredSize(new Dimension(60, 20));
           	furtherButtonB.setMaximumSize(new Dimension(60, 20));
          	if (DisplayUtil.isDarkTheme()) 
          		furtherButtonB.setIconFile(app.getProfile().resolveImagePath("performerIDFurther.dark.png"));
          	else
          		furtherButtonB.setIconFile(app.getProfile().resolveImagePath("performerIDFurther.png"));
           	furtherButtonB.setToolTipText(LocalizedStrings.getString("console.LabelDirection.16"));
           	
           	toolPanelButton.setScale(scale);
           	toolPanelButton.setMinimumSize(new Dimension(60, 20));
           	toolPanelButton.setPreferredSize(new Dimension(60, 20));
           	toolPanelButton.setMaximumSize(new Dimension(60, 20));
           	toolPanelButton.setText(LocalizedStrings.getString("dalleBex.LabelToolPanel.12"));
          	toolPanelButton.setToolTipText(LocalizedStrings.getString("dalleBex.LabelToolPanel.12"));
          	// Font size follows the scale, for example round(8*1.5)=12 points.
          	toolPanelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(8*scale)));
           	
           	closerButton.setScale(scale);
           	closerButton.setMinimumSize(new Dimension(60, 20));
           	closerButton.setPreferredSize(new Dimension(60, 20));
           	closerButton.setMaximumSize(new Dimension(60, 20));
          	if (DisplayUtil.isDarkTheme()) 
          		closerButton.setIconFile(app.getProfile().resolveImagePath("performerIDCloser.dark.png"));
          	else
          		closerButton.setIconFile(app.getProfile().resolveImagePath("performerIDCloser.png"));
           	closerButton.setToolTipText(LocalizedStrings.getString("console.LabelDirection.18"));
           	

            // Range selections in the plan view reach loadRange through this listener, so edits
            // act on the most recently selected range.
            app.getModel().getPlanView().addListener(new DirectionStateListener(this));
        	
            // toggle listener
            app.getModel().getToolView().addListener(new ToggleStateListener(this));

        	
        	// project change listener
            project.addListener(new UpdateListener(this));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    
	
    void loadRange(TrackEvent s)
    {
		// Both indices are only stored here; nothing is recomputed until the next edit reads them.
		endIndex = s.getLeftCount();
		startIndex = s.getRightCount();
	}

    
	
    private void buildLayout()
    {
        // Besides placing components, this wires every button's mouse listener, so both
        // constructors end up with working handlers.
        this.setLayout(mainLayout);
        
        centerPanel.setLayout(centerLayout);
         
    	labelButtonsPanel.setLayout(labelButtonsLayout);
        labelButtonsPanel.setBorder(topRowBorder);
        labelButtonsPanel.setOpaque(true);
        labelButtonsLayout.setAlignment(1);
        labelButtonsLayout.setHgap(0);
        labelButtonsLayout.setVgap(0);
        centerPanel.setOpaque(true);
        setBackground(Color.red);
        
        arrowsPanel.setLayout(arrowsLayout);
        arrowsPanel.setBorder(leftInsetBorder);
        arrowsPanel.setOpaque(true);
        compassPanel.setLayout(compassLayout);
        topArrowsPanel.setLayout(topRowLayout);
        bottomArrowsPanel.setLayout(bottomRowLayout);
        westPanel.setLayout(westLayout);
        eastPanel.setLayout(eastLayout);
        compassPanel.setBorder(compassBorder);
        // The height is unbounded; the constructor later
        // replaces this with a scaled square.
        compassPanel.setMaximumSize(new Dimension(144, Integer.MAX_VALUE));
        compassPanel.setOpaque(true);
        compassPanel.setPreferredSize(new Dimension(144, 27));
        arrowsLayout.setAlignment(1);
        arrowsLayout.setHgap(0);
        arrowsLayout.setVgap(0);
        fillerPanel.setOpaque(true);
        
        // Each arrow gets its own listener that supplies a fixed angle; for example, up passes π
        // and up-right passes 0.75π to onDirectionPress.
        rightButton.addMouseListener(new QuarterTurnHandler(this));
        downRightButton.addMouseListener(new EighthTurnHandler(this));
        downButton.addMouseListener(new ZeroAngleHandler(this));
        downLeftButton.addMouseListener(new SevenEighthTurnHandler(this));
        leftButton.addMouseListener(new ThreeQuarterTurnHandler(this));
        upLeftButton.addMouseListener(new FiveEighthTurnHandler(this));
        upButton.addMouseListener(new HalfTurnPressListener(this));
        upRightButton.addMouseListener(new DiagonalPressListener(this));
        marcherIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        contourAButton.addMouseListener(new ContourAPressListener(this));
        contourBButton.addMouseListener(new ContourBPressListener(this));
        contourAButton.setFocusPainted(false);
        contourBButton.setFocusPainted(false);
        alternateButton.setFocusPainted(false);
        alternateButton.addMouseListener(new AlternatePressListener(this));

        furtherButtonB.setFocusPainted(false);
        furtherButtonB.addMouseListener(new FurtherBPressListener(this));

        toolPanelButton.setFocusPainted(false);
        toolPanelButton.addMouseListener(new ToolPanelPressListener(this));

        furtherButtonA.setFocusPainted(false);
        furtherButtonA.addMouseListener(new FurtherAPressListener(this));
        
        closerButton.setFocusPainted(false);
        closerButton.addMouseListener(new CloserPressListener(this));
        rightButton.setFocusPainted(false);
        leftButton.setFocusPainted(false);
        upRightButton.setFocusPainted(false);
        upButton.setFocusPainted(false);
        upLeftButton.setFocusPainted(false);
        downLeftButton.setFocusPainted(false);
        downButton.setFocusPainted(false);
        downRightButton.setFocusPainted(false);
        
        // set opaque
        bottomArrowsPanel.setOpaque(true);
        westPanel.setOpaque(true);
        eastPanel.setOpaque(true);
        topArrowsPanel.setOpaque(true);
        
        // spacer between button rows
        spacerPanel.setPreferredSize(new Dimension(2, 2));
        spacerPanel.setOpaque(true);
        
        // The center panel stacks three parts: the compass, the column of contour A, contour B, a
        // spacer and alternate, and the column of the further and closer buttons.
        this.add(centerPanel, "Center");
        labelButtonsPanel.add(furtherButtonA, null);
        labelButtonsPanel.add(closerButton, null);
        centerPanel.add(compassPanel, null);
        topArrowsPanel.add(upLeftButton, null);
        topArrowsPanel.add(upButton, null);
        topArrowsPanel.add(upRightButton, null);
        compassPanel.add(bottomArrowsPanel, "South");
        bottomArrowsPanel.add(downLeftButton, null);
        bottomArrowsPanel.add(downButton, null);
        bottomArrowsPanel.add(downRightButton, null);
        compassPanel.add(westPanel, "West");
        compassPanel.add(eastPanel, "East");
        centerPanel.add(arrowsPanel, null);
        centerPanel.add(labelButtonsPanel, null);
        arrowsPanel.add(contourAButton, null);
        arrowsPanel.add(contourBButton, null);
        arrowsPanel.add(spacerPanel, null);
        arrowsPanel.add(alternateButton, null);
        westPanel.add(leftButton, "West");
        eastPanel.add(rightButton, "East");
        // The compass uses border regions, with the three-button top and bottom rows north and
        // south, left and right on the sides, and the performer icon in the middle.
        compassPanel.add(topArrowsPanel, "North");
        compassPanel.add(marcherIconLabel, "Center");
    }
    

    

    
    public void refresh()
    {
    	// An empty selection or a locked panel disables every control and clears the selections,
    	// so the checked state shown never outlasts a change of selection.
    	boolean enabled = (!session.current.isEmpty() && !locked);
    	
    	for (int i = 0; i < directionButtons.length; i++)
		{
    		directionButtons[i].setEnabled(enabled);
    		directionButtons[i].setSelected(false);
		}
    	
    	furtherButtonA.setEnabled(enabled);
    	closerButton.setEnabled(enabled);
    	alternateButton.setEnabled(enabled);
    	alternateButton.setSelected(false);
    	
    }
    
    
    private void deselectOthers(MenuItemButton s)
    {
    	for (int i = 0; i < directionButtons.length; i++)
		{
			// Buttons are compared by reference, so the clicked button keeps its state, and the
			// alternate button is never touched because it is not in the array.
			if (directionButtons[i] != s) directionButtons[i].setSelected(false);
		}
    }
    
    
    private boolean isAlternateSelected()
    {
    	return alternateButton.isSelected();
    }
    
    private boolean isLinked(Performer s)
    {
    	// A null entry in the layer is treated as unlinked rather than looked up.
    	if (s == null) return false;
    	else return (session.current.findById(s.getId()) != null);
    }
  

    
    private void applyAngle(double angle)
    {
    	boolean dirty = false;
    	
    	int count = performers.size();
    	// Offset persists across loop iterations, so with alternate selected the linked performers
    	// take turns. The first gets angle+π, the next gets angle, the third gets angle+π again,
    	// and so on in layer order.
    	double offset = 0;
		
		for (int i = 0; i < count; i++)
		{
			Performer s = (Performer)performers.get(i);
			
			// if the linked, assign new angle
			
			if (isLinked(s))
			{
				// toggle +180 angle offset if alternate is selected
				if (isAlternateSelected())
				{
					if (offset == 0) offset = Math.PI;
					else offset = 0;
				}
				
				// Headings use 256 units per full turn, 128 per π, and are truncated into a byte.
				// Angle 0.75π gives 96; with the π offset, 1.75π gives 224, which wraps to byte
				// -32.
				s.setHeading(new Double(((angle + offset) / Math.PI) * 128).byteValue(), project.getViewport());
				dirty = true;
			}
		}
		
		// The project is notified once per call, and only when at least one linked performer
		// changed.
		if (dirty) project.fireLoaded();
    }
    
    

    
    private void offsetDistance(int delta)
    {
    	boolean dirty = false;
    	
    	int count = performers.size();
		int newSize = 0;
		
		for (int i = 0; i < count; i++)
		{
			Performer s = (Performer)performers.get(i);
			
			// if the linked, change size by delta
			if (isLinked(s))
			{
				// Size moves by exactly delta from its current value, for example 4 becomes 5 on
				// increase and 3 on decrease; no bound is applied here.
				s.setSize(s.getSize() + delta, project.getViewport());
				dirty = true;
			}
		}
		
		if (dirty) project.fireLoaded();
    }
    
    
    
    private void applyDistanceDefault()
    {
    	boolean dirty = false;
    	
    	int count = performers.size();
		
		for (int i = 0; i < count; i++)
		{
			Performer s = (Performer)performers.get(i);
			
			if (isLinked(s))
			{
				// Every linked performer gets the document's single label distance, whatever its
				// previous size.
				s.setSize(project.getDocument().getLabelDistance(), project.getViewport());
				dirty = true;
			}
		}
		
		if (dirty) project.fireLoaded();
    }
 
    
    
    private void applyFromPrevious()
    {
    	boolean dirty = false;
    	
    	// Headings and sizes are copied from page startIndex, matched to each layer performer by
    	// id.
    	Page p = project.getPage(startIndex);
		
		for (int i = 0; i < performers.size(); i++)
		{
			Performer s = (Performer)performers.get(i);
			Performer t = p.searchById(s.getId());
			
			// Performers that are unlinked or absent from the source page keep their current
			// values.
			if (isLinked(s) && t != null) 
			{
				s.setHeadingAndSize(t.getHeading(), t.getSize(), project.getViewport());
				dirty = true;
			}
		}
		
		// This path notifies with firePerformerCountChanged, while the other apply methods use
		// fireLoaded.
		if (dirty) project.firePerformerCountChanged();
    }
    
    
    
    // should be called before logged actions
    
    private void prepareUndo()
    {
		// show that there were performers prior to apply
		
		hasPerformers = !performers.isEmpty();
		
		// set the linked session to include all track/alias up to selected page
		
        session.current.setIndex(endIndex);
        // Binds and sorts the session at endIndex, then reloads the performer layer from that page,
        // so hasPerformers must be read first.
        session.current.sortDefault();
       
        // The apply step that follows walks the performer layer, so it sees the group at endIndex
        // rather than whatever was loaded before.
        performers.selectGroupAt(endIndex);
    }
    
    
    
    // should be called after logged directional actions that set performers and fall through changes
    
    public void finishEdit()
    {
		// A single-page range rewrites only that page. Otherwise pages startIndex+1 through
		// endIndex are rewritten, for example start 2 and end 5 gives pages 3, 4 and 5. If
		// startIndex is greater than endIndex, no page is written.
		if (startIndex == endIndex) project.applyPerformersToPage(endIndex);
		else
		{
			for (int i = startIndex + 1; i <= endIndex; i++) project.applyPerformersToPage(i);
		}
		
		// The group at endIndex is reselected after the pages are rewritten, so the layer again
		// reflects that page.
		performers.selectGroupAt(endIndex);
		
        // This commits the snapshot whose undo entry each handler recorded before changing
        // anything, which closes the record-then-edit sequence.
        app.getEditSession().commitPendingSnapshot(true);
    }
    
    
    
    private void recordDirectionUndo()
    {
    	// The index -1 and this panel go to the edit session with a label that names the undo
    	// entry; direction edits and distance edits use separate labels.
    	app.getEditSession().recordUndo(-1, this, "Label Direction");
    }
    
 
    private void recordDistanceUndo()
    {
    	app.getEditSession().recordUndo(-1, this, "Label Distance");
    }
   
    
    final void onDirectionPress(MouseEvent e, double angle)
    {
   		recordDirectionUndo();

    	
		// Other direction buttons are cleared first, then the pressed one is toggled, so pressing
		// a checked arrow again leaves no arrow checked while the angle is still applied.
		deselectOthers((MenuItemButton)e.getSource());
		((MenuItemButton)e.getSource()).toggleChecked();
    	
    	prepareUndo();
     	
    	applyAngle(angle);
 
    	finishEdit();
    }
    

    
    void onContourAPress(MouseEvent e)
    {
    	recordDirectionUndo();
    	
    	// Unlike the arrows, a contour press never unchecks its own button; it only checks it if
    	// needed.
    	if (contourAButton.isUnchecked()) contourAButton.toggleChecked();
    	
		deselectOthers((MenuItemButton)e.getSource());
    	
    	prepareUndo();
    	
    	// The boolean chooses contour A (true) or B (false). The alternate state and the current
    	// selection are passed to the layer, which computes the spread of angles.
    	performers.spreadAngles(true, isAlternateSelected(), session.current);
    	
    	finishEdit();
    }
   
    
    
    final void onContourBPress(MouseEvent e)
    {
    	recordDirectionUndo();
    	
    	if (contourBButton.isUnchecked()) contourBButton.toggleChecked();
    	
		deselectOthers((MenuItemButton)e.getSource());
    	
    	prepareUndo();
    	
    	performers.spreadAngles(false, isAlternateSelected(), session.current);
    	
    	finishEdit();
    }



	/**
	 * This handler records an undo entry but runs neither prepareUndo nor finishEdit itself; it
	 * only flips alternate and re-clicks the selected direction buttons.
	 */
	final void onAlternatePress(MouseEvent e)
    {
    	recordDirectionUndo();
    	
    	alternateButton.toggleChecked();
    	
    	for (int i = 0; i < directionButtons.length; i++)
		{
			if (directionButtons[i].isSelected()) 
			{
				// After doClick, check() is called so the re-clicked button ends up checked again.
				directionButtons[i].doClick();
				directionButtons[i].check();
			}
		}
    }
    
    
    final void onTextPress(MouseEvent e)
    {
    	recordDirectionUndo();
    	
    	prepareUndo();
    	
    	applyDistanceDefault();
    	
    	finishEdit();
    }
    
    
    /**
     * The heading and size are restored from page startIndex, then every toggle that is checked is
     * unchecked, so the buttons show no direction afterwards.
     */
    final void onResetPress(MouseEvent e)
    {
    	recordDirectionUndo();
    	
    	prepareUndo();
   	
    	applyFromPrevious();
    	
    	if (contourAButton.isChecked()) contourAButton.toggleChecked();
    	if (contourBButton.isChecked()) contourBButton.toggleChecked();
    	if (alternateButton.isChecked()) alternateButton.toggleChecked();
    	if (upButton.isChecked()) upButton.toggleChecked();
    	if (downButton.isChecked()) downButton.toggleChecked();
    	if (rightButton.isChecked()) rightButton.toggleChecked();
    	if (leftButton.isChecked()) leftButton.toggleChecked();
    	if (downLeftButton.isChecked()) downLeftButton.toggleChecked();
    	if (downRightButton.isChecked()) downRightButton.toggleChecked();
    	if (upLeftButton.isChecked()) upLeftButton.toggleChecked();
    	if (upRightButton.isChecked()) upRightButton.toggleChecked();
    	
    	finishEdit();
    }
    
    
    
    /**
     * This does the same as onResetPress but is reached through an action event instead of a mouse
     * press.
     */
    public void  onApply(ActionEvent e)
    {
    	recordDirectionUndo();
    	
    	prepareUndo();
   	
    	applyFromPrevious();
  	
     	if (contourAButton.isChecked()) contourAButton.toggleChecked();
     	if (contourBButton.isChecked()) contourBButton.toggleChecked();
     	if (alternateButton.isChecked()) alternateButton.toggleChecked();
     	if (upButton.isChecked()) upButton.toggleChecked();
     	if (downButton.isChecked()) downButton.toggleChecked();
     	if (rightButton.isChecked()) rightButton.toggleChecked();
     	if (leftButton.isChecked()) leftButton.toggleChecked();
     	if (downLeftButton.isChecked()) downLeftButton.toggleChecked();
     	if (downRightButton.isChecked()) downRightButton.toggleChecked();
     	if (upLeftButton.isChecked()) upLeftButton.toggleChecked();
     	if (upRightButton.isChecked()) upRightButton.toggleChecked();
    	
    	finishEdit();
    }
    
    
    
    /**
     * This applies the document's label distance as a distance edit, so it is recorded under the
     * distance undo label rather than the direction one.
     */
    public void resetDistance()
    {
    	recordDistanceUndo();
    	
    	prepareUndo();
   	
    	applyDistanceDefault();
    	
    	finishEdit();
    }
    
    

    
    /**
     * The size grows by one unit for each linked performer across the range; onDecreasePress is
     * the mirror with -1.
     */
    final void onIncreasePress(MouseEvent e)
    {
    	recordDistanceUndo();
    	
    	prepareUndo();
   	
    	offsetDistance(1);
    	
    	finishEdit();
    }
    

    
    final void onDecreasePress(MouseEvent e)
    {
    	recordDistanceUndo();
    	
    	prepareUndo();
   	
    	offsetDistance(-1);
    	
    	finishEdit();
    }
    
    
    
    /**
     * The scale is read from the display settings once, at construction; changing it later does
     * not re-scale the icons set in the constructor.
     */
    private float readDefaultScale()
    {
    	return DisplayUtil.getConsoleScale();
    }

    
    
    /**
     * The calls pass the same unscaled base sizes the constructor uses, 20×20 for arrows and 60×20
     * for the wider buttons.
     */
    public void resizeButtons()
    {
        upRightButton.setWidthScaled(new Dimension(20, 20));
        upButton.setWidthScaled(new Dimension(20, 20));
        upLeftButton.setWidthScaled(new Dimension(20, 20));
        downRightButton.setWidthScaled(new Dimension(20, 20));
        downButton.setWidthScaled(new Dimension(20, 20));
        downLeftButton.setWidthScaled(new Dimension(20, 20));
        leftButton.setWidthScaled(new Dimension(20, 20));
        rightButton.setWidthScaled(new Dimension(20, 20));
        closerButton.setWidthScaled(new Dimension(60, 20));
        furtherButtonA.setWidthScaled(new Dimension(60, 20));
        furtherButtonB.setWidthScaled(new Dimension(60, 20));
        toolPanelButton.setWidthScaled(new Dimension(60, 20));
        contourAButton.setWidthScaled(new Dimension(60, 20));
        contourBButton.setWidthScaled(new Dimension(60, 20));
        alternateButton.setWidthScaled(new Dimension(60, 20));
    }
}
