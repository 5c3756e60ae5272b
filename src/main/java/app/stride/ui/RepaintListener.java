package app.stride.ui;

import model2.DocumentEvent;
import model2.DocumentListener;

/**
 * Repaints the stage when the document controller's editing layers change, so moved handles,
 * rulers and labels show at once.
 */
class RepaintListener extends DocumentListener {
	/**
	 * stageCanvas is read from the owner on every event, not cached here.
	 */
	final StageWindowPanel owner;

	RepaintListener(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onStyleChanged(DocumentEvent e) {
		owner.stageCanvas.repaint();
	}

	@Override
	public void onStyleRemoved(DocumentEvent e) {
		owner.stageCanvas.repaint();
	}

	@Override
	public void onModeChanged(DocumentEvent e) {
		owner.stageCanvas.repaint();
	}

	@Override
	public void onRulerChanged(DocumentEvent e) {
		owner.stageCanvas.repaint();
	}

	@Override
	public void onLayoutChanged(DocumentEvent e) {
		// Layout and view changes use refresh rather than repaint; the other four events only
		// repaint.
		owner.stageCanvas.refresh();
	}

	@Override
	public void onViewChanged(DocumentEvent e) {
		owner.stageCanvas.refresh();
	}
}
