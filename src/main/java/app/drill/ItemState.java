/*
 * Lists three item states: Inactive, Active and Handback.
 */
package app.drill;

public enum ItemState
{
   Inactive,
   Active,
   Handback
}
