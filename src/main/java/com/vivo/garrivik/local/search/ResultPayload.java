package com.vivo.garrivik.local.search;

import java.util.Map;

/**
 * Where a search result leads inside the app. Each map is keyed by the result's className followed
 * directly by its key: the intent extras, the activity to open, the fragment to show and the level
 * of the parent page.
 */
public class ResultPayload {
    public final Map<String, String> extras;
    public final Map<String, String> activityNames;
    public final Map<String, String> fragmentNames;
    public final Map<String, Integer> parentLevels;

    public ResultPayload(Map<String, String> extras, Map<String, String> activityNames,
                         Map<String, String> fragmentNames, Map<String, Integer> parentLevels) {
        this.extras = extras;
        this.activityNames = activityNames;
        this.fragmentNames = fragmentNames;
        this.parentLevels = parentLevels;
    }
}
