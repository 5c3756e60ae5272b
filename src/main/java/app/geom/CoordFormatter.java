/*
 * Turns a scene coordinate into text that places it relative to the nearest label or major tick on
 * the same axis of a ChartView. Each format method first finds that tick with nearestMarker. It
 * then turns the distance into grid steps with the context's grid ratio and snaps the result to
 * the selected precision. Finally it builds a phrase from the label fields, chosen by style, by
 * the coordinate's sign and by which side of the tick the point lies. Precision, style, annotation
 * and label settings are instance state read on every call, so set them before formatting.
 */
package app.geom;

import analysis.grid.ChartView;
import analysis.grid.Tick;
import app.util.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Converts scene coordinates to human-readable text, relative to the nearest
 * tick of a tick set.
 */
public class CoordFormatter {
    // unit labels

    private String southLabel = Messages.getMessage("realView.CoordFormatter.0");
    /**
     * Each label starts from a Messages lookup and can be replaced later through
     * setDirectionLabels or setLabels.
     */
    private String northLabel = Messages.getMessage("realView.CoordFormatter.1");
    private String westLabel = Messages.getMessage("realView.CoordFormatter.2");
    private String eastLabel = Messages.getMessage("realView.CoordFormatter.3");
    private String unitLabel = Messages.getMessage("realView.CoordFormatter.23");
    private String minutesLabel = Messages.getMessage("realView.CoordFormatter.26");
    private String plainLabel = Messages.getMessage("realView.CoordFormatter.26");
    private String zeroLabel = Messages.getMessage("realView.CoordFormatter.54");
    private String farLabel = Messages.getMessage("realView.CoordFormatter.40");
    private String nearLabel = Messages.getMessage("realView.CoordFormatter.39");
    private String greaterLabel = Messages.getMessage("realView.CoordFormatter.17");
    private String lesserLabel = Messages.getMessage("realView.CoordFormatter.16");
    private String totalLabel = Messages.getMessage("realView.CoordFormatter.44");
    /**
     * Style 0 and style 2 have their own word orders in both format methods; any other value takes
     * the final branch.
     */
    private int style = 0;
    /**
     * When false, annotate returns an empty string, so offsets carry no parenthesized tag.
     */
    private boolean showAnnotations = true;
    /**
     * Source of the candidate ticks and, through getContext, of the x and y grid ratios.
     */
    private ChartView markers;
    // keys for specifying labels
    public static int SOUTH_KEY = 0,  NORTH_KEY = 1,  WEST_KEY = 2,  EAST_KEY = 3,  DEGREES_KEY = 4,  MINUTES_KEY = 5,  ZERO_KEY = 7,  LEFT_KEY = 8,  RIGHT_KEY = 9,  NEAR_KEY = 10,  FAR_KEY = 11,  TOTAL_KEY = 12;
    // Whole degrees
    public static int WHOLE = 0,  // Half degrees (.5)
            HALF = 1,  // Quarter degrees (.25)
            QUARTER = 2,  // Thirds of degrees (.333)
            THIRD = 6,  // Eighth degrees (.125)
            EIGHTH = 3,  // Tenth degrees (.1)
            TENTH = 4,  // Hundredth degrees
            HUNDREDTH = 5;
    /**
     * Precision codes are not in step order (THIRD is 6), and any code that none of the branches
     * matches is handled by the last branch of the format methods.
     */
    private int precision = QUARTER;
    /**
     * Gives the fallback annotation one decimal place, for example -12 becomes "-12.0".
     */
    private NumberFormat decimalFormat = new DecimalFormat("#0.0");

    /**
     * Constructor.
     *
     * @param m ticks used as reference points
     */
    public CoordFormatter(ChartView m) {
        // The tick set gives both the reference ticks and, through its context, the grid's steps
        // per unit.
        markers = m;
    }

