/*
 * Wraps another Intent and forwards calls to it, turning failures in extras access into fallback
 * results instead of exceptions. Getters of extras catch Throwable and return null, the caller's
 * default or false; methods that put, remove or replace extras catch Throwable, log a warning and
 * still return the wrapper. Setters return this rather than the delegate's result, so chained
 * calls keep passing through the wrapper. Methods without a try block (action, categories,
 * component, data, flags, parcel) let the delegate's exceptions reach the caller. Intent methods
 * not overridden here act on the wrapper's own Intent state, which the constructor leaves empty,
 * not on the delegate.
 */
package com.vivo.garrivik.local.common;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.garrivik.local.utils.LogUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

/**
 * 包装{@link Intent}，对关键的调用添加try/catch以免崩溃
 */
class SafeIntent extends Intent {

    /**
     * Set only by the constructor and not checked for null; with null, unguarded methods throw
     * NullPointerException while guarded ones catch it and return their fallback.
     */
    private Intent delegate;

    /**
     * The implicit super() leaves the wrapper's own Intent empty; all shown state lives in
     * delegate.
     */
    public SafeIntent(Intent delegate) {
        this.delegate = delegate;
    }

    @Override
    public Intent addCategory(String category) {
        // Returns the wrapper, not the delegate's return value, so a chained call such as
        // addCategory(...).addFlags(...) stays inside the wrapper.
        delegate.addCategory(category);
        return this;
    }

    @Override
    public Intent addFlags(int flags) {
        delegate.addFlags(flags);
        return this;
    }

    @Override
    public int describeContents() {
        return delegate.describeContents();
    }

    @Override
    public int fillIn(Intent other, int flags) {
        // Fields copied from other land in the delegate; the returned mask is the delegate's
        // record of what changed.
        return delegate.fillIn(other, flags);
    }

    @Override
    public boolean filterEquals(Intent other) {
        return delegate.filterEquals(other);
    }

    @Override
    public int filterHashCode() {
        return delegate.filterHashCode();
    }

    @Override
    public String getAction() {
        // Not guarded; action, categories, component, data and similar plain fields are read
        // straight from the delegate.
        return delegate.getAction();
    }

