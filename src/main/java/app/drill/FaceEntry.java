/*
 * Pairs one performer ID with its encoded per-page byte runs for a FaceWriter.
 */
package app.drill;

/**
 * Helper class for FaceWriter.
 */
class FaceEntry {
  byte[] encoded;
  long cellId;
  final FaceWriter owner;

  public FaceEntry(FaceWriter owner, long cell, byte[] rle) {
    this.owner = owner;
    cellId = cell;
    encoded = rle;
  }
}
