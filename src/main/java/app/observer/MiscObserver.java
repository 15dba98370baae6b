package app.observer;

/**
 * A process-event observer registered with the process service.
 */
public interface MiscObserver {
}
