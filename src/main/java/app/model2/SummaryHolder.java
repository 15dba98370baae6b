/*
 * Carries a summary string in a public, mutable field set by the constructor.
 */
package app.model2;

public class SummaryHolder {
    public String summary;

    public SummaryHolder(String summary) {
        this.summary = summary;
    }
}
