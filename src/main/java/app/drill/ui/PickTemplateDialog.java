/*
 * Modal dialog for picking a .3dj drill template from a folder, or copying one into the profile's
 * templates folder. showDialog fills the folder field (currentTemplateField) and the name field
 * (templateNameField) from a given path or from the remembered folder. It then shows the dialog
 * and, once the dialog is hidden, returns whether OK was pressed; getFullTemplatePath then joins
 * folder and name. These two fields are the state the methods share. setCurrentTemplate relists
 * the folder, and updateButtons compares the folder with the templates folder to enable or disable
 * Default and Import. List selection drives the name field and the OK button, and each button
 * reaches its handler through a small forwarding listener.
 */
package app.drill.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.StyledTextField;
import app.util.FileUtil;
import app.util.Utils;
import web.BrowserLauncher2;

public class PickTemplateDialog extends JDialog {

	/**
	 * Package-visible because DefaultButtonListener reads owner.app.
	 */
	MainController app;
	/**
	 * Written only by onOk and onCancel, and returned by showDialog after the modal dialog closes.
	 * Closing the window another way leaves it unchanged.
	 */
	private boolean accepted = false;
	/**
	 * Recomputed by updateButtons. It is true when the shown folder equals the templates folder,
	 * ignoring case.
	 */
	private boolean templateIsDefault = false;

	private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout fieldLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout sideLayout = new VerticalFlowLayout();
	private final JList templateList = new JList();
	private final JScrollPane listScroll = new JScrollPane();
	private final DefaultListModel listModel = new DefaultListModel();
	private final ScaledLabel nameLabel = new ScaledLabel();
	private final ScaledLabel folderLabel = new ScaledLabel();
	private final ScaledToggleButton cancelButton = new ScaledToggleButton();
	private final ScaledToggleButton okButton = new ScaledToggleButton();
	private final ScaledToggleButton importButton = new ScaledToggleButton();
	private final ScaledToggleButton openFolderButton = new ScaledToggleButton();
	private final ScaledToggleButton browseButton = new ScaledToggleButton();
	private final ScaledToggleButton defaultButton = new ScaledToggleButton();
	private final ScaledLabel currentTemplateField = new ScaledLabel();
	/**
	 * Package-visible so WindowActivationListener can read the name and reselect its row. The user
	 * cannot edit it.
	 */
	final StyledTextField templateNameField = new StyledTextField();

	private final SizedPanel contentPanel = new SizedPanel();
	private final SizedPanel sidePanel = new SizedPanel();
	private final SizedPanel bottomPanel = new SizedPanel();
	private final SizedPanel buttonPanel = new SizedPanel();
	private final SizedPanel fieldPanel = new SizedPanel();
	private final SizedPanel centerPanel = new SizedPanel();
	private final SizedPanel topPanel = new SizedPanel();
	private final SizedPanel listPanel = new SizedPanel();
	private final SizedPanel nameRowPanel = new SizedPanel();
	private final SizedPanel spacer = new SizedPanel();

