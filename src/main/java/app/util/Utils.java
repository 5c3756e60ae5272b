package app.util;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class Utils {

    /**
        returns true if string is null.
     */

    public static boolean isNull (String s) {

        return s == null ? true : false;
    }

    /**
        returns true if string is null or empty.
     */

    public static boolean isNullOrEmpty (String s) {

        return s == null ? true : s.length() == 0;
    }

    /**
        returns true if all elements in a vector are null.
     */

    public static boolean allElementsNull (final Vector vec) {

        // NULL

        if (vec == null)
            return true;

        // EMPTY

        if (vec.isEmpty())
            return true;

        // CHECK ALL ELEMENTS

        for (Object e : vec)
            if (e != null)
                return false;

        return true;
    }

    /**
    	compares two strings.
     */

    public static boolean equalsIgnoreCase (String s1, String s2) {

		// both null - equal

        if (s1 == null && s2 == null) {

			return true;

		} else {

			// s1 only not null - inequal

            if (s1 != null && s2 == null)
                return false;

			// s2 not null - inequal

            if (s1 == null && s2 != null)
                return false;

			// compare contents

            return s1.equalsIgnoreCase(s2);
		}
	}

	/**
		returns true if two equal colors
	 */

	public static boolean colorsEqual (Color c1, Color c2) {

		// both null - equal

        if (c1 == null && c2 == null) {

			return true;

		} else {

			// s1 only not null - inequal

            if (c1 != null && c2 == null)
                return false;

			// s2 not null - inequal

            if (c1 == null && c2 != null)
                return false;

			// compare contents

            return c1.equals(c2);
		}
	}

	/**
		computes an encoded length of a string.
		NOTE: if truncate is specified, the encoded string will be truncated to a maximum encoded length of 128.
			this allows us to write the length as a single byte byte in the preamble.
	 */

	public static int encodedLength (String s, boolean truncate) throws UnsupportedEncodingException {

		if (!truncate)
			return s == null ? 2 : s.getBytes("UTF-8").length + 2;

		return s == null ? 1 : Math.min(s.getBytes("UTF-8").length, 127) + 1;
	}

	/**
		computes an encoded length of a string if you needed to write it to a file.
	 */

	public static int encodedLengthOf (String s) throws UnsupportedEncodingException {

		return encodedLength(s, false);
	}

	//
	// PLATFORM DETECTION UTILS
	//

	/**
		returns true if it's a Mac environment.
	 */

	public static boolean isMac() {

		// Matches "mac" anywhere in the lower-cased OS name.
		return System.getProperty("os.name").toLowerCase().indexOf("mac") != -1;
	}

	/**
		returns true if it's Mac OS X 10.5.
	 */

	public static boolean isMacOsX105() {

		// check if it's a mac

		if (!isMac())
			return false;

		// if so, check whether it's 10.5

		return System.getProperty("os.version").startsWith("10.5");
	}

	/**
     	returns true if the user has pressed the ARROW KEYS.
     */

    public static boolean isArrowKey (int keyCode) {

    	return
			keyCode == KeyEvent.VK_LEFT ||
			keyCode == KeyEvent.VK_RIGHT ||
			keyCode == KeyEvent.VK_UP ||
			keyCode == KeyEvent.VK_DOWN;
    }

	/**
	 	converts a number into an stream of bytes, allowing any byte length up to long (8) and including negative numbers.
	 */
	public static byte[] toBytes(long num, int size) {

		byte[] buf = new byte[size];

		for (int x = 0;x < size;x++) {
			// Big-endian, least significant byte last. The arithmetic shift keeps the sign, so -1
			// with size 2 gives FF FF.
			buf[buf.length - 1 - x] = new Long(num % 256).byteValue();
			num >>= 8;
		}

		return buf;
	}

	/**
	 	converts a number into a stream of bytes, allowing any byte length up to long (8) and including negative numbers.
	 */

	public static byte[] intToBytes(int num) {

		return toBytes(num, 4);
	}

	/**
		converts a number into a stream of bytes, allowing any byte length up to long (8) and including negative numbers.
	 */

	public static byte[] shortToBytes(short num) {

		return toBytes(num, 2);
	}

	/**
     	centers a dialog on a frame.
     */

	public static void centerDialog (Frame f, JDialog rd) {

		Dimension fsize, dsize;

		fsize = f.getSize();
		dsize = rd.getSize();

		// sanity checks - If the dialog is larger than application window, set it to that size

		if (dsize.height > fsize.height)
			dsize.height = fsize.height;

		if (dsize.width > fsize.width)
			dsize.width = fsize.width;

		// Centered on the frame; a dialog larger than the frame is clamped only for this sum, not
		// resized.
		rd.setLocation(new Point(f.getX() + (fsize.width - dsize.width) / 2, f.getY() + (fsize.height - dsize.height) / 2));
	}

	/**
	 	gets the screen point for a component.
	 */

	public static Point toScreenPoint(Point p, Container c) {

		Point p2 = new Point(p);
		SwingUtilities.convertPointToScreen(p2, c);
		return p2;
	}

	/**
     	returns TRUE if number is odd.
     */

	public static boolean isOdd (int n) {

    	return (n & 1) == 1;
    }

	//
	// PROPERTIES
	//

	/**
		installs the default button and the escape key button on a root pane.
	 */

	public static void installButtons(JRootPane rootPane, final JButton defaultButton, final JButton escapeButton) {

		// get/set default button on main window

		if (defaultButton != null)
			rootPane.setDefaultButton(defaultButton);

		// escape key Action ("Cancel"/"Close"/whatever)

		if (escapeButton == null)
			return;

		// remove any preexisting escape key stuff

		KeyStroke esc = KeyStroke.getKeyStroke("ESCAPE");

		// Clears any earlier escape binding so only the new one remains.
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(esc);
		rootPane.getActionMap().remove("ESCAPE");

		// create new input/action map linking the ESCAPE keystroke to CANCEL action

		final AbstractAction aa = new ButtonClickAction(escapeButton);
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false);

		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, "ESCAPE");
		rootPane.getActionMap().put("ESCAPE", aa);
	}

	/**
		returns the time in 00:00 format.
	 */

	public static String formatTime(double t) {

		// clip the decimal

		int seconds = (int)Math.round(t);

		// get the minute figure

		int minutes = seconds / 60;

		// Rounded to whole seconds first, e.g. 125.6 gives "2:06".
		seconds %= 60;

        // format the time

		String out = "" + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;

		return out;
	}

	/**
		rounds a float number to a number of decimal places.
	 */

	public static float roundFloat(float v, int places) {

		// Goes through the decimal string so 2.675 rounds to 2.68 rather than a binary
		// approximation.
		return new BigDecimal(Float.toString(v)).setScale(places, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
		rounds a double number to a number of decimal places.
	 */

	public static double roundDouble(double v, int places) {

		return new BigDecimal(Double.toString(v)).setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Converts a byte array to hex string
	 */

	public static String toHex(byte[] block) {

		final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		// nibble chars

		char hexString[] = new char[2 * block.length];

		// convert

		for (int i = 0;i < block.length;i++) {

			// Masking makes negative bytes 0..255, so 0xFF gives "FF".
			int buf = block[i] & 0xFF;

			hexString[i * 2 + 0] = hexDigits[buf / 16];
			hexString[i * 2 + 1] = hexDigits[buf % 16];
		}

		return new String(hexString);
	}

}
