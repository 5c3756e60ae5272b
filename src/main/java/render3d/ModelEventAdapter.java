/*
 * Passes each notification straight to the owning main window's handleNotification, keeping no
 * state of its own.
 */
package render3d;

import app.events.ListenerAdapter;
import app.events.Notification;

/**
 * Forwards notifications to the main window.
 */
class ModelEventAdapter extends ListenerAdapter {
  final MainWindow owner;
  ModelEventAdapter(MainWindow owner) { this.owner = owner; }
  @Override public void onNotified(Notification notice) { owner.handleNotification(notice); }
}
