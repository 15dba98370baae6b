/*
 * Defines the column layout of a content-provider notification table and builds the content URIs
 * used to reach it. The reservedColumns list is filled once in a static block. Three projection
 * maps expose a basic, a full and an extended column set. getTableUri lazily builds the table URI
 * from AuthorityHelper and caches it. buildModulePathUri appends a module path's segments under
 * that cached URI. buildTabUri instead builds a table URI from an authority prefix the caller
 * passes in, and it never reads or writes the cache.
 */
package provider.notification;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.vivo.vipc.common.database.action.untils.ProjectionMap;

import java.util.ArrayList;
import java.util.List;

import authority.AuthorityHelper;
import logging.Logger;

/**
 * 通告表
 */
public final class NotificationTable implements BaseColumns {

    /**
     * Holds 23 names once the static block has run: three data columns followed by reserved_txt0
     * through reserved_txt19. The list stays mutable and has no reserved_int entries.
     */
    public static final List<String> reservedColumns = new ArrayList<>();
    /**
     * 缓存的通知表Uri
     */
    public static Uri tableUri;

    /**
     * 表列名
     */
    static {
        // The static initializer runs once at class load, so the list order is fixed: the data
        // columns come first, then the text columns in index order.
        reservedColumns.add("notification_id");
        reservedColumns.add("nuwa_json_content");
        reservedColumns.add("deep_link");

        // 添加保留的字段信息
        reservedColumns.add("reserved_txt0");
        reservedColumns.add("reserved_txt1");
        reservedColumns.add("reserved_txt2");
        reservedColumns.add("reserved_txt3");
        reservedColumns.add("reserved_txt4");
        reservedColumns.add("reserved_txt5");
        reservedColumns.add("reserved_txt6");
        reservedColumns.add("reserved_txt7");
        reservedColumns.add("reserved_txt8");
        reservedColumns.add("reserved_txt9");
        reservedColumns.add("reserved_txt10");
        reservedColumns.add("reserved_txt11");
        reservedColumns.add("reserved_txt12");
        reservedColumns.add("reserved_txt13");
        reservedColumns.add("reserved_txt14");
        reservedColumns.add("reserved_txt15");
        reservedColumns.add("reserved_txt16");
        reservedColumns.add("reserved_txt17");
        reservedColumns.add("reserved_txt18");
        reservedColumns.add("reserved_txt19");
    }

    /**
     * 对外暴露查询到的字段信息
     */
    public static final ProjectionMap basicProjection = ProjectionMap.builder()
            .addColumn("_id")
            .addColumn("producer_pkg_name")
            .addColumn("module_path")
            .addColumn("notification_id")
            .addColumn("nuwa_json_content")
            .addColumn("deep_link")
            .addColumn("priority")
            .addColumn("created_time")
            .addColumn("updated_time")
            .addColumn("expired_time")
            .build();


    /**
     * 对外暴露查询到的字段信息
     */
    public static final ProjectionMap fullProjection = ProjectionMap.builder()
            .addColumn("_id")
            .addColumn("producer_pkg_name")
            .addColumn("module_path")
            .addColumn("notification_id")
            .addColumn("nuwa_json_content")
            .addColumn("deep_link")
            .addColumn("priority")
            .addColumn("created_time")
            .addColumn("updated_time")
            .addColumn("expired_time")
            // Note: 如果导出了column，这里则需要将column添加到Projection
            .addColumn("reserved_int0")
            .addColumn("reserved_int1")
            .addColumn("reserved_int2")
            .addColumn("reserved_int3")
            .addColumn("reserved_int4")
            .addColumn("reserved_txt0")
            .addColumn("reserved_txt1")
            .addColumn("reserved_txt2")
            .addColumn("reserved_txt3")
            .addColumn("reserved_txt4")
            .addColumn("reserved_txt5")
            .addColumn("reserved_txt6")
            .addColumn("reserved_txt7")
            .addColumn("reserved_txt8")
            .addColumn("reserved_txt9")
            .addColumn("reserved_txt10")
            .addColumn("reserved_txt11")
            .addColumn("reserved_txt12")
            .addColumn("reserved_txt13")
            .addColumn("reserved_txt14")
            .addColumn("reserved_txt15")
            .addColumn("reserved_txt16")
            .addColumn("reserved_txt17")
            .addColumn("reserved_txt18")
            .addColumn("reserved_txt19")
            .addColumn("blob_data")
            .addColumn("type")
            .build();

