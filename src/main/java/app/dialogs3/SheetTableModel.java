/*
 * A six-column Swing table model over the owner's layers list, with one row per layer. It reads
 * each cell live from the layer's TabLayerInfo and writes edits back through the layer or the
 * owner. Column 0 shows a row number, 1 whether the layer's order is positive, 2 the name, 3
 * whether letters are used as the label style, 4 the label group and 5 the label text. Row 0
 * accepts edits only in columns 3 and 5. columnWidth supplies scaled widths, which are wider for
 * Japanese text.
 */
package app.dialogs3;

import app.drill.LabelStyle;
import app.drill.TabLayerInfo;
import app.core.LocalizedStrings;
import app.core.DisplayUtil;

import javax.swing.table.AbstractTableModel;

class SheetTableModel extends AbstractTableModel {

    /**
     * The model keeps no copy of the layers. Every count and cell is read from owner.layers when
     * asked, so changes show up once the table is refreshed.
     */
    final TabLayerEditorDialog owner;

    public SheetTableModel(TabLayerEditorDialog owner) {
        super();
        this.owner = owner;
    }
    @Override
    public int getRowCount() {
        return this.owner.layers.size();
    }
    @Override
    public String getColumnName(int column) {
        if (column == 0)
            return LocalizedStrings.getString("menuTools.TabLayerEditor.13");
        else if (column == 2)
            return LocalizedStrings.getString("menuTools.TabLayerEditor.4");
        else if (column == 1)
            return LocalizedStrings.getString("menuTools.TabLayerEditor.5");
        else if (column == 3)
            return LocalizedStrings.getString("menuTools.TabLayerEditor.7");
        else if (column == 4)
            return LocalizedStrings.getString("menuTools.TabLayerEditor.8");
        else if (column == 5)
            return LocalizedStrings.getString("menuTools.TabLayerEditor.14");
        else
            return "";
    }
    @Override
    public int getColumnCount() {
        return 6;
    }
    @Override
    public Class getColumnClass(int column) {
        // Columns 1, 3 and 4 are declared Boolean so the table shows them as check boxes. All
        // other columns are text.
        if (column == 1)
            return  Boolean.class;
        else if (column == 3)
            return  Boolean.class;
        else if (column == 4)
            return  Boolean.class;
        else
            return String.class;
    }
    @Override
    public boolean isCellEditable(int row, int column) {
        // Column 0, the row number, is never editable. Row 0 can change only its letter style and
        // label text, while every later row can edit columns 1 to 5.
        if (row == 0 && (column == 3 || column == 5))
            return true;
        else if (row != 0 && column > 0)
            return true;
        else
            return false;
    }
    /**
     * The name column is 150 scaled units in both languages. The other columns are 50 for Japanese
     * and 40 otherwise, and an unknown column index gets 0.
     */
    public int columnWidth(int column) {
        if (LocalizedStrings.isJapanese()) {
            if (column == 0)
                return DisplayUtil.scaleInt(50);
            else if (column == 2)
                return DisplayUtil.scaleInt(150);
            else if (column == 1)
                return DisplayUtil.scaleInt(50);
            else if (column == 3)
                return DisplayUtil.scaleInt(50);
            else if (column == 4)
                return DisplayUtil.scaleInt(50);
            else if (column == 5)
                return DisplayUtil.scaleInt(50);
        } else {
            if (column == 0)
                return DisplayUtil.scaleInt(40);
            else if (column == 2)
                return DisplayUtil.scaleInt(150);
            else if (column == 1)
                return DisplayUtil.scaleInt(40);
            else if (column == 3)
                return DisplayUtil.scaleInt(40);
            else if (column == 4)
                return DisplayUtil.scaleInt(40);
            else if (column == 5)
                return DisplayUtil.scaleInt(40);
        }
        return 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        TabLayerInfo layer = this.owner.layers.getLayerAt(row);
        if (column == 0) {
            // Row numbers are shown 1-based, so row 0 displays "1".
            return (row + 1) + "";
        } else if (column == 2) {
            return layer.getName();
        } else if (column == 1) {
            // The check box is on exactly when the layer's order is greater than zero.
            return layer.getOrder() > 0;
        } else if (column == 3) {
            return layer.hasLabelStyle(LabelStyle.Letters);
        } else if (column == 4) {
            return layer.hasLabelGroup();
        } else if (column == 5) {
            return layer.getLabelText();
        } else {
            return "";
        }
    }
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        TabLayerInfo layer = this.owner.layers.getLayerAt(row);
        // Separate if statements, not else-if, are used, but since column has a single value, at
        // most one branch runs per edit.
        if (column == 1) {
            // Column 1 is not written to the layer directly; the owner's applyLayerOption handles
            // the change.
            this.owner.applyLayerOption(layer, (Boolean)aValue);
        }
        if (column == 2) {
            layer.setName((String)aValue, false);
            this.owner.layers.notifyChanged();
        }
        if (column == 3) {
            // A ticked box sets Letters and a cleared box sets Numbers, and then the owner's
            // layerTableModel is told that all its data changed.
            layer.setLabelStyle(((Boolean)aValue).booleanValue() ? LabelStyle.Letters : LabelStyle.Numbers);
            this.owner.layerTableModel.fireTableDataChanged();
        }
        if (column == 4) {
            layer.setGroupEnabled((Boolean)aValue);
        }
        if (column == 5) {
            // The label is rebuilt from the typed text, and the owner's layerTableModel is
            // refreshed in full afterwards.
            layer.setLabelFromText((String)aValue);
            this.owner.layerTableModel.fireTableDataChanged();
        }
    }
}
