/*
 * Pairs a LimitContentData list with a set of selected keys. The one-argument constructor starts
 * with an empty HashSet and the other uses the caller's set; the getters return the stored
 * references, so changes made through them are visible to every holder.
 */
package app.model2;

import com.vivo.garrivik.local.bean.LimitContentData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LimitContentHolder {
    private final List<LimitContentData> contents;
    private Set<String> selectedKeys = new HashSet<>();

    public LimitContentHolder(List<LimitContentData> contents) {
        this.contents = contents;
    }

    public List<LimitContentData> getContents() {
        return contents;
    }

    public Set<String> getSelectedKeys() {
        return selectedKeys;
    }

    public LimitContentHolder(List<LimitContentData> contents, Set<String> selectedKeys) {
        this.contents = contents;
        this.selectedKeys = selectedKeys;
    }
}
