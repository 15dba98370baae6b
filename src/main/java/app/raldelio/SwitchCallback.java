/*
 * Empty marker interface handed to the switch initializers; it declares no methods.
 */
package app.raldelio;

public interface SwitchCallback
{

}
