/*
 * Drill client listener that passes the result of each note-change event to its controller's
 * applyChange.
 */
package app.print;

import app.drill.ClientEvent;
import app.drill.ClientListener;

class ModelChangeListener extends ClientListener {
	final ItemController owner;

	ModelChangeListener(ItemController owner) {
		this.owner = owner;
	}

	@Override
	public void onNotesChanged(ClientEvent event) {
		owner.applyChange(event.getResult());
	}
}
