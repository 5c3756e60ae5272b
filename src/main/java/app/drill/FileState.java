package app.drill;

/**
 * Stored by ordinal, so new values must be added only at the end.
 */
public enum FileState
{
   Inactive,
   Active,
   Suspended            // removed file (reactivated when added again)
}
