/*
 * Callback with one method that receives a single String message.
 */
package callback;

public interface StringListener {

    void onMessage(String message);
}
