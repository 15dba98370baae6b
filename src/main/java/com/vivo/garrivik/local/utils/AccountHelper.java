package com.vivo.garrivik.local.utils;

/**
 * The signed-in account of this device ({@link GarriVikAccountManager}).
 */
public final class AccountHelper {
    private AccountHelper() {
    }

    public static GarriVikAccountManager getInstance() {
        return GarriVikAccountManager.getInstance();
    }
}
