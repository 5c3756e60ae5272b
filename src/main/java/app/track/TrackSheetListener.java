/*
 * Copies each finished sheet range onto the track's markers, ignoring events marked as still
 * adjusting.
 */
package app.track;

import app.mideTor.SheetEvent;

class TrackSheetListener extends app.mideTor.SheetListener {
	final TrackContainer container;
	TrackSheetListener(TrackContainer container) { this.container = container; }
@Override public void sheetChanged(SheetEvent e) {
	if (! e.isAdjusting())
		container.selectRange(e.getStart(), e.getEnd());
}}
