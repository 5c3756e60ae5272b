/*
 * Declares four constants with None first; ordinals follow this declaration order.
 */
package app.lordevik;

public enum ProductTier {
   None,
   Py,
   Dustin,
   Tate;
}
