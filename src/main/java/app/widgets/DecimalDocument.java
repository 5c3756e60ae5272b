/*
 * Keeps only the digits 0-9, '-' and '.' from inserted text, beeping once per dropped char, and
 * inserts the rest in order at the given offset; e.g. "-1a.5" inserts "-1.5". Chars are checked
 * one at a time, so their placement is not checked.
 */
package app.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DecimalDocument extends PlainDocument {

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        if (str == null) return;
        char[] chars = str.toCharArray();
        int count = 0;
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            ch = Character.toUpperCase(ch);
            boolean valid = (ch >= '0' && ch <= '9') | (ch=='-') | (ch=='.');
            if (valid) { chars[count++] = ch; } else { Toolkit.getDefaultToolkit().beep(); }
        }
        super.insertString(offset, new String(chars, 0, count), attributes);
    }
}
