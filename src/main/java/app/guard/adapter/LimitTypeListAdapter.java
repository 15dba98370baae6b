/*
 * Adapts app-limit categories and their apps into a two-level expandable list, with a checkbox per
 * category and per app, so the user can choose which apps a time limit covers. Group and child
 * rows are read from typeInfos and recycled through holder objects kept as view tags, and row
 * backgrounds are swapped only when a numeric tag on the layout changes. A category or app click
 * updates the selected flags in the model, derives the category's all-selected flag, calls
 * notifyDataSetChanged to redraw, then notifies the OnSelectionChangedListener. Arrow animations
 * record which groups are expanded in expandedGroups, which getGroupView then reads when binding
 * the arrow.
 */
package app.guard.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import accessibility.AccessibilityUtils;
import theme.DrawableStyleUtils;

import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.vclickdrawable.c_2;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppSetLimitInfo;
import com.vivo.garrivik.local.bean.AppTypeSetLimitInfo;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.HandlerUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.widget.CustomExpandableListView;
import com.vivo.garrivik.local.widget.Divider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Only typeInfos feeds the counts, items and views; filteredTypeInfos is consulted only when
 * selection changes are written back, and then only when it is non-empty.
 */
public class LimitTypeListAdapter extends CustomExpandableListView.ExpandableListAdapterBase {

    /**
     * The list every count, item lookup and bound view is read from; it is never null-checked, so
     * it must be set before the list asks for groups.
     */
    private List<AppTypeSetLimitInfo> typeInfos;
    /**
     * An empty list means no filtering is in effect, and selection changes then go to typeInfos
     * alone; when non-empty it is indexed by typeId matches and by AppSetLimitInfo.mTypePos.
     */
    private List<AppTypeSetLimitInfo> filteredTypeInfos;

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Group positions whose arrow has finished its expand animation; added and removed in the
     * animator's end callback and read by getGroupView to decide whether to show the down arrow.
     */
    private final ArrayList<Integer> expandedGroups;
    /**
     * When true, each child row shows or hides its minor-support label and adds a not-supported
     * note to its content description.
     */
    private boolean minorMode; // 是否有 minor角标 show

    /**
     * In search mode child labels use the highlighted spannable label, and checkbox changes also
     * send a click report.
     */
    private boolean searchMode; // 是否在搜索模式
    private OnSelectionChangedListener listener;


    /**
     * 选中状态变化的监听
     */
    public interface OnSelectionChangedListener {
        /**
         * 选中状态变化
         */
        void onChanged();
    }

    /**
     * Starts with a fresh ArrayList for filteredTypeInfos and then replaces it with the caller's
     * list, so the caller's list is shared, not copied.
     */
    public LimitTypeListAdapter(Context context, List<AppTypeSetLimitInfo> filteredTypeInfos, List<AppTypeSetLimitInfo> typeInfos) {
        this.filteredTypeInfos = new ArrayList<>();
        expandedGroups = new ArrayList<>();

        this.searchMode = false;
        this.minorMode = false;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.filteredTypeInfos = filteredTypeInfos;
        this.typeInfos = typeInfos;
    }

    /**
     * Leaves filteredTypeInfos as an empty list, so every selection change is applied through
     * typeInfos until setFilteredTypeInfos is called.
     */
    public LimitTypeListAdapter(Context context, List<AppTypeSetLimitInfo> typeInfos) {
        this.filteredTypeInfos = new ArrayList<>();
        expandedGroups = new ArrayList<>();

        this.searchMode = false;
        this.minorMode = false;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.typeInfos = typeInfos;
    }

    /**
     * Returns the live list, not a copy, so callers that change it change what getGroupView sees.
     */
    public ArrayList<Integer> getExpandedGroups() {
        return expandedGroups;
    }

    public void setFilteredTypeInfos(List<AppTypeSetLimitInfo> filteredTypeInfos) {
        this.filteredTypeInfos = filteredTypeInfos;
    }

    public void setTypeInfos(List<AppTypeSetLimitInfo> typeInfos) {
        this.typeInfos = typeInfos;
    }

    /**
     * A null argument is ignored and the current state kept; otherwise the contents are copied in,
     * so the caller's list is not held.
     */
    public void setExpandedGroups(ArrayList<Integer> expandedGroups) {
        if (null == expandedGroups) {
            return;
        }
        // Clearing first replaces the old state instead of merging, so stale positions from an
        // earlier data set do not survive.
        this.expandedGroups.clear();
        this.expandedGroups.addAll(expandedGroups);
    }

