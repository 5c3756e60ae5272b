/*
 * Three states, Unarmed, Armed and Fired, declared in that order with no fields or methods.
 */
package app.tools;

enum FiringState
{
  Unarmed,
  Armed,
  Fired
}
