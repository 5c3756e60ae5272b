package activator;

import javax.swing.JPanel;

/**
 * A page of the activation wizard. ActivationDialog shows pages as cards named by getCardName,
 * calls onHide on the page it leaves and onShow on the page it shows; by default onShow runs
 * prepare. A page that can be left is remembered for Back.
 */
public abstract class ActivationPanelBase extends JPanel
{
  public ActivationPanelBase()
  {
    super();
  }

  public ActivationPanelBase(boolean isDoubleBuffered)
  {
    super(isDoubleBuffered);
  }

  /** The card name of this page, unique in the wizard. */
  public String getCardName()
  {
    // The class name is unique only while each page class is shown once; a class with several
    // pages overrides this, as InfoPanel does.
    return getClass().getName();
  }

  public void onShow()
  {
    prepare();
  }

  public void onHide()
  {
  }

  /** Sets the page up each time it is shown. */
  public void prepare()
  {
  }

  /** Whether Back may return to this page after it is left. */
  public boolean canLeave()
  {
    return true;
  }
}
