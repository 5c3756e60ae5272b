/*
 * Rewrites performers' track styles across pages, and only when the document mode is 6. If any
 * performer has a non-zero orientation, the pages of each step-list segment get face style 1 where
 * a performer's orientation varies and face style 2 with its angle where it stays the same. If any
 * performer has non-zero flag bits, each performer on the first page is walked through all pages
 * and given a walk pace whenever its category changes.
 */
package app.drill;

public class StyleOptimizer {
	Drill document;

	public StyleOptimizer(Drill document) {
		this.document = document;
	}

	// Level operations

	private boolean hasNonZeroLevel() {
		for (Page p : document.getPerformerSets()) {
			for (Performer a : p) {
				int orientation = a.getOrientation();
				if (orientation != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Pages where the performer is absent are skipped; orientations 0, 0, 3 across the range give
	 * false.
	 */
	private boolean isUniformRange(Performer a, int start, int finish) {
		int last = Integer.MAX_VALUE;
		boolean uniform = true;
		for (int p = start; p <= finish; p++) {
			Page page = document.getPage(p);
			Performer pa = page.searchById(a.getId());
			if (pa != null) {
				int orientation = pa.getOrientation();
				if (last != Integer.MAX_VALUE && orientation != last) {
					uniform = false;
				}
				last = orientation;
			}
		}
		return uniform;
	}

	private void applyRangeStyle(int start, int finish) {
		// Styling starts one page after the previous segment's end, capped at finish: segment (3,
		// 7) covers pages 4 to 7, while (5, 5) covers only page 5.
		int inc = Math.min(start + 1, finish);
		Page lastPage = document.getPage(inc);
		for (Performer a : lastPage) {
			int styleLast = Integer.MAX_VALUE;
			float angleLast = Float.MAX_VALUE;
			PerformerVisuals ps = a.copyTrack();
			if (!isUniformRange(a, inc, finish)) {
				// styleLast and angleLast are kept per performer, so each performer's own track is
				// styled whatever the previous performer got.
				if (styleLast != 1) {
					ps.setFaceStyle(1);
					styleLast = 1;
				}
			} else {
				float angle = a.getAngle();
				if (styleLast != 2 || angleLast != angle) {
					ps.setFaceStyle(2);
					ps.setFaceAngle(angle);
					styleLast = 2;
					angleLast = angle;
				}
			}
			if (ps.isChanged()) {
				a.replaceTrack(ps);
			}
		}
	}

	private void applySegmentStyles() {
		// Segments run from the previous entry's index to the current one, and the first starts at
		// 0.
		int trStart = 0;
		PageTabList steps = document.getStepList();
		for (SheetEntry se : steps) {
			int apply = se.index;
			applyRangeStyle(trStart, apply);
			trStart = apply;
		}
	}

	// Walk pace operations

	private boolean hasNonZeroCategory() {
		for (Page p : document.getPerformerSets()) {
			for (Performer a : p) {
				int category = a.getFlagBits();
				if (category != 0) {
					return true;
				}
			}
		}
		return false;
	}

	private void applyCategoryStyles() {
		Page lastPage = document.getPage(0);
		for (Performer ra : lastPage) {
			int categoryLast = -1;
			for (int p = 0; p < document.getPageCount(); p++) {
				Page page = document.getPage(p);
				Performer a = page.searchById(ra.getId());
				if (a != null) {
					PerformerVisuals ps = a.copyTrack();
					int category = a.getFlagBits();
					// Category 0 counts as 2, and 2 keeps a preceding 6 or 4. Flag bits 6, 2, 0
					// therefore give pace 3 on the first page, no change on the second and pace 1
					// on the third.
					if (category == 0) {
						category = 2;
					} else if (category == 2) {
						// keep the previous category
						if (categoryLast == 6) {
							category = 6;
						} else if (categoryLast == 4) {
							category = 4;
						}
					}
					// Categories other than 2, 4 and 6 set no pace but still become categoryLast.
					if (category != categoryLast) {
						if (category == 6) {
							ps.setWalkPace(3);
						} else if (category == 4) {
							ps.setWalkPace(2);
						} else if (category == 2) {
							ps.setWalkPace(1);
						}
						if (ps.isChanged()) {
							a.replaceTrack(ps);
						}
						categoryLast = category;
					}
				}
			}
		}
	}

	// Master method

	public void optimizeStyles() {
		if (document.getMode() != 6) {
			return;
		}
		if (hasNonZeroLevel()) {
			applySegmentStyles();
		}
		if (hasNonZeroCategory()) {
			applyCategoryStyles();
		}
	}

}
