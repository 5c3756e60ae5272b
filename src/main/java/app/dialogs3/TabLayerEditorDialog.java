package app.dialogs3;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import java.awt.event.ActionEvent;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.TabLayerInfo;
import app.drill.TabLayerList;
import app.ui.ScaledToggleButton;
import app.util.Utils;

/**
 * Modal editor of the drill's tab layers: one table row a layer (shown, name, letters, group,
 * label), add and delete, and whether the track hides the layer rows by itself
 * ("AutoHideLayers").
 */
public class TabLayerEditorDialog extends JDialog
{
    private final MainController controller;
    final TabLayerList layers;
    final SheetTableModel layerTableModel;

    private final JTable layerTable;
    private final ScaledToggleButton addButton = new ScaledToggleButton();
    private final ScaledToggleButton deleteButton = new ScaledToggleButton();
    private final ScaledToggleButton closeButton = new ScaledToggleButton();
    private final JRadioButton autoHideRadio = new JRadioButton();
    private final JRadioButton showAlwaysRadio = new JRadioButton();

    public TabLayerEditorDialog(MainController controller, TabLayerList layers)
    {
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("menuTools.TabLayerEditor.1"), true);
        this.controller = controller;
        this.layers = layers;
        this.layerTableModel = new SheetTableModel(this);
        this.layerTable = new JTable(layerTableModel);
        buildLayout();
    }

    private void buildLayout()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        layerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        layerTable.getSelectionModel().addListSelectionListener(new OuterSelectionListener(this));
        for (int i = 0; i < layerTableModel.getColumnCount(); i++)
            layerTable.getColumnModel().getColumn(i).setPreferredWidth(layerTableModel.columnWidth(i));

        addButton.setText(LocalizedStrings.getString("menuTools.TabLayerEditor.9"));
        addButton.addActionListener(new AddLayerListener(this));
        deleteButton.setText(LocalizedStrings.getString("menuTools.TabLayerEditor.10"));
        deleteButton.addActionListener(new DeleteLayerListener(this));
        deleteButton.setEnabled(false);
        closeButton.setText(LocalizedStrings.getString("menuTools.TabLayerEditor.11"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        autoHideRadio.setText(LocalizedStrings.getString("menuTools.TabLayerEditor.15"));
        showAlwaysRadio.setText(LocalizedStrings.getString("menuTools.TabLayerEditor.16"));
        ButtonGroup group = new ButtonGroup();
        group.add(autoHideRadio);
        group.add(showAlwaysRadio);
        boolean autoHide = controller.getSessionState().getDisplayBoolean("AutoHideLayers", false);
        autoHideRadio.setSelected(autoHide);
        showAlwaysRadio.setSelected(!autoHide);
        autoHideRadio.addActionListener(new AutoHideRadioListener(this));
        showAlwaysRadio.addActionListener(new ShowAlwaysRadioListener(this));

        JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        optionPanel.add(autoHideRadio);
        optionPanel.add(showAlwaysRadio);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(addButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(closeButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(optionPanel, BorderLayout.NORTH);
        south.add(buttonPanel, BorderLayout.SOUTH);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JScrollPane(layerTable), BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);
        getContentPane().add(content);
        setSize(DisplayUtil.scaleDimension(420, 320));
        Utils.installButtons(getRootPane(), closeButton, closeButton);
    }

    /** Shows the dialog; it returns when the dialog is closed. */
    public void display()
    {
        DisplayUtil.centerDialog(this);
        setVisible(true);
    }

    final void onAdd(ActionEvent evt)
    {
        layers.addLayer(LocalizedStrings.getString("menuTools.TabLayerEditor.12") + " " + (layers.size() + 1));
        layerTableModel.fireTableDataChanged();
    }

    /** Deletes the selected layer; the first layer stays. */
    final void onDelete(ActionEvent evt)
    {
        int row = layerTable.getSelectedRow();
        if (row <= 0 || row >= layers.size())
            return;
        layers.removeLayer(layers.getLayerAt(row));
        layers.normalizeOrder();
        layerTableModel.fireTableDataChanged();
    }

    final void onAutoHideChanged(ActionEvent evt)
    {
        controller.getSessionState().setDisplayBoolean("AutoHideLayers", autoHideRadio.isSelected());
    }

    final void onSelectionChanged(ListSelectionEvent evt)
    {
        deleteButton.setEnabled(layerTable.getSelectedRow() > 0);
    }

    /**
     * Shows or hides a layer: a shown layer gets the next free order, a hidden one order 0; the
     * orders are then packed again.
     */
    final void applyLayerOption(TabLayerInfo layer, Boolean shown)
    {
        layer.setOrder(shown.booleanValue() ? layers.nextOrder() : 0, false);
        layers.normalizeOrder();
        layerTableModel.fireTableDataChanged();
    }
}
