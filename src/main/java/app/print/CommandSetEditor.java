/*
 * Modal dialog that shows a drill's command list in a table, lets the user edit two text columns
 * in place and delete commands, and prints the table or saves it as a PDF. CommandTableModel reads
 * and writes commandList through this class, and the small listener classes forward button,
 * checkbox and selection events to its package-visible handlers. The constructor takes an
 * edit-session snapshot, so closing with unsaved changes can either commit the work or restore the
 * model; dirty records whether that prompt is needed. The export, close, expand and delete
 * handlers first call stopEditing, so an open cell editor writes its value to the model before the
 * handler reads it.
 */
package app.print;

import R.MessageDialog;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;

import app.drill.Drill;
import app.drill.ElementGroup;
import app.drill.Page;
import app.drill.Performer;
import app.drill.TaskCategory;

import app.util.FileUtil;
import app.util.Printer14Manager;
import app.util.Utils;

import app.widgets.NoFocusCheckBox;
import app.widgets.ScaledTextArea;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.wildcrest.j2printerworks.J2TablePrinter;

import drill.stagger.Command;
import drill.stagger.CommandList;
import drill.stagger.LayerItem;

import model2.CellSelection;
import model2.DocumentController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.CellEditor;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class CommandSetEditor extends JDialog
{
	private Printer14Manager exporter;
	/**
	 * Source of every collaborator gathered in the constructor, and the target of fireListeners
	 * when the selected row changes.
	 */
	private ItemController document;
    private Drill castModel;
	MainController session;
    private ViewPreferences preferences;
    
    private DocumentController viewer;

	/**
	 * Backs the table row for row: table row i is commandList.get(i), both in the model and in
	 * updateRowHeights.
	 */
	CommandList commandList;
	/**
	 * Set from canEdit in showDialog; CommandTableModel.isCellEditable and updateSelection read it
	 * to lock the cells and the delete button.
	 */
	boolean editable = true;
	/**
	 * Set by cell edits in CommandTableModel and by deleteLine; cleared only when confirmClose
	 * commits, and checked by closeDialog to decide whether to prompt.
	 */
	boolean dirty = false;

	/**
	 * Chooses between a direct PDF save and a print preview in exportPdf; exportWithDialog sets it
	 * and quickExport clears it.
	 */
	private boolean fileChosen = false;
	private String pdfFileName = "Untitled";
	/**
	 * Directory plus file name of the last chosen PDF; null until the first confirmed file choice.
	 */
	private String pdfFilePath = null;

	/**
	 * Keeps a back reference to this dialog and reads commandList, editable, scale and columnNames
	 * from it on every call.
	 */
	private final CommandTableModel tableModel = new CommandTableModel(this);
	/**
	 * Unscaled height of one text line in a row; updateRowHeights multiplies it by scale.
	 */
	private final int baseRowHeight = 20;
	
	private final int COLUMN_ID = 0;
	private final int COLUMN_TYPE = 1;
	private final int COLUMN_COMMAND = 2;
	private final int COLUMN_PARAMETER = 3;
	private final int COLUMN_VISUAL = 4;

	/**
	 * Header texts for columns 0 to 3; CommandTableModel takes its column count from this array's
	 * length.
	 */
	final String[] columnNames =
	{
		LocalizedStrings.getString("CommandSetEditor.16"),
		LocalizedStrings.getString("CommandSetEditor.19"),
		LocalizedStrings.getString("CommandSetEditor.2"),
		LocalizedStrings.getString("CommandSetEditor.3")
	};

	private final GridLayout buttonLayout = new GridLayout(0, 6);
	private final ScalableLabel titleLabel = new ScalableLabel();

	private final ScalableButton saveButton = new ScalableButton();
	private final ScalableButton closeButton = new ScalableButton();
	private final ScalableButton exportButton = new ScalableButton();
	private final ScalableButton saveAsButton = new ScalableButton();
	
	private final ScalableButton deleteLineButton = new ScalableButton();

	private final NoFocusCheckBox expandCheckBox = new NoFocusCheckBox();

	private final ScaledTextArea helpText = new ScaledTextArea();

	private final JScrollPane tableScroll = new JScrollPane();
	private final JTableHeader tableHeader = new JTableHeader();
	private final JTable table = new JTable();

	private final JPanel buttonPanel = new JPanel();
	private final JPanel leftPanel = new JPanel();
	private final JPanel tablePanel = new JPanel();
	private final JPanel bottomPanel = new JPanel();
	private final JPanel mainPanel = new JPanel();

	/**
	 * Display factor set in the constructor; the model, the cell editor and the renderer read it
	 * for widths and font sizes.
	 */
	float scale = 1.f;

	public CommandSetEditor(ItemController document)
	{
		super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("CommandSetEditor.1"), true);
		try 
		{
			// When Utils.isMac() is true, the dialog is kept above other windows.
			if (Utils.isMac())
				setAlwaysOnTop(true);
			
			this.document = document;
			session = document.getContext();
			castModel = document.getModel();
	        preferences = session.getSessionState();
	        exporter = session.getResources();
	        viewer = document.getSettings();
	        
	        // CommandTableModel reads this list live, so changes made to it show after the next
	        // table-data event.
	        commandList = castModel.getPageModel();

			// Every pixel size, font size and column width in this dialog and its cell helpers is
			// multiplied by this factor.
			scale = DisplayUtil.limitScale(2.5f);
			
			buildComponents();
			pack();
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			// The title-bar close goes through the Close button's own path.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// closeDialog ignores its event argument, so null is passed.
					closeDialog(null);
				}
			});
			setSize(new Dimension(Math.round(782*scale),Math.round(450*scale)));
			DisplayUtil.centerDialog(this);

			Utils.installButtons(getRootPane(), null, closeButton);
			// Settings must load before configureColumns, because its updateRowHeights reads the
			// expand checkbox state set here.
			loadSettings();
			configureColumns();

			exporter.reset();
			
			// Marks every item of the label layer selected and active while the editor is open.
			viewer.getLabelLayer().setAllSelected(true);
			viewer.getLabelLayer().current.setAllActive(true);

			ListSelectionModel selectionModel = table.getSelectionModel();
			// Single selection keeps updateSelection tied to exactly one command.
			selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			selectionModel.addListSelectionListener(new SelectionHandler(this));
			
			// Records the model state at opening in the edit session; confirmClose later commits
			// or restores against it.
			session.getEditSession().takeSnapshot(this, "Command Set Editor");
		}
		catch (Exception e)
		{
			// A failure during setup is only printed, and construction continues with whatever was
			// already set up.
			e.printStackTrace();
		}
	}

	private void buildComponents()
	{
		// left panel
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		titleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11*scale)));
		titleLabel.setText(LocalizedStrings.getString("cast.CastEditor.24"));

		expandCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
		expandCheckBox.setOpaque(false);
		expandCheckBox.setFocusPainted(false);
		expandCheckBox.setText(LocalizedStrings.getString("cast.CastEditor.33"));
		expandCheckBox.addActionListener(new ExpandToggleListener(this));

		// right column
		saveButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		saveButton.setFocusPainted(false);
		saveButton.setText(LocalizedStrings.getString("cast.CastEditor.35"));
		saveButton.addActionListener(new SaveSettingsListener(this));

		exportButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		exportButton.setText(LocalizedStrings.getString("cast.CastEditor.39"));
		exportButton.addActionListener(new QuickExportListener(this));

		saveAsButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		saveAsButton.setText(LocalizedStrings.getString("cast.CastEditor.41"));
		saveAsButton.addActionListener(new ExportListener(this));

		deleteLineButton.setFont(new Font("", Font.PLAIN, Math.round(11*scale)));
		deleteLineButton.setText("Delete Line");
		// Stays disabled until updateSelection sees a selected row while edit rights are held.
		deleteLineButton.setEnabled(false);
		deleteLineButton.addActionListener(new DeleteLineListener(this));

		closeButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		closeButton.setFocusPainted(false);
		closeButton.setText(LocalizedStrings.getString("cast.CastEditor.45"));
		closeButton.addActionListener(new CloseListener(this));

		// help text box
		helpText.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		helpText.setOpaque(false);
		helpText.setRequestFocusEnabled(false);
		helpText.setEditable(false);
		helpText.setVerifyInputWhenFocusTarget(false);
		helpText.setPreferredSize(new Dimension(Math.round(400*scale), Math.round(30*scale)));
		helpText.setWrapStyleWord(true);
		helpText.setLineWrap(true);
		helpText.setFont(new Font("", Font.PLAIN, Math.round(11*scale)));
		helpText.setText(LocalizedStrings.getString("CommandSetEditor.21")+"\n"+LocalizedStrings.getString("CommandSetEditor.22"));


		// table header
		tableHeader.setFont(new Font("Dialog", Font.PLAIN, Math.round(12*scale)));
		// The header shares the table's column model, so header and cells keep the same widths.
		tableHeader.setColumnModel(table.getColumnModel());
		tableScroll.getViewport().add(table);

		table.setModel(tableModel);
		table.setTableHeader(tableHeader);
		table.setFont(new Font("", Font.PLAIN, Math.round(11*scale)));

		
		leftPanel.setLayout(new VerticalFlowLayout());
		leftPanel.setOpaque(false);
		leftPanel.add(titleLabel);
		leftPanel.add(expandCheckBox);

		buttonLayout.setHgap(8);
		// With rows set to 0, GridLayout uses this column count, so the four buttons added below
		// sit in two rows of two.
		buttonLayout.setColumns(2);
		buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setAlignmentX((float) 1.0);
		// This replaces the BoxLayout set just before, so the grid governs the buttons.
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		buttonPanel.add(exportButton);
		buttonPanel.add(saveAsButton);
		buttonPanel.add(deleteLineButton);
	    buttonPanel.add(closeButton);
		
	    tablePanel.setLayout(new BorderLayout());
	    tablePanel.add(tableScroll, BorderLayout.CENTER);
	    
	    bottomPanel.setOpaque(false);
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.add(leftPanel, BorderLayout.WEST);
		bottomPanel.add(helpText, BorderLayout.CENTER);
		bottomPanel.add(buttonPanel, BorderLayout.EAST);
			    
		mainPanel.setBackground(DisplayUtil.getBackgroundColor());
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(tablePanel, BorderLayout.CENTER);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		
		this.getContentPane().add(mainPanel);
	}

	private void configureColumns()
	{
		for (int i=0; i<table.getColumnCount(); i++)
		{
			TableColumn column = table.getColumnModel().getColumn(i);
			// Widths come from CommandTableModel.getColumnWidth; setting the minimum as well stops
			// a column from shrinking below its scaled default.
			column.setPreferredWidth(tableModel.getColumnWidth(i));
			column.setMinWidth(tableModel.getColumnWidth(i));
		}
		// Columns 2 and 3 hold multi-line text, so they get a text-area editor and renderer; the
		// header text passed in becomes the title of the double-click input dialog.
		table.getColumnModel().getColumn(2).setCellEditor(new TextAreaCellEditor(this, LocalizedStrings.getString("CommandSetEditor.2")));
		table.getColumnModel().getColumn(2).setCellRenderer(new TextAreaCellRenderer2(this));
		table.getColumnModel().getColumn(3).setCellEditor(new TextAreaCellEditor(this, LocalizedStrings.getString("CommandSetEditor.3")));
		table.getColumnModel().getColumn(3).setCellRenderer(new TextAreaCellRenderer2(this));
		updateRowHeights();
	}	

	private void configurePrinter(J2TablePrinter printer)
	{
		// The left header picks one of two localized prefixes depending on whether the drill is
		// untitled, then appends its title; the right header is fixed text.
		printer.setLeftHeader(
				(castModel.isUntitled() ?
						LocalizedStrings.getString("cast.CastEditor.74")+castModel.getTitle() :
						LocalizedStrings.getString("cast.CastEditor.75")+castModel.getTitle()));
		printer.setRightHeader("Command List");
	}


	private boolean canEdit()
	{
		// Only the session's owner of the Commands task may edit; anyone else sees a message
		// naming the current assignment and gets a read-only table.
		if (session.getLordeVikManager().isLabelOwner(TaskCategory.Commands))
		{
			return true;
		}
		MessageDialog.showInfo(DisplayUtil.getMainFrame(),"Command editing control has been assigned to Design Team Member "+
				castModel.getSketchData().getAssignedFileName(TaskCategory.Commands)+".");
		return false;
	}

	final void setCommandText(Command command, String value)
	{
        // Column 2 edits arrive here from CommandTableModel.setValueAt; after the text is set, the
        // command's entry group is stored on the model and touched there.
        command.setTransition(value);
        
        ElementGroup group = command.toEntry();
        castModel.setNote(group);
        castModel.touchNote(group);
	}
	
	private boolean chooseExportFile()
	{
		FileDialog dialog = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("CommandSetEditor.20"), FileDialog.SAVE);

        dialog.setFile(pdfFileName);
        // Before any file has been chosen, the directory comes from the saved lastPDFFilePath
        // preference, or from the user's documents folder if none is saved; after that,
        // pdfFilePath is used.
        if (pdfFilePath == null)
        {
            if ((preferences.getPrintingString("lastPDFFilePath",null))!=null)
                dialog.setDirectory(preferences.getPrintingString("lastPDFFilePath",null));
            else
                dialog.setDirectory(session.getProfile().getUserDocumentsPath());
        }
        else
            dialog.setDirectory(pdfFilePath);

		dialog.setVisible(true);

		String result = dialog.getFile();
		// A cancelled dialog returns null: nothing is changed and the caller exports nothing.
		if (result == null)
			return false;

        // The chosen name is given the pdf extension before it is stored.
        result = FileUtil.replaceExtension(result, "pdf");

        pdfFileName = result;
        // pdfFilePath holds directory plus file name; only the directory is saved as the
        // preference for later dialogs.
        pdfFilePath = dialog.getDirectory()+pdfFileName;
        preferences.setPrintingString("lastPDFFilePath", dialog.getDirectory());
        
		return true;
	}

	private void saveSettings()
	{
		// Runs on every completed close and on a yes in confirmSave.
		preferences.setPrintingBoolean("CommandSetExpand", expandCheckBox.isSelected());
		preferences.shouldAskUpdate();
	}

	private void loadSettings()
	{
		pdfFileName = LocalizedStrings.getString("cast.CastEditor.14");
		// Expansion defaults to on when no preference is stored.
		this.expandCheckBox.setSelected(preferences.getPrintingBoolean("CommandSetExpand", true));
	}

	/**
	 * Returns false only for result 2, which keeps the dialog open. Result 0 takes and commits
	 * a snapshot on the edit session, then clears dirty; result 1 restores the pending snapshot and
	 * fires a full model change.
	 */
	private boolean confirmClose()
	{
		int result = MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
				LocalizedStrings.getString("CommandSetEditor.23"),
				LocalizedStrings.getString("CommandSetEditor.1"),
				2,
				JOptionPane.QUESTION_MESSAGE);
		if (result == JOptionPane.YES_OPTION)
		{
			session.getEditSession().takeSnapshot(this, "Command Set Editor");
			session.getEditSession().commitPendingSnapshot(true);
			dirty = false;
		}
		if (result == JOptionPane.NO_OPTION)
		{
			session.getEditSession().restorePendingSnapshot(true);
			castModel.fireAllChanged();
		}
		return (result != JOptionPane.CANCEL_OPTION);
	}

	private void stopEditing()
	{
		final int currentRow = table.getSelectedRow();
		final int currentColumn = table.getSelectedColumn();
		// With no selected cell, nothing is committed and the label layer's current selection is
		// left as it is.
		if (currentRow == -1 | currentColumn == -1)
			return;
	    if (tableModel.isCellEditable(currentRow, currentColumn)) 
	    {
	        if (table.isEditing()) 
	        {
	            final CellEditor editor = table.getCellEditor(currentRow, currentColumn);
	            // Writes the text area's value through setValueAt before the caller reads or
	            // changes the list; TextAreaCellEditor.stopCellEditing also recomputes the row
	            // heights.
	            editor.stopCellEditing();
	        }
	    }
	    viewer.getLabelLayer().current.clear();
	}

	private int countLines(String command)
	{
		int result = 0;
		if (command != null)
		{
			// The last character is never checked, so a trailing newline adds no line: "a\nb"
			// gives 1, "a\n" gives 0, and null gives 0.
			for (int i=0; i<command.length()-1; i++)
			{
				if (command.charAt(i) == 10)
				{
					result += 1;
				}
			}
		}
		return result;
	}


	final void updateRowHeights()
	{
		for (int i=0; i<table.getRowCount(); i++)
		{
			String text = commandList.get(i).getActiveTransition();
			int height = Math.round(baseRowHeight*scale);
			if (expandCheckBox.isSelected())
			{
				// With expansion on, the height grows by one base row per counted newline: at
				// scale 1.5 the base is 30, and text with two counted newlines gives (2+1)*30 =
				// 90. Only the column 3 text from getActiveTransition is measured.
				height = Math.max(Math.round(baseRowHeight*scale), (countLines(text)+1)*Math.round(baseRowHeight*scale));
			}
			table.setRowHeight(i, height);
		}
	}

	final void updateSelection()
	{
		int index = table.getSelectedRow();
		// Delete needs both a selected row and edit rights; with no selection, index is -1.
		deleteLineButton.setEnabled(index != -1 &&  editable);
		
		// commandAt receives -1 when nothing is selected; the method stops here whenever it
		// returns null.
		Command c = commandList.commandAt(index);
		if (null==c) return;
		
		int pid = c.getStart();
		int cnt = c.getCount()-1;
		
		// Notifies the document's listeners with the command's start page id, then with that id
		// and its count minus one.
		document.fireListeners(pid);
		document.fireListeners(pid, cnt);
		
		Page page = castModel.getPage(pid);
		CellSelection ps = viewer.getLabelLayer().current;
		ps.clear();
		// Replaces the label layer's selection with the performers on the start page whose ids
		// match the command's layer items; ids with no performer on that page are skipped.
		for (LayerItem item : (Iterable<LayerItem>) c.getIds())
		{
			Performer p = page.findById(item.getId());
			if (p != null)
				ps.add(p);
		}
	}

	private void exportPdf()
	{
		// Commits any open cell edit so the printed table shows the latest text.
		stopEditing();
		J2TablePrinter printer = new J2TablePrinter();
		// Prints the dialog's own JTable rather than a separate copy of the data.
		printer.setTable(table);
		printer.setHorizontalAlignment(-1);
		printer.setHorizontalPageRule(0);

		this.configurePrinter(printer);

		exporter.startJob(LocalizedStrings.getString("cast.CastEditor.77"));
		exporter.addPageable(printer);

		exporter.loadPageSetup("Commands", exporter.landscapeFlag,false);
		// When fileChosen is true (set by exportWithDialog), the PDF is written straight to
		// pdfFilePath with no print dialog; when it is false (quickExport), a preview opens
		// instead, and the page setup is saved under "Commands" only when showPrintPreview returns
		// true.
		if (fileChosen)
		{
			exporter.setPrintDialogUsed(false);
			exporter.savePdfSafely(pdfFilePath);
		}
		else
		{
			exporter.setPrintDialogUsed(true);
			if (exporter.showPrintPreview(this))
			{
				exporter.saveSettings("Commands");
			}
		}
	}

	void exportWithDialog(ActionEvent e)
	{
		stopEditing();
		final boolean valid = chooseExportFile();
		if (!valid)
			return;
		// Only a confirmed file choice reaches here; cancelling leaves fileChosen and the file
		// fields as they were.
		fileChosen = true;
		exportPdf();
	}

	final void quickExport(ActionEvent e)
	{
		stopEditing();
		// Clearing the flag sends exportPdf down the preview path even after an earlier file
		// export.
		fileChosen = false;
		exportPdf();
	}

	final void closeDialog(ActionEvent e)
	{
		stopEditing();
		// Unsaved edits prompt first; Cancel keeps the dialog open and skips saveSettings.
		if (this.dirty)
			if (!confirmClose())
				return;
		
		saveSettings();
		// The dialog is only hidden, not disposed.
		setVisible(false);
	}

	final void confirmSave(ActionEvent e)
	{
		// A yes answer stores the expand preference only; command edits are committed or restored
		// through confirmClose.
		final int response = MessageDialog.showYesNo(this, LocalizedStrings.getString("cast.CastEditor.80"));
		if (response == JOptionPane.YES_OPTION)
		{
			saveSettings();
		}
	}

	final void onExpandToggled(ActionEvent e)
	{
		stopEditing();
		// Row heights depend on the checkbox, so they are recomputed after any open edit has been
		// committed.
		updateRowHeights();
	}
	
	final void deleteLine(ActionEvent e)
	{
		// Both single delete and delete-all need a selected row; without one, the click does
		// nothing.
		int index = table.getSelectedRow();
		if (index == -1) return;
		
		stopEditing();
		// Holding Alt turns the click into delete-all, guarded by an OK/Cancel prompt; a plain
		// click removes only the selected row.
		if ((e.getModifiers() & ActionEvent.ALT_MASK) > 0)
		{
			if (MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), "Delete ALL commands?", "Delete All", 1) == JOptionPane.OK_OPTION)
			{
				commandList.releaseAll();
			}
		}
		else 
		{
			commandList.remove(index);
		}
		// A full data change makes JTable drop its per-row heights, so they are set again right
		// after it.
		tableModel.fireTableDataChanged();
		updateRowHeights();
		dirty = true;
	}

	public void showDialog()
	{
		// Edit rights are decided before the modal dialog opens, because setVisible(true) blocks
		// until the dialog is hidden.
		this.editable = this.canEdit();
		this.setVisible(true);
	}
}
