// Stand-in for the vendor UI kit's check box factory (not served): builds the kit's VCheckBox.
package checkbox;

import android.content.Context;
import android.widget.CheckBox;

import com.torviria.widget.selection.VCheckBox;

public class CheckBoxBuilder {
    private final Context context;

    private CheckBoxBuilder(Context context) {
        this.context = context;
    }

    public static CheckBoxBuilder from(Context context) {
        return new CheckBoxBuilder(context);
    }

    public CheckBox build() {
        return new VCheckBox(context);
    }
}
