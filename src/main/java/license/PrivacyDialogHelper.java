/*
 * Builds the privacy notice shown in a TextView from a localized template. The template's literal
 * parts are tinted, and its placeholders are filled with three tappable links: user service,
 * privacy policy and a permission list. The first two links open the license screen with type 1 or
 * 2. The third shows a dialog listing location and body-activity permissions, plus camera on pad
 * devices. setPrivacyText stores the hosting dialog in a static field, and showPermissionDialog
 * dismisses whatever that field holds before replacing it with the new permission dialog.
 */
package license;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.garrivik.local.bean.PermissionsBean;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import dialog.AlertDialogBuilder;

import app.guard.adapter.PrivacyTipAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrivacyDialogHelper {
    /**
     * Tints the whole text; color is a color resource id resolved through ContextCompat, not a raw
     * ARGB value.
     */
    public static SpannableString colorText(Context context, String text, int color){

        SpannableString span = new SpannableString(text);
        span.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, color)),
                0,
                span.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return span;
    }

    public static SpannableString clickableText(final Context context, String text, final ParamCallback<Integer, Object> callback){
        SpannableString span =  new SpannableString(text);
        // The link color is chosen once when the span is built, so a later day/night switch does
        // not recolor a span that already exists.
        int color = DeviceUtils.isNightMode(context)?TimeManagerUtils.themeColorDark:TimeManagerUtils.themeColor;
        span.setSpan(new ClickableSpan(){

                          @Override
                          public void updateDrawState(TextPaint ds) {
                              // Replaces the default link look with the theme color and no
                              // underline.
                              ds.setColor(color);
                              ds.setUnderlineText(false);
                          }
                    @Override
                    public void onClick(View widget) {
                        // The click argument is always null; every callback here ignores it.
                        callback.invoke(null);
                    }
        },0,span.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString permissionTipsText(Context context) {
        return clickableText(context, context.getResources().getString(R.string.time_manager_privacy_permission_tips), new ParamCallback<Integer, Object>() {
            @Override
            public Object invoke(Integer integer) {
                showPermissionDialog(context);
                return null;
            }
        });
    }
    public static SpannableString privacyPolicyText(Context context)
    {
        return clickableText(context,context.getResources().getString(R.string.privacy_policy), new ParamCallback<Integer, Object>() {
            @Override
            public Object invoke(Integer integer) {
                LicenseNavigator.openLicense(2, context);
                return null;
            }
        });
    }

    public static SpannableString userServiceText(Context context)
    {
        return clickableText(context, context.getResources().getString(R.string.user_service), new ParamCallback<Integer, Object>() {
            @Override
            public Object invoke(Integer integer) {
                LicenseNavigator.openLicense(1, context);
                return null;
            }
        });
    }

    public static void setPrivacyText(Context context, TextView textView, Dialog dialog){
        // Stored so that tapping the permission link first dismisses this hosting dialog.
        permissionDialog = dialog;
        SpannableString userServiceText = userServiceText(context);
        SpannableString privacyPolicyText = privacyPolicyText(context);
        SpannableString permissionTipsText = permissionTipsText(context);

        // Order matters: buildSpannableText pairs arg i with placeholder %i$s, so user service
        // fills %0$s, privacy policy %1$s and permission tips %2$s.
        ArrayList<SpannableString> mArgs = new ArrayList<>();
        mArgs.add(userServiceText);
        mArgs.add(privacyPolicyText);
        mArgs.add(permissionTipsText);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(PrivacyDialogHelper.buildSpannableText(
                context,
                context.getResources().getString(R.string.time_manager_welcome_privacy_tips),
                mArgs, R.color.arrow_line_color
        ));
    }

    /**
     * Fills the %N$s placeholders in template with args, coloring the literal segments. Only single-digit
     * N is matched by the split regex below.
     */
    public static SpannableStringBuilder buildSpannableText(Context context, String template, ArrayList<SpannableString> args, int color)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // With no args the whole template is colored and returned, and any placeholders stay as
        // literal text.
        if(args.isEmpty())
        {
            ssb.append(colorText(context,template,color));
            return ssb;
        }

        // Reorders args into the order their placeholders appear in template. For "A %1$s B %0$s" the
        // positions are [9, 2] and sorted [2, 9], so args 0 and 1 swap. A placeholder that is
        // absent gives -1.
        ArrayList<Integer> sorted = new ArrayList<>();
        for(int i=0;i<args.size();i++){
            sorted.add(template.indexOf("%" + i + "$s"));
        }
        ArrayList<Integer> list = new ArrayList<>(sorted);
        Collections.sort(list);
        for(int i=0; i<sorted.size();i++){
            // Looks up this arg's placeholder position in the sorted list by value; equal
            // positions, such as two missing placeholders at -1, resolve to the first match.
            int index = list.indexOf(sorted.get(i));
            if(i<index){
                Collections.swap(args, i, index);
            }
        }

        // Splitting on placeholders leaves the literal segments between them, and String.split
        // drops a trailing empty segment, so a template ending in a placeholder counts one extra.
        // "A %0$s B %1$s" splits into ["A ", " B "], giving 2 + 1 = 3, which matches 2 args.
        String[] strings = template.split("%\\d\\$s");
        int length = template.endsWith("$s") ? (strings.length + 1) : strings.length;
        // There must be exactly one more literal segment than there are args; otherwise the whole
        // template is shown colored, with no links.
        if(length == args.size() + 1){
            for(int i = 0;i < args.size(); i++){
                ssb.append(colorText(context, strings[i], color));
                ssb.append(args.get(i));
            }
            // A final literal after the last placeholder is appended without the tint color.
            if(!template.endsWith("$s"))
              ssb.append(strings[strings.length - 1]);
        }
        else
        {
            GarriVikLog.logInfo("FC.LicenseUtil","传入参数 args 数组长度不对");
            ssb.append(colorText(context, template, color));
        }

        return ssb;
    }
    /**
     * Shared by setPrivacyText and showPermissionDialog. It holds the caller's hosting dialog
     * until a permission dialog replaces it.
     */
    private static Dialog permissionDialog;
    public static void showPermissionDialog(Context context) {
        // Closes the hosting dialog, or a permission dialog opened earlier, before the new list is
        // shown.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(context, -4);
        builder.setTitle(R.string.time_manager_privacy_permission_tips);
        builder.setPositiveButton(R.string.tip_i_know, null);

        List<PermissionsBean> permissions = new ArrayList<>();
        permissions.add(new PermissionsBean(context.getString(R.string.time_manager_privacy_permission_location), context.getString(R.string.time_manager_privacy_permission_location_detail)));
        permissions.add(new PermissionsBean(context.getString(R.string.time_manager_privacy_permission_body_active), context.getString(R.string.time_manager_privacy_permission_body_active_detail)));
        GarriVikLog.logInfo("FC.LicenseUtil", "CommonUtils.isPadRom(): " + DeviceUtils.isPadRom());
        // The camera entry is added only on pad devices, so the list has two or three items.
        if (DeviceUtils.isPadRom()) {
            permissions.add(new PermissionsBean(context.getString(R.string.time_manager_privacy_permission_camera), context.getString(R.string.time_manager_privacy_permission_camera_detail)));
        }

        builder.setAdapter(new PrivacyTipAdapter(context, 0, permissions), null);

        permissionDialog = builder.create();
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        permissionDialog.setCanceledOnTouchOutside(false);
        DeviceUtils.setWindowSlide(permissionDialog, false);
        permissionDialog.show();
        // Registered after show and replaces the empty listener set earlier, because a Dialog
        // keeps only one dismiss listener.
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GarriVikLog.logInfo("FC.LicenseUtil", "mPersmissionDialog dismiss");
            }
        });
    }
}
