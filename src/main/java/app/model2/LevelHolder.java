/*
 * Holds an int level fixed at construction and returned by getLevel.
 */
package app.model2;

public class LevelHolder {
    private int level;
    public LevelHolder(int level) {
        this.level = level;
    }
    public int getLevel() {
        return level;
    }
}
