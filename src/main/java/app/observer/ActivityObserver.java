package app.observer;

/**
 * An activity observer registered with the process service.
 */
public interface ActivityObserver {
}
