/*
 * Holds the generated resource id for the vipc_name string; not instantiable.
 */
package com.vivo.vipc;

public final class R$string {
    public static final int vipc_name = 2131690753;

    private R$string() {
    }
}
