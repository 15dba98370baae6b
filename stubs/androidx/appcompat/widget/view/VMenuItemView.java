// Stand-in for the vendor UI kit's toolbar menu item view (not served; the vendor places it in the
// AndroidX package): an image button that shows the item's icon.
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

public class VMenuItemView extends ImageButton {
    public VMenuItemView(Context context) {
        super(context, null, android.R.attr.actionButtonStyle);
    }

    public Drawable getIcon() {
        return getDrawable();
    }

    public void setIcon(Drawable icon) {
        setImageDrawable(icon);
    }
}
