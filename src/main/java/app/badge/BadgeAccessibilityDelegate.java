/*
 * Rewrites a host view's accessibility node so its content description follows a badge drawable.
 * When f() is null, the text from j() is stripped from the description. Otherwise that text is
 * appended, unless k() yields hint text, which is then set as the node's hint.
 */
package app.badge;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.torviria.core.utils.VStringUtils;
import com.torviria.widget.vbadgedrawable.a_2;

/** Accessibility delegate that attaches a badge to the accessibility description. */
public class BadgeAccessibilityDelegate extends View.AccessibilityDelegate {

	// 样式对象
	private final a_2 badgeDrawable;

	 /**
     * 构造
     */
    public BadgeAccessibilityDelegate(a_2 badgeDrawable) {
        this.badgeDrawable = badgeDrawable;
    }

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		if(badgeDrawable == null){
			return;
		}
		String mBadgeText = "";
		CharSequence contentText = badgeDrawable.j(); 
		if (!TextUtils.isEmpty(contentText)) {
			mBadgeText = contentText.toString();
		}
		String hinttext = "";
		CharSequence strhinttext = badgeDrawable.k(); 
		String strdesc = "";
		CharSequence desc = info.getContentDescription();

		if (!TextUtils.isEmpty(desc)) {
			strdesc = desc.toString();
		}
		if (badgeDrawable.f() == null) {
			// Only the exact ",text" form is removed, so description "Inbox,3" with text "3"
			// becomes "Inbox".
			String newdesc = TextUtils.isEmpty(mBadgeText) ? strdesc : strdesc.replace("," + mBadgeText, "");
			info.setContentDescription(newdesc);
		} else {
			if(!TextUtils.isEmpty(strhinttext)){
				info.setHintText(strhinttext);
				info.setContentDescription(info.getContentDescription());
			}else{
				// Example: description "Inbox" and text "3" give "Inbox,3".
				info.setContentDescription(strdesc
						+ (!VStringUtils.isEmpty(mBadgeText) ? "," + mBadgeText : hinttext));
			}
		}
	}
}