    /**
     * Identifies nearest label or major tick.
     *
     * @param direction Specify horizontal or vertical orientation
     * @param pt coordinate for which to search nearest mark
     * @return nearest tick, or null if none
     */
    private Tick nearestMarker(int direction, float pt) {
        // A linear scan over every tick. Only labels and major ticks on the requested axis
        // compete, and the closest one by absolute distance wins.
        Tick nearest = null;
        float distance = Float.MAX_VALUE;
        Tick m;
        int total = markers.size();

        for (int i = 0; i < total; i++) {
            m = markers.getLabel(i);
            // The non-short-circuit | evaluates both type checks, which gives the same result as
            // || here.
            if (m.getType() == Tick.TYPE_LABEL
                    | m.getType() == Tick.TYPE_MAJOR_TICK) {
                if (m.getOrientation() == direction) {
                    float x = Math.abs(pt - m.getValue());
                    // The comparison is strict, so on a tie the tick met earlier in the list is
                    // kept.
                    if (x < distance) {
                        distance = x;
                        nearest = m;
                    }
                }
            }
        }
        // Stays null when no tick matches, for example an empty tick set or one with only the
        // other axis.
        return nearest;
    }

    /**
     * Converts a vertical value to user-readable format.
     *
     * @param yLatitude scene-based y value to convert
     * @return converted text
     */
    public String formatCoord(float yLatitude) {

        // With no tick found, the offset is measured from zero and the unit text is empty.
        Tick m = nearestMarker(Tick.Y_AXIS, yLatitude);
        float divisor, fraction;
        float baseUnit;
        String unitDesc = "";
        if (m != null) {
            baseUnit = m.getValue();
            unitDesc = m.getLabel();
        } else {
            baseUnit = 0;
        }
        // Offset to the tick in steps (the grid's steps per unit, 8 to 5 gives 1.6), made positive
        // and rounded to thousandths; tick 5, point 5.5 gives 0.8.
        float x = Math.round(Math.abs((yLatitude - baseUnit) * markers.getContext().getYGridRatio()) * 1000) / 1000f;
        // rounds the offset to the selected precision
        if (precision == WHOLE) {
            fraction = Utils.roundFloat(new Float(x).floatValue(), 1);
            divisor = Utils.roundFloat(fraction / 1f, 0);
            x = new Float(divisor).intValue();
        } else if (precision == HALF) {
            fraction = Utils.roundFloat(new Float(x).floatValue(), 1);
            divisor = Utils.roundFloat(fraction / .5f, 0);
            x = new Float(divisor).intValue() * .5f;
        } else if (precision == QUARTER) {
            fraction = Utils.roundFloat(new Float(x).floatValue(), 2);
            divisor = Utils.roundFloat(fraction / .25f, 0);
            x = new Float(divisor).intValue() * .25f;
        } else if (precision == THIRD) {
            // Divides by .333 but multiplies back by 1/3. For example 0.7 / .333 is about 2.1,
            // which becomes 2 and then about 0.667 after the final rounding.
            fraction = Utils.roundFloat(new Float(x).floatValue(), 3);
            divisor = Utils.roundFloat(fraction / .333f, 0);
            x = new Float(divisor).intValue() / 3f;
        } else if (precision == EIGHTH) {
            fraction = Utils.roundFloat(new Float(x).floatValue(), 3);
            divisor = Utils.roundFloat(fraction / .125f, 0);
            x = new Float(divisor).intValue() * .125f;
        } else if (precision == TENTH) {
            float f = Utils.roundFloat(new Float(x).floatValue(), 1);
            divisor = Utils.roundFloat(f / .1f, 1);
            x = new Float(divisor).intValue() * .1f;
        } else {
            fraction = Utils.roundFloat(new Float(x).floatValue(), 2);
            divisor = Utils.roundFloat(fraction / .001f, 2);
            x = new Float(divisor).intValue() * .001f;
        }
        // The final three-place rounding lets the x == 0f tests below catch points that snap onto
        // the tick.
        x = Utils.roundFloat(new Float(x).floatValue(), 3);

        if (style == 0) {
            String directionLabel = Messages.getMessage("realView.CoordFormatter.14");
            // A zero offset means the point sits on the tick, so only the side text, picked by the
            // coordinate's sign, and the tick label are given; exactly zero takes a third text.
            if (x == 0f) {
                if (yLatitude < 0f) {
                    return southLabel + ": " + Messages.getMessage("realView.CoordFormatter.8") + unitDesc + " " + minutesLabel;
                } else if (yLatitude > 0f) {
                    return northLabel + ": " + Messages.getMessage("realView.CoordFormatter.11") + unitDesc + " " + minutesLabel;
                } else {
                    return Messages.getMessage("realView.CoordFormatter.14") + unitDesc + " " + minutesLabel + "       ";
                }
            } else {
                // In styles 0 and 2, a point farther from zero than its tick gets lesserLabel and
                // a point nearer to zero gets greaterLabel, on both sides of zero.
                if (baseUnit < 0f) {
                    if (yLatitude < baseUnit) {
                        directionLabel = lesserLabel;
                    } else if (yLatitude > baseUnit) {
                        directionLabel = greaterLabel;
                    }
                } else if (baseUnit > 0f) {
                    if (yLatitude > baseUnit) {
                        directionLabel = lesserLabel;
                    } else if (yLatitude < baseUnit) {
                        directionLabel = greaterLabel;
                    }
                } else if (baseUnit == 0f) {
                    directionLabel = lesserLabel;
                    unitDesc = " " + unitDesc;
                }
                String y;
                if (x == 1f) {
                    y = x + " " + unitLabel + " " + directionLabel;
                } else {
                    y = x + " " + unitLabel + " " + directionLabel;
                }
                String z;
                // The side prefix follows the point's own sign, not the tick's.
                if (yLatitude < 0f) {
                    z = southLabel + ": " + y + " " + unitDesc + " " + minutesLabel;
                } else if (yLatitude > 0f) {
                    z = northLabel + ": " + y + " " + unitDesc + " " + minutesLabel;
                } else {
                    z = y + " " + unitDesc + " " + minutesLabel;
                }
                return z;
            }
        } else if (style == 2) {
            String dir = "";
            if (x == 0f) {
                if (yLatitude < 0f) {
                    return southLabel + ": " + minutesLabel + " " + unitDesc + " " + Messages.getMessage("realView.CoordFormatter.8");
                } else if (yLatitude > 0f) {
                    return northLabel + ": " + minutesLabel + " " + unitDesc + " " + Messages.getMessage("realView.CoordFormatter.11");
                } else {
                    return minutesLabel + " " + unitDesc + " " + Messages.getMessage("realView.CoordFormatter.14") + "       ";
                }
            } else {
                if (baseUnit < 0f) {
                    if (yLatitude < baseUnit) {
                        dir = lesserLabel;
                    } else if (yLatitude > baseUnit) {
                        dir = greaterLabel;
                    }
                } else if (baseUnit > 0f) {
                    if (yLatitude > baseUnit) {
                        dir = lesserLabel;
                    } else if (yLatitude < baseUnit) {
                        dir = greaterLabel;
                    }
                } else if (baseUnit == 0f) {
                    dir = lesserLabel;
                    unitDesc = " " + unitDesc;
                }
                String y;
                if (x == 1f) {
                    y = dir + " " + Messages.getMessage("realView.CoordFormatter.25") + " " + x + " " + unitLabel;
                } else {
                    y = dir + " " + Messages.getMessage("realView.CoordFormatter.25") + " " + x + " " + unitLabel;
                }
                String z;
                if (yLatitude < 0f) {
                    z = southLabel + ": " + minutesLabel + " " + unitDesc + " " + Messages.getMessage("realView.CoordFormatter.24") + " " + y;
                } else if (yLatitude > 0f) {
                    z = northLabel + ": " + minutesLabel + " " + unitDesc + " " + Messages.getMessage("realView.CoordFormatter.24") + " " + y;
                } else {
                    z = minutesLabel + " " + unitDesc + " " + Messages.getMessage("realView.CoordFormatter.24") + " " + y;
                }
                return z;
            }
        } else {
            String directionLabel = Messages.getMessage("realView.CoordFormatter.14");
            if (x == 0f) {
                if (yLatitude < 0f) {
                    return Messages.getMessage("realView.CoordFormatter.8") + southLabel + " " + unitDesc + " " + minutesLabel;
                } else if (yLatitude > 0f) {
                    return Messages.getMessage("realView.CoordFormatter.11") + northLabel + " " + unitDesc + " " + minutesLabel;
                } else {
                    return Messages.getMessage("realView.CoordFormatter.14") + unitDesc + " " + minutesLabel;
                }
            } else {
                // This style keeps the same mapping as style 0 below zero. Above zero it is
                // reversed: a point beyond a positive tick gets greaterLabel, and a zero tick gets
                // greaterLabel.
                if (baseUnit < 0f) {
                    if (yLatitude < baseUnit) {
                        directionLabel = lesserLabel;
                    } else if (yLatitude > baseUnit) {
                        directionLabel = greaterLabel;
                    }
                } else if (baseUnit > 0f) {
                    if (yLatitude > baseUnit) {
                        directionLabel = greaterLabel;
                    } else if (yLatitude < baseUnit) {
                        directionLabel = lesserLabel;
                    }
                } else if (baseUnit == 0f) {
                    directionLabel = greaterLabel;
                    unitDesc = " " + unitDesc;
                }
                String y;
                if (x == 1f) {
                    y = x + " " + unitLabel + " " + directionLabel;
                } else {
                    y = x + " " + unitLabel + " " + directionLabel;
                }
                String z;
                if (yLatitude < 0f) {
                    z = y + " " + southLabel + " " + unitDesc + " " + minutesLabel;
                } else if (yLatitude > 0f) {
                    z = y + " " + northLabel + " " + unitDesc + " " + minutesLabel;
                } else {
                    z = y + " " + unitDesc + " " + minutesLabel;
                }
                return z;
            }
        }
    }

