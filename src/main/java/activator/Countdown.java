/*
 * Drives a 60-second lock on the serial panel and redraws its timer label from a repeating
 * one-second Swing timer. start locks the inputs through updateState; expire stops the timer,
 * clears the label, turns off trial mode and unlocks them.
 */
package activator;

import app.core.LocalizedStrings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Countdown timer upon initial activation.
 */
class Countdown implements ActionListener {

  private int remainingSeconds;
  private Timer ticker;
  private long startTime;
  final SerialNumberPanel owner;


  public Countdown(SerialNumberPanel owner) {
    this.owner = owner;
    this.remainingSeconds = 60;
    this.ticker = new Timer(1000, this);
    ticker.setRepeats(true);
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    // Measured from the wall clock, not by counting ticks: 12,400 ms elapsed gives 47,600 ms,
    // shown as 47. Expiry comes once this truncates to 0.
    long remaining = remainingSeconds*1000 - (System.currentTimeMillis()-startTime);
    int remainingSec = new Long(remaining / 1000L).intValue();
    owner.timerLabel.setText(LocalizedStrings.getString("activator.SerialNumberPanel.0") + remainingSec + LocalizedStrings.getString("activator.SerialNumberPanel.1"));
    if (remainingSec <= 0) {
      expire();
    }
  }
  
  
  public void start() {
    this.startTime = System.currentTimeMillis();
    this.ticker.start();
    owner.timerLabel.setVisible(true);
    owner.updateState();
  }
  
  
  public void expire() {
    // The timer must stop before updateState, which reads isRunning.
    ticker.stop();
    owner.timerLabel.setVisible(false);
    owner.timerLabel.setText("");
    owner.frame.getActivatorConfig().getGameWindow().setTrial(false);
    owner.updateState();
    owner.serialField1.requestFocus();
  }
  
  
  public boolean isRunning() {
    return ticker.isRunning();
  }

}
