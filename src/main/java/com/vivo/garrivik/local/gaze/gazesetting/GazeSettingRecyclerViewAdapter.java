/*
 * Feeds a RecyclerView list that mixes heading rows (type 0) with app rows (type 1); an app row's
 * appTypeId puts it in an added group (non-zero) or a default group (zero), and its icon and
 * spoken labels follow that value. Data index is always adapter position minus one, so the code
 * treats one row as sitting ahead of the data. On OS 15 and later, endAnimation styles each bound
 * app row by its place in its group and cancelAll restyles the visible edge rows of both groups.
 * Both record the edge holders that the ItemAnimationHost getters return, next to the index ranges
 * from getOffsets and getPositions. Tapping a row's icon reports the item to the listener and
 * cross-fades the icon through one shared AnimatorSet.
 */
package com.vivo.garrivik.local.gaze.gazesetting;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.bean.AppGazeInfoDO;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.HandlerUtils;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.view.ImageSwitchAnimatorListener;

import java.util.List;

import accessibility.AccessibilityUtils;
import entity.GazeItem;
import listener.GazeItemClickListener;
import app.drawable.DrawableFactory;
import app.drawable.ItemAnimationHost;

public class GazeSettingRecyclerViewAdapter extends BaseMultiItemQuickAdapter<GazeItem, BaseViewHolder> implements ItemAnimationHost {

    private static final String TAG = "GazeSettingRecyclerViewAdapter";
    private GazeItemClickListener listener;
    /**
     * Shared by every app row, so only one icon swap runs at a time; a tap cancels a running one
     * before restarting the set with the tapped row's animators.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Cubic curve with control points (0.33, 0) and (0.67, 1), a symmetric ease-in-ease-out.
     */
    private final PathInterpolator interpolator = new PathInterpolator(0.33f, 0, 0.67f, 1);
    /**
     * Both animators are created from the first bound app row and retargeted to the tapped row's
     * views on each click, so that first binding only fixes the property and value range.
     */
    private ObjectAnimator cutDownAnimator;
    private ObjectAnimator addAnimator;
    private Drawable cutDownIcon;
    private Drawable addIcon;
    /**
     * Milliseconds for the whole cross-fade, set once on animatorSet.
     */
    private final long animDuration = 150;
    private ImageSwitchAnimatorListener animListener = new ImageSwitchAnimatorListener();
    /**
     * Edge holders of the added group, written by endAnimation and cancelAll and returned by
     * getChangingHolders; nothing here clears them, so they keep the last holders recorded.
     */
    private RecyclerView.ViewHolder firstSelectedHolder;
    private RecyclerView.ViewHolder lastSelectedHolder;
    /**
     * Same pair for the default group, returned by getPendingHolders.
     */
    private RecyclerView.ViewHolder firstDefaultHolder;
    private RecyclerView.ViewHolder lastDefaultHolder;
    private boolean hasPending = false;
    private Context context;

    public GazeSettingRecyclerViewAdapter(Context context) {
        this.context = context;
        // Each branch maps type 0 to a heading layout and type 1 to an app-row layout; only on OS
        // 15 and later are rows restyled by endAnimation and cancelAll.
        if (DeviceUtils.isOsVersionAtLeast15()) {
            addItemType(0, R.layout.gaze_detection_text_item_rom15_0);
            addItemType(1, R.layout.gaze_detection_rv_item_rom15_0);
        } else {
            addItemType(0, R.layout.gaze_detection_text_item);
            addItemType(1, R.layout.gaze_detection_rv_item);
        }

        // Both icons are loaded once and shared by every row: cutDownIcon marks added apps,
        // addIcon the others.
        cutDownIcon = ContextCompat.getDrawable(this.context, R.drawable.ic_img_cut_down);
        addIcon = ContextCompat.getDrawable(this.context, R.drawable.ic_img_add);
        boolean isNightMode = DeviceUtils.isNightMode(this.context);
        // Only the add icon is tinted, with the dark or light theme color picked by night mode at
        // construction time.
        Drawable wrapDrawable = DrawableCompat.wrap(addIcon);
        DrawableCompat.setTint(wrapDrawable,
                isNightMode ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);
        // First drawable is cutDownIcon, matching the bind rule in convert; setShowFirst on each
        // click chooses between the two.
        animListener.setFirstDrawable(cutDownIcon);
        animListener.setSecondDrawable(addIcon);

        // Configured once here; clicks only swap the played animators, so this interpolator,
        // duration and listener apply to every run.
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(animDuration);
        animatorSet.addListener(animListener);
    }

