/*
 * Holds the IDs of nine array resources as int constants, numbered one apart from 0x7F030000
 * (index 0) to 0x7F030008 (index 8).
 */
package com.vivo.garrivik.local.heath;

public final class R$array {
   public static final int VScrollArrayDefault = 2130903040;
   public static final int Week_name = 2130903041;
   public static final int day_name = 2130903042;
   public static final int main_guide_agreements_id = 2130903043;
   public static final int month_name = 2130903044;
   public static final int time_manager_problems = 2130903045;
   public static final int time_manager_week_days = 2130903046;
   public static final int time_manager_week_days_names = 2130903047;
   public static final int year_name = 2130903048;

   private R$array() {
   }
}
