/*
 * Groups named int constants, one per plurals entry, that callers pass as lookup IDs. The class
 * only holds values, keeps no state and needs no call order. Each field is a compile-time
 * constant, so javac copies its value into every class that reads it. Changing a number here
 * therefore has no effect on already compiled callers until they are rebuilt.
 */
package com.vivo.garrivik.local.common;

public final class R$plurals {
    public static final int app_limit_selected_app_summary = 2131558400;
    public static final int app_limit_selected_type_summary = 2131558401;
    public static final int daily_average_time_hour = 2131558402;
    public static final int daily_average_time_hour_and_minute = 2131558403;
    public static final int daily_average_time_minute = 2131558404;
    public static final int daily_pieces = 2131558405;
    public static final int daily_times = 2131558406;
    public static final int every_hour_pieces = 2131558407;
    public static final int every_hour_times = 2131558408;
    public static final int hour = 2131558409;
    public static final int minute = 2131558410;
    public static final int most_limit_time_hour = 2131558411;
    public static final int most_limit_time_minute = 2131558412;
    public static final int mtrl_badge_content_description = 2131558413;
    /**
     * The values run one apart up to 2131558413 and then jump to 2131558417, so code must not
     * assume the IDs form an unbroken range or derive one ID by adding to another.
     */
    public static final int pieces = 2131558417;
    public static final int record_home_item_health_desc = 2131558418;
    public static final int record_home_item_last_day_compare_increase_time = 2131558419;
    public static final int record_home_item_last_day_compare_reduce_time = 2131558420;
    public static final int time_hour_and_minute = 2131558421;
    public static final int time_manager_app_limit_can_user_times_new_total_hour = 2131558422;
    public static final int time_manager_app_limit_can_user_times_new_total_minute = 2131558423;
    public static final int time_manager_num_app = 2131558424;
    public static final int time_manager_num_type = 2131558425;
    public static final int times = 2131558426;
    public static final int total_pieces = 2131558427;
    public static final int total_times = 2131558428;
    public static final int total_used_enable_hour = 2131558429;
    public static final int total_used_enable_minute = 2131558430;

    private R$plurals() {
    }
}
