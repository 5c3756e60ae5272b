/*
 * Variant of KnifeGlueTool with its own icon, name and tooltip. On start it clears the panel and
 * logs its name to the workspace clock, even when the base start fails, and returns the base
 * result.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import model2.DocumentController;

public class GlueTool extends KnifeGlueTool {

	public GlueTool (
		DocumentController documentController,
		MainController mainController)
	{
		super ("GlueTool", documentController, mainController);
		updateIcon(mainController.getProfile().resolveImagePath("glueTool.png"));
		displayName = LocalizedStrings.getString ("tools.GlueTool.2");
		setToolTipText (LocalizedStrings.getString ("tools.GlueTool.3"));
	}

	@Override
	public boolean startInteraction() {
		boolean result = super.startInteraction();
		getPanel().clear();
		workspace.getClock().log("GlueTool");
		return (result);
	}

}
