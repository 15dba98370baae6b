/*
 * Stores a label string from the constructor; getLabel returns it, possibly null.
 */
package app.model2;

public class LabelHolder {
    private String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
