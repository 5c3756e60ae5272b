/*
 * Modal dialog that snaps the performers selected at one step of the document to the viewport's
 * grid, using one of three exclusive modes and two on/off flags. The constructor takes an undo
 * snapshot. Apply snaps without touching that snapshot, confirm snaps and commits it, and cancel
 * restores it. The three option buttons stay exclusive through the select methods, because they
 * are not in a button group. The dialog position is saved in the session state under a localized
 * key on confirm, and the constructor reuses it if it still lies inside the main frame.
 */
package app.dialogs3;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import analysis.grid.PlotModel;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.geom.Vector2;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SmallButton;
import app.util.Utils;
import model2.DocumentController;

/**
 * Holds the step index and position given by the caller; snapAll reads the option buttons and
 * flags each time it runs, not once at setup.
 */
public class SnapToEditorDialog extends JDialog
{
    private DocumentController editorModel;
    /**
     * Viewport of the document, used both to snap each position to the grid and to turn the
     * snapped result into pixel coordinates.
     */
    private PlotModel snapOptions;
    private MainController editorWindow;
    /**
     * Step that snapAll selects before loading performers and passes again to startPerformer
     * afterwards.
     */
    private int index;
    /**
     * Passed unchanged as the second argument of startPerformer once snapping is done.
     */
    private int position;
    private JPanel contentPanel = new JPanel();

    private ScaledToggleButton okButton = new ScaledToggleButton();
    private ScaledToggleButton cancelButton = new ScaledToggleButton();
    private ScaledLabel instructionLabel = new ScaledLabel();
    /**
     * Three option buttons acting as a radio group; the select methods keep one of them selected,
     * and the first starts selected.
     */
    private SmallButton firstOptionRadio = new SmallButton();
    private SmallButton secondOptionRadio = new SmallButton();
    private SmallButton thirdOptionRadio = new SmallButton();
    private ScaledToggleButton applyButton = new ScaledToggleButton();
    private JPanel southPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private BorderLayout southLayout = new BorderLayout();
    private Border southBorder = BorderFactory.createEmptyBorder(5,0,0,0);

    private JPanel optionsPanel = new JPanel();
    private VerticalFlowLayout optionsLayout = new VerticalFlowLayout();
    private Border optionsBorder = BorderFactory.createEmptyBorder(0,10,0,0);
    private JPanel centerPanel = new JPanel();

    private BorderLayout contentLayout = new BorderLayout();
    private VerticalFlowLayout centerLayout = new VerticalFlowLayout();
    private Border contentBorder = BorderFactory.createEmptyBorder(3,3,3,3);
    private BoxLayout2 buttonLayout = new BoxLayout2();

    /**
     * Two on/off flags that start selected and are passed, in this order, as the third and fourth
     * arguments of snapToGrid.
     */
    private final ScaledButton firstCheckBox = new ScaledButton();
    private final ScaledButton secondCheckBox = new ScaledButton();
    
      /**
       * Stays 1.0 until the constructor reads the UI scale, which happens before initComponents
       * sizes the window and buttons from it.
       */
      private float scale = 1.0f;

