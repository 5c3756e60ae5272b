package cast;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Selects the whole field whenever it gains focus, so new input replaces rather than appends.
 */
class SelectAllOnFocus implements FocusListener
{
    final CastEditor2 editor;
    final EditField   field;

    SelectAllOnFocus(EditField field, CastEditor2 targetEditor)
    {
        this.field = field;
        this.editor = targetEditor;
    } // end of SelectAllOnFocus(..)

    public void focusGained(FocusEvent e)
    {
        field.selectAll();
    } // end of focusGained(..)

    /**
     * Nothing to do on focus loss; the selection is left as is.
     */
    public void focusLost(FocusEvent e)
    {

    } // end of focusLost(..)
} // end of SelectAllOnFocus
