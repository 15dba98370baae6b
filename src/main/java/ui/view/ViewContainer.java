/*
 * Wraps an existing View so it can act as a refresh footer, with all behaviour inherited from
 * ViewComponent.
 */
package ui.view;

import android.annotation.SuppressLint;
import android.view.View;

import refresh.content.RefreshFooter;
import ui.component.ViewComponent;

@SuppressLint("ViewConstructor")
public class ViewContainer extends ViewComponent implements RefreshFooter {
    public ViewContainer(View wrapped) {
        super(wrapped);
    }
}
