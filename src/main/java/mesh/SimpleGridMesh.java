/*
 * GridMesh with no behaviour of its own; construction passes straight through.
 */
package mesh;

public class SimpleGridMesh extends GridMesh {
    public SimpleGridMesh(int width, int height, int columns, int rows) {
        super(width, height, columns, rows);
    }
}
