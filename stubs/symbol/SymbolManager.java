// Stand-in for the phone maker's symbol-font engine (not served; it draws glyphs of the system
// symbol font by code, weight and fill). Without the font no glyph is drawn: a symbol is shown as
// the drawable resource the caller names with setResId, in the foreground colour and size asked for,
// and no symbol size is known.
package symbol;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.SizeF;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.torviria.vbaseres.token.SymbolType;

public class SymbolManager {
    private static final SymbolManager INSTANCE = new SymbolManager();

    /** What to draw: symbol code, style and the drawable resource that stands for it. */
    public static class SymbolOptions {
        private int symbolCode;
        private int weight;
        private int size;
        private boolean fill;
        private int resId;
        private String colorStyle;
        private SymbolType symbolType;
        private int backgroundColor;
        private int color;
        private boolean hasColor;

        public SymbolOptions setSymbolCode(int symbolCode) {
            this.symbolCode = symbolCode;
            return this;
        }

        public SymbolOptions setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public SymbolOptions setSize(int size) {
            this.size = size;
            return this;
        }

        public SymbolOptions setFill(boolean fill) {
            this.fill = fill;
            return this;
        }

        public SymbolOptions setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public SymbolOptions setColorStyle(String colorStyle) {
            this.colorStyle = colorStyle;
            return this;
        }

        public SymbolOptions setSymbolType(SymbolType symbolType) {
            this.symbolType = symbolType;
            return this;
        }

        public SymbolOptions setColor(int backgroundColor, int color) {
            this.backgroundColor = backgroundColor;
            this.color = color;
            this.hasColor = true;
            return this;
        }
    }

    public static SymbolManager getInstance() {
        return INSTANCE;
    }

    /** No symbol font, so no glyph metrics. */
    public static SizeF getSymbolSize(int symbolCode, int minSpGrade, int weight) {
        return null;
    }

    public Object createDrawable(Context context, SymbolOptions options) {
        return fromResource(context, options);
    }

    /** Makes the drawable for an image view and shows it there, as callers that drop it expect. */
    public Object createViewDrawable(View view, SymbolOptions options) {
        Drawable drawable = fromResource(view.getContext(), options);
        if (drawable != null && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
        return drawable;
    }

    private static Drawable fromResource(Context context, SymbolOptions options) {
        if (options.resId == 0) {
            return null;
        }
        Drawable drawable = AppCompatResources.getDrawable(context, options.resId);
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        if (options.hasColor) {
            drawable.setTintList(ColorStateList.valueOf(options.color));
        }
        if (options.size > 0) {
            // A symbol is as large as the size asked for, whatever the size of its stand-in image.
            LayerDrawable sized = new LayerDrawable(new Drawable[] {drawable});
            sized.setLayerSize(0, options.size, options.size);
            sized.setBounds(0, 0, options.size, options.size);
            drawable = sized;
        }
        return drawable;
    }
}
