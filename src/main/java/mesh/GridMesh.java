/*
 * Builds a flat grid mesh once, at construction. It holds vertex positions scaled to width and
 * height, texture coordinates from 0 to 1, and triangle indices with two triangles per cell. The
 * getters return the internal arrays themselves.
 */
package mesh;

/**
 * 按行列划分的平面网格，每个小方块由两个三角形组成
 */
public class GridMesh {

    private float[] vertices;
    private float[] textureCoords;

    // 该索引用来标识每个三角形的顶点
    private short[] indices;
    private int width;
    private int height;
    private int columns;
    private int rows;

    public GridMesh(int width, int height, int columns, int rows) {
        this.width = width;
        this.height = height;
        this.columns = columns;
        this.rows = rows;
        buildGrid(width, height, columns, rows);

    }

    private void setIndex(int index, int value) {
        indices[index] = (short) value;
    }

    private void buildGrid(int width, int height, int columns, int rows) {
        // Each row has columns + 1 vertices; columns 2 and rows 1 give 6 vertices, 12 floats per
        // array and 12 indices.
        int verticesCount = (columns + 1) * (rows + 1);

        vertices = new float[verticesCount * 2];
        textureCoords = new float[verticesCount * 2];
        indices = new short[6 * rows * columns];

        // 按行写入每个网格顶点的位置和纹理坐标
        int p = 0;
        for (int row = 0; row <= rows; ++row) {
            for (int col = 0; col <= columns; ++col) {
                vertices[p] = (float) width * col / columns;
                vertices[p + 1] = (float) height * row / rows;
                textureCoords[p] = (float) col / columns;
                textureCoords[p + 1] = (float) row / rows;
                p += 2;
            }
        }

        int vi = 0; // 顶点索引
        int ii = 0; // 索引索引

        // 每个小方块写入两个三角形的索引，每行末尾跳过一个顶点
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < columns; ++col) {
                // First triangle: vi, its neighbour in the next row, and that neighbour's
                // right-hand vertex. Second triangle: vi, that same diagonal vertex, and vi's
                // right neighbour. Each vertex number is narrowed to short, which holds values up
                // to 32767.
                setIndex(ii + 0, vi);
                setIndex(ii + 1, vi + columns + 1);
                setIndex(ii + 2, vi + columns + 2);

                setIndex(ii + 3, vi);
                setIndex(ii + 4, vi + columns + 2);
                setIndex(ii + 5, vi + 1);
                ii += 6;
                vi++;
            }
            // Skips the row's last vertex so vi starts the next row; with columns 2, row 0 uses 0
            // and 1 and row 1 starts at 3.
            vi++;
        }


    }


    public short[] getIndices() {
        return indices;
    }

    public float[] getTextureCoords() {
        return textureCoords;
    }

    public float[] getVertices() {
        return vertices;
    }
}
