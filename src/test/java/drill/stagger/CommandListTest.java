package drill.stagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.drill.Drill;
import org.junit.jupiter.api.Test;

/**
 * Instruction commands: a command covers a count range for a set of performers, and follows the
 * counts when counts are inserted or deleted.
 */
class CommandListTest {

	/**
	 * The page model of a fresh drill is the command list under test.
	 */
	private static CommandList commandsOf(int pages) {
		Drill drill = new Drill();
		drill.resetDrill(pages, new GridModel());
		return drill.getPageModel();
	}

	@Test
	void getOrCreateReusesTheCommandOfTheSameRangeAndAddsThePerformer() {
		CommandList commands = commandsOf(12);
		Command first = commands.getOrCreate(7, 0, 3, "Trumpets", "Forward march");
		// The same range given in reverse order finds the same command and adds performer 8 to it.
		Command again = commands.getOrCreate(8, 3, 0, "Trumpets", "Forward march");
		assertSame(first, again);
		// The range 0..3 covers counts 1 to 3: start is one past the lower bound.
		assertEquals(1, first.getStart());
		assertEquals(3, first.getStop());
		assertTrue(first.hasId(7) && first.hasId(8));
		assertNull(commands.getOrCreate(9, 4, 4, "Trumpets", "Forward march"), "an empty range makes no command");
	}

	@Test
	void insertedCountsMoveLaterCommandsAndDeletedCountsDropThem() {
		CommandList commands = commandsOf(12);
		Command early = commands.getOrCreate(7, 0, 3, "Trumpets", "Forward march");
		Command late = commands.getOrCreate(7, 5, 8, "Trumpets", "Slide left");

		// Inserting 2 counts at 4 moves the late command from 6–8 to 8–10. The early one ends
		// before 4 and stays.
		commands.shiftCounts(4, 2);
		assertEquals(1, early.getStart());
		assertEquals(3, early.getStop());
		assertEquals(8, late.getStart());
		assertEquals(10, late.getStop());

		// Deleting 2 counts at 7 cuts into 8–10, so the late command goes.
		commands.shiftCounts(7, -2);
		assertTrue(commands.contains(early));
		assertTrue(!commands.contains(late), "a command on deleted counts is removed");
	}

	@Test
	void aCountShiftDropsTheHoldAndMoveCommandsThatFillTheGaps() {
		CommandList commands = commandsOf(12);
		Reindexer gaps = new Reindexer(commands);
		Command hold = commands.getOrCreate(7, 0, 3, "Trumpets", gaps.describe(Movement.Hold));
		Command move = commands.getOrCreate(7, 3, 6, "Trumpets", gaps.describe(Movement.Move));
		Command march = commands.getOrCreate(8, 0, 3, "Trumpets", "Forward march");

		// The shift at 9 lies past all three commands. Even so, the Reindexer's hold and move
		// fillers are dropped, while the named march stays.
		commands.shiftCounts(9, 1);
		assertTrue(!commands.contains(hold) && !commands.contains(move));
		assertTrue(commands.contains(march));
	}
}
