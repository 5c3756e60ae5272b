package realview;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * An object of this {@code class} represents a key press together with its modifier keys. It can be
 * turned into a {@link KeyEvent}.
 *
 */
public class KeyInput {

    int keyCode;
    boolean shift, ctrl, alt, meta;
    
    /**
     * Constructor.
     * @param keyCode keyCode
     * @param shift shift
     * @param ctrl ctrl
     * @param alt alt
     * @param meta meta
     */
    public KeyInput(int keyCode, boolean shift, boolean ctrl, boolean alt, boolean meta) {
        this.keyCode = keyCode;
        this.shift = shift;
        this.ctrl = ctrl;
        this.alt = alt;
        this.meta = meta;
    }

    /**
     * @return returns a key input modifiers
     */
    public int modifiers() {
        // The masks are distinct bits, so adding them is the same as OR-ing them.
        int m = 0;

        if (shift)   m += KeyEvent.SHIFT_DOWN_MASK;
        if (ctrl)    m += KeyEvent.CTRL_DOWN_MASK;
        if (alt)     m += KeyEvent.ALT_DOWN_MASK;
        if (meta)    m += KeyEvent.META_DOWN_MASK;

        return m;
    }
    
    /**
     * @return Returns the keycode on this key event. This is one of the KeyEvent.VK_XXX values.
     */
    public int getKeyCode() {
        return keyCode;
    }
    
    /**
     * Returns a {@link KeyEvent} from this {@link KeyInput}.
     * @param cmp   The {@link Component} which is to be used to build the {@link KeyEvent}.
     * @return A key pressed event for this key input.
     */
    public KeyEvent toKeyEvent(Component cmp) {
        // The key char is '\0' because only pressed key codes are modeled, not typed characters.
        return new KeyEvent(cmp, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers(), getKeyCode() ,'\0');
    }
    
    @Override
    public String toString() {
        StringBuffer buf;
        
        buf = new StringBuffer("RVKeyEvent: keyCode=" + getKeyCode());
        if (shift) buf.append(" shift");
        if (ctrl) buf.append(" ctrl");
        if (alt) buf.append(" alt");
        if (meta) buf.append(" meta");
        
        return buf.toString();
    }
}
