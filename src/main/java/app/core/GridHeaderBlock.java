/*
 * Builds one signature-tagged block of a chunked file from a drill's unit set and writes it
 * through a shared ChunkWriter. The constructor reads the drill once. It captures a numeric grid
 * type classified from the unit lines, the number of lines, and those lines joined into header
 * text. write() then emits the signature with the block length, the grid type, the line count and
 * the text, in that order.
 */
package app.core;

import analysis.grid.GridModel;
import app.drill.Drill;
import app.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class GridHeaderBlock {

	final ChunkWriter writer;
	private byte[] signature;
	private short gridType;
	private int lineCount;
	private String header;

	public GridHeaderBlock(ChunkWriter writer, Drill drill) {
		this.writer = writer;
		signature = new byte[] { 71, 82, 68, 49 };// "GRD1"
		gridType = computeGridType(drill);
		// Must be set before buildHeader runs, since buildHeader reads lineCount to know how many
		// unit lines to join.
		lineCount = drill.getUnitSet().size();
		header = buildHeader(drill);
	}

	public void reset() {
	}

	/**
	 * A fixed 4 plus the writer's encoded size of the header; write() hands this total to
	 * writeSignature ahead of the fields.
	 */
	private int blockLength() {
		int total = 0;
		total += 4;
		total += writer.stringSize(header);
		return total;
	}

	final void write() throws IOException {
		int blockSize = blockLength();
		writer.writeSignature(signature, blockSize);
		writer.writeSmallInt(gridType);
		writer.writeSmallInt(lineCount);
		writer.writeText(header);
	}

	/**
	 * Classifies the grid into a short code, 0 when no rule matches. For UNIT, GRID and BORD lines
	 * the last matching line wins, while every HZHS value is kept in order. Borders are compared
	 * as sums of absolute values rounded to two places, so half borders of -12 and 14 sum to 26.
	 */
	private short computeGridType(Drill drill) {

		// Defaults
		boolean isMetric = false;
		int wide = 8;
		int tall = 8;
		float xFull = 0;
		float xHalf = 0;
		float yFull = 0;
		float yHalf = 0;
		ArrayList hzHalfs = new ArrayList();

		for (String nextLine : (Iterable<String>) drill.getUnitSet()) {

			if (nextLine.startsWith("UNIT")) {
				isMetric = GridModel.getIntToken(nextLine, 1) == 1;
			}

			if (nextLine.startsWith("GRID")) {
				int zedWide = GridModel.getIntToken(nextLine, 1);
				int zedTall = GridModel.getIntToken(nextLine, 3);
				wide = zedWide;
				tall = zedTall;
			}

			if (nextLine.startsWith("BORD")) {
				xHalf = GridModel.getFloatToken(nextLine, 1);
				xFull = GridModel.getFloatToken(nextLine, 2);
				yHalf = GridModel.getFloatToken(nextLine, 3);
				yFull = GridModel.getFloatToken(nextLine, 4);
			}

			if (nextLine.startsWith("HZHS")) {
				float hzhs = GridModel.getFloatToken(nextLine, 1);
				hzHalfs.add(Float.valueOf(hzhs));
			}
		} // end loop

		// Metric drills are classed by the half-border sum alone and return 0 here when it is
		// unmatched, never reaching the fallback at the end.
		if (isMetric) {
			if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 26.0f) == 0) {
				return 12;
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 30.0f) == 0) {
				return 10;
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 40.0f) == 0) {
				return 11;
			}
			return 0;
		} else if ((wide == 8) && (tall == 8)) {

			// Exact equality, not rounded. Only the first HZHS value decides, and with no HZHS
			// line the result is 0.
			if (Math.abs(xFull) + Math.abs(yFull) == 52.5) {
				Iterator<Float> it = hzHalfs.iterator();
				while (it.hasNext()) {
					float hzhs = it.next();
					// Just use the first data point
					if ((Math.abs(hzhs) == 6.25) || (Math.abs(hzhs) == 7.0833f)) {
						return 3;
					} else {
						return 1;
					}
				}
			} else if (Float.compare(Utils.roundFloat(Math.abs(xFull) + Math.abs(yFull), 2), 53.33f) == 0) {

				// Walks every HZHS value until one matches a pair; if none does, the result is 0.
				for (Iterator iterator = hzHalfs.iterator(); iterator.hasNext();) {
					float element = ((Float) iterator.next()).floatValue();

					// These constants are floats, so a value such as 9.66 matches the float value
					// read from the line.
					if ((Math.abs(element) == 8.75) || (Math.abs(element) == 9.66f)) {
						return 2;
					} else if ((Math.abs(element) == 6.25) || (Math.abs(element) == 7.0833f)) {
						return 15;
					} else if ((Math.abs(element) == 3.5) || (Math.abs(element) == 3.0833f)) {
						return 4;

					}
				}
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 30.0f) == 0) {
				if (Float.compare(Utils.roundFloat(Math.abs(xFull) + Math.abs(yFull), 2), 20.0f) == 0) {
					return 7;
				}
			} else {
				if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 70.0f) == 0) {
					return 5;
				} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 60.0f) == 0) {
					return 6;
				} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 237.50f) == 0) {
					return 8;
				} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 26.0f) == 0) {
					return 9;
				} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 24.67f) == 0) {
					return 9;
				} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 31.67f) == 0) {
					return 13;
				} else if (Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2) < 50) {
					return 14;
				}
			}
			// An 8 by 8 grid that matched nothing returns 0 here, skipping the fallback used by
			// other sizes.
			return 0;
		} else if ((wide == 6) && (tall == 6)) {

			// 6 by 6 and 15 by 15 grids run the same sum tests with different codes; an unmatched
			// sum falls to the fallback at the end.
			if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 30.0f) == 0) {
				if (Float.compare(Utils.roundFloat(Math.abs(xFull) + Math.abs(yFull), 2), 20.0f) == 0) {
					return 40;
				} else {
					return 41;
				}
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 28.33f) == 0) {
				return 42;
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 26.66f) == 0) {
				if (Float.compare(Utils.roundFloat(Math.abs(xFull) + Math.abs(yFull), 2), 20.0f) == 0) {
					return 43;
				} else {
					return 44;
				}
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 23.32f) == 0) {
				if (Float.compare(Utils.roundFloat(Math.abs(xFull) + Math.abs(yFull), 2), 16.66f) == 0) {
					return 45;
				} else {
					return 46;
				}
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 20.0f) == 0) {
				return 47;
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 100.0f) == 0) {
				return 48;
			}
		} else if ((wide == 15) && (tall == 15)) {
			if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 30.0f) == 0) {
				if (Float.compare(Utils.roundFloat(Math.abs(xFull) + Math.abs(yFull), 2), 20.0f) == 0) {
					return 20;
				} else {
					return 21;
				}
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 28.33f) == 0) {
				return 22;
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 26.66f) == 0) {
				if (Float.compare(Utils.roundFloat(Math.abs(xFull) + Math.abs(yFull), 2), 20.0f) == 0) {
					return 23;
				} else {
					return 24;
				}
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 23.32f) == 0) {
				if (Float.compare(Utils.roundFloat(Math.abs(xFull) + Math.abs(yFull), 2), 16.66f) == 0) {
					return 25;
				} else {
					return 26;
				}
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 20.0f) == 0) {
				return 27;
			} else if (Float.compare(Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2), 100.0f) == 0) {
				return 28;
			}
		}
		// Fallback for any other grid size too: a 10 by 10 grid with half borders 20 and 5 sums to
		// 25, which is under 50 and gives 14.
		if (Utils.roundFloat(Math.abs(xHalf) + Math.abs(yHalf), 2) < 50) {
			return 14;
		}

		return 0;
	}

	/**
	 * Each line is followed by a newline, so lines A and B become A, newline, B, newline.
	 */
	private String buildHeader(Drill drill) {
		StringBuffer sb = new StringBuffer();
		GridModel units = drill.getUnitSet();
		for (int ii = 0; ii < lineCount; ii++) {
			sb.append((String) units.elementAt(ii));
			sb.append("\n");
		}
		return sb.toString();
	}

}
