/*
 * Shows one help page of title, content text and image, inflated into this RelativeLayout by the
 * three-argument constructor, which then caches the three child views. Placement is tuned to
 * device class and orientation: once from the current resources configuration at construction, and
 * again on every configuration change. The public setters only fill the cached views, so they work
 * any time after construction.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.utils.DeviceUtils;

public class HelpBindingChildPageView extends RelativeLayout {

    /**
     * Used only for the dp-to-pixel conversions; assigned before initUI, which already needs it.
     */
    private final Context context;
    private TextView titleView;
    private TextView contentView;
    private ImageView imageView;

    public HelpBindingChildPageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // With this view as root, the layout's views become children here, so initUI can find them
        // by id.
        LayoutInflater.from(context).inflate(R.layout.help_binding_child_page_view, this);
        this.context = context;
        initUI();
    }

    /**
     * 初始化布局
     */
    private void initUI() {
        titleView = (TextView) findViewById(R.id.mChildPageHelpTitle);
        contentView = (TextView) findViewById(R.id.mChildPageHelpContent);
        imageView = (ImageView) findViewById(R.id.mChildPageHelpImage);
        // Covers the first display; onConfigurationChanged handles later changes.
        Configuration config = getResources().getConfiguration();
        updateLayoutForConfiguration(config);
    }

    private void updateLayoutForConfiguration(Configuration config) {
        if (config == null) {
            return;
        }

        // The checks are exclusive in this order. A pad ROM returns before the inner-screen check,
        // and a foldable gets the default image layout only when neither earlier check matched.
        // Any other device keeps the inflated layout, and orientations other than portrait and
        // landscape change nothing.
        if (DeviceUtils.isPadRom()) {
            switch (config.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    applyPortraitMargins();
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    applyLandscapeMargins();
                    break;
                default:
                    break;
            }
            return;
        }

        if (DeviceUtils.isNexInnerScreen()) {
            switch (config.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    // On this screen the image params are replaced, not edited. Portrait gives a
                    // wrap-content image 43dp above the bottom, and landscape a fixed 180 by 320dp
                    // image with the same 43dp gap.
                    applyPhonePortraitLayout();
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    applyTabletLandscapeLayout();
                    break;
                default:
                    break;
            }
            return;
        }

        if (DeviceUtils.isFoldableDevice()) {
            applyDefaultImageLayout();
        }
    }

    private void applyDefaultImageLayout() {
        // Fresh params carry only bottom alignment, horizontal centring and a 93dp bottom margin,
        // so rules the image had from the layout file are dropped; the same holds for the other
        // two image-only methods.
        LayoutParams imageViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        imageViewParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(context, 93));
        imageViewParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        imageViewParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageView.setLayoutParams(imageViewParams);
    }

    private void applyTabletLandscapeLayout() {
        LayoutParams imageViewParams = new LayoutParams(DeviceUtils.dpToPx(context, 180),
            DeviceUtils.dpToPx(context, 320));
        imageViewParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(context, 43));
        imageViewParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        imageViewParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageView.setLayoutParams(imageViewParams);
    }

    private void applyPhonePortraitLayout() {
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(context, 43));
        imageViewParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        imageViewParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageView.setLayoutParams(imageViewParams);
    }

    private void applyLandscapeMargins() {
        // Unlike the image-only methods, this edits the existing params of all three views in
        // place, so repeated calls overwrite the same fields. Landscape sets top margins of 23dp
        // for the title and 9dp for the content, against 60 and 20dp in portrait. The casts need
        // the children to hold RelativeLayout params.
        RelativeLayout.LayoutParams titleViewParams = (RelativeLayout.LayoutParams) titleView
            .getLayoutParams();
        titleViewParams.topMargin = DeviceUtils.dpToPx(context, 23);
        titleView.setLayoutParams(titleViewParams);

        RelativeLayout.LayoutParams contentViewParams = (RelativeLayout.LayoutParams) contentView
            .getLayoutParams();
        contentViewParams.topMargin = DeviceUtils.dpToPx(context, 9);
        contentView.setLayoutParams(contentViewParams);

        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) imageView
            .getLayoutParams();
        // setMargins also zeroes the image's left, top and right margins; the bottom gap is 23dp
        // here and 135dp in portrait.
        imageViewParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(context, 23));
        imageView.setLayoutParams(imageViewParams);
    }

    private void applyPortraitMargins() {
        RelativeLayout.LayoutParams titleViewParams = (RelativeLayout.LayoutParams) titleView
            .getLayoutParams();
        titleViewParams.topMargin = DeviceUtils.dpToPx(context, 60);
        titleView.setLayoutParams(titleViewParams);

        RelativeLayout.LayoutParams contentViewParams = (RelativeLayout.LayoutParams) contentView
            .getLayoutParams();
        contentViewParams.topMargin = DeviceUtils.dpToPx(context, 20);
        contentView.setLayoutParams(contentViewParams);

        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) imageView
            .getLayoutParams();
        imageViewParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(context, 135));
        imageView.setLayoutParams(imageViewParams);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForConfiguration(newConfig);
    }

    public void setChildPageHelpTitle(String title) {
        titleView.setText(title);
    }

    public void setChildPageHelpContent(String content) {
        contentView.setText(content);
        // The content doubles as the image's content description, so accessibility services
        // announce the text for the image.
        imageView.setContentDescription(content);
    }

    public void setChildPageHelpImage(int res) {
        imageView.setImageResource(res);
    }
}