	/**
	 * Builds the layout, centers the dialog and adds a listener that reselects the named template
	 * each time the window is activated. The list stays empty until setCurrentTemplate or
	 * showDialog fills it.
	 */
	public PickTemplateDialog(MainController main) {
		super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.DrillOptions.PickTemplateDialog.1"), true);
		try {
			app = main;
			if (Utils.isMac()) setAlwaysOnTop(true);
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			initLayout();
			main.getDisplay();
			DisplayUtil.centerDialog(this);
			Utils.installButtons(getRootPane(), okButton, cancelButton);
			addWindowListener(new WindowActivationListener(this));

		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initLayout() {

		setSize(DisplayUtil.scaleDimensionLimited(600, 600, 2.5f));

		fieldLayout.setAlignment(1);

		buttonLayout.setAlignment(1);
		buttonLayout.setVgap(0);

		sideLayout.setVgap(10);
		fieldLayout.setHgap(0);
		fieldLayout.setVgap(0);

		cancelButton.setFont(DisplayUtil.plainFont(11));
		cancelButton.setFocusPainted(false);
		cancelButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.4"));
		cancelButton.addActionListener(new CancelButtonListener2(this));

		// OK starts disabled; onSelectionChanged enables it only while a list row is selected.
		okButton.setEnabled(false);
		okButton.setFont(DisplayUtil.plainFont(11));
		okButton.setDefaultCapable(true);
		okButton.setFocusPainted(false);
		okButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.6"));
		okButton.addActionListener(new OkButtonListener(this));

		browseButton.setFont(DisplayUtil.plainFont(11));
		browseButton.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.18"));
		browseButton.setFocusPainted(false);
		browseButton.addActionListener(new BrowseButtonListener2(this));

		defaultButton.setFont(DisplayUtil.plainFont(11));
		defaultButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickTemplateDialog.2"));
		defaultButton.setFocusPainted(false);
		defaultButton.addActionListener(new DefaultButtonListener(this));

		openFolderButton.setFont(DisplayUtil.plainFont(11));
		openFolderButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickTemplateDialog.3"));
		openFolderButton.setFocusPainted(false);
		openFolderButton.addActionListener(new OpenFolderButtonListener(this));

		importButton.setFont(DisplayUtil.plainFont(11));
		importButton.setFocusPainted(false);
		importButton.setText(LocalizedStrings.getString("drill.DrillOptions.PickTemplateDialog.4"));
		importButton.addActionListener(new ImportButtonListener(this));

		// The selection listener keeps the name field and the OK button in step with the list. The
		// mouse listener turns a double-click into an OK click.
		templateList.setModel(listModel);
		templateList.addListSelectionListener(new TemplateSelectionListener(this));
		templateList.addMouseListener(new TemplateDoubleClickListener(this));

		listScroll.getViewport().setView(templateList);

		nameLabel.setFont(DisplayUtil.boldFont(11));
		nameLabel.setText(LocalizedStrings.getString("drill.PickSurfaceDialog.12"));

		folderLabel.setFont(DisplayUtil.boldFont(11));
		folderLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		folderLabel.setText(LocalizedStrings.getString("drill.DrillOptions.PickTemplateDialog.5"));

		currentTemplateField.setFont(DisplayUtil.plainFont(11));

		templateNameField.setFont(DisplayUtil.plainFont(11));
		templateNameField.setEditable(false);

		spacer.setMinimumSize(new Dimension(5, 5));
		spacer.setPreferredSize(new Dimension(5, 5));

		nameRowPanel.setLayout(new BoxLayout2());
		nameRowPanel.add(folderLabel);
		nameRowPanel.add(templateNameField);

		listPanel.setLayout(new BorderLayout());
		listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		listPanel.add(listScroll, BorderLayout.CENTER);

		sidePanel.setBackground(DisplayUtil.getBackgroundColorAlt());
		sidePanel.setBorder(BorderFactory.createLoweredBevelBorder());
		sidePanel.setPreferredSize(DisplayUtil.scaleDimension(200, 135));
		sidePanel.setLayout(sideLayout);
		sidePanel.add(defaultButton);
		sidePanel.add(openFolderButton);
		sidePanel.add(importButton, null);

		topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		topPanel.setLayout(new BorderLayout());
		topPanel.add(nameLabel, BorderLayout.WEST);
		topPanel.add(currentTemplateField);
		topPanel.add(browseButton, BorderLayout.EAST);

		centerPanel.setLayout(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		centerPanel.add(sidePanel, BorderLayout.EAST);
		centerPanel.add(listPanel, BorderLayout.CENTER);

		fieldPanel.setLayout(fieldLayout);
		fieldPanel.add(nameRowPanel);

		buttonPanel.setLayout(buttonLayout);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		buttonPanel.add(okButton);
		buttonPanel.add(spacer);
		buttonPanel.add(cancelButton);

		bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		bottomPanel.setPreferredSize(DisplayUtil.scaleDimension(600, 70));

		bottomPanel.add(fieldPanel, BorderLayout.CENTER);
		bottomPanel.add(buttonPanel, BorderLayout.EAST);

		contentPanel.setBackground(DisplayUtil.getBackgroundColor());
		contentPanel.setLayout(new BorderLayout());

		contentPanel.add(topPanel, BorderLayout.NORTH);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(bottomPanel, BorderLayout.SOUTH);

		getContentPane().add(contentPanel);
	}

	/**
	 * Rebuilds the list from the folder named in currentTemplateField, keeping only names with the
	 * 3dj extension in the order FileUtil.listNames returns them. Clearing first means no entry
	 * from a previous folder remains.
	 */
	private void refreshList() {
		listModel.clear();
		String files[] = FileUtil.listNames(currentTemplateField.getText());
		for(String file : files) {
			if (FileUtil.hasExtension(file, "3dj")) listModel.addElement(file);
		}
	}

	/**
	 * updateButtons reads only the folder field, so the name set here does not change which
	 * buttons are enabled.
	 */
	private void setTemplateName(String name) {
		templateNameField.setText(name);
		updateButtons();
	}

	/**
	 * For example, if the templates folder is "/data/Templates/" and "/data/templates/" is shown,
	 * templateIsDefault becomes true and both Default and Import are disabled. Any other folder
	 * enables both. A difference in the trailing separator still counts as a different folder.
	 */
	private void updateButtons() {
		String folderPath = currentTemplateField.getText();
		String defaultPath = app.getProfile().getTemplatesDir();
		templateIsDefault = folderPath.equalsIgnoreCase(defaultPath);
		defaultButton.setEnabled(!templateIsDefault);
		importButton.setEnabled(!templateIsDefault);
	}

	/**
	 * The text is set first because both refreshList and updateButtons read currentTemplateField.
	 */
	void setCurrentTemplate(String path) {
		currentTemplateField.setText(path);
		refreshList();
		updateButtons();
	}

	// Copies the file into the template folder, asking before an existing copy is replaced.
	private boolean validateTemplate(String path, String name) {
		// A cancelled FileDialog yields null here, so nothing is copied and false is returned.
		if (name == null) return false;
		if (path == null) return false;

		// Path and name are joined with no separator, so path must already end in one, as in
		// "/a/b/" + "x.3dj".
		String importPath = path + name;

		if (!FileUtil.fileExists(importPath)) {
			MessageDialog.showInfo(DisplayUtil.getMainFrame(),
					LocalizedStrings.getString("drill.PickSurfaceDialog.24")
					+ path
					+ "." );
			return false;
		}

		// The copy goes to the profile's templates folder under the same file name.
		String examplePath = app.getProfile().getTemplatesDir() + name;

		if (FileUtil.fileExists(examplePath)) {
			// Only an explicit Yes continues. No, Cancel or closing the prompt keeps the existing
			// file and returns false.
			if (MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
					LocalizedStrings.getString("drill.PickSurfaceDialog.26")
					+ examplePath,
					LocalizedStrings.getString("drill.PickSurfaceDialog.27"),
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
				return false;

			}
		}

		// A failed copy reports the destination and returns false. A true result means the file
		// now exists in the templates folder.
		if (!FileUtil.copyFile(path + name, examplePath)) {
			MessageDialog.showInfo(DisplayUtil.getMainFrame(),
					LocalizedStrings.getString("drill.PickSurfaceDialog.28")
					+ examplePath
					+ ".");
					return false;
		}

		return true;
	}

	/**
	 * The list is rebuilt first so a file copied a moment ago is present. clearSelection fires
	 * onSelectionChanged, which blanks templateNameField if a row was selected, so callers must
	 * read the name before calling, as WindowActivationListener does. A name not in the list
	 * leaves nothing selected; when found, the row is scrolled into view.
	 */
	void selectTemplate(String name) {
		refreshList();
		templateList.clearSelection();
		templateList.setSelectedValue(name, true);
	}

	/**
	 * Copies the named file from the shown folder into the templates folder, then asks whether to
	 * switch to it. Only Yes moves the dialog to the templates folder and selects the copy. The
	 * copy remains even if the user declines.
	 */
	private void saveNewTemplate() {
		String name = templateNameField.getText();
		String path = currentTemplateField.getText();
		if (!validateTemplate(path, name)) return;
		if (MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
				LocalizedStrings.getString("drill.DrillOptions.PickTemplateDialog.6"),
				LocalizedStrings.getString("drill.DrillOptions.PickTemplateDialog.7"),
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) return;
		setCurrentTemplate(app.getProfile().getTemplatesDir());
		selectTemplate(name);
	}

	private void importTemplate() {
		FileDialog dialog = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.DrillOptions.PickTemplateDialog.7"), FileDialog.LOAD);

		// The chooser starts in the folder last remembered under "ImportTemplate", with the
		// documents path passed as the fallback.
		String filePath = app.getSessionState().getRecentPath("ImportTemplate", app.getProfile().getDocumentsPath());
		dialog.setDirectory(filePath);
		dialog.setFilenameFilter(new DrillFileFilter(this));
		// FileDialog is modal, so getFile and getDirectory are read only after the user closes it.
		// A cancel yields null, and validateTemplate then returns false.
		dialog.setVisible(true);
		String name = dialog.getFile();
		String path = dialog.getDirectory();

		if (!validateTemplate(path, name)) return;

		// The folder is remembered only after a successful copy.
		app.getSessionState().setRecentPath("ImportTemplate", path);
		setCurrentTemplate(app.getProfile().getTemplatesDir());
		selectTemplate(name);
	}

	/**
	 * The event is not read, which lets onListDoubleClick pass null. Selecting a row enables OK
	 * and copies that row's name into the name field. Deselecting gives index -1, which disables
	 * OK and blanks the name.
	 */
	void onSelectionChanged(ListSelectionEvent event) {
		okButton.setEnabled(templateList.getSelectedIndex() > -1);
		if (okButton.isEnabled()) {
			setTemplateName((String)templateList.getSelectedValue());
		} else {
			setTemplateName("");
		}
	}

	/**
	 * Only a click count of exactly 2 acts, so a triple-click does nothing. doClick then runs the
	 * same onOk path as pressing the button.
	 */
	void onListDoubleClick(MouseEvent event) {
		if (event.getClickCount() != 2) return;
		onSelectionChanged(null);
		if (okButton.isEnabled()) okButton.doClick();
	}

	// Saves the listed file into the template folder, or imports one from elsewhere.
	void onSaveOrImport(ActionEvent e) {
		// When the templates folder itself is shown, or no file is named, a file is picked from
		// disk instead. Otherwise the named file in the shown folder is copied.
		if (templateIsDefault || templateNameField.getText().isBlank()) {
			importTemplate();
		} else {
			saveNewTemplate();
		}
	}

	void openFolder(ActionEvent e) {
		try {
			// Opens the profile template folder; any failure is silently ignored.
			URI uri = BrowserLauncher2.toFileUri(app.getProfile().getTemplatesDir(), "");
			new BrowserLauncher2(DisplayUtil.getMainFrame()).open(uri);
		} catch (Exception err) {
		}
	}

	/**
	 * Any file may be chosen. Its folder becomes the shown folder, and its name is selected if it
	 * appears in the .3dj list. A cancelled chooser (null name) or a file that no longer exists
	 * changes nothing.
	 */
	void browseTemplate(ActionEvent e) {
		FileDialog dialog = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.DrillOptions.PickTemplateDialog.9"), FileDialog.LOAD);
		String filePath =  app.getSessionState().getRecentPath("PickTemplate", app.getProfile().getTemplatesDir());
		dialog.setDirectory(filePath);
		dialog.setVisible(true);
		String name = dialog.getFile();
		if (name == null) return;
		String path = dialog.getDirectory();
		if (!FileUtil.fileExists(path + name)) return;
		// The new folder is relisted before selection so the chosen name can be found. A file
		// without the 3dj extension is filtered out of the list and leaves nothing selected.
		setCurrentTemplate(dialog.getDirectory());
		templateList.clearSelection();
		templateList.setSelectedValue(name, true);
	}

	/**
	 * accepted is reset before hiding, so a dialog shown again does not report an earlier OK.
	 */
	final void onCancel(ActionEvent e) {
		accepted = false;
		setVisible(false);
	}

	/**
	 * accepted must be set before setVisible(false), because hiding is what lets showDialog's
	 * blocked call return and read it.
	 */
	final void onOk(ActionEvent e) {
		accepted = true;
		// Remembers the folder under "PickTemplate", which browseTemplate and showDialog read.
		app.getSessionState().setRecentPath("PickTemplate", currentTemplateField.getText());
		setVisible(false);
	}

	/**
	 * If template names an existing file, its directory and file name fill the fields, and
	 * WindowActivationListener selects that row once the window activates. Otherwise the folder
	 * remembered under "PickTemplate" is shown, with the templates folder as the fallback, and the
	 * name field keeps its previous text. setVisible(true) blocks until OK, Cancel or a close
	 * hides the dialog.
	 */
	public boolean showDialog(String template) {

		if (FileUtil.fileExists(template)) {
			setCurrentTemplate(FileUtil.getDirectory(template));
			setTemplateName(FileUtil.getFileName(template));
		} else {
			setCurrentTemplate(app.getSessionState().getRecentPath("PickTemplate", app.getProfile().getTemplatesDir()));
		}

		refreshList();
		updateButtons();
		setVisible(true);
		return accepted;
	}

	/**
	 * The result is plain concatenation, so the folder text must end in a separator. For example,
	 * "/t/" and "march.3dj" give "/t/march.3dj", and an empty name gives only the folder.
	 */
	public String getFullTemplatePath() {
		return currentTemplateField.getText() + templateNameField.getText();
	}

}
