// Stand-in for the account SDK's region bean (the SDK is not served): the region the region page
// sends back as JSON, read with Gson.
package com.evmerel.account.base.passport.bean;

public class RegionModeH5 {
    private int code;
    private String regionCode;
    private String regionName;
    private String regionPhoneCode;

    public int getCode() {
        return code;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRegionPhoneCode() {
        return regionPhoneCode;
    }
}
