/*
 * Reacts to the edit session's onChanged callback by making the history dialog rebuild its rows;
 * the other callbacks stay empty.
 */
package status;

class HistoryListener extends HistoryListenerAdapter {
    final UndoHistoryDialog _page;

    HistoryListener(final UndoHistoryDialog page) {
        _page = page;
    }


    @Override
    public void onChanged(final HistoryEvent evt) {
        _page.reloadEntries();
    }
}// HistoryListener
