/*
 * Makes views responsive to size changes by giving each bound view its own ResponsiveGridDelegate
 * with a GridConfig, built either by the caller or from XML attributes in applyAttributes. State
 * lives in one lazily created singleton: a strong list of every delegate, weak maps from view to
 * delegate and to config, and one ActivityTracker registered on the first bound view's Activity.
 * Configuration changes reach the delegates two ways: onConfigurationChanged fans out to every
 * delegate at once, while the tracker debounces Activity configuration changes and then refreshes
 * each tracked view through refreshView. When that Activity is destroyed, reset clears all state
 * and drops the singleton, so the next getInstance builds a new manager.
 */
package app.grid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.responsive.R;

import responsive.ConfigurationListener;
import responsive.FullColumnLayout;
import responsive.ResponsiveGridDelegate;
import responsive.ResponsiveState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.gridcallback.ViewGridCallback;
import gridrule.GridConfig;

public final class GridManager<T extends View> implements ConfigurationListener {

    /**
     * Overwritten by every bindView, so it always names the last delegate bound; getGridContainer
     * returns it.
     */
    private ResponsiveGridDelegate gridHelper; // 最近一次绑定的响应代理
    /**
     * Strong references kept in bind order; onConfigurationChanged walks this list, and only reset
     * empties it.
     */
    private final ArrayList<ResponsiveGridDelegate> gridHelpers = new ArrayList<>(); // 所有已绑定的响应代理
    /**
     * Weak keys let a collected view drop out of the map; a view bound twice keeps only its newest
     * delegate.
     */
    private final Map<View, ResponsiveGridDelegate> viewDelegates = Collections.synchronizedMap(new WeakHashMap<View, ResponsiveGridDelegate>());
    /**
     * Created once by registerTracker and set back to null when the tracked Activity is destroyed,
     * which lets the next bind register a new one.
     */
    private GridManager<T>.ActivityTracker tracker = null;
    private final Map<T, GridConfig> configs =  Collections.synchronizedMap(new WeakHashMap<T, GridConfig>());

