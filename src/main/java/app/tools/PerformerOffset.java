/*
 * Holds one pasted performer's source id, target id and position offset.
 */
package app.tools;

import app.geom.Vector2;

class PerformerOffset {

    final PasteTool owner;

    long fromIndex,  toIndex;
    Vector2 offset;

    PerformerOffset(PasteTool tool) {
        super();

        owner = tool;
    }

}
