/*
 * Levels of editing rights that PerformerTableModel checks to decide which table cells are
 * editable.
 */
package cast;

enum EditPermission {
    Nothing, All_But_Category, Only_Category, Everything_Mobilized, Everything
}
