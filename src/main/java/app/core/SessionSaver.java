package app.core;

import app.drill.Drill;
import app.drill.ElementGroup;
import app.drill.Performer;
import app.track.TrackContainer;
import model2.AnchorList;
import model2.DocumentController;

/**
 * Keeps the working selection of the session: the performers of the performer layer, handed out
 * as one element group, and the plan view that shows them.
 */
public class SessionSaver
{
	private final MainController app;
	private final DocumentController document;
	private final Drill drill;
	private TrackContainer planView;

	public SessionSaver(MainController app, DocumentController document, Drill drill)
	{
		this.app = app;
		this.document = document;
		this.drill = drill;
	}

	public void saveState(TrackContainer view)
	{
		// Only the reference is kept; the view is not copied.
		planView = view;
	}

	public ElementGroup getElementGroup()
	{
		// Built fresh on every call from the current performer layer; an empty layer gives an
		// empty group.
		ElementGroup group = new ElementGroup("");
		AnchorList selection = document.getPerformerLayer();
		for (Performer p : selection)
			group.addItem(p);
		return group;
	}
}
