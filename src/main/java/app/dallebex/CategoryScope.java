/*
 * Three scope values relative to a category: only it, everything except it, or everything.
 */
package app.dallebex;

public enum CategoryScope
{
    OnlyCategory,
    AllButCategory,
    EveryThing
}
