/*
 * Runnable entry that builds and shows the ProductionFiler and makes closing its window exit the
 * JVM; any construction failure is only printed.
 */
package app.mideTor;

class FilerLauncher implements Runnable
{
    @Override
    public void run()
    {
        try
        {
            ProductionFiler filer = new ProductionFiler();
            
            filer.addWindowListener(new ExitOnCloseListener(this));
            filer.setVisible(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
