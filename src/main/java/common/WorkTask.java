package common;

/**
 * Work kept back until the producer it waits for answers; run once it does.
 */
public interface WorkTask extends Runnable {
}
