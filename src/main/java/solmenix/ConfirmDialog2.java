package solmenix;

//S: ;ConfirmDialog2
//P: Starts the security updater on the SWING event dispatching thread.

class ConfirmDialog2 implements Runnable {

//S: ;run
//F: Run() -> [None]
//P: Creates the updater, which opens its main window.

  public void run() {
    // The updater is not stored; nothing here refers to it again.
    new Updater2();
  }
}