    private GridManager() {}

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile GridManager instance;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock keeps two racing threads from both creating one.
     */
    public static GridManager getInstance() {
        if (instance == null) {
            synchronized (GridManager.class) {
                if (instance == null) {
                    instance = new GridManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the tracker on first use and returns the current one; callers rely on a non-null
     * context for it to exist.
     */
    private GridManager<T>.ActivityTracker ensureTracker(Context context) {
        registerTracker(context);
        return this.tracker;
    }

    /**
     * Returns the context itself when it is an Activity, otherwise searches its wrapper chain; any
     * other context, including null, gives null.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // The predicate stops the search at the first base context that is an Activity, so the
            // cast is to a non-null Activity or null.
            return (Activity) findActivityInWrapper((ContextWrapper)context, new HashSet<>(), new ContextPredicate<Context>() {
                @Override
                public boolean accept(Context object) {
                    return object instanceof Activity;
                }
            });
        } else {
            return null;
        }
    }

    /**
     * Walks getBaseContext links one wrapper at a time; a trail of wrappers already seen ends the
     * walk if the chain loops back on itself, and a base that is not a wrapper ends it with null.
     */
    private static Context findActivityInWrapper(ContextWrapper contextWrapper, Set<String> trail, ContextPredicate<Context> predicate) {
        Context baseContext = contextWrapper.getBaseContext();
        if (predicate.accept(baseContext)) {
            return baseContext;
        } else {
            // Keys each wrapper by class name and identity-style hash, so the same wrapper object
            // seen twice is detected as a cycle.
            String objectKey = describeObject(contextWrapper);
            if (trail.contains(objectKey)) {
                return null;
            } else {
                trail.add(objectKey);
                return baseContext instanceof ContextWrapper ? findActivityInWrapper((ContextWrapper)baseContext, trail, predicate) : null;
            }
        }
    }

    private static String describeObject(Object object) {
        // Example: a wrapper of class ContextThemeWrapper with hashCode 255 gives
        // "android.view.ContextThemeWrapper@ff"; null gives the empty key.
        return object != null ? object.getClass().getName() + "@" + Integer.toHexString(object.hashCode()) : "";
    }

    // 返回数组资源中最后一个尺寸类型条目的像素偏移，没有则为 0
    private int readDimensionOffset(Context context, int resource) {
        // Stays 0 when no entry is a dimension, which callers read as "keep the plain integer
        // value".
        int dimensionOffset = 0;
        if (resource != 0) {
            TypedArray typedArray = context.getResources().obtainTypedArray(resource);
            // Keeps overwriting, so with several dimension entries the last one wins.
            for(int i = 0;i<typedArray.length();++i) {
                if (typedArray.getType(i) == TypedValue.TYPE_DIMENSION) {
                    dimensionOffset = typedArray.getDimensionPixelOffset(i, 0);
                }
            }
            // TypedArray must be recycled after use so the framework can reuse it.
            typedArray.recycle();
        }
        return dimensionOffset;

    }

    /**
     * Synchronized so concurrent first binds create and register only one tracker.
     */
    private synchronized void registerTracker(Context context) {
        if (tracker == null && context != null) {
            Activity activity = findActivity(context);
            // Created even when no Activity is found, so views are still tracked, but then no
            // lifecycle callback ever fires for them.
            tracker = new ActivityTracker();
            if (activity != null) {
                try {
                    activity.registerActivityLifecycleCallbacks(tracker);
                } catch (Exception e) {
                    // A registration failure is logged rather than thrown, leaving the tracker in
                    // place but unregistered.
                    VLogUtils.e("GridManager", "registerActivityLifecycleCallbacks error=", e);
                }
            }
        }
    }

    // 将配置变化分发给所有已绑定的响应代理
    @Override
    public boolean onConfigurationChanged(int curSizeLevelWidth, Configuration newConfig, ResponsiveState state, Object source) {
        // Each delegate gets the same arguments in the order it was bound; the result is always
        // true regardless of what the delegates do.
        for(int i = 0;i<gridHelpers.size();++i) {
            gridHelpers.get(i).dispatchConfigChange(curSizeLevelWidth, newConfig, state, source);
        }
        return true;
    }

    /**
     * Uses the delegate most recently bound to the passed view, with that view's configuration.
     */
    public void refreshView(View view) {
        // Views never bound, or whose entry was cleared by reset, have no delegate and are
        // skipped.
        ResponsiveGridDelegate delegate = viewDelegates.get(view);
        if (delegate != null) {
            // Reads the configuration from the view's own resources at call time, so it reflects
            // the state after the change.
            delegate.onConfigurationChanged(view.getContext().getResources().getConfiguration());
        }
    }

    @Override
    public FullColumnLayout getGridContainer() {
        return this.gridHelper;
    }

    public void bindView(T v, GridConfig rule, boolean auto) {
        // A new delegate is created on every call, even for a view bound before; the older one
        // stays in gridHelpers.
        gridHelper = new ResponsiveGridDelegate(v);
        // In auto mode the rule gets a callback for this view before it is handed to the delegate.
        if (auto) {
            rule.setCallback(new ViewGridCallback(v));
        }
        gridHelper.setGridRule(rule);
        gridHelpers.add(gridHelper);
        viewDelegates.put(v, gridHelper);
        // A null view or rule is not stored in configs, since getConfig would have nothing useful
        // to return.
        if (v != null && rule != null) {
            configs.put(v, rule);
        }

        // Must come last: it registers the tracker if needed and adds the view to it, so later
        // Activity configuration changes refresh this view.
        ensureTracker(v.getContext()).addView(v);
    }

    /**
     * Returns null for views never bound with a rule or cleared by reset.
     */
    public GridConfig getConfig(T v) {
        return this.configs.get(v);
    }


    /**
     * Reads the GridLayout styleable attributes and, only if at least one is present, builds a
     * GridConfig and binds the view with auto callbacks; with none present nothing is bound.
     */
    public void applyAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        // defStyleAttr and defStyleRes supply fallback values when the XML itself does not set an
        // attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, defStyleAttr, defStyleRes);
        // Set together with creating the builder, so builder is non-null whenever hasRule is true
        // at the end.
        boolean hasRule = false;
        GridConfig.GridConfigBuilder builder = null;
        int val;
        if (a.hasValue(R.styleable.GridLayout_vGridAdapter)) {
            hasRule = true;
            builder = new GridConfig.GridConfigBuilder();
            val = a.getInt(R.styleable.GridLayout_vGridAdapter, 0);
            // Maps the enum value: 1 gives "permut", 2 gives "indent", and 0 or any other value
            // gives "spring".
            switch (val) {
                case 1:
                    builder.setAdapter("permut");
                    break;
                case 2:
                    builder.setAdapter("indent");
                    break;
                default:
                    builder.setAdapter("spring");
            }
        }

        if (a.hasValue(R.styleable.GridLayout_vGridReference)) {
            if (!hasRule) {
                hasRule = true;
                builder = new GridConfig.GridConfigBuilder();
            }
            // Value 1 selects "component"; any other value, including the default 0, selects
            // "window".
            if (a.getInt(R.styleable.GridLayout_vGridReference, 0) == 1) {
                builder.setReference("component");
            } else {
                builder.setReference("window");
            }
        }

        int sizeCount;
        int resource;
        int dimensionOffset;
        int[] size;
        // The five Op blocks share one pattern: read an integer array resource of 1, 2 or 3
        // entries and pass them to the matching setter; other lengths are ignored.
        if (a.hasValue(R.styleable.GridLayout_vMinOp)) {
            hasRule = true;
            if (builder == null) {
                builder = new GridConfig.GridConfigBuilder();
            }
            resource = a.getResourceId(R.styleable.GridLayout_vMinOp, 0);
            // A reference that does not resolve to a resource id yields 0 and skips the setter,
            // though the empty builder still counts as a rule.
            if (resource != 0) {
                // If the array holds a dimension entry, its pixel offset replaces the second
                // value; example: entries {600, 24dp} at a density where 24dp is 72 pixels give
                // setMinOp(600, 72).
                dimensionOffset = readDimensionOffset(context, resource);
                size = context.getResources().getIntArray(resource);
                sizeCount = size.length;
                if (sizeCount != 1) {
                    if (sizeCount != 2) {
                        if (sizeCount == 3) {
                            // With three entries the first and third are passed as they are and
                            // only the middle one may be swapped for the dimension offset.
                            builder.setMinOp(size[0], dimensionOffset == 0 ? size[1] : dimensionOffset, size[2]);
                        }
                    } else {
                        builder.setMinOp(size[0], dimensionOffset == 0 ? size[1] : dimensionOffset);
                    }
                } else {
                    builder.setMinOp(size[0]);
                }
            }
        }

        // Same handling as the minimum case, for the small size class.
        if (a.hasValue(R.styleable.GridLayout_vSmallOp)) {
            hasRule = true;
            if (builder == null) {
                builder = new GridConfig.GridConfigBuilder();
            }
            resource = a.getResourceId(R.styleable.GridLayout_vSmallOp, 0);
            if (resource != 0) {
                dimensionOffset = readDimensionOffset(context, resource);
                size = context.getResources().getIntArray(resource);
                sizeCount = size.length;
                if (sizeCount != 1) {
                    if (sizeCount != 2) {
                        if (sizeCount == 3) {
                            builder.setSmallOp(size[0], dimensionOffset == 0 ? size[1] : dimensionOffset, size[2]);
                        }
                    } else {
                        builder.setSmallOp(size[0], dimensionOffset == 0 ? size[1] : dimensionOffset);
                    }
                } else {
                    builder.setSmallOp(size[0]);
                }
            }
        }

        // Same handling as the minimum case, for the medium size class.
        if (a.hasValue(R.styleable.GridLayout_vMediumOp)) {
            hasRule = true;
            if (builder == null) {
                builder = new GridConfig.GridConfigBuilder();
            }
            resource = a.getResourceId(R.styleable.GridLayout_vMediumOp, 0);
            if (resource != 0) {
                dimensionOffset = readDimensionOffset(context, resource);
                size = context.getResources().getIntArray(resource);
                sizeCount = size.length;
                if (sizeCount != 1) {
                    if (sizeCount != 2) {
                        if (sizeCount == 3) {
                            builder.setMediumOp(size[0], dimensionOffset == 0 ? size[1] : dimensionOffset, size[2]);
                        }
                    } else {
                        builder.setMediumOp(size[0], dimensionOffset == 0 ? size[1] : dimensionOffset);
                    }
                } else {
                    builder.setMediumOp(size[0]);
                }
            }
        }

        // Same handling as the minimum case, for the large size class.
        if (a.hasValue(R.styleable.GridLayout_vLargeOp)) {
            hasRule = true;
            if (builder == null) {
                builder = new GridConfig.GridConfigBuilder();
            }
            resource = a.getResourceId(R.styleable.GridLayout_vLargeOp, 0);
            if (resource != 0) {
                dimensionOffset = this.readDimensionOffset(context, resource);
                size = context.getResources().getIntArray(resource);
                sizeCount = size.length;
                if (sizeCount != 1) {
                    if (sizeCount != 2) {
                        if (sizeCount == 3) {
                            builder.setLargeOp(size[0], dimensionOffset == 0 ? size[1] : dimensionOffset, size[2]);
                        }
                    } else {
                        builder.setLargeOp(size[0], dimensionOffset == 0 ? size[1] : dimensionOffset);
                    }
                } else {
                    builder.setLargeOp(size[0]);
                }
            }
        }

        // Same handling as the minimum case, for the maximum size class.
        if (a.hasValue(R.styleable.GridLayout_vMaxOp)) {
            hasRule = true;
            if (builder == null) {
                builder = new GridConfig.GridConfigBuilder();
            }
            resource = a.getResourceId(R.styleable.GridLayout_vMaxOp, 0);
            if (resource != 0) {
                dimensionOffset = readDimensionOffset(context, resource);
                size = context.getResources().getIntArray(resource);
                sizeCount = size.length;
                if (sizeCount != 1) {
                    if (sizeCount != 2) {
                        if (sizeCount == 3) {
                            builder.setMaxOp(size[0], dimensionOffset == 0 ? size[1] : dimensionOffset, size[2]);
                        }
                    } else {
                        builder.setMaxOp(size[0], dimensionOffset == 0 ? size[1] : dimensionOffset);
                    }
                } else {
                    builder.setMaxOp(size[0]);
                }
            }
        }

        // Columns, gutters and margins take plain integer arrays of exactly 3 or 5 entries, one
        // per size level; no dimension entries are read here and other lengths are ignored.
        if (a.hasValue(R.styleable.GridLayout_vGridColumn)) {
            hasRule = true;
            if (builder == null) {
                builder = new GridConfig.GridConfigBuilder();
            }
            resource = a.getResourceId(R.styleable.GridLayout_vGridColumn, 0);
            if (resource != 0) {
                size = context.getResources().getIntArray(resource);
                sizeCount = size.length;
                if (sizeCount != 3) {
                    if (sizeCount == 5) {
                        // Five entries map positionally to the five setter arguments.
                        builder.setColumns(size[0], size[1], size[2], size[3], size[4]);
                    }
                } else {
                    builder.setColumns(size[0], size[1], size[2]);
                }
            }
        }

        // Same 3-or-5 rule as columns, applied to gutters.
        if (a.hasValue(R.styleable.GridLayout_vGridGutter)) {
            hasRule = true;
            if (builder == null) {
                builder = new GridConfig.GridConfigBuilder();
            }
            resource = a.getResourceId(R.styleable.GridLayout_vGridGutter, 0);
            if (resource != 0) {
                size = context.getResources().getIntArray(resource);
                sizeCount = size.length;
                if (sizeCount != 3) {
                    if (sizeCount == 5) {
                        builder.setGutters(size[0], size[1], size[2], size[3], size[4]);
                    }
                } else {
                    builder.setGutters(size[0], size[1], size[2]);
                }
            }
        }

        // Same 3-or-5 rule as columns, applied to margins.
        if (a.hasValue(R.styleable.GridLayout_vGridMargin)) {
            hasRule = true;
            if (builder == null) {
                builder = new GridConfig.GridConfigBuilder();
            }

            resource = a.getResourceId(R.styleable.GridLayout_vGridMargin, 0);
            if (resource != 0) {
                size = context.getResources().getIntArray(resource);
                sizeCount = size.length;
                if (sizeCount != 3) {
                    if (sizeCount == 5) {
                        builder.setMargins(size[0], size[1], size[2], size[3], size[4]);
                    }
                } else {
                    builder.setMargins(size[0], size[1], size[2]);
                }
            }
        }

        // Recycled before binding because every attribute has already been copied out.
        a.recycle();
        if (hasRule) {
            // The cast assumes the manager's type parameter matches this view; binding with auto
            // set installs a ViewGridCallback for it.
            bindView((T)view, builder.build(), true);
        }

    }

    /**
     * Clears every binding so views and delegates are no longer refreshed, then drops the
     * singleton so the next getInstance starts fresh.
     */
    public void reset() {
        // The synchronized map and the list are locked while cleared so a concurrent access
        // through them does not see a half-cleared state.
        synchronized (this.configs) {
            this.configs.clear();
        }
        synchronized (this.gridHelpers) {
            this.gridHelpers.clear();
        }
        this.viewDelegates.clear();
        if (this.tracker != null) {
            // The tracker itself stays registered here; only its view set is emptied.
            this.tracker.clearViews();
        }
        this.gridHelper = null;
        // This object may still be referenced by callers, but getInstance will no longer return
        // it.
        instance = null;
    }
    
    /**
     * Test used by findActivityInWrapper to decide which base context ends the search.
     */
    interface ContextPredicate<T> {
        boolean accept(T object);
    }

    /**
     * Lifecycle listener for the Activity found at first bind; it holds the bound views weakly and
     * refreshes them on the main thread after configuration changes.
     */
    public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * A set backed by weak keys, so views that are garbage collected drop out without explicit
         * removal.
         */
        private final Set<View> views = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
        /**
         * Bound to the main looper so view refreshes run on the UI thread whichever thread posts
         * them.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                // Refreshes through the current singleton, so views work only while their
                // delegates are still registered there.
                for(View view : ActivityTracker.this.views) {
                    if (view != null) {
                        GridManager.getInstance().refreshView(view);
                    }
                }
            }
        };

        void addView(View view) {
            this.views.add(view);
        }

        void clearViews() {
            this.views.clear();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Runs reset first, then unregisters this listener and clears the field so the next
            // bindView registers a tracker on a new Activity.
            GridManager.this.reset();
            activity.unregisterActivityLifecycleCallbacks(GridManager.this.tracker);
            GridManager.this.tracker = null; // 清除
        }

        @Override
        public void onActivityConfigurationChanged(Activity activity) {
            // Debounce: removing the pending task before posting means a burst of changes less
            // than 100 ms apart triggers one refresh, 100 ms after the last change.
            this.handler.removeCallbacks(this.refreshTask);
            this.handler.postDelayed(this.refreshTask, 100L);
        }
    }
}
