/*
 * Event raised for a figurine set, which is also its source, with an optional detail string.
 */
package app.figurine;

import java.util.EventObject;

public class FigureEvent extends EventObject
{
	private FigurineSet figurine;
	private String detail;

	public FigureEvent(FigurineSet fig)
	{
		super(fig);
		figurine = fig;
	}

	public FigureEvent(FigurineSet fig, String what)
	{
		this(fig);
		detail = what;
	}

	/**
	 * Null when built with the one-argument constructor.
	 */
	public String getDetail()
	{
		return detail;
	}

	public FigurineSet getFigurine()
	{
		return figurine;
	}
}
