/*
 * Collects group install details: a group name, an optional password and an approximate group size
 * picked from a combo box. Key releases in either text field and item changes in the combo box all
 * call updateContinueState, which enables Continue only when the trimmed name is non-empty and a
 * size is selected. getSelectedSize maps the combo index onto sizeThresholds, and only the
 * constructor taking a PurchaseDialog fills both the thresholds and the combo list. Back and
 * Continue clicks become a UserInput property change carrying btnBack or btnContinue, and each
 * time the page is shown the name field requests focus.
 */
package app.purchase;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.widgets.FilenameField;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import app.widgets.StringComboBox;

public class GroupInstallPage extends StatusPanel {
    
    // This MUST match in count and order with the combo box's list.
    private int[] sizeThresholds = new int[6];

	private JPanel buttonPanel = new JPanel();
	private JPanel infoPanel = new JPanel();
	private ScalableLabel headerLabel = new ScalableLabel();
	private ScalableButton continueButton = new ScalableButton();
	private ScalableButton backButton = new ScalableButton();
	private BorderLayout buttonLayout = new BorderLayout();
	private BorderLayout mainLayout = new BorderLayout();
	private JPanel contentPanel = new JPanel();
	private ScaledTextArea noticeArea = new ScaledTextArea();
	private VerticalFlowLayout contentLayout = new VerticalFlowLayout();
	private FilenameField groupNameField = new FilenameField();
	private JPanel groupPanel = new JPanel();
	private ScalableLabel groupNameLabel = new ScalableLabel();
	private ScalableLabel exampleLabel = new ScalableLabel();
	private VerticalFlowLayout groupPanelLayout = new VerticalFlowLayout();
	private JPanel sizePanel = new JPanel();
	private ScalableLabel sizeLabel = new ScalableLabel();
	private StringComboBox sizeChoice = new StringComboBox();
	private BoxLayout2 sizePanelLayout = new BoxLayout2();
	/**
	 * Padding in pixels (top, left, bottom, right): 20 each side of the group and size rows, 5
	 * above the size row, 10 left of the field row, and 15 each side of the whole form.
	 */
	private Border groupPanelBorder = BorderFactory.createEmptyBorder(0,20,0,20);
	private Border sizePanelBorder = BorderFactory.createEmptyBorder(5,20,0,20);
	private ScalableLabel titleLabel = new ScalableLabel();
	private JPanel passwordPanel = new JPanel();
	private BorderLayout passwordLayout = new BorderLayout();
	private Border passwordPanelBorder = BorderFactory.createEmptyBorder(0,10,0,0);
	private FilenameField passwordField = new FilenameField();
	private JPanel passwordRow = new JPanel();
	private ScalableLabel passwordLabel = new ScalableLabel();
	private BorderLayout passwordRowLayout = new BorderLayout();
	private ScaledTextArea registrationNote = new ScaledTextArea();
	private Border groupBorder = BorderFactory.createEmptyBorder(0,15,0,15);
	/**
	 * Lowered bevel with white highlights and grey shadows plus 5 pixels of inner padding; it
	 * frames the bottom button bar.
	 */
	private Border panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)), BorderFactory.createEmptyBorder(5,5,5,5));
	/**
	 * Same style as panelBorder, kept as its own instance for the title bar.
	 */
	private Border infoBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)), BorderFactory.createEmptyBorder(5,5,5,5));
	/**
	 * Builds the layout only: sizeThresholds stays all zero and the combo has no items, so
	 * getSelectedSize returns 0 and Continue never enables.
	 */
	public GroupInstallPage() {
		try  {
			 initLabel();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the layout, then fills the thresholds and the combo items in matching order and
	 * switches both bars to DisplayUtil's alternate background.
	 */
	public GroupInstallPage(PurchaseDialog refDialog) {
		try  {
        	 initLabel();
        	 
        	 
            // Each threshold is the top of the range at the same combo index: index 1, " 100 to
            // 200", gives 200; index 5, " over 500", gives 700.
            sizeThresholds[0] = 100;
            sizeThresholds[1] = 200;
            sizeThresholds[2] = 300;
            sizeThresholds[3] = 400;
            sizeThresholds[4] = 500;
            sizeThresholds[5] = 700;
            // Only the item's index matters to getSelectedSize; its text is for display.
            sizeChoice.addItem(" up to 100");
            sizeChoice.addItem(" 100 to 200");
            sizeChoice.addItem(" 200 to 300");
            sizeChoice.addItem(" 300 to 400");
            sizeChoice.addItem(" 400 to 500");
            sizeChoice.addItem(" over 500");

        	 // Only updateContinueState ever enables the button; it starts disabled here and in
        	 // initLabel.
        	 continueButton.setEnabled(false);
        	 // These run after initLabel, so they replace the orange set there.
        	 infoPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        	 buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        	 
			 
		} catch(Exception e) {
			e.printStackTrace();
		}		
	}
	
		/**
		 * Sets fonts, text, sizes and listeners, then nests the panels: button bar south, form
		 * centre, title bar north.
		 */
		private void initLabel() 
		{						   
		noticeArea.setBorder(null);
		registrationNote.setBorder(null);
		this.setLayout(mainLayout);
		// Style 1 is Font.BOLD, 0 is Font.PLAIN and 2 is Font.ITALIC in this page's Font calls.
		headerLabel.setFont(new Font("Dialog", 1, 11));
		continueButton.setEnabled(false);
		continueButton.setFont(new Font("Dialog", 1, 11));
		continueButton.setForeground(Color.red);
		continueButton.setPreferredSize(new Dimension(120, 23));
		continueButton.setText(LocalizedStrings.getString("common.Continue"));
		continueButton.addActionListener(new ContinueButtonListener(this));
		backButton.setFont(new Font("Dialog", 0, 11));
		backButton.setPreferredSize(new Dimension(120, 23));
		backButton.setText(LocalizedStrings.getString("common.Back"));
		backButton.addActionListener(new BackButtonListener(this));
		buttonPanel.setLayout(buttonLayout);
		// Orange is overwritten by the PurchaseDialog constructor; pages built without it keep
		// orange.
		buttonPanel.setBackground(Color.orange);
		buttonPanel.setBorder(panelBorder);
		infoPanel.setBackground(Color.orange);
		infoPanel.setBorder(infoBorder);
		
		noticeArea.setFont(new Font("Dialog", 0, 11));
		noticeArea.setOpaque(true);
		noticeArea.setEditable(false);
		noticeArea.setText("A Performer's Practice Tools group activation code can only be used for only ONE GROUP per purchase.  A group can be any performing group such as a School Marching Band, Winter Guard, or Drum & Bugle Corps.  Group installations are monitored electronically.");
		noticeArea.setLineWrap(true);
		noticeArea.setWrapStyleWord(true);
		contentPanel.setLayout(contentLayout);
		
		groupNameField.setFont(new Font("Monospaced", 1, 12));
		groupNameField.setText("");
		// Every key release re-checks Continue, so typing or deleting the name updates the button
		// at once.
		groupNameField.addKeyListener(new GroupNameKeyListener(this));
		
		groupNameLabel.setFont(new Font("Dialog", 1, 12));
		groupNameLabel.setText("1) Enter the Group Name:");
		groupNameLabel.setVerticalTextPosition(SwingConstants.CENTER);
		groupPanel.setLayout(groupPanelLayout);
		exampleLabel.setFont(new Font("Dialog", 2, 11));
		exampleLabel.setText("   Example: Lakeside University Band");
		contentLayout.setAlignment(1);
		contentLayout.setHgap(0);
		contentLayout.setVgap(8);
		sizeLabel.setFont(new Font("Dialog", 1, 12));
		sizeLabel.setText("2) Select the approximate group size:  ");
		sizePanel.setLayout(sizePanelLayout);
		groupPanelLayout.setHgap(0);
		groupPanelLayout.setVgap(0);
		groupPanel.setBorder(groupPanelBorder);
		groupPanel.setOpaque(true);
		sizePanel.setBorder(sizePanelBorder);
		sizePanel.setOpaque(true);
		
		
		
		// A size change re-runs the same Continue check.
		sizeChoice.addItemListener(new SizeChangeListener(this));
		titleLabel.setFont(new Font("Dialog", 1, 14));
		titleLabel.setText("Performer's Practice Tools Group Install Information");
		contentPanel.setBorder(groupBorder);
		contentPanel.setOpaque(true);
		passwordPanel.setLayout(passwordLayout);
		passwordPanel.setBorder(passwordPanelBorder);
		passwordPanel.setOpaque(true);
		sizeChoice.setFont(new Font("Dialog", 1, 12));
		sizeChoice.setMaximumSize(new Dimension(110, 32767));
		sizeChoice.setPreferredSize(new Dimension(130, 20));
		passwordField.setFont(new Font("Monospaced", 1, 12));
		passwordField.setPreferredSize(new Dimension(85, 20));
		passwordField.setText("");
		// Password edits call the check too, but only name and size decide it, which keeps the
		// password optional.
		passwordField.addKeyListener(new PasswordKeyListener(this));
		passwordLabel.setFont(new Font("Dialog", 1, 12));
		passwordLabel.setPreferredSize(new Dimension(85, 16));
		passwordLabel.setText("Password:");
		passwordRow.setLayout(passwordRowLayout);
		registrationNote.setFont(new Font("Dialog", 2, 11));
		registrationNote.setOpaque(true);
		registrationNote.setEditable(false);
		
		registrationNote.setMargin(new Insets(0,10,0,0));
		registrationNote.setText("When your performers sign on to your account, they will sign on as a Registered Group with the above group name and password (password optional).");
		registrationNote.setLineWrap(true);
		registrationNote.setWrapStyleWord(true);
		// onShown moves keyboard focus into the group name field each time the page is shown.
		this.addComponentListener(new GroupInstallShownAdapter(this));
		this.setBackground(Color.pink);
		this.setOpaque(true);
		passwordRow.setOpaque(true);
		
		// Nested containers last...
		buttonPanel.add(backButton, BorderLayout.WEST);
		buttonPanel.add(continueButton, BorderLayout.EAST);
		infoPanel.add(titleLabel, null);
		infoPanel.add(headerLabel, null);
		sizePanel.add(sizeLabel, null);
		sizePanel.add(sizeChoice, null);
		contentPanel.add(noticeArea, null);
		contentPanel.add(groupPanel, null);
		contentPanel.add(sizePanel, null);
		// groupPanel stacks, top to bottom: the prompt row (name prompt, with Password: at its
		// east), the field row (name field, with the password field at its east), the example line
		// and the registration note.
		groupPanel.add(passwordRow, null);
		groupPanel.add(passwordPanel, null);
		groupPanel.add(exampleLabel, null);
		groupPanel.add(registrationNote, null);
		this.add(buttonPanel, BorderLayout.SOUTH);
		this.add(contentPanel, BorderLayout.CENTER);
		this.add(infoPanel, BorderLayout.NORTH);
		passwordPanel.add(groupNameField, BorderLayout.CENTER);
		passwordRow.add(passwordLabel, BorderLayout.EAST);
		passwordPanel.add(passwordField, BorderLayout.EAST);
		passwordRow.add(groupNameLabel, BorderLayout.CENTER);
		
	} //end initLabel
	
	void onBackClicked(ActionEvent e) {
		// Old "" and new "btnBack" differ, so the change fires on every click; listeners tell the
		// buttons apart by the new value.
		this.firePropertyChange("UserInput", "", "btnBack");
	}

	void onContinueClicked(ActionEvent e) {
		this.firePropertyChange("UserInput", "", "btnContinue");
	}

    /**
     * Refreshes Continue button state based on current input
     */
    final void updateContinueState() {
        // Example: "  Band " trims to "Band" (length 4) and index 2 gives 300, so Continue
        // enables; an all-space name, or no selection (index -1, size 0), disables it.
        continueButton.setEnabled((getGroupName().length()>0) && (getSelectedSize()>0));
    }
	
	void onShown(ComponentEvent evt) {
        // Called on every show, so coming back to this page puts the cursor in the name field
        // again.
        groupNameField.requestFocus();


	}
	
	String getGroupName() {
		// Trimmed so a name of only spaces counts as empty in updateContinueState.
		return groupNameField.getText().trim();
	}

	String getPassword() {
		// Trimmed the same way; an empty result means no password was given.
		return passwordField.getText().trim();
	}

    int getSelectedSize() {
        int index = sizeChoice.getSelectedIndex();
        // -1 means nothing is selected and maps to 0, which updateContinueState treats as no size;
        // any other index reads sizeThresholds, so the combo must hold no more than its six
        // entries.
        return (index==-1) ? 0: sizeThresholds[index];
    }
}
