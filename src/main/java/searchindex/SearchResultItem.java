package searchindex;

import android.content.Context;

import com.vivo.garrivik.local.search.RawSearchData;
import com.vivo.garrivik.local.search.ResultPayload;

/**
 * One settings search entry of the app: the raw search data plus where it leads (payload).
 */
public class SearchResultItem extends RawSearchData {
    public ResultPayload payload;

    public SearchResultItem(Context context) {
        super(context);
    }
}
