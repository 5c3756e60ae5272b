/*
 * A horizontally centered label whose font and fixed sizes follow a UI scale, read from
 * DisplayUtil unless one is given, with heights based on ToolHost.rowHeight.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.widgets.ScalableLabel;

public class ScaledLabel extends ScalableLabel
{
	private final int rowHeight;
	private float scale;

	public ScaledLabel()
	{
		this(DisplayUtil.getUiScale());
	}

	public ScaledLabel(float aScale)
	{
		rowHeight = ToolHost.rowHeight;
		// Starts at 1.0 and is replaced by setScale; if setScale throws, sizes are later computed
		// at scale 1.
		scale = 1.0F;

		try
		{
			setScale(aScale);
			configureSizes();
		}

		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	private void configureSizes()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
		setMinimumSize(new Dimension(1, rowHeight));
		setMaximumSize(new Dimension(10000, rowHeight));
	}

	@Override public void setScaledSize(Dimension aSize)
	{
		// The title width of 70 at scale 1.5 becomes 105, and the minimum, maximum and preferred
		// sizes are all fixed to that value.
		Dimension size2 = new Dimension(Math.round((float)aSize.width * scale), Math.round((float)aSize.height * scale));
		setMaximumSize(size2);
		setMinimumSize(size2);
		setPreferredSize(size2);
	}

	public void setWidth(int aWidth)
	{
		setScaledSize(new Dimension(aWidth, rowHeight));
	}

	@Override public void setScale(float aScale)
	{
		scale = aScale;
		setFont(new Font("Dialog", Font.PLAIN, Math.round(9F * aScale)));
	}
}
