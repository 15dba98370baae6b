/*
 * Stores and fetches values by authority and key along two routes. When the authority contains the
 * current package name, values go straight into the shared CoreCache singleton. Otherwise they are
 * packed into a Bundle and sent to the content provider reached by a user URI built from the
 * authority and the "memory" segment. saveBytes, save and load choose the route through
 * isSelfProcess, and call is the receiving side that unpacks such Bundles and applies them to
 * CoreCache. Both sides must agree on the method names and Bundle keys held in the constant
 * fields. Entries are named by authority and key joined with an underscore, and schema is carried
 * and logged but is never part of that name.
 */
package app.storage;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.vipc.databus.storage.Storage;

import app.core.BusConfig;
import brinotix.ipc.BusUtil;
import log.Logger;

public class MemoryStorage implements Storage {
    private final String tag = "MemoryStorage";
    /**
     * Method names sent by the provider routes and matched by the cases in call. These fields are
     * final and set from literals, so they are compile-time constants, which is what lets the
     * switch in call use them as case labels.
     */
    private final String putMethod = "put";
    private final String putComplexMethod = "putComplex";
    private final String takeMethod = "take";
    private final String takeComplexMethod = "takeComplex";
    /**
     * Bundle keys shared by sender and receiver. Renaming a key on one side alone makes the
     * receiver read null for that entry.
     */
    private final String keyName = "key";
    private final String schemaName = "schema";
    private final String authorityName = "authority";
    private final String dataName = "data";
    private final String extraName = "extra";
    private final String resultName = "result";
    /**
     * Used only to reach the ContentResolver on the provider routes.
     */
    private Context context;
    /**
     * volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile MemoryStorage instance;

    private MemoryStorage(Context context) {
        this.context = context;
    }

    /**
     * Creates one instance per process on first use. The context is read from BusConfig on that
     * first call and kept from then on. If it is null at that moment, every provider route throws
     * inside its try and reports false or null.
     */
    public static MemoryStorage getInstance() {
        if (instance == null) {
            synchronized (MemoryStorage.class) {
                // The second check under the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new MemoryStorage(BusConfig.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Writes raw bytes to CoreCache under the name authority_key and always reports true. The
     * schema only appears in the log.
     */
    private boolean insertToCache(String authority, String schema, String keyName, byte[] value) {
        // For example, authority "com.example.app.bus" with key "token" gives
        // "com.example.app.bus_token", so the same key under two different schemas shares one
        // entry.
        String moduleName = authority + "_" + keyName;
        CoreCache.getInstance().putBytes(moduleName, value);
        Logger.debug(tag, "insert success authority=" + authority
                + ", schema=" + schema
                + ", keyWord=" + keyName
                + ", data=" + value);
        return true;
    }

    /**
     * Sends raw bytes to the provider for the authority and returns the provider's result flag. It
     * returns false when no provider answers, when the reply is null, or when anything is thrown.
     */
    private boolean insertByProvider(String authority, String schema, String keyName, byte[] value) {
        boolean ret = true;
        Uri authorityUri = BusUtil.buildUserUri(authority,"memory");
        ContentProviderClient client = null;

        try {
            // An unstable client means that if the provider process dies, the call throws and
            // lands in the catch rather than taking this process down with it.
            client = context.getContentResolver().acquireUnstableContentProviderClient(authorityUri);
            // Null means no provider is reachable for this URI. The early return still passes
            // through finally, which skips release for a null client.
            if(client == null) {
                Logger.error(tag, "insertByProvider client=null, uri=" + authorityUri);
                ret = false;
                return ret;
            }

            Bundle data = new Bundle();
            data.putString(authorityName, authority);
            data.putString(schemaName, schema);
            data.putString(this.keyName, keyName);
            data.putByteArray(dataName, value);

            // The request carries authority, schema, key and data under the shared keys, with
            // "memory" as the argument.
            Bundle result = client.call(putMethod,"memory", data);
            if(result != null) {
                // getBoolean yields false when the reply has no result entry, so an empty reply
                // counts as failure.
                ret = result.getBoolean(resultName);
            } else {
                Logger.error(tag, "insertByProvider bundle=null, uri=" + authorityUri);
                ret = false;
                return ret;
            }

            Logger.debug(tag, "insertByProvider result=" + ret
                    + ", uri=" + authorityUri
                    + ", authority=" + authority
                    + ", schema=" + schema
                    + ", keyWord=" + keyName
                    + ", data=" + value);
        } catch (Throwable throwable) {
            // Catching Throwable turns any remote or runtime failure into a false result instead
            // of an exception for the caller.
            Logger.error(tag, "insertByProvider authority=" + authority + ", schema=" + schema + ", throwable=" + throwable.getMessage());
            ret = false;
        } finally {
            // Once a client was acquired it is released on every path, including the early return
            // on a null reply. A failure to release is only logged and leaves ret unchanged.
            if (client != null) {
                try {
                    client.release();
                } catch (Exception ex) {
                    Logger.error(tag, "insertByProvider exception: " + ex.getMessage());
                }
            }
        }

        return ret;
    }

    /**
     * Bundle counterpart of insertToCache. It uses the same authority_key name but CoreCache's
     * bundle store, and it also always returns true.
     */
    private boolean insertComplexToCache(String authority, String schema, String keyName, Bundle value) {
        String moduleName = authority + "_" + keyName;
        CoreCache.getInstance().putBundle(moduleName, value);
        Logger.debug(tag, "insertComplex success authority=" + authority
                + ", schema=" + schema
                + ", keyWord=" + keyName
                + ", complexData=" + value);
        return true;
    }

    /**
     * Bundle counterpart of insertByProvider with the same outcomes. It sends putComplex and
     * places the value as a Parcelable under the extra key.
     */
    private boolean insertComplexByProvider(String authority, String schema, String keyName, Bundle value) {
        boolean ret = true;
        Uri authorityUri = BusUtil.buildUserUri(authority,"memory");
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireUnstableContentProviderClient(authorityUri);
            if (client == null) {
                Logger.error(tag, "insertComplexByProvider client=null, uri=" + authorityUri);
                ret = false;
                return ret;
            }
            Bundle data = new Bundle();
            data.putString(authorityName, authority);
            data.putString(schemaName, schema);
            data.putString(this.keyName, keyName);
            data.putParcelable(extraName, value);

            Bundle result = client.call(putComplexMethod,"memory", data);
            if(result != null) {
                ret = result.getBoolean(resultName);
            } else {
                Logger.error(tag, "insertComplexByProvider bundle=null, uri=" + authorityUri);
                ret = false;
                return ret;
            }
            Logger.debug(tag, "insertComplexByProvider result=" + ret
                    + ", uri=" + authorityUri
                    + ", schema=" + schema
                    + ", keyWord=" + keyName
                    + ", complexData=" + value);
        } catch (Throwable e) {
            Logger.error(tag, "insertComplexByProvider authority=" + authority + ", schema=" + schema + ", throwable=" + e.getMessage());
            ret = false;
        } finally {
            if (client != null) {
                try {
                    client.release();
                } catch (Exception ex) {
                    Logger.error(tag, "insertComplexByProvider exception: " + ex.getMessage());
                }
            }
        }

        return ret;
    }

    /**
     * True only when both the authority and the package name are non-empty and the authority
     * contains the package name. For package "com.example.app", authority "com.example.app.bus"
     * gives true and "com.other.bus" gives false. A null authority also gives false and so takes
     * the provider route.
     */
    private boolean isSelfProcess(String action, String authority) {
        String pkgName = BusUtil.getPackageName2();
        boolean isSelfProcess = !TextUtils.isEmpty(authority) && !TextUtils.isEmpty(pkgName) && authority.contains(pkgName);
        Logger.debug(tag, action + " isSelfProcess=" + isSelfProcess + ", authority=" + authority +", current pkgName=" + pkgName);
        return isSelfProcess;
    }

    /**
     * Reads CoreCache under authority_key and returns its value as is, with no fallback to the
     * provider.
     */
    private byte[] queryFromCache(String authority, String schema, String keyName) {
        String moduleName = authority + "_" + keyName;
        byte[] byteArray = CoreCache.getInstance().getBytes(moduleName);
        Logger.debug(tag, "query module=" + moduleName
                + ", keyWord=" + keyName
                + ", schema=" + schema
                + ", from coreCache data=" + byteArray);
        return byteArray;
    }

    /**
     * Asks the provider for the bytes under the authority and key. It returns null when no
     * provider answers, the reply is null, the reply lacks a data entry, or a Throwable is caught,
     * so callers cannot tell an absent entry from a failed call.
     */
    private byte[] queryByProvider(String authority, String schema, String keyName) {
        byte[] data = null;
        Uri authorityUri = BusUtil.buildUserUri(authority,"memory");
        Logger.debug(tag, "queryByProvider uri=" + authorityUri + ", schema=" + schema + ", keyWord=" + keyName);
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireUnstableContentProviderClient(authorityUri);
            if(client == null) {
                Logger.error(tag, "queryByProvider client=null, uri=" + authorityUri);
                return null;
            }


            Bundle extra = new Bundle();
            extra.putString(authorityName, authority);
            extra.putString(schemaName, schema);
            extra.putString(this.keyName, keyName);

            // The take request carries no data, and the reply's data entry is what the receiving
            // call read from its own cache.
            Bundle bundle = client.call(takeMethod,"memory", extra);
            if(bundle != null) {
                data = bundle.getByteArray(dataName);
            } else {
                Logger.error(tag, "queryByProvider bundle=null, uri=" + authorityUri);
            }
        } catch (Throwable throwable) {
            Logger.error(tag, "queryByProvider authority=" + authority + ", schema=" + schema + ", throwable=" + throwable.getMessage());
        } finally {
            if (client != null) {
                try {
                    client.release();
                } catch (Exception e) {
                    Logger.error(tag, "queryByProvider exception: " + e.getMessage());
                }
            }
        }

        return data;
    }

    /**
     * Returns the Bundle that CoreCache holds under authority_key. call hands it back directly as
     * its reply to takeComplex.
     */
    private Bundle queryComplexFromCache(String authority, String schema, String keyName) {
        String moduleName = authority + "_" + keyName;
        Bundle byteArray = CoreCache.getInstance().getBundle(moduleName);
        Logger.debug(tag, "queryComplex module=" + moduleName
                + ", keyWord=" + keyName
                + ", schema=" + schema
                + ", from complexCoreCache data=" + byteArray);
        return byteArray;
    }


    // Inserts raw data, locally when the authority belongs to this process, otherwise through the provider.
    @Override
    public boolean saveBytes(String authority, String schema, String keyWord, byte[] byteValue) {
        // The action label only tags the log line written by isSelfProcess.
        if(isSelfProcess("insert", authority)) {
            return insertToCache(authority,schema,keyWord,byteValue);
        }

        return insertByProvider(authority, schema, keyWord, byteValue);
    }

    // Inserts a bundle, locally when the authority belongs to this process, otherwise through the provider.
    @Override
    public boolean save(String authority, String schema, String keyWord, Bundle bundle) {
        if(isSelfProcess("insertComplex", authority)) {
            return insertComplexToCache(authority,schema,keyWord,bundle);
        }

        return insertComplexByProvider(authority, schema, keyWord, bundle);
    }

    // Queries raw data, locally when the authority belongs to this process, otherwise through the provider.
    @Override
    public byte[] load(String authority, String schema, String keyWord) {
        if(isSelfProcess("query", authority)) {
            return queryFromCache(authority,schema,keyWord);
        }

        return queryByProvider(authority, schema, keyWord);
    }

    // Handles a provider call on behalf of another process.
    @Override
    public Bundle call(String method, Bundle bundle) {
        // Receiving side of the provider routes. Both method and bundle must be non-null, since
        // each is dereferenced before any check.
        Logger.debug(tag, "call " + method);
        Bundle resultBundle = null;
        switch (method) {
            // put and putComplex store locally and reply with a result flag for the sender. The
            // cache inserts always return true, so any reply that reaches the sender reports
            // success.
            case putMethod:
                String moduleName = bundle.getString(authorityName);
                String schema = bundle.getString(schemaName);
                String keyWord = bundle.getString(keyName);
                byte[] data = bundle.getByteArray(dataName);
                boolean ret = insertToCache(moduleName, schema, keyWord, data);
                resultBundle = new Bundle();
                resultBundle.putBoolean(resultName, ret);
                break;
            case putComplexMethod:
                String moduleNameComplex = bundle.getString(authorityName);
                String schemaComplex = bundle.getString(schemaName);
                String keyWordComplex = bundle.getString(keyName);
                // The nested Bundle comes back through getParcelable under the same extra key that
                // insertComplexByProvider used.
                Bundle bundleData = bundle.getParcelable(extraName);
                boolean retComplex = insertComplexToCache(moduleNameComplex, schemaComplex, keyWordComplex, bundleData);
                resultBundle = new Bundle();
                resultBundle.putBoolean(resultName, retComplex);
                break;
            case takeMethod:
                String moduleQueryName = bundle.getString(authorityName);
                String schemaQueryName = bundle.getString(schemaName);
                String keyWordQueryName = bundle.getString(keyName);
                // The cached bytes are wrapped under the data key, which queryByProvider reads
                // back.
                byte[] queryData = queryFromCache(moduleQueryName, schemaQueryName, keyWordQueryName);
                resultBundle = new Bundle();
                resultBundle.putByteArray(dataName, queryData);
                break;
            case takeComplexMethod:
                String moduleQueryComplexName = bundle.getString(authorityName);
                String schemaQueryComplexName = bundle.getString(schemaName);
                String keyWordQueryComplexName = bundle.getString(keyName);
                // The cached Bundle itself is the reply, with no wrapping and no result flag, so
                // the reply is whatever CoreCache returns.
                resultBundle = queryComplexFromCache(moduleQueryComplexName, schemaQueryComplexName, keyWordQueryComplexName);
                break;
            // An unknown method gets an empty Bundle, which a sender reading the result flag sees
            // as false.
            default:
                resultBundle = new Bundle();
                break;

        }

        return resultBundle;
    }

}
