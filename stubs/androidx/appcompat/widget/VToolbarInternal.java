// Stand-in for the vendor UI kit's toolbar base (not served; the vendor places it in the AndroidX
// package): the AppCompat Toolbar, whose OnMenuItemClickListener callers name through it.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VToolbarInternal extends Toolbar {
    public VToolbarInternal(Context context) {
        super(context);
    }

    public VToolbarInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VToolbarInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        setOnMenuItemClickListener(listener);
    }
}
