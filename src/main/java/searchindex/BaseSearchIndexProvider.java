package searchindex;

import android.content.Context;

import com.vivo.garrivik.local.search.Indexable;
import com.vivo.garrivik.local.search.RawSearchData;
import com.vivo.garrivik.local.search.XmlSearchResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a screen's search index provider. A screen overrides getRawDataToIndex and
 * getNonIndexableKeys; it indexes no xml resources. A null list from the screen means nothing is
 * indexed.
 */
public class BaseSearchIndexProvider implements Indexable.SearchIndexProvider {

    public List<SearchResultItem> getRawDataToIndex(Context context, boolean enabled) {
        return null;
    }

    @Override
    public List<RawSearchData> getRawData(Context context, boolean enabled) {
        List<SearchResultItem> items = getRawDataToIndex(context, enabled);
        return items == null ? null : new ArrayList<RawSearchData>(items);
    }

    @Override
    public List<XmlSearchResource> getXmlResources(Context context, boolean enabled) {
        return new ArrayList<>();
    }

    @Override
    public List<String> getNonIndexableKeys(Context context) {
        return new ArrayList<>();
    }
}
