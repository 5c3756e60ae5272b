package activator;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;

import app.core.LocalizedStrings;
import app.widgets.ScaledTextArea;

/**
 * A wizard page that only explains the next step; Next is usable at once. Each instance is its own
 * card.
 */
public class InfoPanel extends ActivationPanelBase
{
  private ActivationDialog host;
  private final String textKey;
  private ScaledTextArea textArea = new ScaledTextArea();

  public InfoPanel(String textKey)
  {
    this(null, textKey);
  }

  public InfoPanel(ActivationDialog host, String textKey)
  {
    this.host = host;
    this.textKey = textKey;
    textArea.setFont(new Font("Dialog", 0, 12));
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setText(LocalizedStrings.getString(textKey));
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    add(textArea, BorderLayout.CENTER);
  }

  @Override
  public String getCardName()
  {
    // The text key names the card, so two pages built with the same key would share one card.
    return textKey;
  }

  @Override
  public void prepare()
  {
    // There is nothing to fill in, so Next is offered as soon as the page shows.
    host.setNextEnabledState(true);
    host.setNextEnabled(true);
  }
}
