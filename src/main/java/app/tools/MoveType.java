/*
 * Kinds of formation move, from marking time and marching to flanks and slants.
 */
package app.tools;

enum MoveType {
   MarkTime, ForwardMarch, LeftFlank, RightFlank, ToTheRear,
   SequentialStepOff, SequentialDropOff, LeftSlant, RightSlant,
   LeftSlantBack, RightSlantBack;
}
