/*
 * Forwards each key release to the owning DescriptionPanel's onKeyReleased handler, which then
 * refreshes the wizard buttons.
 */
package app.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DescriptionKeyAdapter extends KeyAdapter
{
    final DescriptionPanel owner;

    DescriptionKeyAdapter(DescriptionPanel owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        owner.onKeyReleased(e);
    }
}
