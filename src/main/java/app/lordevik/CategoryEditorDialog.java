/*
 * Shows a modal table of the performers taken from the drill's sketch data, backed by a
 * member-list model bound to this dialog. The constructor reads that data first, then builds the
 * panels and the table, then sizes the columns from the model's widths. That order means the
 * columns already exist when configureColumns reads them. Any exception in these steps is only
 * printed, which leaves a partly built dialog. showDialog blocks until the dialog is closed, and
 * closing disposes it.
 */
package app.lordevik;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.PerformerList;
import app.drill.TeamGroup;
import app.util.Utils;

public class CategoryEditorDialog extends JDialog {
	private final int ZERO_CODE = 0;
	private final int ONE_CODE = 1;
	private final int TWO_CODE = 2;
	
	private final MemberListTableModel categoryModel = new MemberListTableModel(this);
	private final JTable categoryTable = new JTable();
	private final JScrollPane tableScroll = new JScrollPane();
	private final JPanel contentPanel = new JPanel();
	private final JPanel northPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	private final JPanel southPanel = new JPanel();
	
	private TeamGroup teamCategory;
	/**
	 * Filled in the constructor from the sketch data's performers; it stays null if reading the
	 * sketch data throws.
	 */
	PerformerList categoryItems;

	
	// ====================================================================================
	// -- constructors ------------------------------------------------------

	public CategoryEditorDialog(MainController session, Drill teamModel) {
		// The true flag makes the dialog modal, so setVisible(true) in showDialog blocks the
		// caller until the dialog is hidden or disposed.
		super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("lordeVik.LordeVikCategoryEditor.1"), true);

		try {
			teamCategory = teamModel.getSketchData();
			categoryItems = teamCategory.getPerformers();
			
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// Base size of 180 by 300, passed through the display scaling helper before it is
			// applied.
			setSize(DisplayUtil.scaleDimension(180, 300));
			layoutPanels();
			configureColumns();

			session.getDisplay();
			DisplayUtil.centerDialog(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// ====================================================================================
	// -- private methods ------------------------------------------------------

	private void layoutPanels() {
		// When Utils.isMac reports true, the dialog is kept above other windows.
		if (Utils.isMac()) {setAlwaysOnTop(true);}

		categoryTable.setFont(DisplayUtil.plainFont(11));
		categoryTable.setRowHeight(DisplayUtil.scaleInt(18));
		// The model must be set before configureColumns runs, because JTable builds its column
		// model from the model it is given.
		categoryTable.setModel(categoryModel);
		tableScroll.setFont(DisplayUtil.plainFont(11));
		tableScroll.getViewport().add(categoryTable);

		// The north and south panels get layouts and borders but no children, so they only add
		// spacing and a bevelled strip around the table.
		northPanel.setLayout(new BoxLayout2());
		northPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 0, 3));

		centerPanel.setLayout(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		centerPanel.add(tableScroll, BorderLayout.CENTER);

		
		southPanel.setLayout(new BoxLayout2());
		southPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(northPanel, BorderLayout.NORTH);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(southPanel, BorderLayout.SOUTH);

		getContentPane().add(contentPanel);
	}
 
	private void configureColumns() {
		// Preferred and maximum width both come from the model, so a column can shrink but never
		// grow past that width. A fresh renderer for each column gives every cell the same tooltip
		// text.
		for (int i = 0; i < categoryModel.getColumnCount(); i++) {
			TableColumn column = categoryTable.getColumnModel().getColumn(i);
			column.setPreferredWidth(categoryModel.getColumnWidth(i));
			column.setMaxWidth(categoryModel.getColumnWidth(i));
			
		    
			DefaultTableCellRenderer rndr = new DefaultTableCellRenderer();
			rndr.setToolTipText(LocalizedStrings.getString("lordeVik.LordeVikCategoryEditor.2"));
			column.setCellRenderer(rndr);			
		}
	}	

	// launch dialog
	public void showDialog() {
		setVisible(true);
	}
}