    // returns a parenthesized annotation for a tick, or a known court line name
    private String annotate(float mark, String label) {
        if (!showAnnotations) return "";
        if (label != null && !label.contains("`")
                && !label.equalsIgnoreCase("")) {
            if (label.equalsIgnoreCase(" ")) {
                return "";
            } else {
                return " (" + label + ")";
            }
        }
        // Without a usable label, a few fixed absolute values map to literal tags. Float.equals
        // compares exact float values, so 7.08 and 9.7 are matched only after rounding the mark
        // first.
        if (new Float(Math.abs(mark)).equals(3f)) {
            return " (PRO)";
        } else if (new Float(Math.abs(mark)).equals(3.5f)) {
            return " (PRO)";
        } else if (new Float(Math.abs(mark)).equals(6.25f)) {
            return " (NCAA)";
        } else if (new Float(Math.abs(mark)).equals(7.1f)) {
            return " (NCAA)";
        } else if (new Float(Math.abs(Utils.roundFloat(mark, 2))).equals(7.08f)) {
            return " (NCAA)";
        } else if (new Float(Math.abs(mark)).equals(8.75f)) {
            return " (HS)";
        } else if (new Float(Math.abs(Utils.roundFloat(mark, 1))).equals(9.7f)) {
            // The fallback keeps the mark's sign, unlike the tag tests above.
            return " (HS)";
        } else return " (@" + decimalFormat.format(mark) + ")";
    }

