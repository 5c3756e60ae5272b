/*
 * Filters text inserted into a Swing text field against an optional set of allowed chars. Each
 * char of the inserted string is kept only if the set contains it, and each rejected char beeps
 * once. While no set has been given, all text passes unchanged. A new set affects only later
 * inserts, not text already in the document.
 */
package app.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class AllowedCharsDocument extends PlainDocument {

    /**
     * Null means no filtering; the array is held by reference, so later changes to the caller's
     * array change what is accepted.
     */
    private char[] allowedChars = null;

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        if (str == null) return;
        char[] chars = str.toCharArray();
        int count = 0;

        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];

            // without a list of allowed chars every char is accepted
            boolean valid = false;
            if (allowedChars == null) {
                valid = true;
            }
            else {
                for (int j = 0; j < allowedChars.length && !valid; j++) {
                    if (allowedChars[j] == ch) {
                        valid = true;
                    }
                }
            }

            // Accepted chars are compacted to the front of the same array; e.g. allowed {'1','2'}
            // and input "1x2" inserts "12" with one beep.
            if (valid) { chars[count++] = ch; } else { Toolkit.getDefaultToolkit().beep(); }
        }
        super.insertString(offset, new String(chars, 0, count), attributes);
    }

    public void setAllowedChars(char[] chars) {
        allowedChars = chars;
    }
}
