/*
 * Notification passed to ExternalFilesListener handlers. ExternalFilesMonitor uses itself as the
 * source and fills file only for filesLoaded.
 */
package app.externals;

import java.util.EventObject;

public class ExternalFilesEvent extends EventObject
{
    public ExternalFilesEvent( Object source )
    {
        super( source );
    }

    // ============================================================================
    // Fields

    ExternalFile file = null;

    // ============================================================================

}

// End of File
