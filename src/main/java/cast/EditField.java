/*
 * Text field for cast-table cells that selects all its text on focus and tracks its edited row,
 * which is -1 while unset.
 */
package cast;

import app.ui.StyledTextField;

class EditField extends StyledTextField
{
    int               row    = -1;
    final CastEditor2 editor;

    public EditField(CastEditor2 targetEditor)
    {
        super();

        this.editor = targetEditor;

        this.addFocusListener(new SelectAllOnFocus(this, editor));
    }

} // end of EditField
