package common;

/**
 * Log calls of the vipc notification managers: the vipc logger.
 */
public final class Logger extends log.Logger {
    private Logger() {
    }
}