    /**
     * For added rows the description is the added text followed directly by the app name and the
     * action label is cancel-add; otherwise the not-added text plus name and an add action.
     */
    private void announceTalkback(View v, boolean added, BaseViewHolder holder, String appName) {
        holder.itemView.setContentDescription(added ? holder.itemView.getContext().getString(R.string.talkback_added) + appName
                : holder.itemView.getContext().getString(R.string.talkback_not_added) + appName);
        AccessibilityUtils.setAccessibilityInfo(v, "", added
                        ? holder.itemView.getContext().getString(R.string.talkback_cancel_add)
                        : holder.itemView.getContext().getString(R.string.talkback_add),
                "", "", added
                        ? holder.itemView.getContext().getString(R.string.talkback_cancel_add)
                        : holder.itemView.getContext().getString(R.string.talkback_add));
    }

    /**
     * Returns the added group's edges as last recorded; either may be null before an OS 15 bind or
     * refresh sets it.
     */
    @Override
    public Pair<RecyclerView.ViewHolder, RecyclerView.ViewHolder> getChangingHolders() {
        return new Pair<>(firstSelectedHolder, lastSelectedHolder);
    }

    // Picks the rounded background of an app item from its place inside its group.
    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // Before OS 15 the layout's own background stays and no edge holders are recorded.
        if (!DeviceUtils.isOsVersionAtLeast15()) {
            return;
        }

        // The item bound here is at data index position - 1; rows outside the data, such as
        // position 0, are skipped.
        int position = holder.getAdapterPosition();
        int index = position - 1;
        if (index < 0 || index >= getData().size()) {
            return;
        }
        GazeItem curItem = getData().get(index);
        // position - 2 is the data index of the previous item, and position itself the data index
        // of the next one.
        int beforePrevious = position - 2;
        int size = getData().size();
        View itemView = holder.itemView;
        View divider = itemView.findViewById(R.id.app_item_divider);
        // A heading just before this row makes it the first of its group; a row at data index 0
        // has no previous item and falls through to the checks below.
        if (beforePrevious >= 0 && getData().get(beforePrevious).getItemType() == 0) {
            if (curItem.getItemType() == 1) {
                // Since index < size, position is at most size, so this holds exactly when a next
                // item exists and is an app row: the row has followers and gets the top style with
                // its divider shown.
                if (position != size && (position >= size || getData().get(position).getItemType() == 1)) {
                    if (((AppGazeInfoDO) curItem).appTypeId != 0) {
                        firstSelectedHolder = holder;
                    } else {
                        firstDefaultHolder = holder;
                    }
                    itemView.setBackground(DrawableFactory.createStyle2Drawable());
                    divider.setVisibility(View.VISIBLE);
                } else {
                    if (((AppGazeInfoDO) curItem).appTypeId != 0) {
                        firstSelectedHolder = holder;
                        lastSelectedHolder = holder;
                    } else {
                        firstDefaultHolder = holder;
                        lastDefaultHolder = holder;
                    }
                    itemView.setBackground(DrawableFactory.createStyle1Drawable());
                    divider.setVisibility(View.GONE);
                }
            }
            // A heading, or a first row already styled above, needs nothing more.
            return;
        }

