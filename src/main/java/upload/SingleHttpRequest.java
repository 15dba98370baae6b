/*
 * HTTP request that uploads a batch of stored event records as one JSON body, with JsonPassThrough
 * as the response parser. The body is built only when getBodyBytes is called. Each record's JSON
 * is parsed into an event, its params may be remapped, and the event plus record metadata are
 * copied into a post event. Records that fail to parse are counted as drops and skipped. The
 * request config sets octet-stream content at the given url, turns on retry and default headers,
 * and applies the compression and encryption flags passed to the constructor.
 */
package upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.quality.EventStatsRecorder;

import app.ssl.BaseHttpRequest;
import app.ssl.JsonPassThrough;
import app.ssl.JsonTransformer;
import app.ssl.RequestConfig;
import app.ssl.ResultCallback;

import r8.EventRecord;

import t9.EventDataHelper;
import t9.EventParamsHelper;
import t9.EventParamsMapper;

public class SingleHttpRequest extends BaseHttpRequest<JSONObject> {
    private static final String TAG = RuleUtil.genTag("SingleHttpRequest");
    private final List<EventRecord> events;
    private final VersionInfo versionInfo;
    private final String url;
    private boolean encrypted;
    private boolean compressed;

    SingleHttpRequest(String id, @NonNull ResultCallback<JSONObject> callback,
                      @NonNull List<EventRecord> events, String url, VersionInfo versionInfo,
                      boolean compressed, boolean encrypted) {
        super(id, null, callback);
        this.events = events;
        this.url = url;
        this.versionInfo = versionInfo;
        this.compressed = compressed;
        this.encrypted = encrypted;
    }

    @NonNull
    @Override
    protected JsonTransformer<JSONObject> createParser() {
        return new JsonPassThrough();
    }

    @NonNull
    @Override
    protected RequestConfig buildRequestConfig() {
        return new RequestConfig.Builder()
                .setContentType("application/octet-stream")
                .setUrl(url)
                .setCompressed(compressed)
                .setDefaultHeaders(true)
                .setRetry(true)
                .setEncrypted(encrypted)
                .build();
    }

    /**
     * Returns null when startIndex is past the end and clamps an endIndex past the end to the text
     * length. For a 10-char text, (8, 12) gives the last 2 chars and (11, 15) gives null.
     */
    public static String safeSubstring(String text, int startIndex, int endIndex) {
        if (startIndex > text.length()){
            return null;
        }
        if (endIndex > text.length()){
            return text.substring(startIndex);
        }
        return text.substring(startIndex, endIndex);
    }

    public static void logLongString(String text, int chunkSize) {
        if (text.length() <= chunkSize) {
            LogUtil.d(TAG,"upload single list: " + text);
            return;
        }
        // Ceiling division of the length by chunkSize. For 9000 chars and chunkSize 3800: 9000 /
        // 3800 is 2, and the remainder 1400 adds one, giving chunks 0-3800, 3800-7600 and
        // 7600-9000. The last chunk is clamped by safeSubstring.
        int times = text.length() / chunkSize;
        if (text.length() % chunkSize != 0) {
            times++;
        }
        int start = 0;
        for (int i = 0; i < times; i++, start += chunkSize) {
            String subStr = safeSubstring(text, start, start + chunkSize);
            LogUtil.d(TAG,"upload single list: " + subStr);
        }
    }

    @Override
    protected byte[] getBodyBytes() throws UnsupportedEncodingException {
        String post = buildUploadBody();
        // A null or empty body yields null rather than an empty byte array.
        if(!TextUtils.isEmpty(post)){
            return post.getBytes("UTF-8");
        }
        return null;
    }

    private String buildUploadBody() {
        LogUtil.i(TAG, "upload single " + moduleId);
        PostEventDataDto postEventData = new PostEventDataDto();
        EventDataHelper.fillAppInfo(postEventData, moduleId, versionInfo);
        List<PostEventDataDto.PostEvent> postEvents = new ArrayList<>();
        for (int i = 0; i < events.size(); i++){
            EventRecord record = events.get(i);
            SingleEvent event = JsonUtil.json2singleEvent(record.getJson());
            if (event == null) {
                // Counts the drop against this module and event id, then moves on, so one
                // unreadable record does not abort the whole batch.
                EventStatsRecorder.getInstance().recordDrop(moduleId,  100, record.getEventId());
                continue;
            }

            Map params = event.getParams();
            // A null mapping keeps the event's original params; a non-null one replaces them.
            Map<String, String> mapNewParams = EventParamsMapper.mapParams(event.getModuleId(), event.getEventId(), params);
            if (mapNewParams != null) {
                params = mapNewParams;
            }

            PostEventDataDto.PostEvent postEvent = new PostEventDataDto.PostEvent();
            EventDataHelper.fillBaseInfo(postEvent, moduleId, event.getEventId());
            // Sequence number, rid, ms and event time come from the stored record; event id,
            // duration, start time and params come from the parsed event.
            postEvent.setNo(record.getNo());
            postEvent.setEventId(event.getEventId());
            postEvent.setRid(record.getRid());
            postEvent.setDuration(event.getDuration());
            postEvent.setMs(record.getMs());
            postEvent.setType(EventDataHelper.getEventType(event.getEventId()));
            postEvent.setParams(EventParamsHelper.convertParams(params));
            postEvent.setSct(com.vivo.vcodeimpl.config.EventConfigHelper.getSct(moduleId, event.getEventId()));
            // Start time and the record's event time are sent as decimal strings.
            postEvent.setSt(String.valueOf(event.getStartTime()));
            postEvent.setTo(String.valueOf(record.getEventTime()));
            postEvents.add(postEvent);
        }
        postEventData.setEvents(postEvents);
        String eventsStr = JsonUtil.postEventDataDto2json(postEventData);
        // The full body is logged only in sensitive test mode, split into 3800-char pieces so that
        // each log line stays short.
        if (TestUtil.isLogSensitiveTestMode()){
            logLongString(eventsStr, 3800);
        }
        return eventsStr;
    }

    @Override
    protected int getMethod() {
        return 2;
    }
}
