/*
 * Draws an overlay of drill pages on top of the base panel's cached picture, composing everything
 * in a private off-screen image that is then copied to the screen. The base buffer is copied into
 * that image first, and drill content is drawn over it: grid elements, links, lines between failed
 * performers, trails with distance and time labels, labels, symbols, secondary dots and cursor
 * marks. paint redraws the base only when its buffer is missing or dirty, and rebuilds the overlay
 * when overlayDirty is set or the base is dirty. Setters change view state and usually call
 * refresh, which flags the overlay and schedules a repaint. In mode 0 the page at startIndex is
 * drawn, with dots from the page at endIndex; in any other mode the page at count is drawn with
 * per-frame offsets, and a state line goes to the optional writer.
 */
package app.chart;

import app.drill.Page;
import app.drill.HyperlinkElement;
import app.drill.ImageItem;
import app.drill.PropList;
import app.drill.Performer;
import app.drill.TrackList;
import app.drill.ColoredItem;
import app.drill.Element;
import app.drill.CastList;
import app.drill.Drill;

import analysis.grid.PlotModel;
import analysis.grid.RenderPanel;

import app.geom.SettingsStore;

import app.core.LocalizedStrings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.io.BufferedWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ChartView extends RenderPanel {
	/**
	 * Six-pixel butt-capped stroke that drawSelected swaps in for the selection path and then
	 * swaps back out.
	 */
	private final BasicStroke highlightStroke = new BasicStroke(6, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10);
	private final Color highlightColor = Color.gray;
	private Drill model;
	/**
	 * Mode 0 draws the page at startIndex with labels and symbols, and the page at endIndex as
	 * secondary dots; endIndex stays -1 until setPosition runs.
	 */
	int startIndex = 0;
	int endIndex = -1;
	/**
	 * In any mode other than 0, this is the page index that drawAllAt draws and the value
	 * writeState writes.
	 */
	private int count = 0;
	/**
	 * Zero selects single-page drawing through drawAll; any other value selects frame drawing
	 * through drawAllAt.
	 */
	private int mode = 0;
	private int frame = 0;
	/**
	 * Each flag below is read during overlay drawing, so a change shows only after refresh marks
	 * the overlay dirty.
	 */
	private boolean fancyLabels = false;
	private boolean primaryVisible = true;
	private boolean labelsVisible = true;
	private boolean nodesVisible = true;
	boolean edgesVisible = true;
	private boolean active = true;
	private boolean detailsVisible = false;
	private boolean colorOverride = true;
	private boolean trailsVisible = false;
	private boolean trailLabelsVisible = false;
	private boolean highlightVisible = false;
	private boolean showOutline = false;
	private boolean showFill = false;
	/**
	 * The off-screen image is created once, at the figure's size, by ensureBuffer, and this
	 * Graphics is reused for every overlay pass.
	 */
	private Graphics overlayGraphics = null;
	private Image bufferImage = null;
	/**
	 * Set by refresh and cleared at the end of paintBuffer, so paint rebuilds the overlay only
	 * after a change.
	 */
	private boolean overlayDirty = true;
	private int dotSize = 2;
	private int labelSize = 8;
	/**
	 * Kept equal to dotSize / 2 so drawDots centres each dot on its point; a size of 5 gives a
	 * radius of 2 under integer division.
	 */
	private int dotRadius = 1;
	private Color secondaryColor = Color.blue;
	/**
	 * In frame mode these go to drawAllAt as the frame offset (X) and the frame count (Y);
	 * setPosition sets both back to zero.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	/**
	 * Page index in the parent drill used by drawSelected, held within range by selectIndex.
	 */
	private int selectedIndex = 0;
	/**
	 * Ids of the performers whose paths drawTrails and drawTrailLabels follow across the inclusive
	 * page range below.
	 */
	private long[] trail = null;
	/**
	 * Inclusive bounds with rangeStart <= rangeEnd, kept that way by setRange and updateRange
	 * through min and max.
	 */
	private int rangeStart = 0;
	private int rangeEnd = 0;
	/**
	 * Gives one decimal digit and at least one integer digit, so 12.34 becomes "12.3" and 0.5
	 * becomes "0.5".
	 */
	private final NumberFormat numberFormat = new DecimalFormat("#0.0");
	/**
	 * Optional sink for state and performer text; once set it belongs to this view, since
	 * setWriter closes the previous one.
	 */
	private BufferedWriter writer = null;
	/**
	 * Chooses the single "Count,n" line in writeState over the two key=value lines.
	 */
	private boolean csvFormat = true;

	public ChartView(PlotModel plotModel, Drill model) {
		super(plotModel);
		this.model = model;

		// Any exception during setup is printed and swallowed, so a view can exist without its
		// settings applied or its input handler attached.
		try {
			initialize();
			applySettings(model.getSettings());
			attachListener(model);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialize() {
		this.setLayout(null);
	}

	private void applySettings(SettingsStore settings) {
		this.dotSize = settings.getInt("SECONDARY_SYMBOL_SIZE");
		this.secondaryColor = settings.getColor("SECONDARY_SYMBOL_COLOR");
		// The radius is derived here and again in setStyle, so the two size fields stay paired.
		this.dotRadius = this.dotSize / 2;
	}

	private void attachListener(Drill drill) {
		drill.addInputHandler(new ToolInputHandler(this));
	}

	/**
	 * selectIndex needs the parent drill's page count, so it refuses to act unless a parent
	 * exists.
	 */
	private boolean isModelReady() {
		return this.model != null && this.model.hasParent();
	}

	/**
	 * Builds the overlay image only once; it returns early before a figure exists, which leaves
	 * overlayGraphics null until a later call.
	 */
	private void ensureBuffer() {
		if (this.figure == null) {
			return;
		}
		// The image is never recreated once it exists, so it keeps the figure size from its first
		// creation.
		if (this.bufferImage != null) {
			return;
		}
		if (this.overlayGraphics != null) {
			this.overlayGraphics.dispose();
		}
		this.bufferImage = this.createImage(this.figure.getDimensions().width, this.figure.getDimensions().height);
		this.overlayGraphics = this.bufferImage.getGraphics();
	}

	/**
	 * Paints grid elements flagged 2 in overlayColor, or in black when it is null, and repaints
	 * ColoredItem elements with their line color swapped temporarily.
	 */
	private void drawOverlayWithColor(Graphics graphics, Page page, Color overlayColor) {
		if (!this.nodesVisible) {
			return;
		}
		PropList grid = page.getOrCreateGrid();
		if (grid == null) {
			return;
		}
		int count = grid.size();
		for (int i = 0; i < count; i++) {
			Element element = grid.itemAt(i);
			if (element != null) {
				int flags = element.getFlags();
				if (flags == 2) {
					graphics.setColor(overlayColor == null ? Color.black : overlayColor);
					element.paint(graphics, this.figure);
				}
				if (flags == ColoredItem.TYPE_COLORED) {
					// The element's own color is saved and put back after painting, so a highlight
					// color passed in here never stays on the model.
					Color saved = ((ColoredItem) element).lineColor;
					if (overlayColor != null) {
						((ColoredItem) element).lineColor = overlayColor;
					}
					element.paint(graphics, this.figure);
					((ColoredItem) element).lineColor = saved;
				}
			}
		}
	}

	/**
	 * Paints grid links in two passes, hyperlinks flagged 8 first and then images flagged 4 whose
	 * thickness is at most 2; thicker images are left to drawLongLinks.
	 */
	private void drawShortLinks(Graphics graphics, Page page) {
		if (!this.edgesVisible) {
			return;
		}
		PropList grid = page.getOrCreateGrid();
		if (grid == null) {
			return;
		}
		graphics.setColor(Color.black);
		int count = grid.size();
		for (int i = 0; i < count; i++) {
			Element element = grid.itemAt(i);
			if (element != null && element.getFlags() == 8) {
				HyperlinkElement link = (HyperlinkElement) element;
				// Geometry is prepared lazily the first time an element has no cached points.
				if (link.points == null) {
					link.prepare(this.figure);
				}
				element.paintWithScene(graphics, page, this.figure);
			}
		}
		// The second pass starts only after every hyperlink is drawn, so thin images always end up
		// on top of links.
		for (int i = 0; i < count; i++) {
			Element element = grid.itemAt(i);
			if (element != null && element.getFlags() == 4) {
				ImageItem image = (ImageItem) element;
				if (image.pts == null) {
					image.prepare(this.figure);
				}
				if (image.thickness <= 2) {
					element.paintWithScene(graphics, page, this.figure);
				}
			}
		}
	}

	// Scales the step count by the size code and formats it for the trail label.
	private String formatValue(float span, int count, int sizeCode) {
		float size;
		if (span == 0) {
			size = 17;
		} else {
			// Steps per unit span, times 5; for example span 10 and count 4 give 2.0, and sizeCode
			// 13 then triples it to 6.0, shown as "6.0" plus the suffix.
			size = (float) count / span * 5;
		}
		if ((sizeCode == 2) | (sizeCode == 9) | (sizeCode == 18)) {
			size *= 2;
		} else if (sizeCode == 13) {
			size *= 3;
		} else if (sizeCode == 17) {
			size *= 4;
		} else if ((sizeCode == 3) | (sizeCode == 6) | (sizeCode == 12)) {
			size /= 2;
		} else if (sizeCode == 7) {
			size /= 3;
		} else if (sizeCode == 8) {
			size /= 4;
		}
		// A zero span returns the fixed string no matter how the scaling above came out; a size
		// above 25 or exactly 0 returns the other fixed strings.
		if (span == 0) {
			return LocalizedStrings.getString("VelviRaPage.18");
		}
		if (size > 25) {
			return LocalizedStrings.getString("console.WorkareaStatus.36");
		}
		if (size == 0) {
			return LocalizedStrings.getString("VelviRaPage.18");
		}
		return numberFormat.format(size) + LocalizedStrings.getString("console.WorkareaStatus.38");
	}

	/**
	 * Uses the same scaling as formatValue plus four fractional size codes, then shows 180 divided
	 * by the scaled value; a zero span gives an empty string.
	 */
	private String formatTime(float span, int count, int sizeCode) {
		if (span == 0) {
			return "";
		}
		float size = (float) count / span * 5;
		if ((sizeCode == 2) | (sizeCode == 9) | (sizeCode == 18)) {
			size *= 2;
		} else if (sizeCode == 13) {
			size *= 3;
		} else if (sizeCode == 17) {
			size *= 4;
		} else if (sizeCode == 11) {
			// For example, span 10 and count 4 give 2.0, code 11 makes it 4/3, and 180 / 1.333
			// shows as "135.0".
			size = size * 2 / 3;
		} else if (sizeCode == 14) {
			size = size * 3 / 2;
		} else if (sizeCode == 19) {
			size = size * 4 / 3;
		} else if (sizeCode == 16) {
			size = size * 3 / 4;
		} else if ((sizeCode == 3) | (sizeCode == 6) | (sizeCode == 12)) {
			size /= 2;
		} else if (sizeCode == 7) {
			size /= 3;
		} else if (sizeCode == 8) {
			size /= 4;
		}
		// A count of 0 makes size 0, and the float division then gives infinity instead of
		// throwing.
		return numberFormat.format(180 / size) + LocalizedStrings.getString("console.WorkareaStatus.39");
	}

	/**
	 * For each id, joins its screen positions on consecutive pages from rangeStart through
	 * rangeEnd with lines in the current graphics color.
	 */
	private void drawTrails(Graphics graphics) {
		if (!this.trailsVisible || this.trail == null || this.trail.length == 0) {
			return;
		}
		// A one-page range has no segments, so nothing is drawn.
		if (this.rangeStart == this.rangeEnd) {
			return;
		}
		for (long id : this.trail) {
			Performer previous = null;
			int middle = (this.rangeEnd - this.rangeStart) / 2 + this.rangeStart;
			Point labelPoint = null;
			float total = 0;
			int movedCount = 0;
			for (int index = this.rangeStart; index <= this.rangeEnd; index++) {
				Page page = this.model.getPage(index);
				// A missing page or performer ends the whole method, so ids later in trail are not
				// drawn either.
				if (page == null) {
					return;
				}
				Performer current = page.findById(id);
				if (current == null) {
					return;
				}
				// The first page only seeds previous; segments begin at the second page.
				if (previous != null) {
					Point p1 = current.getPoint(this.figure);
					Point p2 = previous.getPoint(this.figure);
					graphics.drawLine(p1.x, p1.y, p2.x, p2.y);
					total += current.position.distanceTo(previous.position);
					if (current.position.distanceTo(previous.position) > 0) {
						movedCount++;
					}
					if (index == middle) {
						labelPoint = current.getPoint(this.figure);
					}
				}
				previous = current;
			}
		}
	}

	/**
	 * Walks the same pages as drawTrails without drawing lines, summing model-space distance and
	 * counting segments with nonzero movement, then writes a distance label and a time label near
	 * the performer's position on the last page.
	 */
	private void drawTrailLabels(Graphics graphics) {
		if (!this.trailLabelsVisible || this.trail == null || this.trail.length == 0) {
			return;
		}
		if (this.rangeStart == this.rangeEnd) {
			return;
		}
		byte style = 1;
		for (long id : this.trail) {
			Performer previous = null;
			// For range 4..9 the middle is 5 / 2 + 4 = 6; for range 4..5 it is 4, the first page,
			// so labelPoint stays null and no label is drawn.
			int middle = (this.rangeEnd - this.rangeStart) / 2 + this.rangeStart;
			Point labelPoint = null;
			float total = 0;
			int movedCount = 0;
			for (int index = this.rangeStart; index <= this.rangeEnd; index++) {
				Page page = this.model.getPage(index);
				if (page == null) {
					return;
				}
				Performer current = page.findById(id);
				if (current == null) {
					return;
				}
				if (previous != null) {
					Point p1 = current.getPoint(this.figure);
					Point p2 = previous.getPoint(this.figure);
					total += current.position.distanceTo(previous.position);
					if (current.position.distanceTo(previous.position) > 0) {
						movedCount++;
					}
					if (index == middle) {
						labelPoint = current.getPoint(this.figure);
					}
				}
				previous = current;
				// Both label formats scale by the walk style of the performer on the last page
				// reached.
				style = current.getShape().getWalkStyle();
			}
			// A non-null labelPoint means the loop ran at least twice, so previous is set here;
			// the labels sit at previous's position plus its offsets, not at labelPoint.
			if (labelPoint != null) {
				graphics.setColor(Color.black);
				graphics.setFont(this.model.getLabelFont());
				// Half the font ascent is the unit step; it is negated when the performer's label
				// offset is negative, so the labels stack above instead of below.
				int vGap = graphics.getFontMetrics(graphics.getFont()).getAscent() / 2;
				if (previous.offsetY < 0) {
					vGap = -vGap;
				}
				int speedOffset = vGap;
				int valueOffset = vGap;
				// With an ascent of 10 the step is 5, so below the point the value sits 35 pixels
				// down and the speed 45; above it they sit 25 and 35 pixels up.
				if (previous.offsetY < 0) {
					valueOffset *= 5;
					speedOffset *= 7;
				} else {
					valueOffset *= 7;
					speedOffset *= 9;
				}
				String valueText = String.valueOf(formatValue(total, movedCount, style));
				String speedText = String.valueOf(formatTime(total, movedCount, style));
				int centerValue = graphics.getFontMetrics(graphics.getFont()).stringWidth(valueText);
				int centerSpeed = graphics.getFontMetrics(graphics.getFont()).stringWidth(speedText);
				graphics.setFont(this.model.getLabelFont());
				// White outline around the label text
				graphics.setColor(Color.white);
				// Four copies shifted one pixel up, down, left and right form the outline before
				// the black text is drawn over them.
				graphics.drawString(valueText, previous.getPoint(this.figure).x + previous.offsetX - centerValue / 2,
						previous.getPoint(this.figure).y + 1 + valueOffset + previous.offsetY);
				graphics.drawString(valueText, previous.getPoint(this.figure).x + previous.offsetX - centerValue / 2,
						previous.getPoint(this.figure).y - 1 + valueOffset + previous.offsetY);
				graphics.drawString(valueText, previous.getPoint(this.figure).x + 1 + previous.offsetX - centerValue / 2,
						previous.getPoint(this.figure).y + valueOffset + previous.offsetY);
				graphics.drawString(valueText, previous.getPoint(this.figure).x - 1 + previous.offsetX - centerValue / 2,
						previous.getPoint(this.figure).y + valueOffset + previous.offsetY);
				graphics.drawString(speedText, previous.getPoint(this.figure).x + previous.offsetX - centerSpeed / 2,
						previous.getPoint(this.figure).y + 1 + speedOffset + previous.offsetY);
				graphics.drawString(speedText, previous.getPoint(this.figure).x + previous.offsetX - centerSpeed / 2,
						previous.getPoint(this.figure).y - 1 + speedOffset + previous.offsetY);
				graphics.drawString(speedText, previous.getPoint(this.figure).x + 1 + previous.offsetX - centerSpeed / 2,
						previous.getPoint(this.figure).y + speedOffset + previous.offsetY);
				graphics.drawString(speedText, previous.getPoint(this.figure).x - 1 + previous.offsetX - centerSpeed / 2,
						previous.getPoint(this.figure).y + speedOffset + previous.offsetY);
				// The black text must come after the white copies so it stays readable on top of
				// them.
				graphics.setColor(Color.black);
				centerValue = graphics.getFontMetrics(graphics.getFont()).stringWidth(valueText);
				centerSpeed = graphics.getFontMetrics(graphics.getFont()).stringWidth(speedText);
				graphics.drawString(valueText, previous.getPoint(this.figure).x + previous.offsetX - centerValue / 2,
						previous.getPoint(this.figure).y + valueOffset + previous.offsetY);
				graphics.drawString(speedText, previous.getPoint(this.figure).x + previous.offsetX - centerSpeed / 2,
						previous.getPoint(this.figure).y + speedOffset + previous.offsetY);
			}
		}
	}

	/**
	 * Collects failed performers, sorts them, and joins neighbours that share the same current
	 * shape, so each shape forms its own chain.
	 */
	private void drawConnections(Graphics graphics, Page page) {
		TrackList tracks = null;
		int count = page.size();
		for (int i = 0; i < count; i++) {
			Performer performer = page.getItem(i);
			// The list is created only when a failed performer is found, so a page with none
			// returns before any sorting.
			if (performer.isFailed()) {
				if (tracks == null) {
					tracks = new TrackList();
				}
				tracks.add(performer);
			}
		}
		if (tracks == null) {
			return;
		}
		tracks.sortDefault();
		Performer previous = null;
		long previousShape = -1;
		int trackCount = tracks.size();
		for (int i = 0; i < trackCount; i++) {
			Performer performer = tracks.getItem(i);
			long currentShape = performer.getCurrentShape();
			// A change of shape breaks the chain, so no line links the last performer of one shape
			// to the first of the next; starting at -1 makes the first performer begin a chain.
			if (currentShape != previousShape) {
				previous = null;
			}
			if (previous != null) {
				Point p1 = performer.getPoint(this.figure);
				Point p2 = previous.getPoint(this.figure);
				// The color follows the earlier performer of each pair: blue when active, green
				// otherwise.
				if (previous.isActive()) {
					graphics.setColor(Color.blue);
				} else {
					graphics.setColor(Color.GREEN);
				}
				// The segment is drawn only when the earlier performer is not alive and is either
				// unlocked or active.
				if ((!previous.isLocked() || previous.isActive()) && !previous.isAlive()) {
					graphics.drawLine(p1.x, p1.y, p2.x, p2.y);
				}
			}
			previous = performer;
			previousShape = currentShape;
		}
	}

	/**
	 * Outlines the failed performers on the parent drill's page at selectedIndex with a wide gray
	 * path and redrawn symbols, then repaints that page's grid in the same gray.
	 */
	private void drawSelected(Graphics graphics, Drill drill) {
		if (!this.highlightVisible || !drill.hasParent()) {
			return;
		}
		Page page = drill.getParentDrill().getPage(this.selectedIndex);
		if (page == null) {
			return;
		}
		// Sorting and applying the figure change the parent page itself, not a copy, before its
		// items are read.
		page.sortDefault();
		page.applyVisitor(this.figure);
		TrackList tracks = null;
		int count = page.size();
		for (int i = 0; i < count; i++) {
			Performer performer = page.getItem(i);
			if (performer.isFailed()) {
				if (tracks == null) {
					tracks = new TrackList();
				}
				tracks.add(performer);
			}
		}
		if (tracks == null) {
			return;
		}
		tracks.sortDefault();
		Performer previous = null;
		long previousShape = -1;
		int trackCount = tracks.size();
		// The cast needs a Graphics2D, which the overlay image's Graphics is expected to be.
		Graphics2D g2 = (Graphics2D) graphics;
		// The early returns above come before the stroke changes, so only this path has to put the
		// old stroke back.
		Stroke oldStroke = g2.getStroke();
		g2.setStroke(this.highlightStroke);
		for (int i = 0; i < trackCount; i++) {
			g2.setColor(this.highlightColor);
			Performer performer = tracks.getItem(i);
			long currentShape = performer.getCurrentShape();
			if (currentShape != previousShape) {
				previous = null;
			}
			if (previous != null) {
				Point p1 = performer.getPoint(this.figure);
				Point p2 = previous.getPoint(this.figure);
				// The one-pixel shift moves the thick gray path slightly off the symbol centres.
				g2.drawLine(p1.x + 1, p1.y + 1, p2.x + 1, p2.y + 1);
			}
			performer.drawSymbol(graphics, this.figure, 0, 0, true, false);
			previous = performer;
			previousShape = currentShape;
		}
		// Passing the highlight color makes drawOverlayWithColor paint this page's grid elements
		// in gray instead of their own colors.
		drawOverlayWithColor(graphics, page, this.highlightColor);
		g2.setStroke(oldStroke);
	}

	/**
	 * Draws only images thicker than 2; drawAll calls it last, so these links lie on top of every
	 * symbol.
	 */
	private void drawLongLinks(Graphics graphics, Page page) {
		if (!this.edgesVisible) {
			return;
		}
		PropList grid = page.getOrCreateGrid();
		if (grid == null) {
			return;
		}
		graphics.setColor(Color.black);
		int count = grid.size();
		for (int i = 0; i < count; i++) {
			Element element = grid.itemAt(i);
			if (element != null && element.getFlags() == 4) {
				ImageItem image = (ImageItem) element;
				if (image.pts == null) {
					image.prepare(this.figure);
				}
				if (image.thickness > 2) {
					element.paintWithScene(graphics, page, this.figure);
				}
			}
		}
	}

	/**
	 * The style number is passed on unchanged: drawAll uses 16 and drawDots uses 12.
	 */
	private void drawHighlight(Graphics graphics, Performer performer, int style) {
		graphics.setColor(java.awt.Color.orange);
		performer.drawCircle(graphics, this.figure, style);
	}

	private void drawHighlightAt(Graphics graphics, Performer performer, int style, int dx) {
		graphics.setColor(java.awt.Color.orange);
		performer.drawCircleAtIndex(graphics, this.figure, style, dx);
	}

	private void drawMarker(Graphics graphics, Performer performer, int dx) {
		graphics.setColor(Color.red);
		performer.drawHeadingLine(graphics, this.figure, dx);
	}

	/**
	 * Paints one page in a fixed order where later steps cover earlier ones: trails, trail labels,
	 * thin links, grid, failure lines, selection, labels, tracks, then per-performer marks and
	 * symbols, and thick links last.
	 */
	private void drawAll(Graphics graphics, Page page, CastList labels) {
		if (page == null) {
			return;
		}
		// Trails and their labels read the range fields, not this page, so they are drawn even
		// when labelsVisible is off.
		drawTrails(graphics);
		drawTrailLabels(graphics);
		drawShortLinks(graphics, page);
		drawOverlayWithColor(graphics, page, null);
		drawConnections(graphics, page);
		drawSelected(graphics, this.model);
		int count = page.size();
		if (this.labelsVisible && labels != null) {
			graphics.setFont(this.model.getLabelFont());
			for (int i = 0; i < count; i++) {
				labels.drawEntry(graphics, this.figure, page.getItem(i), 0, this.model.isLabelMode(), this.showOutline, this.showFill);
			}
		}
		graphics.setFont(this.model.getSymbolFont());
		FontMetrics metrics = graphics.getFontMetrics();
		// The symbol is centred on its point using half the width of "X" and half the ascent,
		// moved one pixel by the figure's inversion.
		int centerX = metrics.stringWidth("X") / 2;
		int centerY = metrics.getAscent() / 2;
		if (this.figure.isInverted()) {
			centerY++;
		} else {
			centerY--;
		}
		char[] buffer = new char[] { 'X' };
		// Every track is drawn before any symbol, so no track covers a symbol.
		for (int i = 0; i < count; i++) {
			Performer performer = page.getItem(i);
			graphics.setColor(page.getItemColor(performer));
			performer.drawTrack(graphics, this.figure, false, 0);
		}
		for (int i = 0; i < count; i++) {
			Performer performer = page.getItem(i);
			// Text is written for each performer on every overlay rebuild, not only when its
			// drawing changes.
			performer.writeText(this.writer);
			if (this.model.isSelected(performer)) {
				drawHighlight(graphics, performer, 16);
			}
			if (this.detailsVisible) {
				drawMarker(graphics, performer, 0);
			}
			performer.drawDiamond(graphics, this.figure);
			graphics.setColor(page.getItemColor(performer));
			// fancyLabels picks the sized symbol at labelSize over the single-character path that
			// uses the shared buffer.
			if (this.fancyLabels) {
				performer.drawSymbolSized(graphics, this.figure, centerX, centerY, true, this.labelSize, false);
			} else {
				performer.drawSymbolChars(graphics, this.figure, centerX, centerY, buffer);
			}
		}
		drawLongLinks(graphics, page);
	}

	/**
	 * Frame variant of drawAll; with a frame count of 1 or less it hands the page to drawAll,
	 * otherwise it passes the frame offset to labels, tracks, selection circles, markers and
	 * symbols.
	 */
	private void drawAllAt(Graphics graphics, Page page, int frameOffset, int frameCount, CastList labels) {
		if (page == null) {
			return;
		}
		if (frameCount <= 1) {
			drawAll(graphics, page, labels);
			return;
		}
		// Unlike drawAll, this path skips the grid overlay, the failure lines and the selection
		// outline.
		drawTrails(graphics);
		drawTrailLabels(graphics);
		drawShortLinks(graphics, page);
		graphics.setFont(this.model.getSymbolFont());
		FontMetrics metrics = graphics.getFontMetrics();
		int centerX = metrics.stringWidth("X") / 2;
		int centerY = metrics.getAscent() / 2;
		if (this.figure.isInverted()) {
			centerY++;
		} else {
			centerY--;
		}
		int count = page.size();
		if (this.labelsVisible && labels != null) {
			graphics.setFont(this.model.getLabelFont());
			for (int i = 0; i < count; i++) {
				labels.drawEntry(graphics, this.figure, page.getItem(i), frameOffset, this.model.isLabelMode(), this.showOutline, this.showFill);
			}
		}
		graphics.setFont(this.model.getSymbolFont());
		char[] buffer = new char[] { 'X' };
		for (int i = 0; i < count; i++) {
			Performer performer = page.getItem(i);
			graphics.setColor(page.getItemColor(performer));
			performer.drawTrack(graphics, this.figure, false, frameOffset);
		}
		for (int i = 0; i < count; i++) {
			Performer performer = page.getItem(i);
			performer.writeText(this.writer);
			if (this.model.isSelected(performer)) {
				drawHighlightAt(graphics, performer, 20, frameOffset);
			}
			if (this.detailsVisible) {
				drawMarker(graphics, performer, frameOffset);
			}
			performer.drawDiamond(graphics, this.figure);
			// With colorOverride set, each symbol takes the color the page gives for this frame
			// offset rather than its plain color.
			if (this.colorOverride) {
				graphics.setColor(page.getItemColorAt(performer, frameOffset));
			} else {
				graphics.setColor(page.getItemColor(performer));
			}
			if (this.fancyLabels) {
				performer.drawSymbolSized(graphics, this.figure, centerX, centerY, true, this.labelSize, false);
			} else {
				performer.drawSymbolCharsAt(graphics, this.figure, centerX, centerY, buffer, frameOffset);
			}
		}
		drawLongLinks(graphics, page);
	}

	/**
	 * Draws drawable, non-failed performers as filled circles; for dotSize 4 and radius 2, a point
	 * at (10, 10) fills the box from 8 to 12.
	 */
	private void drawDots(Graphics graphics, Page page) {
		if (page == null) {
			return;
		}
		graphics.setColor(this.secondaryColor);
		int count = page.size();
		for (int i = 0; i < count; i++) {
			Performer performer = page.getItem(i);
			// A selected performer gets its highlight circle first, after which the dot color is
			// set again because drawHighlight changed it to orange.
			if (performer.isDrawable() && !performer.isFailed()) {
				if (this.model.isSelected(performer)) {
					drawHighlight(graphics, performer, 12);
					graphics.setColor(this.secondaryColor);
				}
				Point point = performer.getPoint(this.figure);
				graphics.fillOval(point.x - this.dotRadius, point.y - this.dotRadius, this.dotSize, this.dotSize);
			}
		}
	}

	// Marks the selected performer's position on each page in [startIndex, endIndex).
	private void drawCursor(Graphics graphics, int startIndex, int endIndex) {
		// The non-short-circuit | calls hasSelectedId even when the view is inactive.
		if (!this.active | !this.model.hasSelectedId()) {
			return;
		}
		long id = this.model.getSelectedId();
		// When endIndex is not above startIndex, the half-open range is empty and nothing is
		// marked.
		for (int frameIndex = startIndex; frameIndex < endIndex; frameIndex++) {
			Page page = this.model.getPage(frameIndex);
			if (page != null) {
				Performer found = page.searchById(id);
				if (found != null) {
					Point point = found.getPoint(this.figure);
					graphics.setColor(Color.orange);
					// An orange four-pixel disc with a black two-pixel centre marks the found
					// position.
					graphics.fillOval(point.x - 2, point.y - 2, 4, 4);
					graphics.setColor(Color.black);
					graphics.fillOval(point.x - 1, point.y - 1, 2, 2);
				}
			}
		}
	}

	/**
	 * Rebuilds the overlay image: it copies the base buffer in, then draws the page or pages for
	 * the current mode over it.
	 */
	private void paintBuffer() {
		// The image is made on first use because the figure size may be unknown when the view is
		// constructed.
		if (this.overlayGraphics == null) {
			ensureBuffer();
		}
		// The base must be re-rendered before it is copied, or the overlay would sit on a stale
		// picture.
		if (this.isDirty()) {
			render();
		}
		if (this.getBuffer() != null) {
			this.overlayGraphics.drawImage(this.getBuffer(), 0, 0, this);
		}
		// The hints stay set on the reused Graphics, so later passes keep antialiasing.
		Graphics2D g2 = (Graphics2D) this.overlayGraphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// In mode 0, dots from the endIndex page go under the startIndex page's full drawing, and
		// cursor marks go on top.
		if (this.mode == 0) {
			if (this.primaryVisible) {
				drawDots(this.overlayGraphics, this.model.getPage(this.endIndex));
			}
			drawAll(this.overlayGraphics, this.model.getPage(this.startIndex), this.model.getDotList());
			// The arguments go in as (endIndex, startIndex), so marks cover pages from endIndex up
			// to but not including startIndex.
			drawCursor(this.overlayGraphics, this.endIndex, this.startIndex);
		} else {
			// The state line is written before the performers write their text in drawAllAt.
			writeState(this.writer);
			drawAllAt(this.overlayGraphics, this.model.getPage(this.count), this.offsetX, this.offsetY, this.model.getDotList());
		}
		// Clearing the flag here lets paint reuse the overlay image until the next refresh or base
		// change.
		this.overlayDirty = false;
	}

	/**
	 * Most setters end here, so any view change causes one full overlay rebuild on the next paint.
	 */
	public void refresh() {
		this.overlayDirty = true;
		this.repaint();
	}

	/**
	 * Invalidating the base also has to invalidate the overlay, since the overlay holds a copy of
	 * the base.
	 */
	@Override
	public void markDirty() {
		super.markDirty();
		this.refresh();
	}

	/**
	 * paint first refreshes the base if needed, then the overlay, and always blits the overlay
	 * image, which already contains the base.
	 */
	@Override
	public void paint(Graphics graphics) {
		// The superclass paint is skipped when its buffer is present and clean, so a change to the
		// overlay alone does not re-render the base.
		if ((this.getBuffer() == null) || this.isDirty()) {
			super.paint(graphics);
		}
		if (this.overlayDirty || this.isDirty()) {
			paintBuffer();
		}
		// This image is whatever paintBuffer last composed; if paintBuffer did not run, the
		// previous overlay is shown again.
		graphics.drawImage(this.bufferImage, 0, 0, this);
	}

	public void setMode(int value) {
		this.mode = value;
		refresh();
	}

	public int getMode() {
		return mode;
	}

	public void setEdgesVisible(boolean value) {
		this.edgesVisible = value;
		refresh();
	}

	public void setDetailsVisible(boolean value) {
		this.detailsVisible = value;
		refresh();
	}

	public void setLabelsVisible(boolean value) {
		this.labelsVisible = value;
		refresh();
	}

	public void setTrailsVisible(boolean value) {
		this.trailsVisible = value;
		refresh();
	}

	/**
	 * A startIndex of -1 takes the range from the current page indices; otherwise the two ends are
	 * ordered, so setRange(9, 4) sets rangeStart 4 and rangeEnd 9.
	 */
	public void setRange(int startIndex, int endIndex) {
		if (startIndex == -1) {
			this.rangeStart = Math.min(this.endIndex, this.startIndex);
			this.rangeEnd = Math.max(this.endIndex, this.startIndex);
		} else {
			this.rangeStart = Math.min(startIndex, endIndex);
			this.rangeEnd = Math.max(startIndex, endIndex);
		}
		refresh();
	}

	public void setPrimaryVisible(boolean value) {
		this.primaryVisible = value;
		refresh();
	}

	public void setFancyLabels(boolean value) {
		this.fancyLabels = value;
		refresh();
	}

	public void setNodesVisible(boolean value) {
		this.nodesVisible = value;
		refresh();
	}

	public void setActive(boolean value) {
		this.active = value;
		refresh();
	}

	/**
	 * This setter does not call refresh, so the new value shows at the next repaint that something
	 * else triggers.
	 */
	public void setColorOverride(boolean value) {
		this.colorOverride = value;
	}

	public void setHighlightVisible(boolean value) {
		this.highlightVisible = value;
		refresh();
	}

	/**
	 * Returns false and changes nothing when the model has no parent drill.
	 */
	public boolean selectIndex(int index) {
		if (!isModelReady()) {
			return false;
		}
		// Clamps into the parent's pages: with 10 pages, 15 becomes 9 and -3 becomes 0; with 0
		// pages the result is -1.
		this.selectedIndex = Math.min(Math.max(index, 0), this.model.getParentDrill().getPageCount() - 1);
		refresh();
		return true;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	/**
	 * A null or empty list clears the trail; otherwise the array is kept by reference, so later
	 * changes to it show on the next repaint.
	 */
	public void setTrail(long[] list) {
		if (list == null || list.length == 0) {
			clearTrail();
		} else {
			this.trail = list;
		}
		refresh();
	}

	/**
	 * Does not repaint by itself; setTrail calls refresh after it.
	 */
	public void clearTrail() {
		this.trail = null;
	}

	/**
	 * The labelColor argument becomes the secondary dot color; a repaint happens only when the dot
	 * size, that color or the label size changes, so changing only outline or fill waits for
	 * another refresh.
	 */
	public void setStyle(int dotSize, Color labelColor, int labelSize, boolean showOutline, boolean showFill) {
		this.showOutline = showOutline;
		this.showFill = showFill;
		int originalLabel = this.labelSize;
		this.labelSize = labelSize;
		int originalSize = this.dotSize;
		Color originalColor = this.secondaryColor;
		this.dotSize = dotSize;
		this.dotRadius = this.dotSize / 2;
		this.secondaryColor = labelColor;
		// The current secondaryColor must be non-null for the equals call; the non-short-circuit |
		// evaluates all three comparisons.
		if ((originalSize != this.dotSize) | !originalColor.equals(this.secondaryColor) | (originalLabel != labelSize)) {
			refresh();
		}
	}

	/**
	 * Sets the page indices and the trail range together, keeping the range ordered whichever
	 * index is larger.
	 */
	private void updateRange(int startIndex, int endIndex) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.rangeStart = Math.min(startIndex, endIndex);
		this.rangeEnd = Math.max(startIndex, endIndex);
	}

	/**
	 * Moving to new pages resets the frame offset and frame count to zero, so a later frame-mode
	 * draw with count 0 goes through drawAll.
	 */
	public void setPosition(int startIndex, int endIndex, int frameIndex) {
		updateRange(startIndex, endIndex);
		this.frame = frameIndex;
		this.offsetX = 0;
		this.offsetY = 0;
		refresh();
	}

	/**
	 * The frame argument is stored as the frame offset and offsetY as the frame count that
	 * drawAllAt receives.
	 */
	public void setFrame(int count, int frame, int offsetY) {
		this.count = count;
		this.offsetX = frame;
		this.offsetY = offsetY;
		refresh();
	}

	/**
	 * Closes the writer currently held before taking the new one; if that close throws, the new
	 * writer is not stored, and passing null just closes the current one.
	 */
	public void setWriter(BufferedWriter writer) throws IOException {
		if (this.writer != null) {
			this.writer.close();
		}
		this.writer = writer;
	}

	/**
	 * Writes the count, plus the frame offset in the key=value form; nothing is flushed here, so
	 * output reaches the stream only when the writer flushes or is closed.
	 */
	private void writeState(BufferedWriter writer) {
		if (writer == null) {
			return;
		}
		try {
			if (this.csvFormat) {
				writer.write("Count," + this.count);
				writer.newLine();
			} else {
				writer.write("Count=" + this.count);
				writer.newLine();
				writer.write("Frame=" + this.offsetX);
				writer.newLine();
			}
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}
}
