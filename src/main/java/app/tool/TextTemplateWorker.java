/*
 * Fills label templates with per-layer values, and updates or gathers flagged labels across the
 * layers listed in the guide layer's primary column. replaceInAllTracks and addToAllTracks walk
 * layer numbers from 1 upward until getCellInPrimary returns null, handing each layer's index to a
 * per-layer step. Each step calls copyGroup for that layer and then matches labels by their first
 * endpoint. fillTemplate swaps placeholder tokens for values from the guide cell at (destTrack,
 * sourceTrack) and records whether a date/time token appeared; isActive reports that.
 */
package app.tool;

import app.core.LocalizedStrings;
import app.drill.Element;
import app.drill.ElementList;
import app.drill.FloatProp;
import app.drill.SheetEntry;
import app.geom.Vector2;
import model2.DocumentController;
import model2.MarkerLayer;
import R.MessageDialog;

import java.awt.Frame;
import java.text.DateFormat;

import javax.swing.JOptionPane;

public class TextTemplateWorker {
	private DocumentController score;
	private Frame frame;
	private boolean transitionFlag = false;
	/** The first page's text boxes and the boxes deleted there, as the text tool last left them. */
	private ElementList firstPageItems = null;
	private MarkerLayer firstPageRemovals = null;
	/** Set by fillTemplate when the template held a date/time stamp. */
	private boolean stamped = false;
	
	public TextTemplateWorker(Frame frame, DocumentController score) {
		this.frame = frame;
		this.score = score;
	}
		
	/**
	 * Returns the first flag-2 element whose first endpoint equals here, or null if there is none.
	 * Flag-2 elements are cast to FloatProp, so each one must be a FloatProp.
	 */
	private FloatProp findMatchingEvent(Vector2 here, ElementList existing) {
		for (Element element : existing) {
			if (element.hasFlag(2)) {
				FloatProp prop = (FloatProp) element;
				if (prop.endpoints[0].equalsPoint(here)) return prop;
			}
		}
		return null;
	}
	
	/**
	 * Stops at the first layer whose flag-2 group has a label at other's first endpoint. Only
	 * endpoints[0] is compared.
	 */
	public boolean containsMatchingEvent(FloatProp other) {
		Vector2 here = other.endpoints[0];
		int layerNumber = 1;
		// The post-increment makes the first lookup use 1 and the next use 2.
		SheetEntry layer = score.getGuideLayer().getCellInPrimary(layerNumber++);
		while (layer != null) {
			if (findMatchingEvent(here, score.getMarkerLayer().extractGroup(layer.index, 2)) != null) return true;
			layer = score.getGuideLayer().getCellInPrimary(layerNumber++);
		}
		return false;
	}
	
	/**
	 * adds new labels at matching positions in destination layer
	 * @param destLayer 
	 * @param selected
	 */
	private void replaceInTrack(int destLayer, ElementList selected) {
		boolean updated = false;
		// copyGroup runs for destLayer before matching, and the search below then scans the whole
		// marker layer.
		score.getMarkerLayer().copyGroup(destLayer, 2);
		for (Element element : selected) {
			if (element.hasFlag(2)) {
				FloatProp source = (FloatProp) element;
				// Only dirty labels are written. The first label found at the same first endpoint
				// is removed before the clone is appended.
				if (source.dirty) {
					FloatProp matched = findMatchingEvent(source.endpoints[0], score.getMarkerLayer());
					if (matched != null) score.getMarkerLayer().removeItem(matched);
					FloatProp clone = (FloatProp) source.clone();
					// In the clone's text, <count> becomes destLayer, and the current page is used
					// as the guide cell's second coordinate.
					clone.setText(fillTemplate(clone.getTemplateText(), destLayer, score.getCurrentPage()));
					score.getMarkerLayer().append(clone);
					updated = true;
				}
			}
		}	
		// resetState runs only when at least one clone was appended.
		if (updated) score.getMarkerLayer().resetState();
	}
	
	/**
	 * replace the selected content in all layers
	 * @param selected
	 */
	public void replaceInAllTracks(ElementList selected) {
		// An empty selection returns before any layer is visited, so copyGroup is never called.
		if (selected.isEmpty()) return;
		int layerNumber = 1;
		SheetEntry layer = score.getGuideLayer().getCellInPrimary(layerNumber++);		
		while (layer != null) {
			replaceInTrack(layer.index, selected);
			layer = score.getGuideLayer().getCellInPrimary(layerNumber++);
		}
	}

