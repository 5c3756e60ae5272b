/*
 * Receives RangeEvent notifications from RangeWorker; this base handler ignores them.
 */
package app.range;

public class RangeListener {

    public void onRangeChanged(RangeEvent eventObj) {

    }
}
