package app.portal;

import app.visuals.VisualEvent;
import app.visuals.VisualListener;

/**
 * Forwards visual changes to the view controller; plain model changes are ignored.
 */
class ModelChangeListener extends VisualListener
{
	final RealViewWindow view;

	ModelChangeListener( RealViewWindow view )
	{
		this.view = view;
	}

	@Override
	public void onChanged()
	{
	}

	@Override
	public void onVisualChanged(VisualEvent ev)
	{
		view.viewController.setDefaultStyle(ev.getVisual());

		// The scene name is refreshed only while a tool panel is shown (see ToolSelectionListener).
		if (view.suppressEvents)
			view.viewport.setDocumentName(view.sceneModel.getDocumentTitle());

		view.viewController.checkAssetsAll(view.project);
		view.viewController.requestFullReset();
	}
}
