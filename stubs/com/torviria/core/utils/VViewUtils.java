// Stand-in for the vendor UI kit's view helpers (not served).
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

public class VViewUtils {
    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static <T extends View> T findViewById(View root, int id) {
        return root == null || !VResUtils.isAvailableResId(id) ? null : root.findViewById(id);
    }

    public static <T extends View> T findViewById(Activity activity, int id) {
        return activity == null || !VResUtils.isAvailableResId(id) ? null : activity.findViewById(id);
    }

    public static Object getTag(View view, int key) {
        return view == null ? null : view.getTag(key);
    }

    public static Object getTag(View view, int key, Object defaultValue) {
        Object tag = getTag(view, key);
        return tag == null ? defaultValue : tag;
    }

    public static void setTag(View view, int key, Object tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static void bringToFront(View view) {
        if (view != null) {
            view.bringToFront();
        }
    }

    public static View getChildAt(ViewGroup group, int index) {
        return group == null || index < 0 || index >= group.getChildCount() ? null : group.getChildAt(index);
    }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        if (view != null) {
            view.setPaddingRelative(start, top, end, bottom);
        }
    }

    public static void setPaddingTop(View view, int top) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), top, view.getPaddingEnd(), view.getPaddingBottom());
        }
    }

    public static void setPaddingBottom(View view, int bottom) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), bottom);
        }
    }

    public static void setMinimumWidth(View view, int width) {
        if (view != null) {
            view.setMinimumWidth(width);
        }
    }

    public static void setClipChildrenClipToPadding(View view, boolean clip) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipChildren(clip);
            ((ViewGroup) view).setClipToPadding(clip);
        }
    }

    public static void setTransitionAlpha(View view, float alpha) {
        if (view != null) {
            view.setTransitionAlpha(alpha);
        }
    }

    public static void cancelAllAnim(View view) {
        if (view != null) {
            view.animate().cancel();
            view.clearAnimation();
        }
    }

    /** Inflates the view stub {@code stubId} in {@code parent} with {@code layoutId}; null if absent. */
    public static View inflateVS(View parent, int stubId, int layoutId) {
        View stub = findViewById(parent, stubId);
        if (!(stub instanceof ViewStub) || !VResUtils.isAvailableResId(layoutId)) {
            return null;
        }
        ((ViewStub) stub).setLayoutResource(layoutId);
        return ((ViewStub) stub).inflate();
    }

    public static int[] getViewWidthHeight(View view) {
        return view == null ? new int[]{0, 0} : new int[]{view.getWidth(), view.getHeight()};
    }

    public static void getDescendantRect(ViewGroup parent, View child, Rect rect) {
        rect.set(0, 0, child.getWidth(), child.getHeight());
        parent.offsetDescendantRectToMyCoords(child, rect);
    }

    public static int colorPlusAlpha(int color, float alpha) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        return (color & 0x00FFFFFF) | (a << 24);
    }

    public static Drawable tintDrawableColor(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable != null) {
            drawable.setTintList(tint);
            drawable.setTintMode(mode);
        }
        return drawable;
    }

    /** Scales a view's size with the font scale, up to font level {@code maxLevel}. */
    public static void viewAutoSize(View view, int width, int height, int maxLevel) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        float scale = context.getResources().getConfiguration().fontScale;
        float[] levels = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.7f};
        float limit = levels[Math.max(1, Math.min(levels.length, maxLevel)) - 1];
        float factor = Math.max(1f, Math.min(scale, limit));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = Math.round(width * factor);
            lp.height = Math.round(height * factor);
            view.setLayoutParams(lp);
        }
    }

    /** Gives the view the kit's press feedback: it shrinks slightly while pressed. */
    public static void setClickAnimByTouchListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(200).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
                    break;
                default:
                    break;
            }
            return false;
        });
    }
}
