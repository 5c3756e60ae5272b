/*
 * When the two well counts are equal, this method replaces each "/count/" in the help broker's
 * "SameCount" entry with that count and stores the result back. When the counts differ, or the
 * entry is missing or null, the help text is left unchanged.
 */
package app.dialogs;

import ui.help.HelpBroker;

public class SameCountText {
    public static void applySameCountText(HelpBroker help, 
                                          int fromWellCount, 
                                          int wellCount) 
    {
        if (wellCount != fromWellCount)
            return;
        
        String tag = "SameCount";
        if (!help.hasEntry(tag))
            return;
        String samePatternText = help.getText(tag);
        if (samePatternText == null)
            return;

        // The pattern has no regex metacharacters, so with a count of 12, "/count/ wells" becomes
        // "12 wells".
        String sameText = samePatternText.replaceAll("/count/", 
                                                     Integer.toString(fromWellCount));
        help.setText(tag, sameText);
    }

}
