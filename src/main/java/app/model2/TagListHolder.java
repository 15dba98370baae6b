/*
 * Holds a list of tag strings; getTags returns that same list, not a copy.
 */
package app.model2;

import java.util.List;

public class TagListHolder {
    private List<String> tags;

    public TagListHolder(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }
}
