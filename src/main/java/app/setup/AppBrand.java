/*
 * Holds shared static colors and fonts, plus methods that return fixed seed names and a version
 * string; every call returns the same constant text.
 */
package app.setup;

import java.awt.Color;

public class AppBrand {
    public static final Color blueColor = Color.blue;
    public static final Color greenColor = Color.green;
    public static final Color redColor = Color.red;
    public static final Color lightGrayColor = Color.LIGHT_GRAY;
    public static final Color blackColor = Color.black;
    /**
     * Color.lightGray and Color.LIGHT_GRAY are the same AWT color, so grayColor and lightGrayColor
     * hold equal values.
     */
    public static final Color grayColor = Color.lightGray;
    public static final java.awt.Font sansSerifFont = new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12);
    /**
     * Same face and style as sansSerifFont, at 7 points instead of 12.
     */
    public static final java.awt.Font smallSansSerifFont = new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 7);
    public static final Color lightBackground = new Color(232, 232, 232);
    public static final Color paleBackground = new Color(228, 228, 228);


    public static String installationSeedName() {
        String seedStr = "Installation Seed Ver10";
        return(seedStr);
    }

    public static String serialNumberSeed() {
        String seedStr = "3DJH Serial Number V.10 SEED";
        return(seedStr);
    }

    public static String versionNumber() {
        return "10";
    } // end versionNumber()

} // end class AppBrand
