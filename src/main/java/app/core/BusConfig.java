/*
 * Holds one process-wide bus configuration: the application context, the current storage type, a
 * map from type names to Storage singletons, and an ExecutorProvider policy. init must run first:
 * it builds the instance from a Builder, and the static getters throw IllegalStateException until
 * then. Builder.build fills in defaults and creates a Storage for each of the four built-in type
 * names present in its list. The class also wraps ContentResolver change notification and observer
 * registration through the stored context.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;

import app.storage.InternalSqliteStorage;
import app.storage.MemoryStorage;
import app.storage.MmkvStorage;
import app.storage.SdCardSqliteStorage;

import executor.ExecutorProvider;

import com.vivo.vipc.databus.storage.Storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

import brinotix.ipc.TaskExecutor;

/**
 * 总线配置类，用于配置组件或整个应用通用的配置项。
 * <p>总线配置类，用于配置组件或整个应用通用的配置项。</p>
 */
public class BusConfig {

    /**
     * 应用上下文
     */
    private static Context appContext;
    /**
     * Replaced on each init call and read only through getInstance, which throws while it is null.
     */
    private volatile static BusConfig instance;

    private volatile static boolean initialized = false;
    private Map<String, Storage> storages;
    private String storageType;
    private ExecutorProvider policy;

    /**
     * Keeps the builder's own map rather than a copy, so the entries put by build are the ones
     * getStorage reads.
     */
    private BusConfig(Builder builder) {
        this.storages = builder.storages;
        this.storageType = builder.storageType;
        this.policy = builder.policy;
    }

    /**
     * Null until init has run. It holds the application context, not the context passed to init.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * 获取总线存储器类型。
     * <p>获取总线存储器类型。</p>
     *
     * @return 存储器类型
     */
    public static String getStorageType() {
        return getInstance().storageType;
    }

