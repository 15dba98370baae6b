/*
 * Lazily looks up the binder service registered as "sps_rms", wraps it as a ProtectService and
 * caches it for the four getters, which all return that same object under different interface
 * types. The first lookup retries, and later ones try once. A death recipient is linked on the
 * first successful fetch. When the remote dies, it clears the cache and the link flag, so the next
 * getter call looks the service up and links again.
 */
package app.protect;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.sp.sdk.ProtectServiceStub;

import core.SpCoreService;
import app.log2.AppLog;
import platform.ServiceFetcher;
import app.process.ProcessService;
import security.SecurityService;
import app.process2.SuperProcessService;

public class SpServiceClient {

    private static class SingletonHolder {
        private static final SpServiceClient instance = new SpServiceClient();
    }

    /**
     * Set once the first lookup finishes, whether it succeeds or runs out of retries. It is never
     * cleared, so a refetch after a binder death tries only once.
     */
    private boolean spsChecked=false;

    public static SpServiceClient getInstance() {
        return SingletonHolder.instance;
    }

    private boolean deathLinked;
    private volatile ProtectService spService;//防护服务
    private final SpDeathRecipient deathRecipient;


    private SpServiceClient() {
        deathLinked = false;
        spsChecked = false;
        deathRecipient = new SpDeathRecipient();
    }

    private ProtectService fetchService() {
        IBinder service;

        if (!spsChecked) {
            int retried = 0;
            while (true) {
                service = ServiceFetcher.getInstance().getService("sps_rms");
                if (service == null) {
                    AppLog.error("check sps_rms failed, retried count=" + retried);
                    // Gives up after 21 failed lookups with 200 ms sleeps between them, so the
                    // first call can block its thread for about four seconds: retried reaches 21
                    // on the 21st failure.
                    if (++retried > 20) {
                        spsChecked = true;
                        AppLog.error("check sps_rms finally failed, retried count=" + retried);
                        break;
                    }
                    SystemClock.sleep(200L);
                } else {
                    if (retried > 0) {
                        AppLog.error("check sps_rms successed, has retried count=" + retried);
                    }
                    spsChecked = true;
                    break;
                }
            }
        } else {
            service = ServiceFetcher.getInstance().getService("sps_rms");
        }
        // On a null lookup, the cached value is returned unchanged, and it may be null.
        if (service != null) {
            linkDeathRecipient(service);
            spService = ProtectServiceStub.asInterface(service);
        }
        return spService;
    }


    private void linkDeathRecipient(IBinder service) {
        synchronized (this) {
            if (!deathLinked) {
                // The flag is set before linking and cleared if linkToDeath throws, so a later
                // fetch retries the link.
                deathLinked = true;
                try {
                    service.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e_) {
                    e_.printStackTrace();
                    deathLinked = false;
                }
            }
        }
    }

    public ProcessService getQueryService() {
        return spService != null ? spService : fetchService();
    }

    public SpCoreService getSpService() {
        return spService != null ? spService : fetchService();
    }

    public SuperProcessService getPowerService() {
        return spService != null ? spService : fetchService();
    }

    public SecurityService getSecurityService() {
        return spService != null ? spService : fetchService();
    }

    private class SpDeathRecipient implements IBinder.DeathRecipient {
        private SpDeathRecipient() {
        }

        @Override // android.os.IBinder.DeathRecipient
        public void binderDied() {
            AppLog.error("SpService has died");
            synchronized (SpServiceClient.this) {
                deathLinked = false;
                spService = null;
            }
        }
    }
}
