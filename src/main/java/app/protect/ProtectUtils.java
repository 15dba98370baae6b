/*
 * Package-private class that declares no members.
 */
package app.protect;

class ProtectUtils {
}
