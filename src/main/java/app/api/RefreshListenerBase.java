/*
 * Subtype of RefreshComponent that declares no members of its own.
 */
package app.api;

public interface RefreshListenerBase extends RefreshComponent {
}
