/*
 * Keeps only digits, '.' and '-' from inserted text and beeps once per dropped char; e.g. "-3,5"
 * inserts "-35". Placement is not checked, so "--1.2.3" passes char by char.
 */
package app.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class SignedDecimalDocument extends PlainDocument {

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        if (str == null) return;
        char[] chars = str.toCharArray();
        int count = 0;
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            ch = Character.toUpperCase(ch);
            boolean valid = (ch >= '0' && ch <= '9') | (ch=='.') | (ch=='-');
            if (valid) { chars[count++] = ch; } else { Toolkit.getDefaultToolkit().beep(); }
        }
        super.insertString(offset, new String(chars, 0, count), attributes);
    }
}
