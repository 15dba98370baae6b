// Stand-in for the account SDK's device-identifier helper (the SDK is not served): the phone
// maker's identifier service is not available, so every identifier reads as empty.
package com.evmerel.account.base.identifier;

public class IdentifierManagerHelper {
    private static final IdentifierManagerHelper INSTANCE = new IdentifierManagerHelper();

    public static IdentifierManagerHelper getInstance() {
        return INSTANCE;
    }

    public String getImei() {
        return "";
    }

    public String getEMMC() {
        return "";
    }

    public String getOAID() {
        return "";
    }

    public String getAAID() {
        return "";
    }

    public String getVAID() {
        return "";
    }
}
