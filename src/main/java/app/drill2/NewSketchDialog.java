/*
 * Modal dialog that collects a sketch name, a directory and two dependent check boxes, and reports
 * the choice after it closes. The constructor builds the layout through initComponents and then
 * calls updateOkState. The key listeners on both text fields and the first check box's listener
 * call updateOkState again after each change, so OK stays enabled only while a usable name and
 * directory exist. OK and Cancel set confirmed and hide the dialog without disposing it, so
 * callers can read isConfirmed, getFileName, getFullPath and the check box getters afterwards.
 */
package app.drill2;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import model2.DocumentController;

/**
 * Dialog for entering the name and path of a new sketch
 */
public class NewSketchDialog extends JDialog {
	private MainController project;
	private DocumentController document;
	/**
	 * Starts false and is set only by onOk and onCancel, so closing the window from its frame
	 * leaves it unchanged.
	 */
	private boolean confirmed = false;

	private final JPanel contentPanel = new JPanel(); 
	private final JPanel buttonPanel = new JPanel(); 
	private final JPanel optionsPanel = new JPanel(); 
	private final VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
	private final JPanel namePanel = new JPanel(); 
	private final JPanel pathPanel = new JPanel(); 
	private final ScalableLabel nameLabel = new ScalableLabel(); 
	private final ScalableLabel pathLabel = new ScalableLabel(); 
	/**
	 * Package-private because SketchNameKeyListener reads and rewrites its text directly.
	 */
	final JTextField nameField = new JTextField(); 
	private final JTextField pathField = new JTextField(); 