    @Override
    public boolean[] getBooleanArrayExtra(String name) {
        try {
            // Throwable is caught, not only Exception, so a failed unparcel reads the same as a
            // missing key: null.
            return delegate.getBooleanArrayExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            // The default stands for both an absent key and a failed read, so callers cannot tell
            // the two apart.
            return delegate.getBooleanExtra(name, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    @Override
    public Bundle getBundleExtra(String name) {
        try {
            return delegate.getBundleExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public byte[] getByteArrayExtra(String name) {
        try {
            return delegate.getByteArrayExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public byte getByteExtra(String name, byte defaultValue) {
        try {
            return delegate.getByteExtra(name, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    @Override
    public Set<String> getCategories() {
        // Not guarded, and the set comes straight from the delegate, so changes to it may reach
        // the delegate's categories.
        return delegate.getCategories();
    }

    @Override
    public char[] getCharArrayExtra(String name) {
        try {
            return delegate.getCharArrayExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public char getCharExtra(String name, char defaultValue) {
        try {
            return delegate.getCharExtra(name, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    @Override
    public CharSequence[] getCharSequenceArrayExtra(String name) {
        try {
            return delegate.getCharSequenceArrayExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public ArrayList<CharSequence> getCharSequenceArrayListExtra(String name) {
        try {
            return delegate.getCharSequenceArrayListExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public CharSequence getCharSequenceExtra(String name) {
        try {
            return delegate.getCharSequenceExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public ClipData getClipData() {
        return delegate.getClipData();
    }

    @Override
    public ComponentName getComponent() {
        return delegate.getComponent();
    }

    @Override
    public Uri getData() {
        return delegate.getData();
    }

    @Override
    public String getDataString() {
        return delegate.getDataString();
    }

    @Override
    public double[] getDoubleArrayExtra(String name) {
        try {
            return delegate.getDoubleArrayExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public double getDoubleExtra(String name, double defaultValue) {
        try {
            return delegate.getDoubleExtra(name, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    @Override
    public Bundle getExtras() {
        try {
            // Null on failure looks the same as an intent that carries no extras.
            return delegate.getExtras();
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public int getFlags() {
        // Flags are read from the delegate, so flags set through addFlags or setFlags on this
        // wrapper show up here.
        return delegate.getFlags();
    }

    @Override
    public float[] getFloatArrayExtra(String name) {
        try {
            return delegate.getFloatArrayExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public float getFloatExtra(String name, float defaultValue) {
        try {
            return delegate.getFloatExtra(name, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    @Override
    public String getIdentifier() {
        return delegate.getIdentifier();
    }

    @Override
    public int[] getIntArrayExtra(String name) {
        try {
            return delegate.getIntArrayExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return delegate.getIntExtra(name, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    @Override
    public ArrayList<Integer> getIntegerArrayListExtra(String name) {
        try {
            return delegate.getIntegerArrayListExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public long[] getLongArrayExtra(String name) {
        try {
            return delegate.getLongArrayExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        try {
            return delegate.getLongExtra(name, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    @Override
    public String getPackage() {
        return delegate.getPackage();
    }

    @Override
    public Parcelable[] getParcelableArrayExtra(String name) {
        try {
            return delegate.getParcelableArrayExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
        try {
            // The element type is inferred at the call site; a list holding other types is not
            // detected here and can fail later when an element is used.
            return delegate.getParcelableArrayListExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            // Same pattern as the other typed getters: null on any Throwable, so callers must
            // null-check even when hasExtra returned true.
            return delegate.getParcelableExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public String getScheme() {
        return delegate.getScheme();
    }

    @Override
    public Intent getSelector() {
        return delegate.getSelector();
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        try {
            // Deserialising a Serializable runs its class's code, and any Throwable thrown there
            // is caught and turned into null.
            return delegate.getSerializableExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public short[] getShortArrayExtra(String name) {
        try {
            return delegate.getShortArrayExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public short getShortExtra(String name, short defaultValue) {
        try {
            return delegate.getShortExtra(name, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    @Override
    public Rect getSourceBounds() {
        return delegate.getSourceBounds();
    }

    @Override
    public String[] getStringArrayExtra(String name) {
        try {
            // Array getters return the delegate's array without copying, so writes to it change
            // the delegate's extras.
            return delegate.getStringArrayExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public ArrayList<String> getStringArrayListExtra(String name) {
        try {
            return delegate.getStringArrayListExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return delegate.getStringExtra(name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public String getType() {
        return delegate.getType();
    }

    @Override
    public boolean hasCategory(String category) {
        return delegate.hasCategory(category);
    }

    @Override
    public boolean hasExtra(String name) {
        // False on failure, so a broken bundle looks as if it has no such key.
        try {
            return delegate.hasExtra(name);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public boolean hasFileDescriptors() {
        try {
            // False on failure as well; callers that branch on this get the file-descriptor-free
            // path.
            return delegate.hasFileDescriptors();
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public Intent putCharSequenceArrayListExtra(String name, ArrayList<CharSequence> value) {
        try {
            // On failure the value is dropped after a warning, and the returned wrapper gives the
            // caller no sign of it.
            delegate.putCharSequenceArrayListExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, boolean value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtras(Intent src) {
        try {
            // The source's extras are read through the delegate; if reading them throws, nothing
            // is copied and only a warning is logged.
            delegate.putExtras(src);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putIntegerArrayListExtra(String name, ArrayList<Integer> value) {
        try {
            delegate.putIntegerArrayListExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putParcelableArrayListExtra(String name, ArrayList<? extends Parcelable> value) {
        try {
            delegate.putParcelableArrayListExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putStringArrayListExtra(String name, ArrayList<String> value) {
        try {
            delegate.putStringArrayListExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Not guarded, so malformed parcel data throws to the caller.
        delegate.readFromParcel(in);
    }

    @Override
    public void removeCategory(String category) {
        // Void in Intent, so there is nothing to chain and the delegate's result is not needed.
        delegate.removeCategory(category);
    }

    @Override
    public void removeExtra(String name) {
        try {
            // Removing may unparcel the bundle first, which is why this void method also sits in a
            // try block.
            delegate.removeExtra(name);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
    }

    @Override
    public void removeFlags(int flags) {
        delegate.removeFlags(flags);
    }

    @Override
    public Intent replaceExtras(Intent src) {
        try {
            // A failure here leaves the delegate's old extras as they were; only the warning
            // records it.
            delegate.replaceExtras(src);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public ComponentName resolveActivity(PackageManager pm) {
        // Resolution uses the delegate's component, action, data and categories, not the wrapper's
        // empty fields.
        return delegate.resolveActivity(pm);
    }

    @Override
    public ActivityInfo resolveActivityInfo(PackageManager pm, int flags) {
        return delegate.resolveActivityInfo(pm, flags);
    }

    @Override
    public String resolveType(Context context) {
        // Type resolution reads the delegate's data and type.
        return delegate.resolveType(context);
    }

    @Override
    public String resolveTypeIfNeeded(ContentResolver resolver) {
        return delegate.resolveTypeIfNeeded(resolver);
    }

    @Override
    public Intent setAction(String action) {
        // Setters return this for the same chaining reason as addCategory.
        delegate.setAction(action);
        return this;
    }

    @Override
    public Intent setClass(Context packageContext, Class<?> cls) {
        // The component is built from the package context and class and stored in the delegate.
        delegate.setClass(packageContext, cls);
        return this;
    }

    @Override
    public Intent setClassName(Context packageContext, String className) {
        delegate.setClassName(packageContext, className);
        return this;
    }

    @Override
    public void setClipData(ClipData clip) {
        // Void, like Intent.setClipData, so nothing is returned.
        delegate.setClipData(clip);
    }

    @Override
    public Intent setComponent(ComponentName component) {
        delegate.setComponent(component);
        return this;
    }

    @Override
    public Intent setData(Uri data) {
        // Intent.setData clears any type already set, and that applies to the delegate here.
        delegate.setData(data);
        return this;
    }

    @Override
    public Intent setDataAndNormalize(Uri data) {
        delegate.setDataAndNormalize(data);
        return this;
    }

    @Override
    public Intent setDataAndType(Uri data, String type) {
        // Both data and type are set together in the delegate, so neither clears the other.
        delegate.setDataAndType(data, type);
        return this;
    }

    @Override
    public Intent setDataAndTypeAndNormalize(Uri data, String type) {
        delegate.setDataAndTypeAndNormalize(data, type);
        return this;
    }

    @Override
    public void setExtrasClassLoader(ClassLoader loader) {
        // Sets the loader the delegate uses when it later unparcels extras for the guarded
        // getters.
        delegate.setExtrasClassLoader(loader);
    }

    @Override
    public Intent setFlags(int flags) {
        // Replaces every delegate flag, unlike addFlags, which ORs new bits in.
        delegate.setFlags(flags);
        return this;
    }

    @Override
    public Intent setIdentifier(String identifier) {
        delegate.setIdentifier(identifier);
        return this;
    }

    @Override
    public Intent setPackage(String packageName) {
        // Limits resolution of the delegate to the given package.
        delegate.setPackage(packageName);
        return this;
    }

    @Override
    public void setSelector(Intent selector) {
        delegate.setSelector(selector);
    }

    @Override
    public void setSourceBounds(Rect r) {
        delegate.setSourceBounds(r);
    }

    @Override
    public Intent setType(String type) {
        // Intent.setType clears any data already set, and that applies to the delegate here.
        delegate.setType(type);
        return this;
    }

    @Override
    public Intent setTypeAndNormalize(String type) {
        delegate.setTypeAndNormalize(type);
        return this;
    }

    @Override
    public String toString() {
        // Prints the delegate's content, so logs show the real intent rather than the empty
        // wrapper.
        return delegate.toString();
    }

    @Override
    public String toURI() {
        return delegate.toURI();
    }

    @Override
    public String toUri(int flags) {
        // The URI is built from the delegate's fields and extras.
        return delegate.toUri(flags);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the delegate's fields, not the wrapper's own empty ones, so parceling carries the
        // wrapped content.
        delegate.writeToParcel(out, flags);
    }

    @Override
    public String resolveType(ContentResolver resolver) {
        // Overload of the Context variant above, taking a resolver directly.
        return delegate.resolveType(resolver);
    }

    @Override
    public Intent setClassName(String packageName, String className) {
        // Stores the package and class names in the delegate, and the resolve methods above then
        // read them from it.
        delegate.setClassName(packageName, className);
        return this;
    }

    @Override
    public Intent putExtra(String name, byte value) {
        try {
            // Every primitive and array putExtra overload below uses this same pattern: forward,
            // catch Throwable, log, return the wrapper.
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtras(Bundle extras) {
        try {
            // Copies the given bundle into the delegate's extras and keeps keys the delegate
            // already had.
            delegate.putExtras(extras);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent replaceExtras(Bundle extras) {
        try {
            // Unlike putExtras, this drops the delegate's existing extras before taking the new
            // ones.
            delegate.replaceExtras(extras);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, char value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, short value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, int value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, long value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, float value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, double value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, String value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, CharSequence value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, Parcelable value) {
        try {
            // A Parcelable is stored by reference until the intent is parceled, so later changes
            // to the object remain visible through the delegate.
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, Parcelable[] value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, Serializable value) {
        try {
            // A Serializable is stored by reference as well; a value that cannot be serialised
            // only fails once the intent is parceled, outside this try block.
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, boolean[] value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, byte[] value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, short[] value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, char[] value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, int[] value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, long[] value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, float[] value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, double[] value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, String[] value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, CharSequence[] value) {
        try {
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

    @Override
    public Intent putExtra(String name, Bundle value) {
        try {
            // The last overload in the pattern; a nested Bundle is stored as one value under the
            // name, not merged into the extras.
            delegate.putExtra(name, value);
        } catch (Throwable e) {
            LogUtils2.warn("SafeIntent", "error in bundle: " + e);
        }
        return this;
    }

}
