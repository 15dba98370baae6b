package log;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogCtrl;
import com.vivo.vcodecommon.logcat.LogUtil;

/**
 * Tool class, log sensitive dialog output
 *
 */
public final class LogSensitiveUtil {
    private final static String TAG = RuleUtil.genTag("LogSensitiveUtil");

    /**
     * Output sensitive dialogue according to configuration
     */
    public static void debugSensitive(String tag, String suffix) {
        // No prefix is passed, so outside sensitive test mode the logged line is empty.
        debugWithPrefix(tag, null, suffix);
    }

    /**
     * Output sensitive dialogue according to configuration
     */
    public static void debugWithPrefix(String tag, String prefix, String content) {
        // Use debug level to output logs
        if (tag == null || content == null
                || !LogCtrl.isLogEnabled() || !SystemUtil.isSupportVlog()) {
            // A null tag or content, or disabled logging, drops the message silently.
            return;
        }
        // Output log
        StringBuilder sb = new StringBuilder();
        if (prefix != null) {
            sb.append(prefix);
        }
        sb.append(filterSensitive(content));
        LogUtil.d(tag, sb.toString());
    }

    /**
     * 过滤敏感信息，不回传原始的消息；仅在敏感测试模式下返回原文，否则返回空串。
     */
    private static String filterSensitive(String content) {
        // Outside sensitive test mode the content becomes empty, so only the prefix is logged.
        String filtered = "";
        if (TestUtil.isLogSensitiveTestMode()) {
            filtered = content;
        }
        return filtered;
    }

}
