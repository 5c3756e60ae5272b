package model2;

/**
 * How many performers of a list are found on a page.
 */
public enum PerformerFilter {
    /**
     * Some performers are on the page.
     */
    Some,
    /**
     * All performers are on the page.
     */
    All,
    /**
     * No performer is on the page.
     */
    None,
}
