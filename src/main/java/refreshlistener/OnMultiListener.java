package refreshlistener;

import app.listener.RefreshMultiListener;

/**
 * The refresh layout's all-events listener under the name the blur helpers use.
 */
public interface OnMultiListener extends RefreshMultiListener {
}
