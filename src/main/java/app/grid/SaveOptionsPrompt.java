package app.grid;

import javax.swing.JOptionPane;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import realview.RealViewSource;

/**
 * Asks which RealView view options a saved layout keeps: this layout's own (1), the defaults
 * (2) or none (0); -1 when the user backs out.
 */
class SaveOptionsPrompt {
    private final RealViewSource viewOptions;
    private final RealViewSource defaultOptions;

    SaveOptionsPrompt(MainController controller, RealViewSource viewOptions, RealViewSource defaultOptions) {
        this.viewOptions = viewOptions;
        this.defaultOptions = defaultOptions;
    }

    private static String describe(RealViewSource options) {
        // Venue and sky are always listed; ground and surface appear only when not null.
        return "venue " + options.venue + ", sky " + options.sky
                + (options.ground == null ? "" : ", " + options.ground)
                + (options.surface == null ? "" : ", " + options.surface);
    }

    int run() {
        Object[] choices = {
                LocalizedStrings.getString("grid.SaveOptions.1") + " (" + describe(viewOptions) + ")",
                LocalizedStrings.getString("grid.SaveOptions.2") + " (" + describe(defaultOptions) + ")",
                LocalizedStrings.getString("grid.SaveOptions.3")};
        int answer = JOptionPane.showOptionDialog(DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("grid.SaveOptions.0"), LocalizedStrings.getString("grid.GridDesigner.144"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);
        // Closing the dialog without choosing, by Escape or the window's close box, gives
        // CLOSED_OPTION.
        if (answer == JOptionPane.CLOSED_OPTION) {
            return -1;
        }
        // Maps the button index to the result: 0 (own) gives 1, 1 (defaults) gives 2, 2 (none)
        // gives 0.
        return answer == 2 ? 0 : answer + 1;
    }
}
