// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): the version data an upload is made
// for. Nothing in this build reads fields from it.
package com.vivo.vcodeimpl.db.interf;

public class VersionInfo {
}
