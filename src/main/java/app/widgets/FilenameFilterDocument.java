/*
 * Removes path separators and other chars reserved in file names from inserted text, beeping once
 * for each one removed; e.g. "a/b:c" inserts "abc" with two beeps. Every other char, including
 * spaces, is kept as typed.
 */
package app.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class FilenameFilterDocument extends PlainDocument {

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        if (str == null) return;

        char[] chars = str.toCharArray();
        int count = 0;
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];

            boolean invalid =
                (ch == '\\') | (ch == '/') | (ch == '|') | (ch == ':') | (ch == ';') |
                (ch == '*') | (ch == '"')  | (ch == '?') | (ch == '<') | (ch == '>');
            if (!invalid) { chars[count++] = ch; } else { Toolkit.getDefaultToolkit().beep(); }
        }
        super.insertString(offset, new String(chars, 0, count), attributes);
    }
}
