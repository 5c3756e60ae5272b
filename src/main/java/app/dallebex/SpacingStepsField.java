package app.dallebex;

import app.ui.ArrowKeyPanel;

/**
 * Entry field for the number of steps of the morph panel's locked spacing. Only digits (and, with
 * decimal places, a point) can be typed; the value is rounded to the set number of places.
 */
class SpacingStepsField extends ArrowKeyPanel {

    private static final char[] DIGITS = "0123456789".toCharArray();
    private static final char[] DECIMALS = "0123456789.".toCharArray();

    private int decimalPlaces = 0;

    SpacingStepsField(MorphToolPanel owner) {
        super();
        setAllowedChars(DIGITS);
    }

    void setDecimalPlaces(int places) {
        decimalPlaces = places;
        // Going back to zero places also takes the point out of the allowed characters.
        setAllowedChars(places == 0 ? DIGITS : DECIMALS);
    }

    /** The typed value rounded to the decimal places; 0 when the field holds no number. */
    float getValue() {
        double factor = Math.pow(10, decimalPlaces);
        // Example: with 2 places, a typed 1.236 becomes round(123.6) / 100 = 1.24. With 0 places
        // it is rounded to a whole number.
        return (float) (Math.round(getFloatValue() * factor) / factor);
    }
}
