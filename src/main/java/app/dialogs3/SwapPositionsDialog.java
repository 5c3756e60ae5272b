/*
 * Modal dialog that swaps the positions, shapes and ranks of the two performers selected in the
 * label layer. It can swap at the current step only, from the first step up to it, or from it to
 * the last step. The five-argument constructor stores the document objects, builds the components
 * with OK and the range options disabled, takes an undo snapshot and looks up records for the two
 * items. onWindowOpened checks that exactly two items are selected, enables the controls, restores
 * the last range choice from preferences and fills the labels. onConfirm runs swapItems over the
 * chosen range, commits the snapshot and saves the choice, while onCancel restores the snapshot.
 */
package app.dialogs3;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Performer;
import app.geom.Vector2;
import R.MessageDialog;
import app.util.Utils;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import model2.DocumentController;
import model2.SelectionManager;

/** The container for all components that appear in the SwapPositionsDialog window. */
public class SwapPositionsDialog extends JDialog
{
    // the current drill editor model
    private DocumentController editorModel;
    
    /**
     * Label layer of the document; its current selection supplies the two items, and its index
     * selects each step while swapping.
     */
    private SelectionManager swapModel;
    
    // the currently selected step
    private int selectedIndex;

    // the sequence being edited
    private Drill sequence;

    // the first performer being swapped
    private Performer firstItem = null;

    // the second performer being swapped
    private Performer secondItem = null;

    // additional information about first performer
    private DrillRecord firstItemInfo = null;

    // additional information about second performer
    private DrillRecord secondItemInfo = null;

    // the target index passed on when a single step is swapped
    private int targetIndex;

    // the main drill editor window
    private MainController editorWindow;

    // initial components
    private JPanel contentPanel = new JPanel();
    /**
     * OK starts disabled and is enabled only after onWindowOpened finds exactly two selected
     * items, or through onEnableOk.
     */
    private ScalableButton okButton = new ScalableButton();
    private ScalableButton cancelButton = new ScalableButton();
    private ScalableLabel optionsLabel = new ScalableLabel();
    /**
     * Three range options, all disabled at first; optionGroup keeps one selected once the stored
     * preference picks it.
     */
    private NoFocusRadioButton toEndRadio = new NoFocusRadioButton();
    private NoFocusRadioButton fromStartRadio = new NoFocusRadioButton();
    private NoFocusRadioButton oneCountRadio = new NoFocusRadioButton();
    private JPanel southPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private BorderLayout southLayout = new BorderLayout();
    private BoxLayout2 buttonLayout = new BoxLayout2();

    // panels and layout objects
    private JPanel optionsPanel = new JPanel();
    private VerticalFlowLayout optionsLayout = new VerticalFlowLayout();
    private Border optionsBorder = BorderFactory.createEmptyBorder(0,10,0,0);
    private JPanel centerPanel = new JPanel();
    private BorderLayout contentLayout = new BorderLayout();
    private VerticalFlowLayout centerLayout = new VerticalFlowLayout();
    private Border contentBorder = BorderFactory.createEmptyBorder(3,3,3,3);
    private ButtonGroup optionGroup = new ButtonGroup();
    private JPanel infoPanel = new JPanel();
    private ScalableLabel infoHeaderLabel = new ScalableLabel();
    private ScalableLabel firstItemLabel = new ScalableLabel();
    private VerticalFlowLayout infoLayout = new VerticalFlowLayout();
    private ScalableLabel secondItemLabel = new ScalableLabel();
    
