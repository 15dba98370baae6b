package listener;

/**
 * Listener a refresh layout is given through RefreshLayoutController.setRefreshListener.
 */
public interface RefreshListener {
}
