/*
 * Builds a straight line between two points as a 3D object whose origin is the midpoint of the
 * endpoints. The line is one zero-area triangle drawn through an outline renderer, and the
 * translate methods move both endpoints by the same amount.
 */
package app.figurine;

import com.sygem.jazz3d3.Object3d;
import com.sygem.jazz3d3.Triangle;
import com.sygem.jazz3d3.Vertex;

/**
 * A white line between two points, built from a single double-sided degenerate triangle.
 */
public class MeasureLine extends Object3d {
    public MeasureLine(double startX, double startY, double startZ,
                       double endX, double endY, double endZ) {
        // Passes the midpoint to the base object as end - (end - start) / 2; for example, start x
        // 0 and end x 4 give x 2.
        super(endX - (endX - startX) / 2.0, endY - (endY - startY) / 2.0, endZ - (endZ - startZ) / 2.0);
        // The two vertices must exist before buildTriangle runs, because the triangle refers to
        // vertex indices 0 and 1.
        addVertex(0, (float)startX, (float)startY, (float)startZ);
        addVertex(1, (float)endX, (float)endY, (float)endZ);
        buildTriangle();
        cleanUp();
        setRenderer(new OutlineRenderer());
        type = 2;
        prepForDisplay(false);
    }

    final void buildTriangle() {
        Triangle triangle;

        int r = 255;
        int g = 255;
        int b = 255;

        num_faces = 0;
        // The indices 0, 1, 0 reuse vertex 0, so the face has no area. Double-siding keeps it
        // drawn from either side.
        triangle = new Triangle(0, 1, 0, r, g, b);
        triangle.setDoubleSided(true);
        addTriangle(triangle);
    }

    /**
     * Gives back a new Vertex filled from the stored one rather than the stored object itself. An
     * index outside the vertex array yields null.
     */
    public Vertex getWorldVertex(int index) {
        Vertex vertex = (index >= 0 && index < vertex_array.length) ? vertex_array[index] : null;

        if (vertex != null) {
            Vertex worldVertex = new Vertex();
            worldVertex.set(vertex);
            return worldVertex;
        } else {
            return null;
        }
    }

    /**
     * Each translate method touches only vertices 0 and 1, so it relies on the constructor having
     * added both.
     */
    protected final void translateX(double deltaX) {
        vertex_array[0].setX(vertex_array[0].getX() + (float)deltaX);
        vertex_array[1].setX(vertex_array[1].getX() + (float)deltaX);
    }

    protected final void translateY(double deltaY) {
        vertex_array[0].setY(vertex_array[0].getY() + (float)deltaY);
        vertex_array[1].setY(vertex_array[1].getY() + (float)deltaY);
    }

    protected final void translateZ(double deltaZ) {
        vertex_array[0].setZ(vertex_array[0].getZ() + (float)deltaZ);
        vertex_array[1].setZ(vertex_array[1].getZ() + (float)deltaZ);
    }
}
