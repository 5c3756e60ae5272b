package app.externals;

/**
 * Base class with empty handlers, so a listener overrides only the notifications it needs.
 * ExternalFilesMonitor calls them during polling, on close and after a file is copied into the package.
 */
public class ExternalFilesListener
{
    public void filesLoaded( ExternalFilesEvent event )
    {
        // Provided as a convenience for implementing handlers only for
        // those events that are of interest to us.
    }

    public void filesAdded( ExternalFilesEvent event )
    {
        // Provided as a convenience for implementing handlers only for
        // those events that are of interest to us.
    }

    public void filesDeleted( ExternalFilesEvent event )
    {
        // Provided as a convenience for implementing handlers only for
        // those events that are of interest to us.
    }

    public void filesLeftOpen( ExternalFilesEvent event )
    {
        // Provided as a convenience for implementing handlers only for
        // those events that are of interest to us.
    }
}

// End of File
