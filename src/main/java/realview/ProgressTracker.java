package realview;

/**
 * Stopwatch helper: tracks the time elapsed since the first sample, the summed amounts and
 * how many times {@link #record(int)} has been called.
 */
class ProgressTracker
extends Object {
  long startTime;
  long elapsed;
  long total;
  int count;
  final AppContext world;

  public ProgressTracker(AppContext world) {
    super();
    this.world = world;
    // A start time of -1 marks "not started"; the first record call then takes the clock and
    // clears the counters.
    this.startTime = -1L;
    this.elapsed = 0;
    this.total = 0;
    this.count = 0;
  }

  /**
   * Only the start time and elapsed time are cleared here; total and count are cleared by the next
   * record call.
   */
  void reset() {
    this.startTime = -1L;
    this.elapsed = 0;
  }

  void record(int increment) {
    if (this.startTime == -1L) {
      this.startTime = System.currentTimeMillis();
      this.elapsed = 0;
      this.total = 0;
      this.count = 0;
    }

    // Elapsed time is measured up to the latest sample, not up to the moment isStalled is asked.
    this.elapsed = System.currentTimeMillis() - this.startTime;
    this.total += increment;
    ++this.count;
  }

  /** True once two minutes have passed with at least one sample and a positive total. */
  boolean isStalled() {
    return (this.elapsed >= 120000L) && (this.count > 0) && (this.total > 0L);
  }

}