    /**
     * Holds the same 35 columns as fullProjection (10 base, 5 reserved ints and 20 reserved texts)
     * but leaves out blob_data and type.
     */
    public static final ProjectionMap extendedProjection = ProjectionMap.builder()
            .addColumn("_id")
            .addColumn("producer_pkg_name")
            .addColumn("module_path")
            .addColumn("notification_id")
            .addColumn("nuwa_json_content")
            .addColumn("deep_link")
            .addColumn("priority")
            .addColumn("created_time")
            .addColumn("updated_time")
            .addColumn("expired_time")
            // Note: 如果导出了column，这里则需要将column添加到Projection
            .addColumn("reserved_int0")
            .addColumn("reserved_int1")
            .addColumn("reserved_int2")
            .addColumn("reserved_int3")
            .addColumn("reserved_int4")
            .addColumn("reserved_txt0")
            .addColumn("reserved_txt1")
            .addColumn("reserved_txt2")
            .addColumn("reserved_txt3")
            .addColumn("reserved_txt4")
            .addColumn("reserved_txt5")
            .addColumn("reserved_txt6")
            .addColumn("reserved_txt7")
            .addColumn("reserved_txt8")
            .addColumn("reserved_txt9")
            .addColumn("reserved_txt10")
            .addColumn("reserved_txt11")
            .addColumn("reserved_txt12")
            .addColumn("reserved_txt13")
            .addColumn("reserved_txt14")
            .addColumn("reserved_txt15")
            .addColumn("reserved_txt16")
            .addColumn("reserved_txt17")
            .addColumn("reserved_txt18")
            .addColumn("reserved_txt19")
            .build();
    /**
     * 通过 modulePath 指定查询通知数据
     *
     * @param modulePath 查询参数
     */
    public static Uri.Builder buildModulePathUri(String modulePath) {
        Logger.debug("NotificationTable",
                "buildNotifyUriWithModulePathSegments: modulePath=" + modulePath);
        // A null or empty modulePath returns null instead of a builder, so callers must check the
        // result before they use it.
        if (TextUtils.isEmpty(modulePath)) {
            return null;
        }
        Uri noUseUri = Uri.parse(modulePath);
        // buildUpon returns a new builder from the immutable Uri, so appending segments leaves the
        // cached table URI unchanged. This call may also run AuthorityHelper.init on first use.
        Uri.Builder builder = NotificationTable.getTableUri().buildUpon();
        // 这里注意，实际通知查询条件为： [content://] + [authority] + [table_path] / [modulePath]
        // 因为 sTableUri 的 path 已经为 notification，因此需要将 modulePath 中的各个段追加到缺省的table路径之后
        for (String pathSegment : noUseUri.getPathSegments()) {
            builder.appendPath(pathSegment);
        }
        return builder;
    }

    public static Uri buildTabUri(String authorityPrefix) {
        // A null or empty prefix is logged, and the same IllegalArgumentException is then thrown
        // to the caller.
        if (TextUtils.isEmpty(authorityPrefix)) {
            IllegalArgumentException e = new IllegalArgumentException("invalid authority prefix");
            Logger.error("NotificationTable", "invalid authorityPrefix", e);
            throw e;
        }
        Uri uri = Uri.parse("content://" + authorityPrefix + ".vipc/notification");
        Logger.debug("NotificationTable", "buildTabUri: result=" + uri);
        return uri;
    }

    /**
     * 通知表Uri
     *
     * @return tableUri
     */
    public static Uri getTableUri() {
        // After the first successful build, every call returns the same Uri without reading
        // AuthorityHelper.authority again, so later authority changes are not seen.
        if (tableUri != null) {
            Logger.debug("NotificationTable", "getTableUri: sTableUri=" + tableUri);
            return tableUri;
        }
        // init must run before authority is read, because the URI is built from whatever value
        // that field holds at this point.
        AuthorityHelper.init();
        tableUri = Uri.parse("content://" + AuthorityHelper.authority + "/notification");
        Logger.debug("NotificationTable", "getTableUri: sTableUri parsed=" + tableUri);
        return tableUri;
    }
}
