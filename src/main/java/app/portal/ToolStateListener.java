/*
 * Relays world events to the window. A change reapplies the viewport's current keyframe as the
 * camera pose. onEvent disables the preset and settings buttons and onNotify enables them again.
 * Detail events with a value under 10 ask the overlay renderer to show itself if needed.
 */
package app.portal;

import realview.WorldEvent;
import realview.WorldListener;

class ToolStateListener extends WorldListener
{
	final RealViewWindow view;

	ToolStateListener( RealViewWindow view )
	{
		this.view = view;
	}

	@Override
	public void onChange( WorldEvent ev )
	{
		view.applyCameraPose( view.viewport.getCurrentKeyframe() );
	}

	@Override
	public void onEvent( WorldEvent ev )
	{
		view.presetButton.setEnabled( false );
		view.settingsButton.setEnabled( false );
	}

	@Override
	public void onNotify( WorldEvent ev )
	{
		view.presetButton.setEnabled( true );
		view.settingsButton.setEnabled( true );
	}

	@Override
	public void onDetail( WorldEvent ev )
	{
		// The event value must be an Integer; the cast fails otherwise.
		int num = ( (Integer)ev.getValue() ).intValue();
		if( num < 10 )
			view.overlayRenderer.showIfNeeded();
	}
}