    /**
     * Converts a horizontal value to user-readable format.
     *
     * @param xOffset scene-based x value to convert
     * @return converted text
     */
    public String formatOffset(float xOffset) {
        // A major tick fills majorUnit and leaves unitDesc null, while any other matching tick
        // fills unitDesc. The null-versus-non-null test below relies on this.
        Tick m = nearestMarker(Tick.X_AXIS, xOffset);
        float divisor, fraction;
        float baseUnit;
        String unitDesc = null;
        String majorUnit = null;
        if (m != null) {
            baseUnit = m.getValue();
            if (m.getType() == Tick.TYPE_MAJOR_TICK) {
                majorUnit = m.getLabel();
            } else {
                unitDesc = m.getLabel();
            }
        } else {
            // With no tick, unitDesc becomes empty rather than null, so the text falls through to
            // the plainLabel phrasing.
            baseUnit = 0;
            unitDesc = "";
        }
        // Same offset in steps as formatCoord but using the x grid.
        float x = Math.round(Math.abs((xOffset - baseUnit) * markers.getContext().getXGridRatio()) * 1000) / 1000f;
        if (precision == WHOLE) {
            fraction = Utils.roundFloat(new Float(x).floatValue(), 1);
            divisor = Utils.roundFloat(fraction / 1f, 0);
            x = new Float(divisor).intValue();
        } else if (precision == HALF) {
            fraction = Utils.roundFloat(new Float(x).floatValue(), 1);
            divisor = Utils.roundFloat(fraction / .5f, 0);
            x = new Float(divisor).intValue() * .5f;
        } else if (precision == QUARTER) {
            fraction = Utils.roundFloat(new Float(x).floatValue(), 2);
            divisor = Utils.roundFloat(fraction / .25f, 0);
            x = new Float(divisor).intValue() * .25f;
        } else if (precision == THIRD) {
            fraction = Utils.roundFloat(new Float(x).floatValue(), 3);
            divisor = Utils.roundFloat(fraction / .333f, 0);
            x = new Float(divisor).intValue() / 3f;
        } else if (precision == EIGHTH) {
            fraction = Utils.roundFloat(new Float(x).floatValue(), 3);
            divisor = Utils.roundFloat(fraction / .125f, 0);
            x = new Float(divisor).intValue() * .125f;
        } else if (precision == TENTH) {
            float f = Utils.roundFloat(new Float(x).floatValue(), 1);
            divisor = Utils.roundFloat(f / .1f, 1);
            x = new Float(divisor).intValue() * .1f;
        } else {
            fraction = Utils.roundFloat(new Float(x).floatValue(), 2);
            // Fallback step of .01: 0.456 / .01 is about 45.6, which becomes 45 and then 0.45.
            divisor = Utils.roundFloat(fraction / .01f, 2);
            x = new Float(divisor).intValue() * .01f;
        }
        x = Utils.roundFloat(new Float(x).floatValue(), 3);
        if (style == 2) {
            String y = "";
            if (x != 0f) {
                y = y + " " + x + " " + unitLabel;
            }
            // A null unitDesc means the nearest tick was a major tick, so majorUnit holds its
            // label. Underscores in it become spaces before annotation.
            if (unitDesc == null && baseUnit < 0) {
                y = totalLabel + annotate(baseUnit, majorUnit.replace("_", " ")) + " " + westLabel + " " + y;
            } else if (unitDesc == null && baseUnit > 0) {
                y = totalLabel + annotate(baseUnit, majorUnit.replace("_", " ")) + " " + eastLabel + " " + y;
            } else if (unitDesc == null && baseUnit == 0) {
                y = Messages.getMessage("realView.CoordFormatter.51") + " " + y;
            } else if (unitDesc.equals("0") && baseUnit > 0) {
                y = zeroLabel + " " + eastLabel + " " + Messages.getMessage("realView.CoordFormatter.24") + " " + y;
            } else if (unitDesc.equals("0") && baseUnit < 0) {
                y = zeroLabel + " " + westLabel + " " + Messages.getMessage("realView.CoordFormatter.24") + " " + y;
            } else
            {
                y = plainLabel + " " + unitDesc + " " + Messages.getMessage("realView.CoordFormatter.24") + " " + y;
            }
            // On either side of zero, a point below its tick gets nearLabel and a point above it
            // gets farLabel. Nothing is added when the offset snapped to zero.
            if (x != 0f) {
                if (baseUnit < 0f) {
                    if (xOffset < baseUnit) {
                        y = y + nearLabel;
                    } else if (xOffset > baseUnit) {
                        y = y + farLabel;
                    }
                } else if (baseUnit >= 0f) {
                    if (xOffset > baseUnit) {
                        y = y + farLabel;
                    } else if (xOffset < baseUnit) {
                        y = y + nearLabel;
                    }
                }

            }
            return y;
        } else {
            // When the offset is zero, the default message text stands in for the direction word.
            String directionLabel = Messages.getMessage("realView.CoordFormatter.14");
            if (x != 0f) {
                if (baseUnit < 0f) {
                    if (xOffset < baseUnit) {
                        directionLabel = nearLabel;
                    } else if (xOffset > baseUnit) {
                        directionLabel = farLabel;
                    }
                } else if (baseUnit >= 0f) {
                    if (xOffset > baseUnit) {
                        directionLabel = farLabel;
                    } else if (xOffset < baseUnit) {
                        directionLabel = nearLabel;
                    }
                }
            }
            String y = directionLabel;
            if (x != 0f) {
                y = x + " " + unitLabel + " " + y;
            }
            String z = y;
            if (unitDesc == null && baseUnit < 0) {
                z = y + " " + westLabel + " " + totalLabel + annotate(baseUnit, majorUnit.replace("_", " "));
            } else if (unitDesc == null && baseUnit > 0) {
                z = y + " " + eastLabel + " " + totalLabel + annotate(baseUnit, majorUnit.replace("_", " "));
            } else if (unitDesc == null && baseUnit == 0) {
                z = y + " " + Messages.getMessage("realView.CoordFormatter.51");
            } else if (unitDesc.equals("0") && baseUnit > 0) {
                z = y + " " + eastLabel + " " + zeroLabel;
            } else if (unitDesc.equals("0") && baseUnit < 0) {
                z = y + " " + westLabel + " " + zeroLabel;
            } else
            {
                z = y + " " + unitDesc + " " + plainLabel;
            }
            return z;
        }
    }