    /**
     * Lowered bevel with white highlights and grey shadows, padded 5 pixels inside, framing the
     * row of OK and Cancel.
     */
    private Border panelBorder = BorderFactory.createCompoundBorder(
                                    BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white, Color.white,new Color(117, 117, 117),new Color(168, 168, 168)),
                                    BorderFactory.createEmptyBorder(5, 5, 5, 5));
      /**
       * Set only by the five-argument constructor; the other constructors neither read it nor call
       * initComponents.
       */
      private float scale = 1.0f;
    /**
     * Creates new form SwapPositionsDialog
     */
    public SwapPositionsDialog(Frame parent, String title, boolean modal)
    {
        // Builds only the window basics: no components are added and no document, selection or
        // sequence is attached.
        super(parent, title, modal);

        // Any exception here is printed and swallowed, so a partly set-up dialog is still
        // returned.
        try
        {
					setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					DisplayUtil.centerDialog(this);
                    Utils.installButtons(getRootPane(), okButton, cancelButton);
        }
        catch (Exception ex)
				{
        	ex.printStackTrace();
				}
    }
    
    /**
     * Main constructor: selected is the step being edited, and target is passed to startPerformer
     * when a single step is swapped.
     */
    public SwapPositionsDialog(Drill sequence, DocumentController editorModel, MainController editorWindow,
                    int selected, int target)
    {
        // Always modal and owned by the main frame, with a localized title.
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("menuTools.SwapPositionsEditor.0"), true);

        try
        {
					this.editorModel = editorModel;
					this.swapModel = editorModel.getLabelLayer();
					this.sequence = sequence;
					this.editorWindow = editorWindow;
					this.targetIndex = target;
					this.selectedIndex = selected;
	    			// Read before initComponents, which sizes fonts, buttons and the window from
	    			// it.
	    			scale = DisplayUtil.getUiScale();
	        	        	
					// standard stuff 
					setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					
                    Utils.installButtons(getRootPane(), okButton, cancelButton);

					initComponents();
					
					editorWindow.getDisplay();
					
					// center on display
					DisplayUtil.centerDialog(this);
					
					contentPanel.setBackground(DisplayUtil.getBackgroundColor());
					southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
					// The snapshot lets onCancel restore the document and onConfirm commit the
					// swap.
					editorWindow.getEditSession().takeSnapshot(this, LocalizedStrings.getString("menuTools.SwapPositionsEditor.1"));
					
					// Loads the items after setup so onWindowOpened can show their records in the
					// labels.
					loadItems();
        }
        catch (Exception ex)
		{
        	ex.printStackTrace();
		}
    }
    
    /**
     * Reads the first two items of the current selection and looks up each one's record by id; a
     * missing item leaves its record null, and onWindowOpened shows fallback text for it.
     */
    private void loadItems()
    {
    	// load info about the two items to be swapped
        firstItem = swapModel.current.getItem(0); 
        secondItem = swapModel.current.getItem(1);
           
        if (firstItem != null) 
        	firstItemInfo = sequence.findDot(firstItem.getId());
        if (secondItem != null) 
        	secondItemInfo = sequence.findDot(secondItem.getId());
    }
    /**
     * Creates a non-modal dialog without owner and title.
     */
    public SwapPositionsDialog()
    {
        this(null, "", false);
    }

    private void initComponents()
    {
        if(Utils.isMac())
			this.setAlwaysOnTop(true);
    	
        // close buttons & layouts
        
        int extra = 0;
        // On Mac the window is 20 scaled pixels wider and OK and Cancel each gain 30 scaled
        // pixels; at scale 1.5 that gives 450 by 450 with 135-pixel buttons (90 + 45), against 420
        // by 450 with 90-pixel buttons elsewhere.
        if(Utils.isMac()) {
        	setSize(new Dimension(Math.round(300 * scale), Math.round(300 * scale)));
        	extra = Math.round(30 * scale);
        } else
        	setSize(new Dimension(Math.round(280 * scale), Math.round(300 * scale)));

        this.addWindowListener(new WindowOpenedForwarder(this));
        
        contentPanel.setLayout(contentLayout);
        
        // Enabled later by onWindowOpened or onEnableOk; until then only Cancel can end the dialog
        // from the button row.
        okButton.setEnabled(false);
        okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        // Minimum, preferred and maximum sizes are the same, so each button keeps one fixed size
        // in its layout.
        okButton.setMaximumSize(new Dimension(Math.round(60 * scale) + extra, Math.round(23 * scale)));
        okButton.setMinimumSize(new Dimension(Math.round(60 * scale) + extra, Math.round(23 * scale)));
        okButton.setPreferredSize(new Dimension(Math.round(60 * scale) + extra, Math.round(23 * scale)));
        okButton.setFocusPainted(false);
        okButton.setMargin(new Insets(2, 2, 2, 2));
        okButton.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.4"));
        okButton.addActionListener(new ActionEventForwarder(this));

        cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        cancelButton.setMaximumSize(new Dimension(Math.round(60 * scale) + extra, Math.round(23 * scale)));
        cancelButton.setMinimumSize(new Dimension(Math.round(60 * scale) + extra, Math.round(23 * scale)));
        cancelButton.setPreferredSize(new Dimension(Math.round(60 * scale) + extra, Math.round(23 * scale)));
        cancelButton.setFocusPainted(false);
        cancelButton.setMargin(new Insets(2, 2, 2, 2));
        cancelButton.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.6"));
        cancelButton.addActionListener(new ButtonActionForwarder(this));        
        
        // option labels and radio buttons
        
        optionsLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
        optionsLabel.setHorizontalAlignment(SwingConstants.LEFT);
        optionsLabel.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.8"));

        // Each range option starts disabled so no range can be chosen until the selection has been
        // checked.
        toEndRadio.setEnabled(false);
        toEndRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        toEndRadio.setOpaque(true);
        toEndRadio.setFocusPainted(false);
        toEndRadio.setHorizontalAlignment(SwingConstants.LEFT);
        toEndRadio.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.10"));
        toEndRadio.addActionListener(new RefreshActionListener(this));
        
        fromStartRadio.setEnabled(false);
        fromStartRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        fromStartRadio.setOpaque(true);
        fromStartRadio.setFocusPainted(false);
        fromStartRadio.setHorizontalAlignment(SwingConstants.LEFT);
        fromStartRadio.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.12"));
        fromStartRadio.addActionListener(new SaveActionListener(this));
        
        oneCountRadio.setEnabled(false);
        oneCountRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        oneCountRadio.setOpaque(true);
        oneCountRadio.setFocusPainted(false);
        oneCountRadio.setHorizontalAlignment(SwingConstants.LEFT);
        oneCountRadio.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.14"));
        oneCountRadio.addActionListener(new ApplyActionListener(this));
        
        southPanel.setLayout(southLayout);
        buttonPanel.setLayout(buttonLayout);
        southPanel.setBorder(panelBorder);
        optionsPanel.setLayout(optionsLayout);
        optionsPanel.setBorder(optionsBorder);
        optionsPanel.setOpaque(true);
        optionsLayout.setHgap(0);
        optionsLayout.setVgap(0);
        centerPanel.setLayout(centerLayout);
        // Replaced by the constructor's background color once this method returns.
        contentPanel.setBackground(Color.red);
        contentPanel.setBorder(contentBorder);
        
        // item labels
        
        infoHeaderLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        infoHeaderLabel.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.16"));
        firstItemLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        firstItemLabel.setHorizontalAlignment(SwingConstants.LEFT);
        firstItemLabel.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.18"));
        infoPanel.setLayout(infoLayout);
        secondItemLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
        secondItemLabel.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.20"));
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        infoPanel.setOpaque(true);
        centerPanel.setOpaque(true);
        
        getContentPane().add(contentPanel);
        centerPanel.add(optionsLabel);
        centerPanel.add(optionsPanel);
        centerPanel.add(infoPanel);
        infoPanel.add(infoHeaderLabel);
        infoPanel.add(firstItemLabel);
        infoPanel.add(secondItemLabel);
        optionsPanel.add(toEndRadio);
        optionsPanel.add(fromStartRadio);
        optionsPanel.add(oneCountRadio);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        southPanel.add(buttonPanel, BorderLayout.EAST);
        contentPanel.add(southPanel, BorderLayout.SOUTH);
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        
        // Grouping makes the three options exclusive; none is selected until onWindowOpened
        // applies the stored preference.
        optionGroup.add(toEndRadio);
        optionGroup.add(fromStartRadio);
        optionGroup.add(oneCountRadio);
    }
    
    
    /**
     * Swaps the two selected performers at every step of the chosen range, then refreshes that
     * range; with selectedIndex 3 and 10 pages the start option covers steps 0 to 3, the end
     * option 3 to 9, and the single-step option 3 to 3.
     */
    private void swapItems()
    {
        int start = selectedIndex;
        // When start and end both equal selectedIndex, each step is restarted at the target
        // instead of only being selected; this also happens for the start option at step 0 and the
        // end option at the last step, since the range then holds one step.
        int end = selectedIndex; // defaults to swap at current step only

        // swap at all previous steps, from index 0 to selectedIndex
        if(fromStartRadio.isSelected())
        {
            start = 0;
            end = selectedIndex;
        }

        // swap at all subsequent steps, from selectedIndex to the last one
        else if(toEndRadio.isSelected())
        {
            start = selectedIndex;
            // The last index is taken from the page count; each step is a page.
            end = sequence.getPageCount()-1;
        }

        // perform the swap at every step in the range
        for(int i = start; i <= end; i++)
        {

            // select the step and load its two selected performers into the layer
        	swapModel.current.setIndex(i);
            // Each step is selected and loaded before reading its performers, so the swap works
            // on that step's data.
            editorModel.getPerformerLayer().selectModelItems();

            // the two performers to swap
            Performer swapItem = editorModel.getPerformerLayer().getItem(0);
            // If either item is null at a step, that step is not swapped but is still restarted or
            // selected.
            Performer oldSwapItem = editorModel.getPerformerLayer().getItem(1);

            // exchange position and shape of the two performers
            if(swapItem != null && oldSwapItem != null)
            {            	
                // Shape and rank of both items are saved before either is overwritten; these
                // locals hide the fields with the same names.
                long firstItem, secondItem;
                short firstItemRank, secondItemRank;
                firstItem = swapItem.getCurrentShape();
                firstItemRank = swapItem.getCurrentRank();
                secondItem = oldSwapItem.getCurrentShape();
                secondItemRank = oldSwapItem.getCurrentRank();

                // The first position is copied because the first performer's position is replaced
                // before the second one's is set.
                Vector2 swapPt = new Vector2(swapItem.position);
                swapItem.setPositionAndRefresh(new Vector2(oldSwapItem.position),editorModel.getViewport());    // position
                oldSwapItem.setPositionAndRefresh(swapPt,editorModel.getViewport());

                // Each performer takes the other's saved shape and rank; the first argument is
                // null for both.
                swapItem.setCurrent(null, secondItem, secondItemRank);            // shape
                oldSwapItem.setCurrent(null, firstItem, firstItemRank);
            }

            // a single step restarts at the target, otherwise the step is only selected
            if(start == selectedIndex && end == selectedIndex)
            	editorModel.startPerformer(i, targetIndex);
            else
        		editorModel.beginSelect(i);
        }

      // Only the steps from start to end are refreshed against the viewport.
      sequence.refreshRange(editorModel.getViewport(), start, end);
    }

    /**
     * Swaps, commits the pending snapshot, saves the chosen range and hides the dialog.
     */
    void onConfirm(ActionEvent e)
    {
        swapItems();
        editorWindow.getEditSession().commitPendingSnapshot(true);

        String s;
        // The range is read again after swapping and saved under the names onWindowOpened compares
        // against; if neither the start nor the end option is selected, oneCount is stored.
        if (fromStartRadio.isSelected()) s="fromStart";
        else if (toEndRadio.isSelected()) s="toEnd";
        else s="oneCount";

        // save it
        editorWindow.getSessionState().getPrefs().setValue("SwapPositionsEditor", "Option", s);

        setVisible(false);
    }

    /**
     * Restores the pending snapshot, then hides the dialog.
     */
    final void onCancel(ActionEvent e)
    {
    	editorWindow.getEditSession().restorePendingSnapshot(true);
        setVisible(false);
    }
    
    /**
     * Sets the status message, then checks the selection before enabling anything.
     */
    void onWindowOpened(WindowEvent e)
    {
        editorWindow.getStatusPanel().setMessage(LocalizedStrings.getString("menuTools.SwapPositionsEditor.23"));

        // check that two items are selected
        if(swapModel.current.size() != 2)
        {
            // With fewer or more than two items selected, a notice is shown and the method
            // returns, leaving OK and the range options disabled.
            MessageDialog.showInfo(DisplayUtil.getMainFrame(),LocalizedStrings.getString("menuTools.SwapPositionsEditor.24"));
            return;
        }

        // A second snapshot is taken here once the selection is known to hold two items.
        editorWindow.getEditSession().takeSnapshot(this, LocalizedStrings.getString("menuTools.SwapPositionsEditor.23"));
        okButton.setEnabled(true);
        toEndRadio.setEnabled(true);
        oneCountRadio.setEnabled(true);
        fromStartRadio.setEnabled(true);

        // the "remember me" stuff -- set radio button based on stored preference
        String s = editorWindow.getSessionState().getPrefs().getString("SwapPositionsEditor", "Option", "oneCount");
        // A missing preference defaults to oneCount and matching ignores case; an unknown value
        // selects no option, and swapItems then treats that as the current step only.
        if(s.equalsIgnoreCase("oneCount")) oneCountRadio.setSelected(true);
        if(s.equalsIgnoreCase("fromStart")) fromStartRadio.setSelected(true);
        if(s.equalsIgnoreCase("toEnd")) toEndRadio.setSelected(true);

        // show the details of the two performers, if found
    	if(firstItemInfo != null)
    		firstItemLabel.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.25") + firstItemInfo.getLabel() + LocalizedStrings.getString("menuTools.SwapPositionsEditor.26")
    								+ firstItemInfo.getName());
    	else
    	{
    		// A missing first record shows a notice as well as fallback text in its label.
    		MessageDialog.showInfo(DisplayUtil.getMainFrame(),LocalizedStrings.getString("menuTools.SwapPositionsEditor.27"));
    		firstItemLabel.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.28"));
    	}
    	
    	// A missing second record shows only fallback text in its label, with no notice.
    	if(secondItemInfo != null)
    		secondItemLabel.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.29") + secondItemInfo.getLabel() + LocalizedStrings.getString("menuTools.SwapPositionsEditor.30")
    								+ secondItemInfo.getName());
    	else
    	{
    		secondItemLabel.setText(LocalizedStrings.getString("menuTools.SwapPositionsEditor.31"));
    	}
    }

    /**
     * Enables OK and leaves the range options as they are.
     */
    final void onEnableOk(ActionEvent e) {
      okButton.setEnabled(true);
    }

}