	private final JPanel buttonRow = new JPanel();
	private final NoFocusCheckBox checkBox = new NoFocusCheckBox();
	private final NoFocusCheckBox secondaryCheckBox = new NoFocusCheckBox();
	private final ScalableButton cancelButton = new ScalableButton();
	private final ScalableButton okButton = new ScalableButton();
	private final Border contentBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);  
	private final Border buttonBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
			Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168));

	/**
	 * Passing true to the superclass makes the dialog modal over the main frame. Any exception
	 * while building is printed and swallowed, which can leave a partly built dialog.
	 */
	public NewSketchDialog(MainController parent, DocumentController doc) {
		super(DisplayUtil.getMainFrame(), "", true);
		try {
			project = parent;
			document = doc;
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			// Runs after initComponents, so it replaces the pink background set there.
			contentPanel.setBackground(DisplayUtil.getBackgroundColor());
			buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
			// Runs before centering, so the dialog already has its packed size when it is placed.
			pack();
			
			Utils.installButtons(getRootPane(), okButton, cancelButton);
			parent.getDisplay();
			DisplayUtil.centerDialog(this);
			// okButton starts disabled in initComponents, and this first call sets the real states
			// of OK and both check boxes from the empty fields and the guide layer.
			updateOkState();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initComponents() {
		if( Utils.isMac() ) {
			this.setAlwaysOnTop(true);
		}
		this.setSize(DisplayUtil.scaleDimensionLimited(500, 160, 2.5f));
				
		verticalLayout.setAlignment(VerticalFlowLayout.CENTER);
		verticalLayout.setHgap(0);
		verticalLayout.setVgap(2);
		
		Font labelFont = DisplayUtil.plainFontLimited(11, 2.5f);			
		Dimension labelDim = DisplayUtil.scaleDimensionLimited(170, 15, 2.5f);
		nameLabel.setFont(labelFont);
		// Equal fixed minimum, maximum and preferred sizes keep both labels the same width, so the
		// two text fields line up.
		nameLabel.setMaximumSize(labelDim);
		nameLabel.setMinimumSize(labelDim);
		nameLabel.setPreferredSize(labelDim);
		nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		nameLabel.setText(LocalizedStrings.getString("drill.NewSketchDialog.0") + " ");

		nameField.setFont(labelFont);
		// The width is capped at the scaled 200 while the height may stretch.
		nameField.setMaximumSize(new Dimension(DisplayUtil.scaleIntLimited(200, 2.5f), Integer.MAX_VALUE));
		nameField.setPreferredSize(DisplayUtil.scaleDimensionLimited(200, 20, 2.5f));
		nameField.setText("");
		// On each key release this removes a refused character and refreshes the OK state.
		nameField.addKeyListener(new SketchNameKeyListener(this));

		pathLabel.setFont(labelFont);
		pathLabel.setMaximumSize(labelDim);
		pathLabel.setMinimumSize(labelDim);
		pathLabel.setPreferredSize(labelDim);
		pathLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		pathLabel.setText(LocalizedStrings.getString("drill.NewSketchDialog.1") + " ");

		pathField.setFont(labelFont);
		pathField.setMaximumSize(new Dimension(DisplayUtil.scaleIntLimited(200, 2.5f), Integer.MAX_VALUE));
		pathField.setPreferredSize(DisplayUtil.scaleDimensionLimited(200, 20, 2.5f));
		pathField.setText("");
		pathField.addKeyListener(new SketchPathKeyListener(this));

		checkBox.setFont(labelFont);
		checkBox.setPreferredSize(DisplayUtil.scaleDimensionLimited(200, 20, 2.5f));
		checkBox.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		checkBox.setText(LocalizedStrings.getString("drill.NewSketchDialog.4"));
		// Toggling the first box re-runs updateOkState, which enables the second box only while
		// the first is selected.
		checkBox.addActionListener(new CheckBoxActionListener(this));

		secondaryCheckBox.setFont(labelFont);
		secondaryCheckBox.setPreferredSize(DisplayUtil.scaleDimensionLimited(200, 20, 2.5f));
		// The 40 left inset indents the second box under the first box it depends on.
		secondaryCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 0));
		secondaryCheckBox.setText(LocalizedStrings.getString("drill.NewSketchDialog.5"));
		
		cancelButton.setFont(labelFont);
		cancelButton.setOpaque(true);
		cancelButton.setPreferredSize(DisplayUtil.scaleDimensionLimited(100, 23, 2.5f));
		cancelButton.setText(LocalizedStrings.getString("drill.NewFileDialog.24"));
		cancelButton.addActionListener(new CancelActionListener(this));

		okButton.setEnabled(false);
		okButton.setFont(labelFont);
		okButton.setOpaque(true);
		okButton.setPreferredSize(DisplayUtil.scaleDimensionLimited(100, 23, 2.5f));
		okButton.setText(LocalizedStrings.getString("drill.NewFileDialog.26"));
		okButton.addActionListener(new OkActionListener(this));

		namePanel.setOpaque(true);
		namePanel.setLayout(new BoxLayout2());
		namePanel.add(nameLabel);
		namePanel.add(nameField);
		
		pathPanel.setOpaque(true);
		pathPanel.setLayout(new BoxLayout2());
		pathPanel.add(pathLabel);
		pathPanel.add(pathField);
		
		buttonRow.setOpaque(true);
		buttonRow.add(okButton);
		buttonRow.add(cancelButton);
		
		buttonPanel.setBorder(buttonBorder);
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(buttonRow, BorderLayout.EAST);
		
		optionsPanel.setLayout(verticalLayout);
		optionsPanel.setOpaque(true);
		optionsPanel.setBorder(contentBorder);
		optionsPanel.add(namePanel);
		optionsPanel.add(pathPanel);
		optionsPanel.add(checkBox);
		optionsPanel.add(secondaryCheckBox);

		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBackground(Color.pink);
		contentPanel.add(optionsPanel, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		this.setTitle(LocalizedStrings.getString("drill.NewSketchDialog.2"));
		this.getContentPane().add(contentPanel);
	}

	/**
	 * OK needs a name that is still non-empty after trimming and sanitizing, and a non-empty
	 * directory from getDirectory. For example, a name of three spaces trims to an empty string
	 * and keeps OK disabled. Both check boxes stay disabled unless the document's guide layer has
	 * data.
	 */
	final void updateOkState() {
		okButton.setEnabled(FileUtil.sanitizeName(nameField.getText().trim()).length() > 0 && getDirectory().length() > 0);
		boolean allowSecondary = document.getGuideLayer().hasData();
		checkBox.setEnabled(allowSecondary);
		secondaryCheckBox.setEnabled(allowSecondary && checkBox.isSelected());
	}

	/**
	 * Clears confirmed, so a caller sees false even if OK was pressed earlier, and hides rather
	 * than disposes so the fields stay readable.
	 */
	final void onCancel(ActionEvent ev) {
		confirmed = false;
		setVisible(false);
	}

	final void onOk(ActionEvent ev) {
		confirmed = true;
		setVisible(false);
	}

	/**
	 * Trims the typed name, passes it through FileUtil.sanitizeName and appends ".3ds", so the
	 * result always ends in that extension, even when the name is empty.
	 */
	public String getFileName() {
		return  FileUtil.sanitizeName(nameField.getText().trim()) + ".3ds";
	}

	/**
	 * Joins the profile's sketches directory and getFileName by plain concatenation with no
	 * separator added, and it reads neither the path field nor getDirectory.
	 */
	public String getFullPath() {
		return project.getProfile().getSketchesDir() + getFileName();
	}

	/**
	 * Falls back to a directory derived from getFileName when the path field is empty, and
	 * otherwise returns the field text untrimmed.
	 */
	public String getDirectory() {
		return pathField.getText().isEmpty() ? 
				FileUtil.deriveDirectory(getFileName()) : pathField.getText();
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public boolean isCheckBoxSelected() {
		return checkBox.isSelected();
	}
	
	/**
	 * The secondary box counts only while the first box is also selected, whatever its own state.
	 */
	public boolean isSecondaryChecked() {
		return isCheckBoxSelected() && secondaryCheckBox.isSelected();
	}

}
