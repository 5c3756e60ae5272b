/*
 * Variant of KnifeGlueTool with its own icon, name and tooltip. On start it resets the panel and
 * logs its name to the workspace clock, even when the base start fails, and returns the base
 * result.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import model2.DocumentController;

public class KnifeTool extends KnifeGlueTool {

	public KnifeTool (
		DocumentController documentController,
		MainController mainController)
	{
		super ("KnifeTool", documentController, mainController);
		updateIcon(mainController.getProfile().resolveImagePath("knifeTool.png"));
		displayName = LocalizedStrings.getString ("tools.KnifeTool.0");
		setToolTipText (LocalizedStrings.getString ("tools.KnifeTool.1"));
	}

	@Override
	public boolean startInteraction() {
		boolean result = super.startInteraction();
		getPanel().reset();
		workspace.getClock().log("KnifeTool");
		return (result);
	}

}
