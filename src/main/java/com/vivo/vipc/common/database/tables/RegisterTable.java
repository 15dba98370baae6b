/*
 * Holds the register table's column names and builds the content URIs that reach the table. A
 * static initializer fills the list of updatable columns and two projection maps: a basic one with
 * the id plus eight columns, and an extended one that adds five integer and ten text reserved
 * columns. There are two URI helpers. buildTableUri derives the authority from a caller prefix on
 * every call. getTableUri caches a URI built from the authority that AuthorityHelper provides
 * after init.
 */
package com.vivo.vipc.common.database.tables;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.vivo.vipc.common.database.action.untils.ProjectionMap;

import log.Logger;
import authority.AuthorityHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 模块注册的数据表
 */
@SuppressWarnings("unused")
public final class RegisterTable implements BaseColumns {
    /* 表名 */
    private static final String TABLE_NAME = "register";

    /* 数据列表 */
    public static final List<String> updateColumns = new ArrayList<>();
    /**
     * Column names are private, so other code reaches them only through updateColumns and the two
     * projection maps.
     */
    private static final String COLUMN_NAME_SOURCE_TYPE = "source_type";
    private static final String COLUMN_NAME_PKG_NAME = "pkg_name";
    private static final String COLUMN_NAME_SDK_VERSION = "sdk_version";
    private static final String COLUMN_NAME_VERSION_CODE = "version_code";
    private static final String COLUMN_NAME_VERSION_NAME = "version_name";
    private static final String COLUMN_NAME_MODULE_PATH = "module_path";
    private static final String COLUMN_NAME_LAYOUT_FILE_PATH = "nuwa_layout_file_path";
    private static final String COLUMN_NAME_WAKE_UP_FLAG = "wake_up_flag";
    /**
     * The reserved columns appear only in extendedProjection and never in basicProjection.
     */
    private static final String COLUMN_NAME_RESERVED_INT0 = "reserved_int0";
    private static final String COLUMN_NAME_RESERVED_INT1 = "reserved_int1";
    private static final String COLUMN_NAME_RESERVED_INT2 = "reserved_int2";
    private static final String COLUMN_NAME_RESERVED_INT3 = "reserved_int3";
    private static final String COLUMN_NAME_RESERVED_INT4 = "reserved_int4";
    private static final String COLUMN_NAME_RESERVED_TXT0 = "reserved_txt0";
    private static final String COLUMN_NAME_RESERVED_TXT1 = "reserved_txt1";
    private static final String COLUMN_NAME_RESERVED_TXT2 = "reserved_txt2";
    private static final String COLUMN_NAME_RESERVED_TXT3 = "reserved_txt3";
    private static final String COLUMN_NAME_RESERVED_TXT4 = "reserved_txt4";
    private static final String COLUMN_NAME_RESERVED_TXT5 = "reserved_txt5";
    private static final String COLUMN_NAME_RESERVED_TXT6 = "reserved_txt6";
    private static final String COLUMN_NAME_RESERVED_TXT7 = "reserved_txt7";
    private static final String COLUMN_NAME_RESERVED_TXT8 = "reserved_txt8";
    private static final String COLUMN_NAME_RESERVED_TXT9 = "reserved_txt9";

    /**
     * Both maps are built once in the static block; choosing between them decides whether the
     * reserved columns are read.
     */
    public static final ProjectionMap basicProjection;
    public static final ProjectionMap extendedProjection;

