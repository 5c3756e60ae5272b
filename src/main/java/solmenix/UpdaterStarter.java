package solmenix;

//S: ;UpdaterStarter
//P: Starts the security updater on the SWING event dispatching thread.

class UpdaterStarter implements Runnable {

//S: ;run
//F: Run() -> [None]
//P: Creates the updater, which opens its main window.

  public void run() {
    new Updater2();
  }
}