    /**
     * 获取总线配置实例。
     * <p>获取总线配置实例。</p>
     *
     * @return 配置实例
     * @throws IllegalStateException 配置实例未初始化，未调用init()
     */
    private synchronized static BusConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BusConfig not initialized");
        }
        return instance;
    }

    /**
     * 获取总线执行调度策略。
     * <p>获取总线执行调度策略。</p>
     *
     * @return 调度策略
     */
    public static ExecutorProvider getPolicy() {
        return getInstance().policy;
    }

    /**
     * 通过存储器类型获取存储器实现类。
     * <p>通过存储器类型获取存储器实现类，调用者应确保存储器类型存在并已初始化。</p>
     *
     * @param storageType 存储器类型
     * @return 存储器实现类
     */
    @Nullable
    public static Storage getStorage(String storageType) {
        // Returns null for a type with no Storage entry, such as a custom name given to
        // setStorageType, because build creates storages only for the four built-in names.
        return getInstance().storages.get(storageType);
    }

    /**
     * 初始化BusConfig。只在应用启动时初始化一次。
     * <p>初始化BusConfig。只在应用启动时初始化一次。</p>
     * <pre>
     *      BusConfig.init(this, new BusConfig.Builder()
     *      .setPolicy(TaskExecutor.getInstance())
     *      .setStorageType("mmkv").setStorageTypes("SQLite"));
     *  </pre>
     *
     * @param applicationContext   应用上下文
     * @param builder              配置构造器
     */
    public synchronized static void init(Context applicationContext, Builder builder) {
        if (applicationContext == null) {
            throw new IllegalStateException("applicationContext is null");
        }
        // Only the application-level context is kept, so holding it in a static field does not
        // keep a shorter-lived context alive.
        appContext = applicationContext.getApplicationContext();
        if (builder == null) {
            builder = new Builder();
        }
        // A second call builds a new instance and replaces the first, and the getters then see the
        // new configuration.
        instance = builder.build();
        initialized = true;
        Logger.info("BusConfig", "init");
    }

    /**
     * 返回初始化标志。
     *
     * @return 初始化标志
     */
    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Notifies observers of a change at the given uri.
     */
    @SuppressLint("WrongConstant")
    public static void notifyChange2(Context context, Uri uri) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From Android R the overload that takes a flags argument is used, and older
                // versions use the two-argument call. Any Throwable is logged and swallowed, so a
                // failed notification never reaches the caller.
                context.getContentResolver().notifyChange(uri, null, 32768);
            } else {
                context.getContentResolver().notifyChange(uri, null);
            }
        } catch (Throwable e) {
            Logger.error("BusConfig", "notifyChange exception: " + e.getMessage());
        }
    }

    /**
     * 注册数据变化监听器
     */
    public static void registerObserver(Uri uri, boolean notifyForDescendants, ContentObserver contentObserver) {
        // Requires init to have run, since the context is set only there.
        Context context = BusConfig.getContext();
        context.getContentResolver().registerContentObserver(uri, notifyForDescendants, contentObserver);
    }

    /**
     * Unregister Observer
     */
    public static void unregisterObserver(ContentObserver contentObserver) {
        Context context = BusConfig.getContext();
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }

    /**
     * BusConfig.Builder
     */
    public static class Builder {
        private Map<String, Storage> storages;
        private String storageType;
        private ExecutorProvider policy;
        private List<String> storageTypes;

        public Builder() {
            storages = new HashMap<>(4);
        }

        /**
         * 构建BusConfig实例。
         *
         * @return BusConfig实例
         */
        private BusConfig build() {
            // The defaults are type memory and the list mmkv, SQLite, SQLiteSdCard, memory. A
            // current type missing from the list is appended: setStorageTypes("mmkv") with no type
            // set gives type memory and the list mmkv, memory.
            if (storageType == null) {
                storageType = "memory";
            }
            if (storageTypes == null) {
                storageTypes = new ArrayList<>(Arrays.asList("mmkv", "SQLite", "SQLiteSdCard", "memory"));
            }
            if (!storageTypes.contains(storageType)) {
                storageTypes.add(storageType);
            }

            // Each built-in name in the list gets its singleton Storage unless the map already has
            // an entry for it. Names outside these four get none.
            if (storageTypes.contains("SQLite")) {
                if (!storages.containsKey("SQLite")) {
                    Storage storage = InternalSqliteStorage.getInstance();
                    storages.put("SQLite", storage);
                }
            }
            if (storageTypes.contains("SQLiteSdCard")) {
                if (!storages.containsKey("SQLiteSdCard")) {
                    Storage storage = SdCardSqliteStorage.getInstance();
                    storages.put("SQLiteSdCard", storage);
                }
            }
            if (storageTypes.contains("memory")) {
                if (!storages.containsKey("memory")) {
                    Storage storage = MemoryStorage.getInstance();
                    storages.put("memory", storage);
                }
            }
            if (storageTypes.contains("mmkv")) {
                if (!storages.containsKey("mmkv")) {
                    Storage storage = MmkvStorage.getInstance();
                    storages.put("mmkv", storage);
                }
            }
            // Without a policy set, the shared TaskExecutor instance is used.
            if (policy == null) {
                policy = TaskExecutor.getInstance();
            }
            return new BusConfig(this);
        }

        /**
         * 设置当前使用的存储器类型。
         *
         * @param storageType 存储器类型
         * @return 建造者实例
         */
        public Builder setStorageType(String storageType) {
            this.storageType = storageType;
            return this;
        }

        /**
         * 设置调度策略
         *
         * @param policy 调度策略
         * @return 建造者实例
         */
        public Builder setPolicy(ExecutorProvider policy) {
            this.policy = policy;
            return this;
        }

        /**
         * 设置支持的存储器类型列表。
         *
         * @param storageTypes 存储器类型列表
         * @return 建造者实例
         */
        public Builder setStorageTypes(String... storageTypes) {
            // Copies the varargs into a resizable list because build may append the current type
            // to it, which the fixed-size Arrays.asList view would reject.
            this.storageTypes = new ArrayList<>(Arrays.asList(storageTypes));
            return this;
        }
    }
}
