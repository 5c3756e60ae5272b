/*
 * Turns document events into layout or invalidate requests on the owner's view controller; most
 * handlers are empty and ignore their events. Size changes request a layout. View, move and resize
 * events invalidate the view. Focus changes lay out the whole project and then invalidate.
 * Performer count changes act only in one state of the owner's flags.
 */
package app.portal;

import model2.DocumentEvent;
import model2.DocumentListener;

class ViewerProgressListener extends DocumentListener {
	final RealViewWindow owner;
	ViewerProgressListener(RealViewWindow owner){
		this.owner = owner;
	}

	@Override
	public void onStyleChanged(DocumentEvent documentEvent) {
	}

	@Override
	public void onStyleRemoved(DocumentEvent documentEvent) {
	}

	@Override
	public void onStyleUpdated(DocumentEvent documentEvent) {
	}

	@Override
	public void onModeChanged(DocumentEvent documentEvent) {
	}

	@Override
	public void onModeReset(DocumentEvent documentEvent) {
	}

	@Override
	public void onStateChanged(DocumentEvent documentEvent) {
	}

	@Override
	public void onSizeChanged(DocumentEvent documentEvent) {
		owner.viewController.requestLayout();
	}
	
	@Override
	public void onPerformerCountChanged(DocumentEvent documentEvent) {
		// Acts only when the owner is not ready and events are suppressed; in any other state a
		// performer count change does nothing.
		if(!owner.ready && owner.suppressEvents){
			// Queues the pages of the performer layer taken from the owner's scene model.
			owner.viewController.enqueuePages(owner.sceneModel.getPerformerLayer());
			return;
		}
	}

	@Override
	public void onItemInserted(DocumentEvent documentEvent) {
	}

	@Override
	public void onItemRemoved(DocumentEvent documentEvent) {
	}

	@Override
	public void onFlushed(DocumentEvent documentEvent) {
	}

	@Override
	public void onLoaded(DocumentEvent documentEvent) {
	}

	@Override
	public void onDrawComplete(DocumentEvent documentEvent) {
	}

	@Override
	public void onPrePaint(DocumentEvent documentEvent) {
	}

	@Override
	public void onPostPaint(DocumentEvent documentEvent) {
	}

	@Override
	public void onClosed(DocumentEvent documentEvent) {
		// The props tool fires this after it adds or changes a prop, so the view is laid out again.
		owner.viewController.requestLayout();
		owner.viewController.invalidate();
	}

	@Override
	public void onRulerChanged(DocumentEvent documentEvent) {
	}

	@Override
	public void onRangeChanged(DocumentEvent documentEvent) {
	}

	@Override
	public void onPageLoaded(DocumentEvent documentEvent) {
	}

	@Override
	public void onScrolled(DocumentEvent documentEvent) {
	}

	@Override
	public void onCursorMoved(DocumentEvent documentEvent) {
	}

	@Override
	public void onViewChanged(DocumentEvent documentEvent) {
        owner.viewController.invalidate();
	}

	@Override
	public void onItemMoved(DocumentEvent documentEvent) {
        owner.viewController.invalidate();
	}

	@Override
	public void onItemResized(DocumentEvent documentEvent) {
        owner.viewController.invalidate();
	}

	@Override
	public void onFocusChanged(DocumentEvent documentEvent) {
        owner.viewController.layoutAll(owner.project);
        owner.viewController.invalidate();
	}

}
