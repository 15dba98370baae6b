/*
 * Wraps an existing View so it can act as a refresh header, with all behaviour inherited from
 * ViewComponent.
 */
package ui.view;

import android.annotation.SuppressLint;
import android.view.View;

import refresh.content.RefreshHeader;
import ui.component.ViewComponent;

@SuppressLint("ViewConstructor")
public class ViewOverlay extends ViewComponent implements RefreshHeader {
    public ViewOverlay(View wrapped) {
        super(wrapped);
    }

}
