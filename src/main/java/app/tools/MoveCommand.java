/*
 * Holds one move order for a TraditionalTool, namely its type, step count and reversed flag, with
 * no behavior of its own.
 */
package app.tools;

class MoveCommand {
   MoveType moveType = MoveType.MarkTime;
   int steps = 0;
   boolean reversed = false;

   final TraditionalTool formation;

   public MoveCommand( TraditionalTool moving, MoveType type, int stride, boolean isReversed ) {
      formation = moving;
      moveType = type;
      steps = stride;
      reversed = isReversed;
   }
}
