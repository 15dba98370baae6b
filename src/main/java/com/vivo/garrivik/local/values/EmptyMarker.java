/*
 * Declares no fields, and its only constructor takes no arguments and does nothing.
 */
package com.vivo.garrivik.local.values;

public class EmptyMarker {
    public EmptyMarker() {
    }
}
