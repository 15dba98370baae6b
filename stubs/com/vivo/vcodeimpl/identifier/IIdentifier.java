// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): the device identifiers the app
// may hand to the SDK.
package com.vivo.vcodeimpl.identifier;

public interface IIdentifier {

    String getOaid();

    String getEmmcid();

    String getDid();

    String getVaid();

    String getAaid();

    String getGuid();

    String getGaid();

    String getAsid();

    String getSN();
}
