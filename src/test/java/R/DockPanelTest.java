package R;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DockPanelTest
{
	/** A panel made without arguments has its header, titled and with a close button to pin. */
	@Test
	void panelWithoutArgumentsHasAHeader() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			DockPanel panel = new DockPanel();
			panel.setHeaderTitle("Misc");
			panel.setHeaderPinned(true);
			assertEquals("Misc", panel.getHeaderTitle());
			assertSame(panel.getComponent(0), ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.NORTH));
		});
	}
}
