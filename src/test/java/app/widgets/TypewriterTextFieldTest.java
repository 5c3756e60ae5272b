package app.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TypewriterTextFieldTest
{
	/** Typing started again before the first run ends shows the text and reports it finished once. */
	@Test
	void typingStartedAgainFinishesOnce() throws Exception
	{
		TypewriterTextField field = new TypewriterTextField();
		AtomicInteger finished = new AtomicInteger();
		field.addPropertyChangeListener("TypeEffect", e -> {
			if ("Finished".equals(e.getNewValue()))
			{
				finished.incrementAndGet();
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			field.startTyping("ab");
			field.startTyping("ab");
		});
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("ab", field.getText());
		assertEquals(1, finished.get());
	}
}
