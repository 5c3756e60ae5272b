/*
 * A start change sets the controller mode, checking locked before auto-scroll before paged, and
 * copies the snap and range flags into the window. Unless the range is visible, the event's scale
 * then picks one action: 2 shows a mode listener, 1 finishes the edit with the viewport suspended,
 * 4 resumes updates and 5 suspends them. An end change always finishes the edit under suspension,
 * then shows the mode listener.
 */
package app.portal;

import app.track.SelectionEvent;
import app.track.SelectionListener;

class SceneEventListener extends SelectionListener
{
	final RealViewWindow view;

	SceneEventListener( RealViewWindow view )
	{
		this.view = view;
	}


	@Override
	public void onStartChanged(SelectionEvent ev)
	{
		if (ev.isLocked())
			view.viewController.setMode(RealViewController.MODE_STILL);
		else if (ev.isAutoScroll())
			view.viewController.setMode(RealViewController.MODE_SPACED);
		else
			view.viewController.setMode(RealViewController.MODE_PAGED);

		view.dirty = ev.isSnapEnabled();

		view.forceRefresh = ev.isRangeVisible();
		if (view.forceRefresh)
			return;

		if (ev.getScale() == 2)
			view.viewController.show(new ModeActionListener(view));

		// finish the edit while the viewport is suspended
		if (ev.getScale() == 1)
		{
			view.viewport.setSuspended( true );
			view.viewController.finishEdit();
			view.viewport.setSuspended( false );
		}

		if (ev.getScale() == 4)
			view.viewController.resumeUpdates();

		if (ev.getScale() == 5)
			view.viewController.suspendUpdates();
	}


	@Override
	public void onEndChanged(SelectionEvent ev)
	{
		view.viewport.setSuspended( true );
		view.viewController.finishEdit();
		view.viewport.setSuspended( false );
		view.viewController.show(new ModeActionListener(view));
	}
}
