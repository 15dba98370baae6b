/*
 * Static view helpers. They style a popup text view and build rounded-rectangle and inset layer
 * drawables whose widths and insets depend on ROM style checks. They also convert dp to pixels,
 * mirror bitmaps, test colour darkness and class membership by name, and gate debug logging.
 * createInsetDrawable builds on createGradientDrawable and dpToPx.
 */
package ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.scrollbar.R;

public final class ViewUtils {
    /**
     * Gives a popup text view its minimum size, end margin and centred text. The view must already
     * carry FrameLayout.LayoutParams; any other params fail the cast.
     */
    public static Consumer<TextView> popupStyler = textView -> {
        final Resources resources = textView.getResources();
        int minWidth = resources.getDimensionPixelSize(R.dimen.vfastscroll_popupview_minwidth_size);
        int minHeight = resources.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_minheight_size_rom13_5);
        textView.setMinimumWidth(minWidth);
        textView.setMinimumHeight(minHeight);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.setMarginEnd(resources.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_margin_end));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
    };

    public static GradientDrawable createGradientDrawable(int width, int height, int color, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(width, height);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds positive results to nearest, e.g. 2dp at density
        // 2.75 gives 5.5 + 0.5 = 6 px.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static BitmapDrawable mirrorDrawable(Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Only BitmapDrawable input works here; any other drawable fails this cast.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Canvas canvas = new Canvas();
        Bitmap mirrored = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(mirrored);
        Matrix matrix = new Matrix();
        // Scaling x by -1 maps column x to -x, and translating by the width moves it to width - x.
        // The image thus flips horizontally within the same bounds; e.g. at width 100, x=10 goes
        // to 90.
        matrix.postScale(-1.0f, 1.0f);
        matrix.postTranslate(bitmap.getWidth(), 0.0f);
        canvas.drawBitmap(bitmap, matrix, null);
        return new BitmapDrawable(context.getResources(), mirrored);
    }

    /**
     * When insetSide is 1 the inset goes on the start edge; any other value puts it on the end edge.
     * Height -1 leaves the gradient without an intrinsic height.
     */
    public static LayerDrawable createInsetDrawable(Context context, int insetSide, int color) {
        GradientDrawable gradientDrawable;
        int inset;
        boolean isGreaterThanVos5_0 = VRomVersionUtils.isGreaterThanVos5_0(context);
        // The bar is 2dp wide on the newer ROM or in domestic style, else 4dp; corners are 10dp
        // either way.
        if (isGreaterThanVos5_0 || VRomVersionUtils.isDomesticStyle(context)) {
            gradientDrawable = createGradientDrawable(dpToPx(context, 2), -1, color, dpToPx(context, 10));
        } else {
            gradientDrawable = createGradientDrawable(dpToPx(context, 4), -1, color, dpToPx(context, 10));
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable});
        if (isGreaterThanVos5_0) {
            if (insetSide == 1) {
                layerDrawable.setLayerInsetStart(0, dpToPx(context, 4));
            } else {
                layerDrawable.setLayerInsetEnd(0, dpToPx(context, 4));
            }
        }
        // Runs after the newer-ROM step, so on a domestic-style device its 4, 3 or 2dp inset
        // replaces the 4dp set above. With neither check true, the layer has no inset.
        if (VRomVersionUtils.isDomesticStyle(context)) {
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                inset = dpToPx(context, 4);
            } else if (isFlipSecondaryDisplay(context)) {
                inset = dpToPx(context, 3);
            } else {
                inset = dpToPx(context, 2);
            }
            if (insetSide == 1) {
                layerDrawable.setLayerInsetStart(0, inset);
            } else {
                layerDrawable.setLayerInsetEnd(0, inset);
            }
        }
        return layerDrawable;
    }

    public static boolean isDarkColor(int color, int threshold) {
        // Alpha is ignored. For example, 0xFF303030 with threshold 0x40 counts as dark because
        // each channel is 0x30.
        return Color.red(color) <= threshold && Color.green(color) <= threshold && Color.blue(color) <= threshold;
    }

    private static boolean isFlipSecondaryDisplay(Context context) {
        Display display = null;
        // Below API 30 display stays null, so the result is false.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                display = context.getDisplay();
            } catch (Exception e) {
                VLogUtils.d("ViewUtils", "mContext.getDisplay() == null, pkgName = " + context.getPackageName());
                return false;
            }
        }
        // True only on a flip device whose context display has id 1.
        if (display == null || !VDeviceUtils.isFlip() || display.getDisplayId() != 1) {
            return false;
        }
        return true;
    }

    public static boolean isInstanceOf(View view, String className) {
        try {
            // An unknown class name yields false instead of an exception, and a null view is also
            // false.
            return Class.forName(className).isInstance(view);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void logDebug(String tag, String msg) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(tag, msg);
        }
    }
}
