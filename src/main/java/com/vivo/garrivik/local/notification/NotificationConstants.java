/*
 * Final class with no members, so it supplies no values to callers.
 */
package com.vivo.garrivik.local.notification;

public final class NotificationConstants {
}