    public void setMinorMode(boolean minorMode) {
        this.minorMode = minorMode;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return typeInfos.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Throws if the group's app list is null, although hasAppLimits tolerates a null list.
        return typeInfos.get(groupPosition).getAppLimits().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return typeInfos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return typeInfos.get(groupPosition).getAppLimits().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they stay stable only while the order of typeInfos does not
        // change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, for example child 0 of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Read before recycling so the checkbox description can be set from the group's type label
        // both on first inflate and on every rebind.
        AppTypeSetLimitInfo group = typeInfos.get(groupPosition);
        GroupHolder holder;
        // Checked once per bind; every layout, arrow and divider choice below branches on it.
        boolean isOsVersionAtLeast15 = CommonUtils.isOsVersionAtLeast15();
        if (convertView == null) {
            holder = new GroupHolder();
            if (isOsVersionAtLeast15) {
                convertView = inflater.inflate(R.layout.time_manager_add_limit_type_rom15_0, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.time_manager_add_limit_type, parent, false);
            }

            // Sets the direction on the parent list rather than the new row, unlike
            // getRealChildView, which sets it on the child row itself.
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                parent.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            holder.labelText = convertView.findViewById(R.id.app_label);
            holder.valueText = convertView.findViewById(R.id.value_text);
            holder.checkBox = convertView.findViewById(R.id.cb_select);
            AccessibilityUtils.setCheckBoxDescription(holder.checkBox, context.getResources().getString(TimeManagerUtils.getAppTypeLabelRes(group.getTypeId())));
            holder.indicator = convertView.findViewById(R.id.img_indicator);
            holder.markFrame = convertView.findViewById(R.id.selected_mark_frame_layout);
            holder.contentLayout = convertView.findViewById(R.id.type_content_layout);
            holder.blankDivider = convertView.findViewById(R.id.blank_divider);
            holder.divider = convertView.findViewById(R.id.divider);

            // The holder is stored as the tag so that a recycled view skips inflation and all the
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // An expanded group with apps takes the expanded background, while an expanded but empty
        // group keeps the plain group background.
        if (isExpanded) {
            boolean hasAppLimits = hasAppLimits(groupPosition);
            if (hasAppLimits) {
                applyExpandedBackground(holder.contentLayout);
            } else {
                applyGroupBackground(holder.contentLayout);
            }
            // While the expand animation is still running the position is not yet in
            // expandedGroups, so the arrow is left alone and the animator's own rotation is not
            // overwritten.
            if (expandedGroups.contains(groupPosition)) {
                holder.indicator.setRotation(0);
                // 展开下拉箭头
                if (isOsVersionAtLeast15) {
                    holder.indicator.setImageResource(R.drawable.ic_limit_set_arrow_down_rom15_0);
                } else {
                    holder.indicator.setImageResource(R.drawable.ic_limit_set_arrow_down);
                }
            }
            // The divider under the group shows only on the newer layout and only when the
            // expanded group has apps beneath it.
            if (isOsVersionAtLeast15) {
                holder.divider.setVisibility(hasAppLimits ? View.VISIBLE : View.GONE);
            }
        } else {
            // A collapsed group always shows the right arrow and no divider, whatever a recycled
            // view last showed.
            holder.divider.setVisibility(View.GONE);
            applyGroupBackground(holder.contentLayout);
            // 未展开下拉箭头
            if (isOsVersionAtLeast15) {
                holder.indicator.setImageResource(R.drawable.ic_limit_set_arrow_right_rom15_0);
            } else {
                holder.indicator.setImageResource(R.drawable.ic_limit_set_arrow_right);
            }
        }

        holder.labelText.setText(context.getResources().getString(TimeManagerUtils.getAppTypeLabelRes(group.getTypeId())));
        AccessibilityUtils.setCheckBoxDescription(holder.checkBox, context.getResources().getString(TimeManagerUtils.getAppTypeLabelRes(group.getTypeId())));
        // A new listener is bound on each bind because position and expanded state are captured by
        // value and change as rows are recycled.
        holder.checkBox.setOnClickListener(new AppTypeClickListener(this, holder, group, groupPosition, isExpanded));

        // The whole mark frame acts as the category toggle, passing the expanded state seen at
        // bind time.
        holder.markFrame.setOnClickListener(v -> {
            onGroupClick(holder, groupPosition, isExpanded, v);
        });

        boolean isGroupSelected = group.isSelected();
        // Older ROMs get the checkbox image from a style for the current checked state; on newer
        // ROMs the checkbox draws its own.
        if (!CommonUtils.isRom13OrAbove()) {
            Drawable drawable;
            if (isGroupSelected) {
                // 选中状态
                drawable = DrawableStyleUtils.getCheckBoxDrawable(CommonAppFeature.getInstance(), R.style.OS2_2, 5);
            } else {
                // 未选中状态
                drawable = DrawableStyleUtils.getCheckBoxDrawable(CommonAppFeature.getInstance(), R.style.OS2_2, 6);
            }
            holder.checkBox.setButtonDrawable(drawable);
        }
        // The action description announces the action a tap performs, so an expanded group
        // describes collapsing and a collapsed one describes expanding.
        if (isExpanded) {
            convertView.setContentDescription(context.getString(R.string.category) + "，" + holder.labelText.getText());
            AccessibilityUtils.setActionDescription(convertView, context.getResources().getString(R.string.time_manager_talkback_collapsed), false);
        } else {
            convertView.setContentDescription(context.getString(R.string.category) + "，" + holder.labelText.getText());
            AccessibilityUtils.setActionDescription(convertView, context.getResources().getString(R.string.time_manager_talkback_expanded), false);
        }

        // Built from the selection state below and set on the mark frame, which is the row part
        // that receives the clicks.
        String contentDescription = "";
        if (isGroupSelected) {
            holder.checkBox.changeCheckBoxType(0);
            holder.checkBox.setChecked(true);
            contentDescription = context.getResources().getString(R.string.already_choose) + context.getString(R.string.time_manager_all) + "," + context.getResources().getString(R.string.talkback_checkbox_talkback_text);
        } else {
            // 判断一个分类是否有应用被选中
            int selectedNum = 0;
            // A group not marked selected is scanned for selected apps: for example 2 of 5
            // selected gives the partial checkbox type 1 unchecked, and 0 of 5 gives type 0
            // unchecked.
            for (int i = 0; i < group.getAppLimits().size(); i++) {
                if (group.getAppLimits().get(i).isSelected) {
                    selectedNum++;
                }
            }
            // Only the selected-app count decides the look here; the group's own selected flag was
            // already false to reach this branch.
            if (selectedNum > 0) {
                // 选中部分应用
                holder.checkBox.changeCheckBoxType(1);
                holder.checkBox.setChecked(false);
            } else {
                // 没有选中应用
                holder.checkBox.changeCheckBoxType(0);
                holder.checkBox.setChecked(false);
            }
            contentDescription = context.getResources().getString(R.string.not_choose) + holder.labelText.getText() + "," + context.getResources().getString(R.string.talkback_checkbox_talkback_text);
        }

        // An empty limit string hides the value text so the label can take the row without a blank
        // gap.
        if (TextUtils.isEmpty(group.strLimit)) {
            holder.valueText.setVisibility(View.GONE);
        } else {
            holder.valueText.setText(group.strLimit);
            holder.valueText.setVisibility(View.VISIBLE);
        }
        holder.markFrame.setContentDescription(contentDescription);
        String stateText = context.getResources().getString(R.string.switch_state);
        AccessibilityUtils.setActionDescription(holder.markFrame, stateText, false);

        return convertView;
    }

    /**
     * Returns false for an out-of-range position, a null group, or a null or empty app list, and
     * true only when the group has at least one app.
     */
    private boolean hasAppLimits(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= typeInfos.size()) {
            return false;
        }

        boolean isEmpty = false;
        AppTypeSetLimitInfo group = typeInfos.get(groupPosition);
        if (group == null) {
            return isEmpty;
        }
        List<AppSetLimitInfo> appLimits = group.getAppLimits();
        if (appLimits == null || appLimits.isEmpty()) {
            isEmpty = true;
        }
        return !isEmpty;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AppChildHolder holder;
        boolean isOsVersionAtLeast15 = CommonUtils.isOsVersionAtLeast15();

        // The instanceof check keeps a recycled view with a foreign tag from being cast to
        // AppChildHolder; such a view is discarded and a new row inflated.
        if (convertView != null && (convertView.getTag() instanceof AppChildHolder)) {
            holder = (AppChildHolder) convertView.getTag();
        } else {
            holder = new AppChildHolder();
            if (isOsVersionAtLeast15) {
                convertView = inflater.inflate(R.layout.time_manager_add_limit_app_rom15_0, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.time_manager_add_limit_app, parent, false);
            }
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                convertView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

            holder.appLabel = convertView.findViewById(R.id.app_label);
            holder.checkBox = convertView.findViewById(R.id.cb_select);
            holder.appIcon = convertView.findViewById(R.id.app_icon);
            holder.itemLayout = convertView.findViewById(R.id.rel_app_item);
            holder.supportMinorText = convertView.findViewById(R.id.app_support_minor);
            holder.limitText = convertView.findViewById(R.id.tv_app_limit);
            holder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        }

        // On the newer layout the last child gets the tertiary background and no divider, while
        // other children get the list background and a divider.
        if (isOsVersionAtLeast15) {
            AppTypeSetLimitInfo group = typeInfos.get(groupPosition);
            // The last child is the one where childPosition + 1 equals the app count, for example
            // child 4 of a 5-app group.
            if ((childPosition + 1) == group.getAppLimits().size()) {
                holder.divider.setVisibility(View.GONE);
                // Adding 3000 keeps the last-child tag apart from the group tags (level + 1000 and
                // + 2000) and from 4000, so with level 2 the tag is 3002 and the drawable is
                // rebuilt only when the level changes.
                int filletLevel = SystemFilletColorManager.getFilletLevel() + 3000;
                // A matching tag means this layout already has the right background, which saves
                // creating a drawable on every bind.
                if (!Integer.valueOf(filletLevel).equals(holder.itemLayout.getTag())) {
                    holder.itemLayout.setTag(filletLevel);
                    Drawable drawable = CommonUtils.getTertiaryClickDrawable();
                    if (drawable != null) {
                        if (drawable instanceof c_2) {
                            int defaultColor = ContextCompat.getColor(context, R.color.app_limit_child_item_background_color);
                            int pressedColor = ContextCompat.getColor(context, R.color.app_limit_child_item_background_color);
                            // The pressed state and the empty default state both map to the same
                            // colour resource, so pressing does not change the fill colour.
                            int[][] states = new int[][]{{android.R.attr.state_pressed}, new int[0]};
                            ColorStateList baseColoeList = new ColorStateList(states, new int[]{pressedColor, defaultColor});
                            ((c_2) drawable).O(baseColoeList);
                        }
                        holder.itemLayout.setBackground(drawable);
                    }
                }
            } else {
                // The fixed tag 4000 marks the middle-row background; the divider visibility is
                // set inside this check, so it is only updated when the tag changes.
                if (!Integer.valueOf(4000).equals(holder.itemLayout.getTag())) {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.itemLayout.setTag(4000);
                    Drawable drawable = CommonUtils.getListBackgroundDrawable();
                    if (drawable != null) {
                        if (drawable instanceof c_2) {
                            int defaultColor = ContextCompat.getColor(context, R.color.app_limit_child_item_background_color);
                            int pressedColor = ContextCompat.getColor(context, R.color.app_limit_child_item_background_color);
                            int[][] states = new int[][]{{android.R.attr.state_pressed}, new int[0]};
                            ColorStateList baseColoeList = new ColorStateList(states, new int[]{pressedColor, defaultColor});
                            ((c_2) drawable).O(baseColoeList);
                        }
                        holder.itemLayout.setBackground(drawable);
                    }
                }
            }
        } else {
            // Older layouts never show a divider and use only the list background, guarded by the
            // same 4000 tag.
            holder.divider.setVisibility(View.GONE);
            if (!Objects.equals(holder.itemLayout.getTag(), 4000)) {
                holder.itemLayout.setTag(4000);
                Drawable drawable = CommonUtils.getListBackgroundDrawable();
                if (drawable != null) {
                    holder.itemLayout.setBackground(drawable);
                }
            }
        }

        // Group and app are looked up by position in typeInfos; the captured appInfo is the object
        // later mutated by the click handlers.
        AppTypeSetLimitInfo groupInfo = typeInfos.get(groupPosition);
        final AppSetLimitInfo appInfo = groupInfo.getAppLimits().get(childPosition);

        // 根据搜索框是否有搜索内容，来判断是否需要高亮显示
        SpannableString spannableString = appInfo.getSpannableLabel();
        holder.appLabel.setText(appInfo.getLabel());
        if (TextUtils.isEmpty(appInfo.strLimit)) {
            holder.limitText.setVisibility(View.GONE);
        } else {
            holder.limitText.setText(appInfo.strLimit);
            holder.limitText.setVisibility(View.VISIBLE);
        }

        // The plain label is set first so a recycled row loses any highlighting when not in search
        // mode or when no spannable label exists.
        if (searchMode && spannableString != null) {
            holder.appLabel.setText(spannableString);
        }
        TimeManagerUtils.loadAppIconInto(appInfo.pkgName, holder.appIcon);
        // While the group is animating, the content description and click listeners are not
        // rebound, so the row keeps the listeners from its last bind.
        boolean isAnimating = isGroupAnimating(groupPosition);
        // 是否需要显示小未成年人的状态
        String supportMinor = "";
        // 不支持小未成年人，就显示应用不支持青少年/儿童模式
        if (minorMode) {
            // Apps that do not support the mode show the label and add a note to the spoken
            // description; apps that do support it hide the label.
            if (!appInfo.isSupportMode) {
                supportMinor = "，" + context.getString(R.string.app_not_support_minors);
                holder.supportMinorText.setVisibility(View.VISIBLE);
            } else {
                holder.supportMinorText.setVisibility(View.GONE);
            }
        }
        if (!isAnimating) {
            // 应用的切换状态
            String stateText = context.getString(R.string.talkback_checkbox_talkback_text);

            String contentDescription;
            if (appInfo.isSelected) {
                contentDescription = holder.appLabel.getText() + supportMinor + "，" + stateText + "，" + context.getString(R.string.checkbox_select);
            } else {
                contentDescription = holder.appLabel.getText() + supportMinor + "，" + stateText + "，" + context.getString(R.string.checkbox_unselect);
            }
            holder.itemLayout.setContentDescription(contentDescription);
            // The trailing true is passed where getGroupView passes false, so the child row's
            // action description is set with a different option.
            AccessibilityUtils.setActionDescription(convertView, context.getResources().getString(R.string.switch_state), true);

            // Final copies are needed because the lambdas below capture them, and holder is not
            // effectively final since it is assigned in both branches.
            final AppTypeSetLimitInfo group = groupInfo;
            final AppChildHolder fholder = holder;
            // 应用的点击事件
            View.OnClickListener onItemListener = v -> onChildRowClick(groupPosition, childPosition, fholder, appInfo, group, v);
            holder.itemLayout.setOnClickListener(onItemListener);

            // 应用的CheckBox点击事件
            View.OnClickListener onCheckListener = v -> onChildCheckChanged(fholder, appInfo, groupPosition, childPosition, group, v);
            holder.checkBox.setOnClickListener(onCheckListener);
        }

        // The model's flag, not the current checkbox state, drives the checked state so recycled
        // rows show the right value.
        boolean isChecked = appInfo.isSelected;
        if (!CommonUtils.isRom13OrAbove()) {
            Drawable drawable;
            if (isChecked) {
                // 选中状态
                drawable = DrawableStyleUtils.getCheckBoxDrawable(CommonAppFeature.getInstance(), R.style.OS2_2, 5);
            } else {
                // 未选中状态
                drawable = DrawableStyleUtils.getCheckBoxDrawable(CommonAppFeature.getInstance(), R.style.OS2_2, 6);
            }
            holder.checkBox.setButtonDrawable(drawable);
        }
        // 是否选中时间限制范围
        holder.checkBox.setChecked(isChecked);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 展开和关闭限制类型布局的监听
     *
     * @param isGroupExpanded 该布局是否展开
     * @param imgIndicator    该监听的布局
     */
    public void animateIndicator(boolean isGroupExpanded, View imgIndicator, int groupPosition) {
        // Every indicator animation lasts 350 ms; the parameter named delay is used as the
        // duration.
        animateArrow(isGroupExpanded, imgIndicator, 350L, groupPosition);
    }

    /**
     * Rotates the arrow by 90 degrees for expand or -90 for collapse, then on end swaps in the
     * matching static arrow, resets rotation to 0 and updates expandedGroups.
     */
    private void animateArrow(Boolean isGroupExpanded, View imgIndicator, Long delay, int groupPosition) {
        if (imgIndicator == null) {
            return;
        }
        ImageView indicatorView = imgIndicator.findViewById(R.id.img_indicator);
        // The 0 to 90 values given here are replaced by the branch below, which picks the
        // direction.
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicatorView, "rotation", 0, 90);
        if (isGroupExpanded) {
            // 如果是展开的话，需要下拉箭头
            animator.setFloatValues(0, 90);
        } else {
            // 如果是收缩的话，需要右拉箭头
            animator.setFloatValues(0, -90);
        }
        // The control points (0.2, 0.15) and (0, 1) give a quick start that eases into the end
        // angle.
        animator.setInterpolator(new PathInterpolator(0.2f, 0.15f, 0f, 1f));

        animator.setDuration(delay);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The image is swapped at the end because the rotated arrow and the new static
                // arrow point the same way, so resetting rotation to 0 shows no jump.
                if (isGroupExpanded) {
                    if (CommonUtils.isOsVersionAtLeast15()) {
                        indicatorView.setImageResource(R.drawable.ic_limit_set_arrow_down_rom15_0);
                    } else {
                        indicatorView.setImageResource(R.drawable.ic_limit_set_arrow_down);
                    }
                } else {
                    if (CommonUtils.isOsVersionAtLeast15()) {
                        indicatorView.setImageResource(R.drawable.ic_limit_set_arrow_right_rom15_0);
                    } else {
                        indicatorView.setImageResource(R.drawable.ic_limit_set_arrow_right);
                    }
                }
                // Resetting rotation matters because getGroupView sets rotation 0 only for
                // expanded groups, so a collapsed arrow would stay rotated.
                indicatorView.setRotation(0);
                // 保存下来展开和收起的状态
                if (isGroupExpanded) {
                    // The contains checks keep each position in the list at most once.
                    if (!expandedGroups.contains(groupPosition)) {
                        expandedGroups.add(groupPosition);
                    }
                } else {
                    if (expandedGroups.contains(groupPosition)) {
                        // The Integer cast selects remove(Object), removing the value, instead of
                        // remove(int), which would remove by index.
                        expandedGroups.remove((Integer) groupPosition);
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Sets the collapsed group background; the tag is fillet level + 1000 on the newer ROM, for
     * example 1002 at level 2, and 4000 on older ones, so the drawable is replaced only when the
     * tag differs.
     */
    private static void applyGroupBackground(View contentLayout) {
        if (CommonUtils.isOsVersionAtLeast15()) {
            int filletLevel = SystemFilletColorManager.getFilletLevel() + 1000;
            if (!Objects.equals(contentLayout.getTag(), filletLevel)) {
                contentLayout.setTag(filletLevel);
                Drawable primaryClickDrawable = CommonUtils.getPrimaryClickDrawable();
                if (primaryClickDrawable != null) {
                    contentLayout.setBackground(primaryClickDrawable);
                }
            }
        } else {
            // Group and expanded backgrounds share tag 4000 on older ROMs, so once either is set
            // the other is not applied to the same layout.
            if (!Objects.equals(contentLayout.getTag(), 4000)) {
                contentLayout.setTag(4000);
                Drawable primaryClickDrawable = CommonUtils.getPrimaryClickDrawable();
                if (primaryClickDrawable != null) {
                    contentLayout.setBackground(primaryClickDrawable);
                }
            }
        }
    }

    /**
     * Same scheme as applyGroupBackground but with the secondary drawable and an offset of 2000,
     * so expanded and collapsed tags differ at any given fillet level.
     */
    private static void applyExpandedBackground(View contentLayout) {
        if (CommonUtils.isOsVersionAtLeast15()) {
            int filletLevel = SystemFilletColorManager.getFilletLevel() + 2000;
            if (!Objects.equals(contentLayout.getTag(), filletLevel)) {
                contentLayout.setTag(filletLevel);
                Drawable secondaryClickDrawable = CommonUtils.getSecondaryClickDrawable();
                if (secondaryClickDrawable != null) {
                    contentLayout.setBackground(secondaryClickDrawable);
                }
            }
        } else {
            if (!Objects.equals(contentLayout.getTag(), 4000)) {
                contentLayout.setTag(4000);
                Drawable secondaryClickDrawable = CommonUtils.getSecondaryClickDrawable();
                if (secondaryClickDrawable != null) {
                    contentLayout.setBackground(secondaryClickDrawable);
                }
            }
        }
    }

    /**
     * 分类的复选框选中的placeholder
     */
    static class GroupHolder {
        TextView labelText;      // 限制分类的名字
        TextView valueText;      // 限制分类的值
        VCheckBox checkBox;      // 复选框
        ImageView indicator;     // 右拉下拉箭头
        FrameLayout markFrame;   // 标记框
        View contentLayout;      // 布局内容
        View blankDivider;       // 空白分割线
        View divider;            // 特殊ROM的分割线
    }

    /**
     * 应用的复选框选中的placeholder
     */
    static class AppChildHolder {
        TextView appLabel;          // 应用的名字
        TextView limitText;         // 限制应用的值
        VCheckBox checkBox;         // 复选框
        ImageView appIcon;          // 应用的图标
        View itemLayout;            // 应用的布局
        TextView supportMinorText;  // 应用是否支持青少年模式

        /**
         * Only shown on the newer layout, and only between children, not after the last.
         */
        Divider divider;    // 应用之间的分割线
    }

    /*****************************************************************************************/
    /**
     * 分类的复选框点击的监听
     *
     * @param holder
     * @param groupInfo
     * @param groupPosition
     * @param isExpanded
     * @param v
     */
    public static void onCheckBoxClick(
            LimitTypeListAdapter adapter, GroupHolder holder, AppTypeSetLimitInfo groupInfo,
            int groupPosition, boolean isExpanded, View v) {
        // Forwards a category checkbox click to the instance handler so the static entry point can
        // reach adapter state.
        adapter.onGroupCheckChanged(holder, groupInfo, groupPosition, isExpanded, v);
    }

    // 选中分类后，分类下所有的应用都被选中
    private void setGroupSelected(int groupPosition, boolean isChecked, GroupHolder holder, boolean isExpanded) {
        // A collapsed group first has its state reset through resetGroupState before its selection
        // is written.
        if (!isExpanded) {
            resetGroupState(groupPosition);
        }
        AppTypeSetLimitInfo targetGroup = typeInfos.get(groupPosition);
        targetGroup.setSelected(isChecked);

        // With a filter active the matching category in the filtered list is updated; otherwise
        // the full list, which holds targetGroup itself, is updated.
        List<AppTypeSetLimitInfo> appSetTypeInfos = filteredTypeInfos.isEmpty() ? typeInfos : filteredTypeInfos;

        for (AppTypeSetLimitInfo tmpTypeInfo : appSetTypeInfos) {
            // Categories are matched by typeId, not by position, because the filtered and full
            // lists can order or contain categories differently.
            if (tmpTypeInfo.typeId == targetGroup.typeId) {
                for (int i = 0; i < tmpTypeInfo.getAppLimits().size(); i++) {
                    tmpTypeInfo.setSelected(isChecked);
                    tmpTypeInfo.getAppLimits().get(i).setSelected(isChecked);
                }
            }
        }

        // The redraw rebuilds every row from the model, including the group checkbox type, which
        // is why the model is changed first.
        notifyDataSetChanged();
        if (null != listener) {
            listener.onChanged();
        }
        // 在搜索模式下，全选功能要补充点击事件上报
        if (searchMode) {
            TimeManagerDataReportUtils.reportClickR();
        }
        // After 100 ms a hover-enter event is sent on the mark frame so the screen reader focuses
        // the toggled category and reads its new state.
        if (AccessibilityUtils.isTalkBackEnabled(context)) {
            holder.markFrame.postDelayed(() -> sendHoverEnterEvent(holder), 100);
        }

    }

    /**
     * 触发复选框的改变
     */
    private void onGroupCheckChanged(GroupHolder holder, AppTypeSetLimitInfo group, int groupPosition, boolean isExpanded, View v) {
        // The checkbox has already toggled itself by the time this runs, so its state is compared
        // with the model to see if anything changed.
        boolean isSelect = holder.checkBox.isChecked();
        // The debounce key is the mark frame id, the same key onGroupClick checks, so a frame
        // click within 500 ms of a checkbox change returns early.
        if (isSelect != group.isSelected) {
            // 记录本次点击，用于500ms内的防重复点击
            HandlerUtils.sendMessage(holder.markFrame.getId(), 500);
            setGroupSelected(groupPosition, isSelect, holder, isExpanded);
        }
    }

    /**
     * 分类的点击事件
     */
    private void onGroupClick(GroupHolder holder, int groupPosition, boolean isExpanded, View v) {
        // Returns early if an entry for this key is already pending from a click within the last
        // 500 ms.
        if (HandlerUtils.hasOrSendMessage(holder.markFrame.getId(), 500)) {
            return;
        }
        // 选中所有的应用
        boolean isSelect = !holder.checkBox.isChecked();
        // The checkbox is toggled by hand because the click landed on the frame, not on the
        // checkbox.
        holder.checkBox.setChecked(isSelect);
        setGroupSelected(groupPosition, isSelect, holder, isExpanded);
    }

    /**
     * 应用的点击事件
     *
     * @param groupPosition 分类的位置
     * @param childPosition 分类下应用的位置
     * @param fholder       应用holder
     * @param appInfo       应用的信息
     * @param group         分类的信息
     * @param v             当前点击的布局
     */
    private void onChildRowClick(int groupPosition, int childPosition, AppChildHolder fholder, AppSetLimitInfo appInfo, AppTypeSetLimitInfo group, View v) {
        // The key packs the row: (groupPosition + 1) * 10000 + childPosition, so group 0 child 3
        // gives 10003 and group 2 child 15 gives 30015; keys stay distinct while a group has fewer
        // than 10000 apps.
        if (HandlerUtils.hasOrSendMessage((groupPosition + 1) * 10000 + childPosition, 500)) {
            return;
        }
        boolean isChecked = fholder.checkBox.isChecked();
        fholder.checkBox.setChecked(!isChecked);

        // 点击应用的选中状态
        appInfo.setSelected(!appInfo.isSelected);
        // The model is flipped independently of the checkbox, so the two stay in step only if they
        // already agreed before the click.
        syncSelection(group, appInfo, fholder);
    }

    /**
     * 应用的复选框的监听
     *
     * @param fholder       应用holder
     * @param appInfo       应用的信息
     * @param groupPosition 分类的位置
     * @param childPosition 分类的下应用的位置
     * @param group         分类的信息
     * @param v             当前所操作的布局
     */
    private void onChildCheckChanged(AppChildHolder fholder, AppSetLimitInfo appInfo, int groupPosition, int childPosition, AppTypeSetLimitInfo group, View v) {
        // Runs after the checkbox toggled itself; a change is applied only when it differs from
        // the model.
        boolean isChecked = fholder.checkBox.isChecked();
        // Uses the same key formula as onChildRowClick so a row click right after a checkbox
        // change is ignored.
        if (isChecked != appInfo.isSelected) {
            // 记录本次点击，用于500ms内的防重复点击
            HandlerUtils.sendMessage((groupPosition + 1) * 10000 + childPosition, 500);
            // 选中应用
            appInfo.setSelected(isChecked);
            syncSelection(group, appInfo, fholder);
        }
        // The report is sent on every checkbox click in search mode, even when the state did not
        // change.
        if (searchMode) {
            // 在搜索模式下补充点击事件上报
            TimeManagerDataReportUtils.reportClickR();
        }
    }

    /**
     * 同步是否选中状态
     *
     * @param group   点击应用所属的分类
     * @param appInfo 点击应用的信息
     * @param holder  应用的holder
     */
    private void syncSelection(AppTypeSetLimitInfo group, AppSetLimitInfo appInfo, AppChildHolder holder) {
        // 更新该选择应用的在该分类下的位置的状态
        List<AppSetLimitInfo> appLimits = filteredTypeInfos.isEmpty() ? group.getAppLimits() : filteredTypeInfos.get(appInfo.mTypePos).getAppLimits();

        // Starts true and turns false at the first unselected app: with 3 apps of which 2 are
        // selected the group is not selected, and an empty list leaves it selected.
        boolean isAllSelected = true;
        for (int i = 0; i < appLimits.size(); i++) {
            if (!appLimits.get(i).isSelected) {
                isAllSelected = false;
                break;
            }
        }
        // The group passed in is the one from typeInfos; the filtered copy at mTypePos is updated
        // separately below.
        group.setSelected(isAllSelected);

        // 更新该应用在分类下的总列表的位置的状态
        if (!filteredTypeInfos.isEmpty()) {
            // appInfo.mTypePos must be a valid index into filteredTypeInfos whenever the filter is
            // non-empty, or this throws.
            filteredTypeInfos.get(appInfo.mTypePos).setSelected(isAllSelected);
        }
        // 刷新列表
        notifyDataSetChanged();
        // 发送屏幕读取的消息
        if (appInfo.isSelected) {
            holder.checkBox.announceForAccessibility(context.getString(R.string.checkbox_select));
        } else {
            holder.checkBox.announceForAccessibility(context.getString(R.string.checkbox_unselect));
        }

        // Listeners are called last, after the model and the views agree.
        if (null != listener) {
            listener.onChanged();
        }
    }

    /**
     * 发送悬停进入的无障碍事件
     *
     * @param holder 当前操作的holder
     */
    private static void sendHoverEnterEvent(GroupHolder holder) {
        // A hover-enter event makes accessibility services move focus to the frame and read its
        // updated description.
        holder.markFrame.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }

}
