package app.tools;

import java.util.Vector;

/**
 * Stack of selection snapshots that enables panel2 while it holds entries.
 */
class UndoStack extends Vector {

	final KnifeGlueTool owner;
	
	public UndoStack (KnifeGlueTool owner) {
		super();
		this.owner = owner;
	}

	public void push() {
		addElement (new SelectionSnapshot (owner));
		if (owner.panel2 != null) {
			owner.panel2.setEnabled (true);
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		if (owner.panel2 != null) {
			owner.panel2.setEnabled (false);
		}
	}

	/**
	 * Does nothing when empty. Unlike push and clear, it does not check panel2 for null.
	 */
	public void pop() {
		if (isEmpty()) return;
		SelectionSnapshot snapshot = (SelectionSnapshot) lastElement();
		snapshot.restore();
		remove (snapshot);
		owner.clearPointer();
		owner.panel2.setEnabled (!isEmpty());
	}

}
