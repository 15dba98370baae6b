/*
 * Has no fields and a no-argument constructor, so an instance carries no data beyond its type.
 */
package com.vivo.garrivik.local.values;

public class EmptyEvent {
    public EmptyEvent() {
    }
}
