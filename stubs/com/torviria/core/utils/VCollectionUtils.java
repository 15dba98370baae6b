// Stand-in for the vendor UI kit's collection helpers (not served).
package com.torviria.core.utils;

import java.util.List;

public class VCollectionUtils {
    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static <T> T getItem(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }
}
