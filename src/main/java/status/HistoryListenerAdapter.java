package status;

// Empty base for history listeners; subclasses override what they need.
public class HistoryListenerAdapter {
    /**
     * Every callback is a no-op by default.
     */
    public void onChanged(final HistoryEvent evt) {
    }

    public void onAdded(HistoryEvent ignored) { }

    public void onRemoved(HistoryEvent ignored) { }

    public void onCleared(HistoryEvent ignored) { }
}// HistoryListenerAdapter
