package app.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TextTemplateWorkerTest
{
	/** A page note that holds its own tag, e.g. "<note 1>", is put in once. */
	@Test
	void aNoteHoldingItsOwnTagIsFilledOnce()
	{
		TextTemplateWorker worker = new TextTemplateWorker(null, null);
		assertEquals("Set 2: see <note 1> and <note 1>",
				worker.replaceAll("Set 2: <note 1>", "<note 1>", "see <note 1> and <note 1>"));
	}
}
