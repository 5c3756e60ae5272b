package app.portal;

import app.ui.SettingEvent;
import app.ui.SettingListener;
import app.ui.ToolHost;

/**
 * Pushes the current project and scene into the view controller when the tool panel is shown.
 */
class ToolSelectionListener extends SettingListener
{
	final RealViewWindow view;

	ToolSelectionListener( RealViewWindow view )
	{
		this.view = view;
	}

	@Override
	public void onShown( SettingEvent ev )
	{
		// Stays true until onHidden, which ModelChangeListener reads to keep the scene name
		// updated.
		view.suppressEvents = true;
		ToolHost host = ev.getPanel();
		view.adjustMode = host.getTool().getName().equalsIgnoreCase( "AdjustTool" );
		// Adjust mode is on for either the adjust or the resize tool, names compared ignoring
		// case.
		view.adjustMode =
			view.adjustMode | ev.getPanel().getTool().getName().equalsIgnoreCase( "ResizeTool" );

		view.viewController.setDefaultStyle( view.project.getPrintOptions() );
		view.viewController.setSelection( view.sceneModel.getLabelLayer().current );
		view.viewport.setDocumentName( view.sceneModel.getDocumentTitle() );

		if (ev.getPanel().getTool().getName().equalsIgnoreCase( "PasteVisualsTool" ))
			view.viewController.setViewMode( RealViewController.MODE_SCROLL );
		else
			view.viewController.setViewMode( RealViewController.MODE_PAGES );
	}

	@Override
	public void onHidden( SettingEvent ev )
	{
		view.suppressEvents = false;
		view.viewController.resetAll();
	}
}