    /**
     * Returns the current text behind a key, including any replacement made by the setters. A key
     * with no match, such as 6, gives an empty string.
     */
    public String label(int labelKey) {
        if (labelKey == SOUTH_KEY) {
            return southLabel;
        } else if (labelKey == NORTH_KEY) {
            return northLabel;
        } else if (labelKey == WEST_KEY) {
            return westLabel;
        } else if (labelKey == EAST_KEY) {
            return eastLabel;
        } else if (labelKey == DEGREES_KEY) {
            return unitLabel;
        } else if (labelKey == MINUTES_KEY) {
            return minutesLabel;
        } else if (labelKey == ZERO_KEY) {
            return zeroLabel;
        } else if (labelKey == LEFT_KEY) {
            return greaterLabel;
        } else if (labelKey == RIGHT_KEY) {
            return lesserLabel;
        } else if (labelKey == NEAR_KEY) {
            return farLabel;
        } else if (labelKey == FAR_KEY) {
            return nearLabel;
        } else if (labelKey == TOTAL_KEY) {
            return totalLabel;
        }
        return "";
    }

    /**
     * Specify desired precision.
     *
     * @param p one of WHOLE, HALF, QUARTER, THIRD, EIGHTH, TENTH, HUNDREDTH
     */
    public void setPrecision(int p) {
        // No check is made. An unknown code is treated like HUNDREDTH by the format methods.
        precision = p;
    }

