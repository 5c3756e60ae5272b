package app.tool;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/**
 * The "Proximity" command of the drawing tools (DrawTool through PasteAssignmentSolver) gives
 * each place handle the performer that keeps the total walking distance smallest.
 */
class HungarianAlgorithmTest {

	@Test
	void assignsEachHandleThePerformerThatMinimisesTheTotalDistance() {
		// The greedy choice (row 0 takes column 0 at cost 1) forces row 1 to pay 10; the minimum
		// total is 2 + 2 with the columns crossed.
		double[][] cost = {
				{ 1, 2 },
				{ 2, 10 } };
		// Entry i is the column given to row i: row 0 takes column 1, and row 1 takes column 0.
		assertArrayEquals(new int[] { 1, 0 }, new HungarianAlgorithm(cost).solve());
	}

	@Test
	void leavesTheFarthestPerformerOutWhenThereAreMoreThanHandles() {
		// Two handles, three performers: performer 2 is far from both and stays unassigned.
		double[][] cost = {
				{ 4, 1, 9 },
				{ 1, 3, 8 } };
		// Rows 0 and 1 take columns 1 and 0 at cost 1 each, a total of 2; column 2 goes to no row.
		assertArrayEquals(new int[] { 1, 0 }, new HungarianAlgorithm(cost).solve());
	}

	@Test
	void leavesAHandleEmptyWhenThereAreFewerPerformers() {
		double[][] cost = {
				{ 5 },
				{ 1 },
				{ 3 } };
		// With more rows than columns, -1 marks a row left without a column; row 1 has the
		// smallest cost, 1.
		assertArrayEquals(new int[] { -1, 0, -1 }, new HungarianAlgorithm(cost).solve());
	}
}