	/**
	 * Gathers the existing labels that match dirty selected labels, then calls applyTo once for
	 * the layer, and skips it when nothing matched.
	 */
	private void addMatchingToTrack(int destLayer, ElementList selected) {
		score.getMarkerLayer().copyGroup(destLayer, 2);
		ElementList markers = new ElementList();
		for (Element element : selected) {
			if (element.hasFlag(2)) {
				FloatProp source = (FloatProp) element;
				if (source.dirty) {
					FloatProp matched = findMatchingEvent(source.endpoints[0], score.getMarkerLayer());
					if (matched != null) markers.add(matched);
				}
			}
		}
		if (markers.size() > 0) score.getMarkerLayer().applyTo(destLayer, markers);
	}
	
	public void addToAllTracks(ElementList selected) {
		if (selected.isEmpty()) return;
		int layerNumber = 1;
		SheetEntry layer = score.getGuideLayer().getCellInPrimary(layerNumber++);		
		while (layer != null) {
			addMatchingToTrack(layer.index, selected);
			layer = score.getGuideLayer().getCellInPrimary(layerNumber++);
		}
	}
	
	public boolean confirmOverwrite() {
		// The dialog offers Yes, No and Cancel, but only Yes gives true; No and Cancel both give
		// false.
		boolean ok = MessageDialog.showConfirm(frame, 
				LocalizedStrings.getString("tools.toolUtils.TextTemplateWorker.1") + "\n" + LocalizedStrings.getString("tools.toolUtils.TextTemplateWorker.2"), 
				LocalizedStrings.getString("tools.toolUtils.TextTemplateWorker.3"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
		return ok;
	}
	
	public boolean confirmClearAll() {
		boolean ok = MessageDialog.showConfirm(frame, 
				LocalizedStrings.getString("tools.toolUtils.TextTemplateWorker.4") + "\n" + LocalizedStrings.getString("tools.toolUtils.TextTemplateWorker.5"), 
				LocalizedStrings.getString("tools.toolUtils.TextTemplateWorker.6"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
		return ok;
	}

	
	public String replaceAll(String source, String pattern, String replacement) {
		StringBuffer stringBuffer = new StringBuffer(source);
		// Each pass replaces one occurrence and then searches again from just after the inserted
		// replacement.
		int index = stringBuffer.indexOf(pattern);
		if (index == -1) return source;
		while (index != -1) {
			stringBuffer.replace(index, index + pattern.length(), replacement);
			// The search restarts after the inserted text, so a replacement that contains the
			// pattern is not expanded again. For example, "a<count>b" with "<count>" and "7" gives
			// index 1 and then "a7b"; the next search starts at 2 and finds nothing.
			index = stringBuffer.indexOf(pattern, index + replacement.length());
		}
		return stringBuffer.toString();
	}
	
	public String formatDateTime() {
		// Uses SHORT styles for both date and time in the default locale and time zone.
		DateFormat dateTimeFormatter = java.text.DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		java.util.Date date = new java.util.Date(System.currentTimeMillis());
		return dateTimeFormatter.format(date);		
	}

	/**
	 * True when the last template filled carried a date/time stamp.
	 */
	public boolean isActive() {
		return stamped;
	}

	/**
	 * Keeps a copy of the first page's text boxes.
	 */
	public void setItems(ElementList items) {
		firstPageItems = items;
	}

	/**
	 * Keeps the boxes deleted from the first page.
	 */
	public void setDocument(MarkerLayer removals) {
		firstPageRemovals = removals;
	}

	public String fillTemplate(String template, int destTrack, int sourceTrack) {
		String result = template;
		// Set from the raw template before substitution, and overwritten on every call.
		stamped = template.indexOf("<date/time>") != -1;
		result = replaceAll(result, "<count>", destTrack + "");
		result = replaceAll(result, "<date/time>", formatDateTime());
		SheetEntry item = score.getGuideLayer().getCellAt(destTrack, sourceTrack);
		// With no guide cell, only <count> and <date/time> are replaced, and the other tokens stay
		// as literal text.
		if (item == null) return result;
		result = replaceAll(result, "<tempo>", item.getResolvedNumber());
		result = replaceAll(result, "<title>", item.getLabel());
		result = replaceAll(result, "<page>", item.getLastLabel());
		result = replaceAll(result, "<measures>", item.getNote());
		// transitionFlag starts false and is passed to getDistance as its first argument.
		result = replaceAll(result, "<transition>", item.getDistance(transitionFlag, false, false) + "");
		result = replaceAll(result, "<note 1>", item.getText(1));
		result = replaceAll(result, "<note 2>", item.getText(2));
		result = replaceAll(result, "<note 3>", item.getText(3));
		result = replaceAll(result, "<note 4>", item.getText(4));
		result = replaceAll(result, "<note 5>", item.getText(5));
		return result;
	}

	
}
