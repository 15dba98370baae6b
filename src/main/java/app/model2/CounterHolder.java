/*
 * Mutable int counter starting at 0, read and replaced through its getter and setter.
 */
package app.model2;

public class CounterHolder {
    private int count = 0;
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
