// Stand-in for the vendor UI kit's rounded-rect path cache (not served): rebuilds the path only when
// its geometry changes.
package com.torviria.core.utils;

import android.graphics.Path;

public class G2PathCache {
    private Path path;
    private float[] key;

    public Path getG2RoundConerPath(float radius, float left, float top, float right, float bottom,
                                    boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        float[] newKey = {radius, left, top, right, bottom, topLeft ? 1 : 0, topRight ? 1 : 0,
                bottomRight ? 1 : 0, bottomLeft ? 1 : 0};
        if (path == null || !java.util.Arrays.equals(key, newKey)) {
            key = newKey;
            path = G2CornerUtil.getG2RoundConerPath(left, top, right, bottom, radius, topLeft, topRight,
                    bottomRight, bottomLeft);
        }
        return path;
    }
}
