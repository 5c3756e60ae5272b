package cast;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects the whole field of the old cast editor's table whenever it gains focus, so new input
 * replaces rather than appends.
 */
class SelectAllOnFocus2 extends FocusAdapter
{
    final EditorTextField field;
    final CastEditor      owner;

    SelectAllOnFocus2(EditorTextField field, CastEditor owner)
    {
        this.field = field;
        this.owner = owner;
    }

    public void focusGained(FocusEvent e)
    {
        // This runs on every focus gain, including when focus comes back from another window.
        field.selectAll();
    }
}
