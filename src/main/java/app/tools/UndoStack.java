package app.tools;

import java.util.Vector;

/**
 * Stack of selection snapshots that enables regroupPanel while it holds entries.
 */
class UndoStack extends Vector {

	final KnifeGlueTool owner;
	
	public UndoStack (KnifeGlueTool owner) {
		super();
		this.owner = owner;
	}

	public void push() {
		addElement (new SelectionSnapshot (owner));
		if (owner.regroupPanel != null) {
			owner.regroupPanel.setEnabled (true);
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		if (owner.regroupPanel != null) {
			owner.regroupPanel.setEnabled (false);
		}
	}

	/**
	 * Does nothing when empty. Unlike push and clear, it does not check regroupPanel for null.
	 */
	public void pop() {
		if (isEmpty()) return;
		SelectionSnapshot snapshot = (SelectionSnapshot) lastElement();
		snapshot.restore();
		remove (snapshot);
		owner.clearPointer();
		owner.regroupPanel.setEnabled (!isEmpty());
	}

}
