/*
 * Loads app and resource icons through Glide, using string keys whose prefix says where the image
 * comes from. The forX factories build an ImageKey. AppIconModule registers
 * ImageModelLoaderFactory so that ImageModelLoader is tried first for ImageKey models, and the
 * loader hands each key to an ImageDataFetcher. The fetcher parses the prefix, gets a drawable
 * from resources, an APK file or an installed package, redraws it through ImageUtil and delivers
 * it as PNG bytes. Because the key string is the cache identity, anything that changes the
 * picture, such as dark mode, has to be part of it.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Preconditions;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.ImageUtil;
import com.vivo.garrivik.local.common.R;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 图像加载等
 */
public class Image {
    /**
     * The prefix follows the dark-mode state at call time, so one package gets separate light and
     * dark cache entries; in dark mode, package p gives "package_dark:p".
     */
    public static ImageKey forPackage(String packageName) {
        StringBuilder sb = new StringBuilder();
        sb.append(CommonAppFeature.isDarkMode() ? "package_dark:" : "package_light:");
        sb.append(packageName);
        return new ImageKey(sb.toString());
    }

    public static ImageKey forResId(int resId) {
        StringBuilder sb = new StringBuilder();
        sb.append("res_id:");
        sb.append(resId);
        return new ImageKey(sb.toString());
    }

    public static ImageKey forType(int type) {
        StringBuilder sb = new StringBuilder();
        sb.append("type:");
        sb.append(type);
        return new ImageKey(sb.toString());
    }

    /**
     * Cache key whose whole identity is the data string. Equality, hash and the disk-cache digest
     * all derive from it, so two keys with the same string share memory and disk entries.
     */
    public static class ImageKey implements Key {
        private final String data;

        public String getData() {
            return this.data;
        }

        public ImageKey(@NonNull String data) {
            // A null string fails here at construction rather than later inside Glide.
            this.data = Preconditions.checkNotNull(data);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // CHARSET is the charset that Glide's Key interface defines for key bytes.
            messageDigest.update(this.data.getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ImageKey) {
                ImageKey imageKey = (ImageKey) obj;
                return this.data.equals(imageKey.getData());
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.data.hashCode();
        }

        @Override
        public String toString() {
            return "ObjectKey{object=" + this.data + '}';
        }
    }

    public static class ImageDataFetcher implements DataFetcher<ByteBuffer> {
        final Context context;
        final String model;

