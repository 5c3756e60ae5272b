/*
 * Names three tab kinds: standard tab, sub-tab and waypoint.
 */
package app.drill;

public enum TabType {
    StandardTab,
    SubTab,
    Waypoint
}
