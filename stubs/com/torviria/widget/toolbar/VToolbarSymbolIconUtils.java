// Stand-in for the vendor UI kit's toolbar symbol icon registry (not served): keeps, per vendor
// symbol code, the colour token, style token and drawable registered for it.
package com.torviria.widget.toolbar;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VToolbarSymbolIconUtils {
    /** One registered symbol icon. */
    public static class SymbolIconInfo {
        public final ColorType colorType;
        public final SymbolType symbolType;
        public final int drawableRes;

        SymbolIconInfo(ColorType colorType, SymbolType symbolType, int drawableRes) {
            this.colorType = colorType;
            this.symbolType = symbolType;
            this.drawableRes = drawableRes;
        }
    }

    private static final VToolbarSymbolIconUtils INSTANCE = new VToolbarSymbolIconUtils();
    private final Map<String, SymbolIconInfo> infos = new ConcurrentHashMap<>();

    public static VToolbarSymbolIconUtils get() {
        return INSTANCE;
    }

    public void putSymbolIconInfos(String symbolCode, ColorType colorType, SymbolType symbolType, int drawableRes) {
        infos.put(symbolCode, new SymbolIconInfo(colorType, symbolType, drawableRes));
    }

    public SymbolIconInfo getSymbolIconInfo(String symbolCode) {
        return infos.get(symbolCode);
    }
}
