/*
 * Shows an anchor's current icon in a lowered bevel panel and tints the background while the
 * pointer is over it. The constructor builds the layout and registers a ThumbnailMouseListener
 * that drives highlight and unhighlight. setItem replaces the icon, and a null item clears it.
 */
package app.track;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.widgets.ScalableLabel;

public class ThumbnailPanel extends JPanel
{
    private Anchor item;
    private BorderLayout layout = new BorderLayout();
    private Border border =
        BorderFactory.createBevelBorder
        (BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117),
         new Color(168, 168, 168));
    private ScalableLabel iconLabel = new ScalableLabel();

    /**
     * Any exception from init is printed and swallowed, so the panel can be left partly set up.
     */
    public ThumbnailPanel()
    {
        try
        {
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void init()
    {
        iconLabel.setOpaque(true);
        this.setLayout(layout);
        this.setBorder(border);
        this.addMouseListener(new ThumbnailMouseListener(this));
        this.add(iconLabel, BorderLayout.CENTER);
        setBackground(DisplayUtil.getBackgroundColorAlt());
        // Starts with no item, so the label has no icon and hovering changes nothing until setItem
        // supplies one.
        setItem((Anchor) null);
    }

    void highlight(MouseEvent e)
    {
        // Only a panel that shows an icon reacts to hover. unhighlight restores the alternate
        // color without this check.
        if (iconLabel.getIcon() != null)
        {
            setBackground(DisplayUtil.getBackgroundColor());
        }
    }

    final void unhighlight(MouseEvent e)
    {
        setBackground(DisplayUtil.getBackgroundColorAlt());
    }

    public Anchor getItem()
    {
        return item;
    }

    public void setItem(Anchor item)
    {
        this.item = item;

        if (item == null)
        {
            iconLabel.setIcon(null);
        }
        else
        {
            // The icon is read at this call, so another setItem is needed to refresh it.
            iconLabel.setIcon(item.getCurrentIcon());
        }
    }
}