        // Not first in its group: a following app row makes it a middle row with a divider, and
        // index >= 1 keeps a row at data index 0 from taking that style.
        if (position != size && (position >= size || getData().get(position).getItemType() == 1)) {
            if (curItem.getItemType() == 1 && index >= 1 && index < size) {
                itemView.setBackground(DrawableFactory.createStyle0Drawable());
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            // Nothing or a heading follows, so this is its group's last row, recorded by its
            // appTypeId and drawn without a divider.
            if (curItem.getItemType() == 1) {
                if (((AppGazeInfoDO) curItem).appTypeId != 0) {
                    lastSelectedHolder = holder;
                } else {
                    lastDefaultHolder = holder;
                }
                itemView.setBackground(DrawableFactory.createStyle3Drawable());
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hands the host the adapter's data list as a raw List.
     */
    @Override
    public List getAnimations() {
        return getData();
    }

    // Refreshes the backgrounds of the first and last visible items of both groups.
    @Override
    public void cancelAll() {
        // Logs at error level on every call, even when the steps below return early.
        LogUtils2.error(TAG, "refreshCornerRaidus");
        if (!DeviceUtils.isOsVersionAtLeast15()) {
            return;
        }
        if (getData().isEmpty()) {
            return;
        }
        // addIndex ends one below the data index of the last added row and cutDownIndex one below
        // the first default row, -1 for an empty group; as layout position is data index plus one,
        // those rows sit at addIndex + 2 and cutDownIndex + 2.
        int addIndex = -1;
        int cutDownIndex = -1;
        for (int i = 0; i < getData().size(); ++i) {
            if (getData().get(i).getItemType() == 1) {
                if (((AppGazeInfoDO) getData().get(i)).appTypeId != 0) {
                    // Overwritten on each added row, so the last one wins.
                    addIndex = i - 1;
                } else if (cutDownIndex == -1) {
                    cutDownIndex = i - 1;
                }
            }
        }
        LogUtils2.error(TAG, "refreshCornerRaidus " + addIndex + " " + cutDownIndex + " " + getData().size());
        // The last added row is at data index 1 and is treated as its group's only row, taking the
        // single style.
        if (addIndex == 0) {
            View divider, operateImage, child;
            ImageView appImageView;
            // Only holders the RecyclerView currently has laid out are found; other rows keep
            // their style until endAnimation styles them on bind.
            RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForLayoutPosition(addIndex + 2);
            if (holder != null) {
                child = holder.itemView;
                divider = child.findViewById(R.id.app_item_divider);
                operateImage = child.findViewById(R.id.gaze_item_operate_iv);
                appImageView = (ImageView) operateImage;
                // The operate-icon check skips any holder whose view lacks that icon.
                if (appImageView != null) {
                    firstSelectedHolder = holder;
                    lastSelectedHolder = holder;
                    child.setBackground(DrawableFactory.createStyle1Drawable());
                    divider.setVisibility(View.GONE);
                }
            }
        } else {
            // Layout position addIndex + 1 holds the row just before the last added one.
            RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForLayoutPosition(addIndex + 1);
            if (holder != null) {
                View child = holder.itemView;
                View divider = child.findViewById(R.id.app_item_divider);
                View operateImage = child.findViewById(R.id.gaze_item_operate_iv);
                ImageView appImageView = (ImageView) operateImage;
                if (appImageView != null) {
                    // With more than one row ahead of it, that row becomes a middle row; the row
                    // before it, if its divider was hidden as a single or last row, is also turned
                    // into a middle row.
                    if (addIndex > 1) {
                        RecyclerView.ViewHolder earlierHolder = getRecyclerView().findViewHolderForLayoutPosition(addIndex);
                        if (earlierHolder != null) {
                            View earlierChild = earlierHolder.itemView;
                            View earlierDivider = earlierChild.findViewById(R.id.app_item_divider);
                            if (earlierDivider != null && earlierDivider.getVisibility() == View.GONE) {
                                earlierDivider.setVisibility(View.VISIBLE);
                                earlierChild.setBackground(DrawableFactory.createStyle0Drawable());
                            }
                        }
                        child.setBackground(DrawableFactory.createStyle0Drawable());
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        firstSelectedHolder = holder;
                        child.setBackground(DrawableFactory.createStyle2Drawable());
                        divider.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The last added row gets the bottom style and no divider. Example: data [heading, X,
            // Y, heading, Z, W] gives addIndex 1, so X at layout 2 is top and Y at layout 3
            // bottom.
            RecyclerView.ViewHolder lastHolder = getRecyclerView().findViewHolderForLayoutPosition(addIndex + 2);
            if (lastHolder != null) {
                View divider;
                View operateImage, lastChild;
                lastChild = lastHolder.itemView;
                divider = lastChild.findViewById(R.id.app_item_divider);
                operateImage = lastChild.findViewById(R.id.gaze_item_operate_iv);
                ImageView appImageView = (ImageView) operateImage;
                if (appImageView != null) {
                    lastSelectedHolder = lastHolder;
                    lastChild.setBackground(DrawableFactory.createStyle3Drawable());
                    divider.setVisibility(View.GONE);
                }
            }
        }

        // The first default row is the list's final item, so it is its group's only row.
        if (cutDownIndex == getData().size() - 2) {
            RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForLayoutPosition(getData().size());
            if (holder != null) {
                View divider, operateImage, child;
                ImageView appImageView;
                child = holder.itemView;
                divider = child.findViewById(R.id.app_item_divider);
                operateImage = child.findViewById(R.id.gaze_item_operate_iv);
                appImageView = (ImageView) operateImage;
                if (appImageView != null) {
                    firstDefaultHolder = holder;
                    lastDefaultHolder = holder;
                    child.setBackground(DrawableFactory.createStyle1Drawable());
                    divider.setVisibility(View.GONE);
                }
            }
        } else {
            // Otherwise the first default row, at layout position cutDownIndex + 2, gets the top
            // style.
            RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForLayoutPosition(cutDownIndex + 2);
            if (holder != null) {
                View child = holder.itemView;
                View divider = child.findViewById(R.id.app_item_divider);
                View operateImage = child.findViewById(R.id.gaze_item_operate_iv);
                ImageView appImageView = (ImageView) operateImage;
                if (appImageView != null) {
                    firstDefaultHolder = holder;
                    child.setBackground(DrawableFactory.createStyle2Drawable());
                    divider.setVisibility(View.VISIBLE);
                }
            }

            // The second default row ends the list when cutDownIndex + 3 equals the data size and
            // gets the bottom style, else the middle one; in the example cutDownIndex is 3 and
            // size 6, so Z at layout 5 is top and W at layout 6 bottom.
            holder = getRecyclerView().findViewHolderForLayoutPosition(cutDownIndex + 3);
            if (holder != null) {
                View divider, operateImage, child;
                ImageView appImageView;
                child = holder.itemView;
                divider = child.findViewById(R.id.app_item_divider);
                operateImage = child.findViewById(R.id.gaze_item_operate_iv);
                appImageView = (ImageView) operateImage;
                if (appImageView != null) {
                    if (cutDownIndex + 3 == getData().size()) {
                        lastDefaultHolder = holder;
                        child.setBackground(DrawableFactory.createStyle3Drawable());
                        divider.setVisibility(View.GONE);
                    } else {
                        child.setBackground(DrawableFactory.createStyle0Drawable());
                        divider.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Returns the data indexes of the first and last added app rows, or (-1, -1) when none exist;
     * the example list gives (1, 2), and layout positions are one higher.
     */
    @Override
    public Pair<Integer, Integer> getOffsets() {
        int offsetStart = -1;
        int offsetEnd = -1;
        for (int i = 0; i < getData().size(); ++i) {
            GazeItem cur = getData().get(i);
            if (cur.getItemType() == 1 && ((AppGazeInfoDO) cur).appTypeId != 0) {
                if (offsetStart == -1) {
                    offsetStart = i;
                }
                offsetEnd = i;
            }
        }
        return new Pair<>(offsetStart, offsetEnd);
    }

    /**
     * The same scan for default rows (appTypeId zero); the example list gives (4, 5).
     */
    @Override
    public Pair<Integer, Integer> getPositions() {
        int offsetStart = -1;
        int offsetEnd = -1;
        for (int i = 0; i < getData().size(); ++i) {
            GazeItem cur = getData().get(i);
            if (cur.getItemType() == 1 && ((AppGazeInfoDO) cur).appTypeId == 0) {
                if (offsetStart == -1) {
                    offsetStart = i;
                }
                offsetEnd = i;
            }
        }
        return new Pair<>(offsetStart, offsetEnd);
    }

    public RecyclerView getHostRecyclerView() {
        return getRecyclerView();
    }

    /**
     * Returns the default group's edges, null until a bind or refresh records them.
     */
    @Override
    public Pair<RecyclerView.ViewHolder, RecyclerView.ViewHolder> getPendingHolders() {
        return new Pair<>(firstDefaultHolder, lastDefaultHolder);
    }

    @Override
    protected void convert(BaseViewHolder holder, GazeItem item) {
        // Branches on the holder's view type; each branch still checks the item class before
        // casting.
        int itemViewType = holder.getItemViewType();
        // Read on every bind; it decides below whether the row layout and app name are exposed to
        // accessibility services.
        boolean isDevotedDetectionGuidingShowed = ChildModeUtils.isDevotedDetectionGuidingShowed(holder.itemView.getContext());
        if (itemViewType == 0) {
            if (item instanceof GazeSectionItem) {
                // Only the heading layout used before OS 15 has its parent divider toggled.
                if (!DeviceUtils.isOsVersionAtLeast15()) {
                    View parentDivider = holder.getView(R.id.parentDivider);
                    if (((GazeSectionItem) item).isShowDivider()) {
                        parentDivider.setVisibility(View.VISIBLE);
                    } else {
                        parentDivider.setVisibility(View.GONE);
                    }
                }
                VListHeading devoteText = holder.getView(R.id.devoteText);
                devoteText.setTitle(((GazeSectionItem) item).title);
            }
        } else if (itemViewType == 1) {
            if (item instanceof AppGazeInfoDO) {
                final View itemView = holder.itemView;
                ConstraintLayout constraintLayout = holder.getView(R.id.gaze_layout);
                holder.setText(R.id.gaze_item_app_name_tv, ((AppGazeInfoDO) item).appName);
                TimeManagerUtils.loadAppIconInto(((AppGazeInfoDO) item).pkgName,
                        (ImageView) holder.findView(R.id.gaze_item_app_icon_iv));
                final ImageView operateIv = holder.getView(R.id.gaze_item_operate_iv);
                // Set on every bind, so a recycled row never keeps the previous row's icon.
                holder.setImageDrawable(R.id.gaze_item_operate_iv,
                        ((AppGazeInfoDO) item).appTypeId != 0 ? cutDownIcon : addIcon);
                final ImageView helperIv = holder.getView(R.id.gaze_operate_helper);
                if (cutDownAnimator == null) {
                    cutDownAnimator = ObjectAnimator.ofFloat(operateIv, "alpha", 1.0f, 0.0f);
                }
                if (addAnimator == null) {
                    addAnimator = ObjectAnimator.ofFloat(helperIv, "alpha", 0.0f, 1.0f);
                }

                operateIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When scheduleCheck(350L) returns true the tap is ignored.
                        if (HandlerUtils.scheduleCheck(350L)) {
                            return;
                        }
                        // The set is shared, so an unfinished fade on any row is cancelled before
                        // this one is set up.
                        if (animatorSet.isRunning()) {
                            animatorSet.cancel();
                        }
                        // Lifts the tapped row above its neighbours while it changes.
                        itemView.setTranslationZ(1.0f);

                        // Reads the position at tap time, not bind time, since rows can move after
                        // binding; minus one gives the data index.
                        int position = holder.getAdapterPosition() - 1;
                        AppGazeInfoDO model = (AppGazeInfoDO) getData().get(position);
                        model.position = holder.getAdapterPosition() - 1;
                        // setListener must have been called before any tap; the listener receives
                        // the item with its data index stored in position.
                        listener.onAppSelected(model);

                        cutDownAnimator.setTarget(operateIv);
                        addAnimator.setTarget(helperIv);
                        animListener.setTargetView(operateIv);
                        animListener.setFadeView(helperIv);
                        // appTypeId is read after onAppSelected, so any change the listener makes
                        // to this item decides showFirst and the spoken text.
                        animListener.setShowFirst(((AppGazeInfoDO) item).appTypeId != 0);
                        // Fades the operate icon out while the helper icon fades in, over 150 ms.
                        animatorSet.playTogether(cutDownAnimator, addAnimator);
                        animatorSet.start();

                        // Speaks the new state, then refreshes description and action labels to
                        // match it.
                        v.announceForAccessibility(
                                ((AppGazeInfoDO) item).appTypeId != 0 ? holder.itemView.getContext().getString(R.string.talkback_added) : holder.itemView.getContext().getString(R.string.talkback_cancelled));
                        announceTalkback(v, ((AppGazeInfoDO) item).appTypeId != 0, holder, ((AppGazeInfoDO) item).appName);
                    }
                });
                // Sets labels for the bound state, so a row reads correctly before any tap.
                announceTalkback(operateIv, ((AppGazeInfoDO) item).appTypeId != 0, holder, ((AppGazeInfoDO) item).appName);
                AccessibilityUtils.initAccessibility(holder.itemView);
                holder.itemView.setElevation(0.0f);
                holder.itemView.setOutlineSpotShadowColor(this.context.getColor(com.vivo.garrivik.local.heath.R.color.transparent));
                // Stores the bound item as the view's tag, so code holding only the view can reach
                // it.
                holder.itemView.setTag(item);

                // Until the guide flag is set, the row layout and app name are hidden from
                // accessibility services; afterwards both are exposed.
                if (!isDevotedDetectionGuidingShowed) {
                    constraintLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    holder.getView(R.id.gaze_item_app_name_tv)
                            .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } else {
                    constraintLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    holder.getView(R.id.gaze_item_app_name_tv)
                            .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
        }
        LogUtils2.verbose(TAG, "refreshAppItemBackground: position=" + holder.getAdapterPosition() + " item=" + item.getItemType());
        if (item instanceof AppGazeInfoDO) {
            LogUtils2.verbose(TAG, "refreshAppItemBackground: appName=" + ((AppGazeInfoDO) item).appName);
        }

        // Restyles the background and records edge holders on every full bind.
        endAnimation(holder);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GazeItem item, @NonNull List<?> payloads) {
        // A non-empty payload on a heading row is read as its new title, so its first payload must
        // be a String; an empty payload list adds nothing here.
        super.convert(holder, item, payloads);
        if (payloads.isEmpty()) {
            return;
        }
        int itemType = holder.getItemViewType();
        if (itemType == 0) {
            VListHeading devoteText = holder.getView(R.id.devoteText);
            devoteText.setTitle((String) payloads.get(0));
        }
    }

    /**
     * Must be called before the first tap on an app icon, as the click handler calls the listener
     * with no null check.
     */
    public void setListener(GazeItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Heading row: item type 0 binds it to the heading layout, where convert shows the title and a
     * payload bind can replace it.
     */
    static class GazeSectionItem implements GazeItem {
        private String title;
        /**
         * Set only on the all-apps title. Read for its divider on layouts before OS 15, and by the
         * list diff to tell the two section titles apart.
         */
        private boolean showDivider = false;

        /**
         * Built this way, the heading keeps showDivider false.
         */
        public GazeSectionItem(String title) {
            this.title = title;
        }

        public GazeSectionItem(String title, boolean showDivider) {
            this.title = title;
            this.showDivider = showDivider;
        }

        public String getTitle() {
            return title;
        }

        public boolean isShowDivider() {
            return showDivider;
        }

        /**
         * Always 0, which convert and endAnimation read as a heading.
         */
        @Override
        public int getItemType() {
            return 0;
        }
    }
}
