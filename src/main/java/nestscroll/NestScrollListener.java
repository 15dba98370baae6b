package nestscroll;

import android.view.View;

/**
 * Told by a nested-scroll layout how its content moves: scroll changes, the content shift while
 * the layout is dragged past its edge (trans content), flings past the edge and the user taking
 * over a running scroll.
 */
public interface NestScrollListener {
    void OnScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    void OnTransContent(float translation);

    void OnFlingOverScrollStart();

    void OnFlingOverScrollEnd();

    void OnUserInterruptScroll();
}
