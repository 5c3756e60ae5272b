/*
 * Modal dialog that edits how each displayable character of the drill's symbol font maps to a
 * figurine title, a part asset and two equipment models. The MainController constructor loads the
 * drill and the viewport, fills the four combo-box editors, configures the table columns and
 * builds the cells vector from the drill's font map, in that order. Saving writes the cells back
 * into the drill, reset reloads them from session defaults, export writes them to preferences, and
 * apply pushes the drill mapping onto performers. The save button's enabled state records whether
 * there are unsaved edits.
 */
package cast;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Performer;
import app.drill.SymbolEntry;
import app.drill.SymbolMap;
import app.figurine.Figure;
import app.figurine.FigurineSet;
import app.util.FileUtil;
import app.util.IniFile;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;
import R.MessageDialog;
import realview.AppContext;
import realview.PartAsset;
import realview.EquipmentList;
import realview.RealViewModel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class RealViewMapEditor extends JDialog
	{

//==========================
// Constants
//==========================
	
	private final int colIndex0 = 0;
	private final int colIndex1 = 1;
	private final int colIndex2 = 2;
	private final int colIndex3 = 3;
	private final int colIndex4 = 4;
	private final int colIndex5 = 5;
	
//=======================
// Fields
//========================
	
	private Drill mapData;
	private MainController editorContext;
	/**
	 * Viewport from the perspective view; it supplies the part and equipment lists used by both
	 * the editors and the cell lookups.
	 */
	private AppContext fontData;
		
	/**
	 * The drill's symbol font; it stays null unless the MainController constructor runs.
	 */
	Font font;
	
	/**
	 * Holds one CharacterCell per accepted character, in character order; saveCells and
	 * buildMapping read row i as element i, and populateCells rebuilds it.
	 */
	final Vector cells = new Vector();

	/**
	 * Header texts indexed by colIndex0 to colIndex5; the array reference is final, but the
	 * MainController constructor reassigns its elements.
	 */
	final String[] columnNames = {
		LocalizedStrings.getString("cast.RealViewMapEditor.27"),
		LocalizedStrings.getString("cast.RealViewMapEditor.28"),
		LocalizedStrings.getString("cast.RealViewMapEditor.29"),
		LocalizedStrings.getString("cast.RealViewMapEditor.30"),
		LocalizedStrings.getString("cast.RealViewMapEditor.31"),
		LocalizedStrings.getString("cast.RealViewMapEditor.32")
		};
		
	/**
	 * Kept so the figurine column can be removed from and re-added to the table when the check box
	 * toggles; configureColumns captures it.
	 */
	private TableColumn figurineColumn;
		
	/**
	 * Shared editors for columns 5, 2, 3 and 4 in order of declaration; populateEditors fills
	 * them.
	 */
	private final StringComboBox figurineComboBox = new StringComboBox();
	private final StringComboBox typeComboBox = new StringComboBox();
	private final StringComboBox glyphComboBox = new StringComboBox();
	private final StringComboBox altGlyphComboBox = new StringComboBox();
		
	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();
	private final JPanel southPanel = new JPanel();
	private final ScalableButton saveButton = new ScalableButton();
	private final BorderLayout southLayout = new BorderLayout();
	private final JPanel centerPanel = new JPanel();
	private final JScrollPane tableScrollPane = new JScrollPane();
	private final BorderLayout centerLayout = new BorderLayout();
	private final JTableHeader tableHeader = new JTableHeader();
	private final Border panelBorder = BorderFactory.createEmptyBorder(
		5, 5, 5, 5);

	private final ColumnTableModel tableModel = new ColumnTableModel(this);
	private final JTable figurineTable = new JTable();
	private final ScalableButton cancelButton = new ScalableButton();
	private final JPanel buttonPanel = new JPanel();
	private final ScalableLabel titleLabel = new ScalableLabel();
	
	private final JPanel northPanel = new JPanel();
	private final ScalableLabel infoLabel = new ScalableLabel();
	private final JPanel infoPanel = new JPanel();
	private final JPanel titlePanel = new JPanel();
	private final JPanel eastPanel = new JPanel();
	private final ScalableButton resetButton = new ScalableButton();
	private final ScalableButton okButton = new ScalableButton();
	private final JPanel westPanel = new JPanel();
	private final ScalableLabel noteLabel = new ScalableLabel();
	
	final NoFocusCheckBox figurineCheckBox = new NoFocusCheckBox();
	
	private final JButton fillButton = new JButton();
	
	/**
	 * Every font size and the dialog size are multiplied by this; it stays 1 unless the
	 * MainController constructor reads the UI scale.
	 */
	float scale = 1; 

//======================
// Constructors
//======================
	
	/**
	* Constructs a new unparented map editor instance.
	*/
	public RealViewMapEditor()
		{
		this(new Frame(),"RealViewMapEditor", false);
		
		try { layoutComponents(); }
		catch (Exception e) { e.printStackTrace(); }
		}
	

	/**
	* Constructs a new map editor instance.
	* @param parentFrame the frame to which this is attached.
	* @param title the title of this dialog.
	* @param isModal <i>true</i> if modal behaviour.
	*/
	public RealViewMapEditor(
		Frame parentFrame, String title, boolean isModal)
		{
		super(parentFrame, title, isModal);

		try
			{
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			layoutComponents();
			this.pack();
			// Set after pack so it replaces the packed size, e.g. 1000 by 625 at scale 1.25.
			this.setSize(new Dimension(
				Math.round(scale * 800), Math.round(scale * 500)));
			DisplayUtil.centerDialog(this);
			}
		catch (Exception e) { e.printStackTrace(); }
		}

		
	/**
	* Constructs a new map editor instance for the given application context.
	*/
	public RealViewMapEditor(MainController appContext)
		{
		// Always modal and parented to the application's main frame.
		super(DisplayUtil.getMainFrame(),
			LocalizedStrings.getString("cast.RealViewMapEditor.26"),
			true);

		try
			{
			editorContext = appContext;

			// Read before layoutComponents so all scaled fonts and the size use it.
			scale = DisplayUtil.getUiScale();
		
			// Both mapData and fontData must be set before populateEditors and populateCells,
			// which use them.
			mapData = appContext.getDrillController().getTrack();
			fontData = appContext.getModel().getPerspectiveView().getViewport();
			font = mapData.getSymbolFont();

			// The model goes in first so the table's columns exist when configureColumns walks
			// them.
			figurineTable.setModel(tableModel);

			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			layoutComponents();
			this.pack();
			this.setSize(new Dimension(
				Math.round(scale * 800), Math.round(scale * 500)));
			appContext.getDisplay();
			DisplayUtil.centerDialog(this);

			columnNames[colIndex0] = LocalizedStrings.getString("cast.RealViewMapEditor.27");
			columnNames[colIndex1] = LocalizedStrings.getString("cast.RealViewMapEditor.28");
			columnNames[colIndex2] = LocalizedStrings.getString("cast.RealViewMapEditor.29");
			columnNames[colIndex3] = LocalizedStrings.getString("cast.RealViewMapEditor.30");
			columnNames[colIndex4] = LocalizedStrings.getString("cast.RealViewMapEditor.31");
			columnNames[colIndex5] = LocalizedStrings.getString("cast.RealViewMapEditor.32");

			contentPanel.setBackground(DisplayUtil.getBackgroundColor());
			northPanel.setBackground(DisplayUtil.getBackgroundColor());
			
			// Restores column visibility from session state, defaulting to shown; configureColumns
			// reads the check box, so this must come first.
			figurineCheckBox.setSelected(appContext.getSessionState()
				.getDisplayBoolean("ShowFigurineColumn", true));
			// populateCells calls getGraphics, which returns a context here because pack has
			// already made the dialog displayable.
			populateEditors();
			configureColumns();
			populateCells(false);
			
			infoLabel.setFont(new Font("Dialog",
				Font.PLAIN, Math.round(scale * 12)));
			infoLabel.setText(mapData.getTitle());
			
			// Nothing has been edited yet, so saving starts disabled.
			setApplyEnabled(false);
			
			eastPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
			}
		catch (Exception e) { e.printStackTrace(); }
		}

//======================
// Local Methods
//======================
	

	private void layoutComponents()
		{
		// Builds the layout: title and info labels at the top, the scrolling table in the middle,
		// and along the bottom a note and the figurine check box on the left with the action
		// buttons on the right. All font sizes use scale, so scale must be set before this runs.
		if (Utils.isMac()) this.setAlwaysOnTop(true);
		
		contentPanel.setLayout(contentLayout);
		southPanel.setLayout(southLayout);
		southPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
		centerPanel.setLayout(centerLayout);
		tableHeader.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 12)));
		
		// The MainController constructor later replaces this red with the theme background.
		contentPanel.setBackground(Color.red);
		contentPanel.setBorder(panelBorder);
		southPanel.setOpaque(true);
		getContentPane().add(contentPanel);

		contentPanel.add(southPanel, BorderLayout.SOUTH);
		southPanel.add(eastPanel, BorderLayout.EAST);
		eastPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		eastPanel.setLayout(new BorderLayout());
		eastPanel.add(fillButton, BorderLayout.WEST);
		fillButton.setFocusPainted(false);
		fillButton.setForeground(Color.red);
		fillButton.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 11)));
		// The fill button runs onApply.
		fillButton.addActionListener(new ApplyActionListener(this));
		fillButton.setText(LocalizedStrings.getString(
			"cast.RealViewMapEditor.36"));
		eastPanel.add(buttonPanel, BorderLayout.CENTER);
		// Zero columns lets GridLayout derive the count from the number of buttons: four buttons
		// over two rows give a 2 by 2 grid.
		buttonPanel.setLayout(new GridLayout(2, 0));
		buttonPanel.setOpaque(true);
		buttonPanel.add(okButton);
		// okButton is wired to onExport, and saveButton below is wired to onOk.
		okButton.addActionListener(new ExportActionListener(this));
		okButton.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 11)));
		okButton.setText(LocalizedStrings.getString(
			"cast.RealViewMapEditor.38"));
		saveButton.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 11)));
		buttonPanel.add(saveButton);
		saveButton.setFocusPainted(false);
		saveButton.setText(LocalizedStrings.getString(
			"cast.RealViewMapEditor.40"));
		saveButton.addActionListener(new OkActionListener(this));
		buttonPanel.add(resetButton);
		resetButton.addActionListener(new ResetActionListener(this));
		resetButton.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 11)));
		resetButton.setText(LocalizedStrings.getString(
			"cast.RealViewMapEditor.42"));
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new DismissListener(this));
		cancelButton.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 11)));
		cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
		
		southPanel.add(westPanel, BorderLayout.WEST);
		westPanel.setOpaque(true);
		westPanel.setLayout(new BorderLayout());
		
		westPanel.add(noteLabel, BorderLayout.SOUTH);
		noteLabel.setFont(new Font("Dialog",
			Font.ITALIC, Math.round(scale * 10)));
		noteLabel.setText(LocalizedStrings.getString(
			"cast.RealViewMapEditor.46"));
		
		westPanel.add(figurineCheckBox);
		figurineCheckBox.setVerticalAlignment(SwingConstants.BOTTOM);
		figurineCheckBox.addActionListener(new ConfirmListener(this));
		figurineCheckBox.setOpaque(true);
		figurineCheckBox.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 11)));
		figurineCheckBox.setText(LocalizedStrings.getString(
			"cast.RealViewMapEditor.48"));
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(tableScrollPane, BorderLayout.CENTER);
		tableScrollPane.getViewport().add(figurineTable, null);
		figurineTable.setRowHeight(Math.round(scale * 24));
		figurineTable.setTableHeader(tableHeader);
		// The header shares the table's column model, so removing the figurine column also removes
		// its header.
		tableHeader.setColumnModel(figurineTable.getColumnModel());
		figurineTable.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 11)));
		contentPanel.add(northPanel, BorderLayout.NORTH);
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
		
		northPanel.add(titlePanel);
		titlePanel.setOpaque(true);
		
		titlePanel.setLayout(new BorderLayout());
		titlePanel.add(titleLabel);
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(LocalizedStrings.getString(
			"cast.RealViewMapEditor.49"));
		titleLabel.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 12)));
		
		northPanel.add(infoPanel);
		infoPanel.setOpaque(true);
		
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.X_AXIS));
		infoPanel.add(infoLabel);
		infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		infoLabel.setText(LocalizedStrings.getString(
			"cast.RealViewMapEditor.50"));
		}
	

	/**
	 * Gives each table column its minimum and preferred width from the model, renderers for
	 * columns 0 and 1, and combo-box editors for columns 2 to 5. Column 5 is captured as
	 * figurineColumn before it may be removed, because a removed column can no longer be fetched
	 * by index.
	 */
	private void configureColumns()
		{
		for (int i = 0; i < figurineTable.getColumnCount(); i++)
			{
			TableColumn column = figurineTable.getColumnModel()
				.getColumn(i);
			if (i == colIndex5) figurineColumn = column;

			column.setPreferredWidth(tableModel.getColumnWidth(i));
			column.setMinWidth(tableModel.getColumnWidth(i));
			
			if (i == colIndex0) column.setCellRenderer(
				new ScaledFontRenderer(this));
			if (i == colIndex1) column.setCellRenderer(
				new FontRenderer(this));
			if (i == colIndex2) column.setCellEditor(
				new DefaultCellEditor(typeComboBox));
			if (i == colIndex3) column.setCellEditor(
				new DefaultCellEditor(glyphComboBox));
			if (i == colIndex4) column.setCellEditor(
				new DefaultCellEditor(altGlyphComboBox));
			if (i == colIndex5) column.setCellEditor(
				new DefaultCellEditor(figurineComboBox));
			}

		if (!figurineCheckBox.isSelected())
			figurineTable.removeColumn(figurineColumn);
		}
			

	/**
	 * Rebuilds cells for character codes 33 to 127 that the symbol font can display with a
	 * positive width. It first scans every .fig file in the figurine folder, marks which figure
	 * title claims each character of that figure's symbol map, and passes the 256-slot result to
	 * the drill's char map. When fromDefaults is set, entries come from session preferences;
	 * otherwise they come from the drill's font map.
	 */
	private void populateCells(boolean fromDefaults)
		{
		// Indexed by character byte. A later figure file overwrites an earlier one for the same
		// character, and characters no figure claims stay null.
		String[] charFigurines = new String[256];
		String file = editorContext.getProfile().getFigurinesDir();
		
		// Makes the same folder choice as resolveSourceName.
		if (FigurineSet.isDefaultLoaded(mapData))
			file = mapData.getSheetInfo().getFolder();
		Vector members = FigurineSet.listFiles(file, true);

		for (int i = 0; i < members.size(); i++)
			{
			String path = (String)members.elementAt(i);
			if (!FileUtil.hasSuffix(path, "fig")) continue;

			IniFile figFile = new IniFile(path);
			// The variable file is reused here to hold the figure title.
			file = Figure.readTitle(figFile);

			String chars = Figure.readSymbolMap(figFile);
			for (int col = 0; col < chars.length(); col++)
				{ charFigurines[chars.charAt(col) & 0xFF] = file; }
			}
			
		mapData.getCharMap().setCharNames(charFigurines);

		SymbolMap mapping;
		if (fromDefaults)
			{ mapping = new SymbolMap(
				editorContext.getSessionState().getPrefs()); }
		else mapping = mapData.getFontMap();

		cells.clear();
		Font font = mapData.getSymbolFont();
		
		for (int i = 0; i < 128; i++)
			{
			char ch = (char)i;
			if (!font.canDisplay(ch)) continue;
			// Skips control characters and space.
			if (i <= 32) continue;
			
			// Drops glyphs with zero or negative width.
			if (getGraphics().getFontMetrics(font).charWidth(ch) <= 0)
				continue;

			String figName = charFigurines[ch];
			
			PartAsset uniform = null;
			RealViewModel equipFrame = null, equipGear = null;
			
			SymbolEntry entry = mapping.getEntry(ch);
			if (entry != null)
				{
				// An id of 0 or less means unset and leaves that slot null.
				if (entry.tileId > 0)
					uniform = fontData.getParts().findById(entry.tileId);
				if (entry.frameId > 0)
					equipFrame = fontData.getEquipmentList()
						.findById(entry.frameId);
				if (entry.colorId > 0)
					equipGear = fontData.getEquipmentList()
						.findById(entry.colorId);
				}
			cells.add(new CharacterCell(
				this, ch, figName, uniform, equipFrame, equipGear));
			}
		}
		

	/**
	 * Fills the four combo boxes. The figurine box gets two fixed entries and then every .fig
	 * title, and the type box gets a placeholder and then every part. The equipment list is split
	 * after a placeholder in each box: models matching group 8 go to the glyph box and all others
	 * to the alt-glyph box. Nothing is cleared first, so a second call would add duplicate
	 * entries.
	 */
	private void populateEditors()
		{
		String file = resolveSourceName();
		Vector members = FigurineSet.listFiles(file, true);
		
		figurineComboBox.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 10)));
		figurineComboBox.addItem(LocalizedStrings.getString(
			"cast.RealViewMapEditor.51"));
		figurineComboBox.addItem(LocalizedStrings.getString(
			"cast.RealViewMapEditor.52"));

		for (int i = 0; i < members.size(); i++)
			{
			String file2 = (String)members.elementAt(i);
			if (!FileUtil.hasSuffix(file2, "fig")) continue;

			IniFile fig = new IniFile(file2);
			figurineComboBox.addItem(Figure.readTitle(fig));
			}
			
		figurineComboBox.setMaximumRowCount(24);

		typeComboBox.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 10)));
		typeComboBox.addItem(LocalizedStrings.getString(
			"cast.RealViewMapEditor.53"));
		
		for (Object uniform : fontData.getParts())
			typeComboBox.addItem(uniform);
			
		typeComboBox.setMaximumRowCount(24);

		glyphComboBox.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 10)));
		glyphComboBox.addItem(LocalizedStrings.getString(
			"cast.RealViewMapEditor.54"));
		
		EquipmentList equipmentList = fontData.getEquipmentList();
		for (Object equipFrame : equipmentList)
			{
			if (!((RealViewModel)equipFrame).matchesGroup(8)) continue;
			glyphComboBox.addItem(equipFrame);
			}
		glyphComboBox.setMaximumRowCount(24);

		altGlyphComboBox.setFont(new Font("Dialog",
			Font.PLAIN, Math.round(scale * 10)));
		altGlyphComboBox.addItem(LocalizedStrings.getString(
			"cast.RealViewMapEditor.55"));
		
		for (Object equipGear : equipmentList)
			{
			if (((RealViewModel)equipGear).matchesGroup(8)) continue;
			altGlyphComboBox.addItem(equipGear);
			}
		altGlyphComboBox.setMaximumRowCount(24);
		}


	/**
	 * The position must be below cells.size(); otherwise ArrayIndexOutOfBoundsException is thrown.
	 */
	CharacterCell cellAt(int pos)
		{ return (CharacterCell)cells.elementAt(pos); }
	
	
	/**
	 * Returns the loaded default set's folder when one is loaded, otherwise the profile's
	 * figurines directory.
	 */
	private String resolveSourceName()
		{
		String file = editorContext.getProfile().getFigurinesDir();
		if (FigurineSet.isDefaultLoaded(mapData))
			file = mapData.getSheetInfo().getFolder();
		return file;
		}
	

	/**
	 * Commits any open cell edit and writes two maps into the drill: figure title to its
	 * characters, and the symbol map from buildMapping. It then clears the unsaved state.
	 */
	private void saveCells()
		{
		int selRow = figurineTable.getSelectedRow();
		int selCol = figurineTable.getSelectedColumn();
		// Stopping the edit pushes the editor's value into the model; without this step the last
		// typed value would not be saved.
		if ((selRow != -1) && (selCol != -1)
			&& (figurineTable.isEditing()))
			{
			figurineTable.getCellEditor(selRow, selCol)
				.stopCellEditing();
			}
			
		Hashtable figMap = new Hashtable();
		for (int i = 0; i < tableModel.getRowCount(); i++)
			{
			CharacterCell cell = cellAt(i);
			if (cell.figurine == null) continue;
			
			// Characters are appended in row order, e.g. cells 'A' and 'C' both naming figure X
			// map X to "AC".
			String chars = (String)figMap.get(cell.figurine);
			if (chars == null) chars = "";
			figMap.put(cell.figurine, chars + cell.symbol);
			}
			
		mapData.setFigurineMap(figMap);
		mapData.setSymbolMap(buildMapping());
		setApplyEnabled(false);
		}
	

	/**
	 * Builds a fresh map with one entry per non-empty cell, keyed by that cell's symbol; empty
	 * cells add nothing.
	 */
	private SymbolMap buildMapping()
		{
		SymbolMap mapping = new SymbolMap();
		
		for (int i = 0; i < tableModel.getRowCount(); i++)
			{
			CharacterCell cell = cellAt(i);
			if (cell.isEmpty()) continue;
			
			mapping.setEntry(cell.symbol, cell.getUniformValue(),
				cell.getHatValue(), cell.getEquipmentValue());
			}
			
		return mapping;
		}
	
