/*
 * Final class with no members, holding no constants or behavior.
 */
package com.vivo.garrivik.local.view;

public final class EmptyConstants {
}