        /**
         * Does the whole load before returning and answers through onDataReady or onLoadFailed.
         * Prefixes are tested in order: res_id and type load plain resources and return early,
         * while apkPath and package keys go on to the shared redraw step below.
         */
        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> dataCallback) {
            if (this.model.startsWith("res_id:")) {
                try {
                    // Everything after the prefix is parsed as the resource id, so "res_id:42"
                    // loads resource 42. A non-numeric tail lands in the catch as a load failure.
                    loadBitmapResource(dataCallback, Integer.parseInt(this.model.substring("res_id:".length())));
                } catch (Exception e) {
                    dataCallback.onLoadFailed(new RuntimeException("error to load bitmap"));
                }
                return;
            }
            if (this.model.startsWith("type:")) {
                try {
                    // The number after the prefix is an app type, which TimeManagerUtils maps to
                    // its icon resource.
                    loadBitmapResource(dataCallback, TimeManagerUtils.getAppTypeIconRes(Integer.parseInt(this.model.substring("type:".length()))));
                } catch (Exception e) {
                    dataCallback.onLoadFailed(new RuntimeException("error to load bitmap"));
                }
                return;
            }
            PackageManager packageManager = this.context.getPackageManager();
            String packageName = "";
            Drawable drawable = null;
            Bitmap bitmap = null;
            boolean isDark = false;
            boolean isCloned = false;
            if (this.model.startsWith("apkPath_light:") || this.model.startsWith("apkPath_dark:")) {
                String apkPath;
                if (this.model.startsWith("apkPath_light:")) {
                    apkPath = this.model.substring("apkPath_light:".length());
                    isDark = false;
                } else {
                    apkPath = this.model.substring("apkPath_dark:".length());
                    isDark = true;
                }
                // Reads the manifest of a package file that need not be installed; a null result
                // means the path did not yield a readable package.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, 0);
                if (packageInfo == null) {
                    dataCallback.onLoadFailed(new RuntimeException("error to load bitmap"));
                    return;
                }
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // Both source paths point at the archive so that loadIcon resolves the icon from
                // that file's resources.
                applicationInfo.sourceDir = apkPath;
                applicationInfo.publicSourceDir = apkPath;
                drawable = applicationInfo.loadIcon(packageManager);
            } else if (this.model.startsWith("package_light:") || this.model.startsWith("package_dark:")) {
                if (this.model.startsWith("package_light:")) {
                    packageName = this.model.substring("package_light:".length());
                    isDark = false;
                } else {
                    isDark = true;
                    packageName = this.model.substring("package_dark:".length());
                }
                // Cloned entries are looked up under their base package, and the flag makes the
                // clone corner get drawn later.
                if (ClonedAppUtils.isClonedPackage(packageName)) {
                    packageName = ClonedAppUtils.stripClonedPrefix(packageName);
                    isCloned = true;
                }
                try {
                    drawable = packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
                } catch (PackageManager.NameNotFoundException e) {
                    Context instance = CommonAppFeature.getInstance();
                    // An unknown package falls back to the generic no-app icon instead of failing.
                    drawable = ContextCompat.getDrawable(instance, R.drawable.no_app_icon);
                }
                // For this calendar package the dynamic bitmap, when not null, takes priority over
                // the drawable in the redraw step below.
                if ("com.evmerel.calendar".equals(packageName)) {
                    bitmap = DynamicIconUtils.getCalendarDynamicIcon(this.context);
                }
            }
            // Both stay null when no branch produced an image, which ends the load as a failure.
            if (drawable == null && bitmap == null) {
                dataCallback.onLoadFailed(new RuntimeException("error to load bitmap"));
                return;
            }
            // Icons are only redrawn for light mode on ROM 9.0 and later
            boolean redraw = CommonUtils.getRomVersion() >= 9.0f && !isDark;
            Bitmap iconBitmap;
            if (bitmap == null) {
                iconBitmap = ImageUtil.getInstance(this.context).createRedrawnIconBitmap(drawable, packageName, redraw);
            } else {
                iconBitmap = ImageUtil.getInstance(this.context).createRedrawnIconBitmap(new BitmapDrawable(bitmap), packageName, redraw);
            }
            // The overlay returns a new bitmap, so the plain one is recycled and replaced.
            if (isCloned && iconBitmap != null) {
                Bitmap overlayCloneCorner = ClonedAppUtils.overlayCloneCorner(iconBitmap, this.context);
                iconBitmap.recycle();
                iconBitmap = overlayCloneCorner;
            }
            if (iconBitmap == null) {
                dataCallback.onLoadFailed(new RuntimeException("error to load bitmap"));
            } else {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect. The bytes are copied out
                // before recycle, so the delivered buffer stays valid.
                iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                dataCallback.onDataReady(ByteBuffer.wrap(byteArrayOutputStream.toByteArray()));
                iconBitmap.recycle();
            }
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        private ImageDataFetcher(ImageKey imageKey, Context context) {
            this.model = imageKey.getData();
            this.context = context;
        }

        /**
         * Resource icons are never redrawn and pass a null package name; the bitmap is then
         * encoded and recycled in the same way as package icons.
         */
        private void loadBitmapResource(@NonNull DataCallback<? super ByteBuffer> dataCallback, int resId) {
            Bitmap createRedrawnIconBitmap = ImageUtil.getInstance(this.context).createRedrawnIconBitmap(ContextCompat.getDrawable(this.context, resId), null, false);
            if (createRedrawnIconBitmap == null) {
                dataCallback.onLoadFailed(new RuntimeException("error to load bitmap"));
                return;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            createRedrawnIconBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            dataCallback.onDataReady(ByteBuffer.wrap(byteArrayOutputStream.toByteArray()));
            createRedrawnIconBitmap.recycle();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    public static final class ImageModelLoader implements ModelLoader<ImageKey, ByteBuffer> {
        private final Context context;

        /**
         * Glide uses this check to decide whether this loader can serve a given ImageKey; only the
         * prefixes listed here are claimed.
         */
        @Override
        public boolean handles(@NonNull ImageKey imageKey) {
            String data = imageKey.getData();
            return data.startsWith("apkPath_light:") || data.startsWith("apkPath_dark:") || data.startsWith("package_light:") || data.startsWith("package_dark:") || data.startsWith("quick_app_light:") || data.startsWith("quick_app_dark:") || data.startsWith("type:") || data.startsWith("res_id:");
        }

        private ImageModelLoader(Context context) {
            this.context = context;
        }

        /**
         * Width and height are not used. The source key wraps the ImageKey, so caching follows its
         * equals and hashCode.
         */
        @NonNull
        @Override
        public LoadData<ByteBuffer> buildLoadData(@NonNull ImageKey imageKey, int width, int height, @NonNull Options options) {
            ImageDataFetcher imageDataFetcher = new ImageDataFetcher(imageKey, this.context);
            return new LoadData<>(new ObjectKey(imageKey), imageDataFetcher);
        }
    }

    public static class ImageModelLoaderFactory implements ModelLoaderFactory<ImageKey, ByteBuffer> {
        private final Context context;

        @Override
        public void teardown() {
        }

        public ImageModelLoaderFactory(Context context) {
            // Only the application context is kept, so loaders built by this factory hold no
            // Activity.
            this.context = context.getApplicationContext();
        }

        @NonNull
        @Override
        public ModelLoader<ImageKey, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiModelLoaderFactory) {
            return new ImageModelLoader(this.context);
        }
    }

    public static class AppIconModule implements GlideModule {
        @Override
        public void applyOptions(@NonNull Context context, @NonNull GlideBuilder glideBuilder) {
            // The memory cache gets about one eighth of the heap limit: with a 512 MB maxMemory,
            // 512 / 16 = 32, and 32 times 2 = 64 MB.
            glideBuilder.setMemoryCache(new LruResourceCache((Runtime.getRuntime().maxMemory() / 16) * 2));
            CommonAppFeature instance = CommonAppFeature.getInstance();
            // Without the app instance, Glide keeps its default disk cache; otherwise a
            // 209715200-byte (200 MiB) cache in internal storage is used.
            if (instance != null) {
                long diskCacheSize = 209715200;
                glideBuilder.setDiskCache(new InternalCacheDiskCacheFactory(instance, diskCacheSize));
            }
        }

        @Override
        public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
            // prepend puts this factory ahead of any loader already registered for ImageKey to
            // ByteBuffer, so it is tried first.
            registry.prepend(ImageKey.class, ByteBuffer.class, new ImageModelLoaderFactory(context));
        }
    }

    /** The cover picture of an app type (loaded as the type's icon). */
    public static ImageKey forTypeCover(int type) {
        // Gives the same key as forType, so a type's cover and its icon share one cached image.
        return forType(type);
    }
}