    static {
        // Only version name, layout file path and SDK version are listed as updatable columns.
        updateColumns.add(COLUMN_NAME_VERSION_NAME);
        updateColumns.add(COLUMN_NAME_LAYOUT_FILE_PATH);
        updateColumns.add(COLUMN_NAME_SDK_VERSION);
        // Columns go to the builder in this order; sdk_version comes last here even though it is
        // declared third.
        basicProjection = ProjectionMap.builder()
                .addColumn(_ID)
                .addColumn(COLUMN_NAME_SOURCE_TYPE)
                .addColumn(COLUMN_NAME_PKG_NAME)
                .addColumn(COLUMN_NAME_VERSION_CODE)
                .addColumn(COLUMN_NAME_VERSION_NAME)
                .addColumn(COLUMN_NAME_MODULE_PATH)
                .addColumn(COLUMN_NAME_LAYOUT_FILE_PATH)
                .addColumn(COLUMN_NAME_WAKE_UP_FLAG)
                .addColumn(COLUMN_NAME_SDK_VERSION)
                .build();
        // Repeats the basic columns in the same order, then appends reserved int0 to int4 and then
        // txt0 to txt9.
        extendedProjection = ProjectionMap.builder()
                .addColumn(_ID)
                .addColumn(COLUMN_NAME_SOURCE_TYPE)
                .addColumn(COLUMN_NAME_PKG_NAME)
                .addColumn(COLUMN_NAME_VERSION_CODE)
                .addColumn(COLUMN_NAME_VERSION_NAME)
                .addColumn(COLUMN_NAME_MODULE_PATH)
                .addColumn(COLUMN_NAME_LAYOUT_FILE_PATH)
                .addColumn(COLUMN_NAME_WAKE_UP_FLAG)
                .addColumn(COLUMN_NAME_SDK_VERSION)
                .addColumn(COLUMN_NAME_RESERVED_INT0)
                .addColumn(COLUMN_NAME_RESERVED_INT1)
                .addColumn(COLUMN_NAME_RESERVED_INT2)
                .addColumn(COLUMN_NAME_RESERVED_INT3)
                .addColumn(COLUMN_NAME_RESERVED_INT4)
                .addColumn(COLUMN_NAME_RESERVED_TXT0)
                .addColumn(COLUMN_NAME_RESERVED_TXT1)
                .addColumn(COLUMN_NAME_RESERVED_TXT2)
                .addColumn(COLUMN_NAME_RESERVED_TXT3)
                .addColumn(COLUMN_NAME_RESERVED_TXT4)
                .addColumn(COLUMN_NAME_RESERVED_TXT5)
                .addColumn(COLUMN_NAME_RESERVED_TXT6)
                .addColumn(COLUMN_NAME_RESERVED_TXT7)
                .addColumn(COLUMN_NAME_RESERVED_TXT8)
                .addColumn(COLUMN_NAME_RESERVED_TXT9)
                .build();
    }

    /**
     * Source-only marker with no constants, so it places no runtime limits on values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
    }

    /**
     * Source-only marker with no constants, like SourceType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WakeUpFlag {
    }


    @SuppressWarnings("WeakerAccess")
    public static Uri buildTableUri(String authorityPrefix) {
        // A null or empty prefix is logged together with the exception and then thrown, so callers
        // get an IllegalArgumentException rather than a malformed URI.
        if (TextUtils.isEmpty(authorityPrefix)) {
            IllegalArgumentException exception = new IllegalArgumentException("invalid authority prefix");
            Logger.warn("RegisterTable", "invalid authorityPrefix", exception);
            throw exception;
        }
        Uri result = Uri.parse("content://" + authorityPrefix + ".vipc" + "/" + TABLE_NAME);
        Logger.info("RegisterTable", "buildTabUri: result=" + result);
        return result;
    }


    /**
     * Filled lazily by getTableUri; it is public and not final, so a value assigned from outside
     * is returned as is.
     */
    public static Uri tableUri;

    /**
     * Returns the cached URI when one is set; otherwise builds it once and caches it for later
     * calls.
     */
    public static Uri getTableUri() {
        if (tableUri != null) {
            Logger.info("RegisterTable", "getTableUri: sTableUri=" + tableUri);
        } else {
            // init runs before authority is read; the authority is used as given, with no .vipc
            // suffix appended, unlike buildTableUri.
            AuthorityHelper.init();
            tableUri = Uri.parse("content://" + AuthorityHelper.authority + "/"
                    + TABLE_NAME);
            Logger.info("RegisterTable", "getTableUri: sTableUri parsed=" + tableUri);
        }
        return tableUri;
    }
}
