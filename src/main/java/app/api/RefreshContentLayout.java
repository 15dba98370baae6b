/*
 * Gives access to the content's ViewGroup and an integer spinner value.
 */
package app.api;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface RefreshContentLayout {//刷新内容布局接口
    @NonNull ViewGroup getLayout();

    int getSpinner();
}
