package app.api;

/**
 * Refresh标记接口
 */
public interface RefreshMarker {
}
