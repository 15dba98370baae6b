/*
 * Holds text in a public field that callers can read or overwrite directly.
 */
package app.model2;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
