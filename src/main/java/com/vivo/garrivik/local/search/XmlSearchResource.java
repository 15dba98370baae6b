/*
 * SearchIndexableResource whose protected constructor starts rank, XML id, class name and icon at
 * zero or null.
 */
package com.vivo.garrivik.local.search;

import android.provider.SearchIndexableResource;

/**
 * xml 查询资源
 */
public class XmlSearchResource extends SearchIndexableResource {

    protected XmlSearchResource() {
        super(0, 0, null, 0);
    }
}
