/*
 * Stores an int index given to the constructor and returns it from getIndex.
 */
package app.model2;

public class IndexHolder {
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
