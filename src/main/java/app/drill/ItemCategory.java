/*
 * Names three kinds of item data: locations, visuals and labels.
 */
package app.drill;

public enum ItemCategory
{
    Locations,
    Visuals,
    Labels
}
