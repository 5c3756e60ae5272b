/*
 * Pairs a display label with an integer key code; toString joins them with no space before the
 * number, so label "Up" with code 38 prints "Up keyCode38".
 */
package realview;

/** Holder for a label and its key code. */
class KeyCodeInfo {
  int keyCode;
  String label;
  final AppContext world;

  public KeyCodeInfo(AppContext world, String label, int code) {
    super();
    this.world = world;
    this.label = label;
    this.keyCode = code;
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(this.label).append(" keyCode").append(this.keyCode);
    return stringBuilder.toString();
  }

}