//===========================
// Action Responders
//===========================
	
	void onOk(ActionEvent e)
		{
		// Saves before storing the check box state, then hides the dialog without disposing it.
		saveCells();
		editorContext.getSessionState().setDisplayBoolean(
			"ShowFigurineColumn", figurineCheckBox.isSelected());
		setApplyEnabled(false);
		setVisible(false);
		}
	

	protected void onReset(ActionEvent e)
		{
		int choice = MessageDialog.showOkCancel(
			DisplayUtil.getMainFrame(),
			LocalizedStrings.getString("cast.RealViewMapEditor.58"),
			LocalizedStrings.getString("cast.RealViewMapEditor.59"), 1);
		// Any answer other than OK leaves the table untouched.
		if (choice != JOptionPane.OK_OPTION) return;
		
		// Reloads from the session defaults, leaving the drill maps to a save, then enables saving
		// since the cells now differ from what is stored.
		populateCells(true);
		tableModel.fireTableDataChanged();
		
		setApplyEnabled(true);
		}
	

	final void onToggleFigurineColumn(ActionEvent e)
		{
		// Re-adding appends the column at the end of the column model.
		if (!figurineCheckBox.isSelected())
			figurineTable.removeColumn(figurineColumn);
		else figurineTable.addColumn(figurineColumn);
		tableModel.fireTableDataChanged();
		}
	

	final void onExport(ActionEvent e)
		{
		// Exports the current cells without writing them to the drill, so the drill and the save
		// button are left unchanged.
		buildMapping().saveTo(editorContext
			.getSessionState().getPrefs());
		MessageDialog.showInfo(DisplayUtil.getMainFrame(),
			LocalizedStrings.getString("cast.RealViewMapEditor.60"));
		}
	

	final void onApply(ActionEvent e)
		{
		// Asks for confirmation; cancelling here or at the second prompt stops before any
		// performer is touched.
		int choice = MessageDialog.showOkCancel(
			DisplayUtil.getMainFrame(),
			LocalizedStrings.getString("cast.RealViewMapEditor.61"),
			LocalizedStrings.getString("cast.RealViewMapEditor.62"), 1);
		if (choice != JOptionPane.OK_OPTION) return;
		
		// An enabled save button means there are unsaved edits; they are saved only after a second
		// confirmation.
		if (saveButton.isEnabled())
			{
			choice = MessageDialog.showOkCancel(
				DisplayUtil.getMainFrame(),
				LocalizedStrings.getString("cast.RealViewMapEditor.63"),
				LocalizedStrings.getString("cast.RealViewMapEditor.64"), 1);
			if (choice != JOptionPane.OK_OPTION) return;
			
			saveCells();
			}
		
		// Only the performers returned for index 0 are updated, each using its own symbol against
		// the drill and the equipment list.
		Vector members = mapData.getPerformerAt(0);
		for (Object member : members)
			((Performer)member).updateTrack(
				((Performer)member).getSymbol(),
				mapData, fontData.getEquipmentList(), true, true);
		
		mapData.clearNotes();
		// The later setApplyEnabled(true) call restores the Cancel text.
		cancelButton.setText(LocalizedStrings.getString(
			"cast.RealViewMapEditor.65"));
		}
	

	void setApplyEnabled(boolean state)
		{
		// Only enabling resets the label that onApply changes; disabling leaves the label as it
		// is.
		if (state) cancelButton.setText(
			LocalizedStrings.getString("common.Cancel"));
		saveButton.setEnabled(state);
		}
	
	}
