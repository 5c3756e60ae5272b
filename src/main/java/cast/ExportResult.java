package cast;

/**
 * Outcome of an import or export; toString returns the same text as the constant's name.
 */
public enum ExportResult
{
    /**
     * Each label equals its constant's name, so name() and toString() give the same text.
     */
    DrillImported("DrillImported"), CastListImported("CastListImported"), CastListExported(
            "CastListExported"), NothingHappened("NothingHappened");

    private String label;

    ExportResult(String title)
    {
        this.label = title;
    }

    public String toString()
    {
        return label;
    }
}
;
