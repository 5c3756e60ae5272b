package app.dallebex;

import static render3d.TestApp.field;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import app.core.MainController;
import app.tool.ToolButton;
import app.tools.PropsTool;
import render3d.TestApp;

/**
 * Each custom prop in the Props panel's shape list is named after the image the Props tool loads
 * for its shape code.
 */
class PropsToolPanelTest
{
	@Test
	void eachCustomPropIsNamedAfterTheImageTheToolLoads() throws Exception
	{
		MainController app = TestApp.app();
		List<String> named = new ArrayList<String>();
		List<String> images = new ArrayList<String>();
		TestApp.onEdt(() -> {
			TestApp.cast(2, 100, 100);
			app.getModel().getPlanView().selectRange(0, 0);
			ToolButton props = TestApp.use("PropsTool");
			PropsToolPanel panel = (PropsToolPanel) app.getModel().getToolView().getCenterPanel();
			JComboBox<?> shapes = (JComboBox<?>) field(panel, "shapeCombo");
			try {
				// imagePath is private, so it is reached by reflection to get the path the tool
				// itself would load.
				Method image = PropsTool.class.getDeclaredMethod("imagePath", int.class);
				image.setAccessible(true);
				for (int i = 0; i < shapes.getItemCount(); i++) {
					shapes.setSelectedIndex(i);
					String file = new File((String) image.invoke(props, panel.getShapeCode())).getName();
					// A code whose path has an empty file name has no image and is not counted.
					if (file.isEmpty())
						continue;
					// The item's text is lowercased with spaces removed, plus ".png". For example,
					// "Flag Pole" becomes "flagpole.png".
					named.add(shapes.getItemAt(i).toString().toLowerCase().replace(" ", "") + ".png");
					images.add(file);
				}
			} catch (ReflectiveOperationException e) {
				// Any reflection failure fails the test instead of being swallowed.
				throw new AssertionError(e);
			} finally {
				props.deselect();
			}
		});
		// 17 shapes have images. The two lists must match in the combo's order.
		assertEquals(17, images.size());
		assertEquals(images, named);
	}
}
