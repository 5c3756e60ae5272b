/*
 * An integer field whose font and size follow the UI scale and whose text length can be capped.
 * Arrow keys are passed to the parent container instead of being handled by the field.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import app.core.DisplayUtil;
import app.util.Utils;
import app.widgets.SignedIntegerField;

public class KeyForwardingField extends SignedIntegerField
{
	/**
	 * Copied from ToolHost.rowHeight once, when the field is constructed.
	 */
	private final int rowHeight = ToolHost.rowHeight;
	/**
	 * Stays 1.0 if setScale fails in the constructor; later size calls multiply by it.
	 */
	private float scale = 1.0F;

	public KeyForwardingField()
	{
		try
		{
			// setScale must run before any setWidth call so that sizes use the real scale; a
			// failure is only printed.
			this.setScale(DisplayUtil.getUiScale());
			this.installFocusListener();
		}

		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	private void installFocusListener()
	{
		// Lets the width range from 1 to 10000 while fixing the height to the unscaled row height.
		this.setMinimumSize(new Dimension(1, this.rowHeight));
		this.setMaximumSize(new Dimension(10000, this.rowHeight));
	}

	public void setWidth(int aWidth)
	{
		this.applyScaledSize(new Dimension(aWidth, this.rowHeight));
	}

	public void applyScaledSize(Dimension aSize)
	{
		// Width 100 at scale 1.5 becomes 150. Setting the minimum, maximum and preferred sizes to
		// the same value stops layouts from stretching the field.
		Dimension size2 = new Dimension(Math.round((float)aSize.width * this.scale), Math.round((float)aSize.height * this.scale));
		this.setMaximumSize(size2);
		this.setMinimumSize(size2);
		this.setPreferredSize(size2);
	}

	/**
	 * Text typed or pasted beyond the limit is cut off, so a limit of 2 keeps "123" as "12".
	 */
	public void setMaxLength(final int aLength)
	{
		((AbstractDocument) this.getDocument()).setDocumentFilter(new DocumentFilter()
		{
			@Override public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes) throws BadLocationException
			{
				// With a limit of 5, a document of length 4 and 1 selected character being
				// replaced, room is 5 - 4 + 1 = 2. The max with 0 keeps room from going negative
				// once the document is already over the limit.
				int room = Math.max(0, aLength - bypass.getDocument().getLength() + length);
				super.replace(bypass, offset, length, (text != null && text.length() > room) ? text.substring(0, room) : text, attributes);
			}
		});
	}

	public void setScale(float aScale)
	{
		this.scale = aScale;
		// The font is 9 points times the scale, so 1.5 gives round(13.5) = 14. Sizes set earlier
		// are not rescaled.
		this.setFont(new Font("Dialog", Font.PLAIN, Math.round(9F * aScale)));
	}

	// Arrow keys are handed to the parent instead of being handled by the field.
	@Override public void processKeyEvent(KeyEvent event)
	{ 
			
		boolean isArrowKey = Utils.isArrowKey(event.getKeyCode());
		
	    if ( isArrowKey ) 
	    {
	        // Needs a parent container; the event goes to the parent rather than to the field's
	        // own key handling.
	        getParent().dispatchEvent(event); 
		}
			
	    else
	    {
	    	super.processKeyEvent(event);
	    }
		
	}
	}
