/*
 * Names the two modes under which performer values are matched and set.
 */
package app.drill;

public enum ViewMode
{
   Locations, Visuals;
}
