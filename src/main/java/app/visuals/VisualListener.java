/*
 * Both callbacks are empty here, so a subclass overrides only the ones it needs.
 */
package app.visuals;

public class VisualListener {
    public void onChanged() {

    }

    public void onVisualChanged(VisualEvent event) {

    }

}
