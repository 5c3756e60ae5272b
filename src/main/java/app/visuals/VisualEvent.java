/*
 * An event that carries a PerformerVisuals; the field stays null until code in this package
 * assigns it.
 */
package app.visuals;

import app.drill.PerformerVisuals;

import java.util.EventObject;

public class VisualEvent extends EventObject {
    PerformerVisuals visual;

    public VisualEvent(Object source) {
        super(source);
    }

    public PerformerVisuals getVisual() {
        return visual;
    }
}