    /**
     * Stores the document, viewport, step and window, builds the components, takes the undo
     * snapshot and places the dialog.
     */
    public SnapToEditorDialog(DocumentController editorModel, MainController editorWindow, int index, int position)
    {
        // Owned by the main frame with a localized title; the third argument true makes it modal.
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("menuTools.SnapToEditor.0"), true);
        // Any exception during setup is printed and swallowed, so the caller still gets a dialog
        // that may be only partly built.
        try
        {
			this.editorModel = editorModel;
			this.snapOptions = editorModel.getViewport();
			this.index = index;
			this.position = position;
			this.editorWindow = editorWindow;
			// Must be read before initComponents, which multiplies every window and button size by
			// it.
			this.scale = DisplayUtil.getUiScale();
			
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			editorWindow.getDisplay();
			DisplayUtil.centerDialog(this);
			Utils.installButtons(getRootPane(), okButton, cancelButton);
			
			// Runs after initComponents, so this background replaces the red one set there.
			contentPanel.setBackground(DisplayUtil.getBackgroundColor());
			// Takes an undo snapshot that confirm commits and cancel rolls back.
			editorWindow.getEditSession().takeSnapshot(this, LocalizedStrings.getString("menuTools.SnapToEditor.1"));

			// position/display
			Point defaultLocation = DisplayUtil.getMainFrame().getLocationOnScreen();
			// Default location is 25 pixels right of and 75 below the main frame's top-left corner
			// on screen; with the frame at (100, 50) it is (125, 125).
			defaultLocation.translate(25, 75);
			// Reads the location saved by onConfirm under the same localized key, passing the
			// default location as the second argument.
			Point p = editorWindow.getSessionState().getPanelLocation(LocalizedStrings.getString("menuTools.SnapToEditor.2"), defaultLocation);
			// A point outside the main frame's current bounds is replaced by the default, so the
			// dialog is not placed away from the frame.
			if (!DisplayUtil.getMainFrame().getBounds().contains(p))
				p = defaultLocation;

			setLocation(p);
        }
        catch (Exception e)
		{
        	e.printStackTrace();
		}
 	}
 	
    private void initComponents()
    {
        // On Mac the dialog is kept above other windows.
        if(Utils.isMac())
        	this.setAlwaysOnTop(true);
    	
        // Square window of 225 by 225 scaled; at scale 1.5 each side is Math.round(337.5) = 338
        // pixels.
        setSize(new Dimension(Math.round(scale * 225), Math.round(scale * 225)));
        contentPanel.setLayout(contentLayout);
        
        okButton.setScale(scale);
        okButton.setFocusPainted(false);
        okButton.setFixedWidth(50);
        okButton.setText(LocalizedStrings.getString("menuTools.SnapToEditor.5"));
        // Each button gets its own small listener class that calls back into this dialog: ok
        // confirms, cancel restores, and apply snaps only.
        okButton.addActionListener(new SnapConfirmListener(this));
        
        cancelButton.setScale(scale);
        cancelButton.setFocusPainted(false);
        cancelButton.setFixedWidth(50);
        cancelButton.setText(LocalizedStrings.getString("menuTools.SnapToEditor.7"));
        cancelButton.addActionListener(new SnapCancelListener(this));
        
        instructionLabel.setScale(scale);
        instructionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        instructionLabel.setText(LocalizedStrings.getString("menuTools.SnapToEditor.9"));
        
        firstOptionRadio.setScale(scale);
        firstOptionRadio.setOpaque(true);
        firstOptionRadio.setFocusPainted(false);
        firstOptionRadio.setHorizontalAlignment(SwingConstants.LEFT);
        // The first option starts selected, matching the default mode 1 in snapAll.
        firstOptionRadio.setSelected(true);
        firstOptionRadio.setText(LocalizedStrings.getString("menuTools.SnapToEditor.11"));
        firstOptionRadio.addActionListener(new SnapFirstOptionListener(this));
        
        secondOptionRadio.setScale(scale);
        secondOptionRadio.setOpaque(true);
        secondOptionRadio.setFocusPainted(false);
        secondOptionRadio.setHorizontalAlignment(SwingConstants.LEFT);
        secondOptionRadio.setText(LocalizedStrings.getString("menuTools.SnapToEditor.13"));
        secondOptionRadio.addActionListener(new SnapSecondOptionListener(this));
        
        applyButton.setScale(scale);
        applyButton.setFocusPainted(false);
        applyButton.setFixedWidth(50);
        applyButton.setText(LocalizedStrings.getString("menuTools.SnapToEditor.15"));
        applyButton.addActionListener(new SnapApplyListener(this));
        
        thirdOptionRadio.setScale(scale);
        thirdOptionRadio.setOpaque(true);
        thirdOptionRadio.setFocusPainted(false);
        thirdOptionRadio.setHorizontalAlignment(SwingConstants.LEFT);
        thirdOptionRadio.setText(LocalizedStrings.getString("menuTools.SnapToEditor.17"));
        thirdOptionRadio.addActionListener(new SnapThirdOptionListener(this));
        
        firstCheckBox.setText(LocalizedStrings.getString("menuTools.SnapToEditor.4"));
        firstCheckBox.setFocusPainted(false);
        firstCheckBox.setSelected(true);
        firstCheckBox.setScale(scale);
        firstCheckBox.setOpaque(true);
        // The 20-pixel left margin indents the two flags below the three options.
        firstCheckBox.setMargin(new Insets(2, 20, 2, 2));
        
        secondCheckBox.setText(LocalizedStrings.getString("menuTools.SnapToEditor.3"));
        secondCheckBox.setFocusPainted(false);
        secondCheckBox.setSelected(true);
        secondCheckBox.setScale(scale);
        secondCheckBox.setOpaque(true);
        secondCheckBox.setMargin(new Insets(2, 20, 2, 2));
       
        southPanel.setLayout(southLayout);
        southPanel.setBorder(southBorder);
        southPanel.setOpaque(true);
        optionsPanel.setLayout(optionsLayout);
        optionsPanel.setBorder(optionsBorder);
        optionsPanel.setOpaque(true);
        optionsLayout.setHgap(0);
        optionsLayout.setVgap(0);
        centerPanel.setLayout(centerLayout);
        // Replaced by the constructor's background color right after this method returns.
        contentPanel.setBackground(Color.red);
        contentPanel.setBorder(contentBorder);
        buttonPanel.setLayout(buttonLayout);
        centerPanel.setOpaque(true);
         
        // Instruction label and options are stacked in the center, with apply at the bottom left
        // and ok and cancel at the bottom right.
        getContentPane().add(contentPanel);
        centerPanel.add(instructionLabel);
        centerPanel.add(optionsPanel);
        optionsPanel.add(firstOptionRadio);
        optionsPanel.add(secondOptionRadio);
        optionsPanel.add(thirdOptionRadio);
        optionsPanel.add(firstCheckBox);
        optionsPanel.add(secondCheckBox);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        southPanel.add(applyButton, BorderLayout.WEST);
        southPanel.add(buttonPanel, BorderLayout.EAST);
        contentPanel.add(southPanel, BorderLayout.SOUTH);
        contentPanel.add(centerPanel, BorderLayout.CENTER);
    }
    
    /**
     * Snaps the performers selected at the stored step and restarts at that step; both apply and
     * confirm call it, and it reads the option buttons and flags at call time.
     */
    void snapAll()
    {
        // The step is selected and its selected performers loaded into the layer before reading
        // them, so snapping works on the current data.
        editorModel.getLabelLayer().current.setIndex(index);
      editorModel.getPerformerLayer().selectModelItems();
        // The count is taken once, after the layer is loaded, so the loop covers the items loaded
        // for this step.
        int count = editorModel.getPerformerLayer().size();

        // set snapping mode: 1 for the first option, 2 for the second, 4 for the third
        int mode = 1;
        // The checks run in order, so if more than one option were selected the later one wins;
        // with the second and third both set, the mode is 4.
        if(secondOptionRadio.isSelected())
            mode = 2;
        if(thirdOptionRadio.isSelected())
            mode = 4;

        // snap each performer to the grid
        for(int i = 0; i < count; i++)
        {
            Performer mp = editorModel.getPerformerLayer().getItem(i);
            // Null items are skipped and the loop goes on.
            if(mp != null)
            {
                // The snapped vector and its pixel coordinates from the same viewport are set
                // together, so the two stay in step.
                Vector2 v = snapOptions.snapToGrid(mp.position, mode, firstCheckBox.isSelected(), secondCheckBox.isSelected());
                mp.setPositionAndPoint(v, snapOptions.toPixelCoords(v));
            }
        }

        // Restart at the given step (which writes the snapped layer into it) and clear the
        // selection so the snapped layer is redrawn without stale highlights.
        editorModel.startPerformer(index, position);
        editorModel.clearSelection();
    }

    /**
     * Snaps, stores the current window location for the next opening, commits the snapshot taken
     * in the constructor and hides the dialog.
     */
    void onConfirm(ActionEvent e)
    {
        snapAll();
        editorWindow.getSessionState().setPanelLocation(LocalizedStrings.getString("menuTools.SnapToEditor.2"), getLocation());
        editorWindow.getEditSession().commitPendingSnapshot(true);
        setVisible(false);
    }

    /**
     * Restores the snapshot taken in the constructor, including changes made by apply, then hides
     * the dialog.
     */
    void onCancel(ActionEvent e)
    {
    		editorWindow.getEditSession().restorePendingSnapshot(true);
        setVisible(false);
    }

    /**
     * Snaps without committing or closing, so the user can try modes and still cancel.
     */
    void onApply(ActionEvent e) { snapAll(); }

    /**
     * Each select method sets all three buttons, so only the chosen one stays selected.
     */
    void selectFirstOption(ActionEvent e)
    {
        secondOptionRadio.setSelected(false);
        firstOptionRadio.setSelected(true);
        thirdOptionRadio.setSelected(false);
    }

    void selectSecondOption(ActionEvent e)
    {
        secondOptionRadio.setSelected(true);
        firstOptionRadio.setSelected(false);
        thirdOptionRadio.setSelected(false);
    }

    void selectThirdOption(ActionEvent e)
    {
        secondOptionRadio.setSelected(false);
        firstOptionRadio.setSelected(false);
        thirdOptionRadio.setSelected(true);
    }

}
