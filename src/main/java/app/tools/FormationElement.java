/*
 * Holds one formation member's move state: type, direction, arming and a step count. When the
 * formation acts at a point it also holds a step vector toward or away from the owning tool's
 * pivot, and getOffset turns these into one step's displacement.
 */
package app.tools;

import app.geom.Vector2;

import java.awt.Point;

class FormationElement {

   int element = -1;
   MoveType type = MoveType.ForwardMarch;
   Point direction;
   FiringState armed = FiringState.Unarmed;
   /**
    * Stays Short.MAX_VALUE until computeStep sets the formation's converge value.
    */
   int count = Short.MAX_VALUE;
   boolean done = false;
   private Vector2 position;
   private double stepX = 0, stepY = 0;
   final TraditionalTool formation;

   public FormationElement( TraditionalTool tool, Vector2 location, Point vector, MoveType act ) {
      formation = tool;
      position = new Vector2( location );
      // A new Point, so later changes to the caller's Point leave this direction as it was.
      direction = new Point( vector );
      type = act;
      if ( formation.formation.isActionAtPoint() ) computeStep();
   }

   public boolean isUnarmed() {
      return armed == FiringState.Unarmed;
   }

   public boolean isArmed() {
      return armed == FiringState.Armed;
   }

   /**
    * E.g. pivot (3,4) seen from (0,0) with stepLength 1: length 5, factor 0.2, step (0.6, 0.8),
    * negated when diverging and zero at the pivot; with no pivot nothing changes.
    */
   public void computeStep() {
      if ( formation.pivot == null ) return;
      double dx = formation.pivot.x - position.x;
      double dy = formation.pivot.y - position.y;
      double len = Math.sqrt( dx * dx + dy * dy );
      double factor = len == 0 ? 0 : formation.stepLength / len;
      stepX = dx * factor;
      stepY = dy * factor;
      if ( formation.diverging ) {
         stepX = -stepX;
         stepY = -stepY;
      }
      count = formation.formation.getConvergeValue();
   }

   /**
    * Point mode scales the stored step by the direction components; otherwise it uses stepLength
    * times direction.
    */
   public Vector2 getOffset() {
      return formation.formation.isActionAtPoint() ?
         new Vector2( stepX * direction.x, stepY * direction.y ) :
         new Vector2( formation.stepLength * direction.x, formation.stepLength * direction.y );
   }

   @Override
   public String toString() {
      return new StringBuilder().append( "direction=" ).append( direction ).append( " type=" ).
         append( type ).append( " count=" ).append( count ).append( " element=" ).append( element ).toString();
   }
}
