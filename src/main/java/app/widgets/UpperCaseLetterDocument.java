package app.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class UpperCaseLetterDocument extends PlainDocument {

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        if (str == null) return;

        // valid chars are uppercased and compacted to the front of the same array,
        // every other char is dropped with a beep
        char[] chars = str.toCharArray();
        int count = 0;
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            ch = Character.toUpperCase(ch);
            // Checked after uppercasing, so only ASCII letters pass; accented letters beep and are
            // dropped.
            boolean valid = (ch >= 'A' && ch <= 'Z');
            if (valid) { chars[count++] = ch; } else { Toolkit.getDefaultToolkit().beep(); }
        }
        super.insertString(offset, new String(chars, 0, count), attributes);
    }
}
