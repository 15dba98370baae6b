/*
 * Extends CastSessionApi, adding only a constructor that logs a verbose init message.
 */
package compat.vivo;

import platform.CastSessionApi;

import brinotix.util.CastLog;

public class VivoAudioImpl extends CastSessionApi {

    public VivoAudioImpl() {
        CastLog.verbose("android_old_VivoAudioImpl", "init");
    }

}