    /**
     * Matching ignores case, and a name that matches nothing leaves the precision unchanged. The
     * name must not be null, since equalsIgnoreCase is called on it.
     */
    public void setPrecisionByName(String p) {
        if (p.equalsIgnoreCase("whole")) {
            setPrecision(WHOLE);
        }
        if (p.equalsIgnoreCase("half")) {
            setPrecision(HALF);
        }
        if (p.equalsIgnoreCase("third")) {
            setPrecision(THIRD);
        }
        if (p.equalsIgnoreCase("quarter")) {
            setPrecision(QUARTER);
        }
        if (p.equalsIgnoreCase("eighth")) {
            setPrecision(EIGHTH);
        }
        if (p.equalsIgnoreCase("tenth")) {
            setPrecision(TENTH);
        }
        if (p.equalsIgnoreCase("hundredth")) {
            setPrecision(HUNDREDTH);
        }

    }

    /**
     * Sets alternative direction labels (e.g. for internationalization).
     *
     * @param s new label for "South".
     * @param n new label for "North"
     * @param w new label for "West"
     * @param e new label for "East"
     */
    public void setDirectionLabels(String s, String n, String w, String e) {
        southLabel = s;
        northLabel = n;
        westLabel = w;
        eastLabel = e;
    }

    /**
     * Parameters fill, in order, the unit, minutes, plain, zero, greater, lesser, far, near and
     * total labels used by both format methods and by label.
     */
    public void setLabels(String degree, String minute,
            String base, String zero, String greaterOf, String lesserOf,
            String offFar, String offNear, String distance) {
        unitLabel = degree;

        minutesLabel = minute;
        plainLabel = base;
        zeroLabel = zero;
        greaterLabel = greaterOf;
        lesserLabel = lesserOf;
        farLabel = offFar;
        nearLabel = offNear;
        totalLabel = distance;
    }

    public void setShowAnnotations(boolean toggle) {
        showAnnotations = toggle;
    }

    public void setStyle(int id) {
        style = id;
    }
}
