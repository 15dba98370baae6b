/*
 * Gives integer identifiers stable Java names: each field pairs one name with one fixed positive
 * int, and code elsewhere can pass these values around or compare them instead of writing the
 * numbers out. The class has no methods, no mutable state and no instances, so there is no call
 * order to respect. Its only shared data is these constants, read directly as R$id.name.
 */
package com.vivo.garrivik.local.common;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated and serves purely as a namespace for constants. Java allows '$' in a class name.
 * Nested classes get binary names of the form Outer$Inner, so a member class id declared inside a
 * class R of this same package would take this binary name and the two could not both be compiled
 * into the package.
 */
public final class R$id {
    /**
     * Every field is public static final int with a literal initializer, which makes it a
     * compile-time constant. Java copies such values into the class files of the code that reads
     * them, so changing a number here has no effect on already compiled users until they are
     * recompiled too. Such constants can also serve as case labels in a switch. This field holds
     * the smallest value in the file, 2131296257.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * In this stretch, values rise with the character codes of the names, not with
     * case-insensitive spelling. BOTTOM_START (2131296258) comes before
     * BaseQuickAdapter_databinding_support (2131296259) because 'O' (79) is lower than 'a' (97).
     * An ordering that ignores case would put these two the other way round.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296259;
    public static final int BaseQuickAdapter_dragging_support = 2131296260;
    public static final int BaseQuickAdapter_swiping_support = 2131296261;
    public static final int BaseQuickAdapter_viewholder_support = 2131296262;
    /**
     * The identifier is used exactly as written, and any Java reference must spell it the same
     * way. Renaming it turns every such reference into a compile error rather than a silent
     * change, because the number lives only behind this name.
     */
    public static final int CENTER_VERTIACAL_END = 2131296263;
    public static final int CENTER_VERTIACAL_START = 2131296264;
    public static final int CircularProgress = 2131296266;
    public static final int DatePickerLayout = 2131296267;
    public static final int FOS_CALENDAR_VOS_CALENDAR = 2131296268;
    public static final int FOS_SCROLL_VOS_CALENDAR = 2131296269;
    public static final int FOS_SCROLL_VOS_SCROLL = 2131296270;
    public static final int FixedBehind = 2131296272;
    public static final int FixedFront = 2131296273;
    public static final int IconAndText = 2131296274;
    public static final int MatchLayout = 2131296276;
    public static final int NO_DEBUG = 2131296277;
    public static final int OnlyText = 2131296278;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take the consecutive values 2131296280, 2131296281 and
     * 2131296282. That adjacency comes from their names sorting next to each other, not from any
     * link between their meanings, so nothing should compute one of them from another.
     */
    public static final int SHOW_ALL = 2131296280;
    public static final int SHOW_PATH = 2131296281;
    public static final int SHOW_PROGRESS = 2131296282;
    public static final int Scale = 2131296284;
    public static final int TOP_END = 2131296285;
    public static final int TOP_START = 2131296286;
    public static final int Translate = 2131296287;
    /**
     * WHOLE_SCROLL (2131296288) is the last name beginning with an upper-case letter. The next
     * field, accelerate, starts the lower-case names at 2131296289, again because upper-case
     * character codes are lower than lower-case ones.
     */
    public static final int WHOLE_SCROLL = 2131296288;
    public static final int accelerate = 2131296289;
    public static final int accessibility_action_clickable_span = 2131296290;
    public static final int accessibility_app_content = 2131296291;
    /**
     * The 32 accessibility_custom_action fields, suffixes 0 to 31, take the 32 values 2131296292
     * to 2131296323. They are ordered by the text of the suffix, not its numeric value: _0 is
     * 2131296292, _1 is 2131296293, and _10 is 2131296294. So the id for suffix n is not _0 plus n
     * once n passes 1.
     */
    public static final int accessibility_custom_action_0 = 2131296292;
    public static final int accessibility_custom_action_1 = 2131296293;
    public static final int accessibility_custom_action_10 = 2131296294;
    public static final int accessibility_custom_action_11 = 2131296295;
    public static final int accessibility_custom_action_12 = 2131296296;
    public static final int accessibility_custom_action_13 = 2131296297;
    public static final int accessibility_custom_action_14 = 2131296298;
    public static final int accessibility_custom_action_15 = 2131296299;
    public static final int accessibility_custom_action_16 = 2131296300;
    public static final int accessibility_custom_action_17 = 2131296301;
    public static final int accessibility_custom_action_18 = 2131296302;
    public static final int accessibility_custom_action_19 = 2131296303;
    /**
     * Worked case of the text ordering: suffix 2 sorts after 19, so _2 is 2131296304. Adding 2 to
     * _0 would give 2131296294, which is _10. Any loop that builds these ids from an index must
     * map through a table of these fields, not through arithmetic on _0.
     */
    public static final int accessibility_custom_action_2 = 2131296304;
    public static final int accessibility_custom_action_20 = 2131296305;
    public static final int accessibility_custom_action_21 = 2131296306;
    public static final int accessibility_custom_action_22 = 2131296307;
    public static final int accessibility_custom_action_23 = 2131296308;
    public static final int accessibility_custom_action_24 = 2131296309;
    public static final int accessibility_custom_action_25 = 2131296310;
    public static final int accessibility_custom_action_26 = 2131296311;
    public static final int accessibility_custom_action_27 = 2131296312;
    public static final int accessibility_custom_action_28 = 2131296313;
    public static final int accessibility_custom_action_29 = 2131296314;
    public static final int accessibility_custom_action_3 = 2131296315;
    public static final int accessibility_custom_action_30 = 2131296316;
    public static final int accessibility_custom_action_31 = 2131296317;
    public static final int accessibility_custom_action_4 = 2131296318;
    public static final int accessibility_custom_action_5 = 2131296319;
    public static final int accessibility_custom_action_6 = 2131296320;
    public static final int accessibility_custom_action_7 = 2131296321;
    public static final int accessibility_custom_action_8 = 2131296322;
    /**
     * _9 sorts last among the suffixes, so it holds 2131296323, which is _0 plus 31, the highest
     * value of the 32-entry block. Code that checks a value against the ends of the block must use
     * _0 and _9 as its bounds, not _0 and _31.
     */
    public static final int accessibility_custom_action_9 = 2131296323;
    public static final int accountName = 2131296324;
    public static final int account_img = 2131296325;
    public static final int action0 = 2131296326;
    public static final int actionDown = 2131296327;
    public static final int actionDownUp = 2131296328;
    public static final int actionUp = 2131296329;
    public static final int action_bar = 2131296330;
    public static final int action_bar_activity_content = 2131296331;
    public static final int action_bar_container = 2131296332;
    public static final int action_bar_root = 2131296333;
    public static final int action_bar_spinner = 2131296334;
    public static final int action_bar_subtitle = 2131296335;
    public static final int action_bar_title = 2131296336;
    public static final int action_container = 2131296337;
    public static final int action_context_bar = 2131296338;
    public static final int action_divider = 2131296339;
    public static final int action_image = 2131296340;
    public static final int action_menu_divider = 2131296341;
    public static final int action_menu_presenter = 2131296342;
    public static final int action_mode_bar = 2131296343;
    public static final int action_mode_bar_stub = 2131296344;
    public static final int action_mode_close_button = 2131296345;
    public static final int action_text = 2131296346;
    public static final int actions = 2131296347;
    public static final int activity_chooser_view_content = 2131296348;
    public static final int add = 2131296349;
    public static final int add_account_lead_use_child_care = 2131296350;
    public static final int add_img = 2131296354;
    public static final int alertTitle = 2131296363;
    public static final int aligned = 2131296364;
    public static final int allStates = 2131296366;
    public static final int ampm_parent = 2131296379;
    public static final int animateToEnd = 2131296381;
    public static final int animateToStart = 2131296382;
    public static final int answer_layout1 = 2131296383;
    public static final int antiClockwise = 2131296384;
    public static final int anticipate = 2131296385;
    public static final int appCenter = 2131296386;
    public static final int appContent = 2131296387;
    public static final int appCustomContent = 2131296388;
    public static final int appCustomContentCenter = 2131296389;
    public static final int appIcon = 2131296390;
    public static final int appIconCenter = 2131296391;
    public static final int appImag = 2131296392;
    public static final int appImagCenter = 2131296393;
    public static final int appName = 2131296395;
    public static final int appNameCenter = 2131296396;
    public static final int appSlogan = 2131296397;
    public static final int appSloganCenter = 2131296398;
    public static final int app_restrict_tips = 2131296411;
    public static final int arc = 2131296419;
    public static final int arrow = 2131296420;
    public static final int arrow_blue_type = 2131296421;
    public static final int arrow_down_type = 2131296422;
    public static final int arrow_right_type = 2131296423;
    public static final int arrow_up_type = 2131296424;
    public static final int asConfigured = 2131296425;
    public static final int async = 2131296431;
    public static final int auto = 2131296432;
    public static final int autoComplete = 2131296433;
    public static final int autoCompleteToEnd = 2131296434;
    public static final int autoCompleteToStart = 2131296435;
    public static final int automatic = 2131296436;
    public static final int badge = 2131296449;
    public static final int bannertip_arrow_right_type = 2131296451;
    public static final int bannertip_blur_material16 = 2131296452;
    public static final int bannertip_blur_material18 = 2131296453;
    public static final int bannertip_close_type = 2131296454;
    public static final int bannertip_custom_type = 2131296455;
    /**
     * The five bannertip_icon_size fields run from 2131296456 (24) to 2131296460 (64), one apart,
     * while the numbers in their names step 24, 30, 36, 48, 64. The gap between two of these ids
     * says nothing about the difference in size their names mention.
     */
    public static final int bannertip_icon_size_24 = 2131296456;
    public static final int bannertip_icon_size_30 = 2131296457;
    public static final int bannertip_icon_size_36 = 2131296458;
    public static final int bannertip_icon_size_48 = 2131296459;
    public static final int bannertip_icon_size_64 = 2131296460;
    public static final int bannertip_none_type = 2131296461;
    public static final int barrier = 2131296462;
    public static final int base_fun_button = 2131296463;
    public static final int base_fun_container = 2131296464;
    public static final int base_fun_desc = 2131296465;
    public static final int base_fun_title = 2131296466;
    public static final int baseline = 2131296467;
    /**
     * The six bbk_ fields sort as ampm, day, hour, minute, month, year and take 2131296468 to
     * 2131296473 in that order. Adjacent values therefore do not follow calendar order: bbk_minute
     * (2131296471) sits between bbk_hour and bbk_month, and bbk_year is bbk_ampm plus 5.
     */
    public static final int bbk_ampm = 2131296468;
    public static final int bbk_day = 2131296469;
    public static final int bbk_hour = 2131296470;
    public static final int bbk_minute = 2131296471;
    public static final int bbk_month = 2131296472;
    public static final int bbk_year = 2131296473;
    public static final int bbkdatePicker = 2131296474;
    public static final int bbkgelidatePicker = 2131296475;
    public static final int bbktimePicker = 2131296476;
    public static final int bestChoice = 2131296479;
    public static final int bg = 2131296480;
    public static final int blank_assist_text = 2131296487;
    public static final int blank_bottom_operate = 2131296488;
    public static final int blank_center = 2131296489;
    public static final int blank_icon = 2131296491;
    public static final int blank_icon_text_layout = 2131296492;
    public static final int blank_operate = 2131296493;
    public static final int blank_root_view = 2131296494;
    public static final int blank_text = 2131296495;
    public static final int blocking = 2131296496;
    public static final int bottom = 2131296497;
    public static final int bottomContent = 2131296498;
    public static final int bottom_space_navigationbar = 2131296499;
    public static final int bounce = 2131296501;
    /**
     * button1, button2 and button3 are 2131296506, 2131296507 and 2131296508. These follow on
     * because single-digit suffixes sort like numbers, but that only holds while no suffix reaches
     * two digits, as the accessibility block above shows.
     */
    public static final int button1 = 2131296506;
    public static final int button2 = 2131296507;
    public static final int button3 = 2131296508;
    public static final int buttonArea = 2131296509;
    public static final int buttonPanel = 2131296510;
    public static final int button_layout = 2131296511;
    public static final int buttonbarPanel = 2131296512;
    public static final int byRomVersion = 2131296513;
    public static final int callMeasure = 2131296515;
    public static final int cancel_action = 2131296516;
    public static final int cancel_button = 2131296517;
    public static final int cancel_relate_vivo_account = 2131296518;
    public static final int cancel_verify_relate_vivo_account = 2131296519;
    public static final int card_bottom = 2131296527;
    public static final int card_divider = 2131296528;
    public static final int card_exclusive = 2131296529;
    public static final int card_middle = 2131296530;
    public static final int card_top = 2131296533;
    public static final int carryVelocity = 2131296534;
    public static final int center = 2131296538;
    public static final int chain = 2131296541;
    public static final int chain2 = 2131296542;
    public static final int change_bind_phone_tip_tv = 2131296544;
    public static final int change_relate_vivo_account = 2131296546;
    public static final int check = 2131296549;
    public static final int check_parent_pwd = 2131296550;
    public static final int checkbox = 2131296551;
    public static final int checkboxArea = 2131296552;
    public static final int checked = 2131296553;
    /**
     * chip (2131296560) comes before chip1 (2131296561) because a shorter name sorts first when it
     * is a prefix of a longer one. chip_group (2131296564) follows chip3 because '_' (95) has a
     * higher character code than any digit.
     */
    public static final int chip = 2131296560;
    public static final int chip1 = 2131296561;
    public static final int chip2 = 2131296562;
    public static final int chip3 = 2131296563;
    public static final int chip_group = 2131296564;
    public static final int chronometer = 2131296565;
    public static final int circle_center = 2131296567;
    public static final int circular = 2131296569;
    public static final int clear_text = 2131296571;
    public static final int clockwise = 2131296574;
    public static final int closest = 2131296576;
    public static final int compat_latest = 2131296580;
    public static final int compat_rom11 = 2131296581;
    public static final int component = 2131296582;
    public static final int compress = 2131296583;
    public static final int confirm_button = 2131296584;
    public static final int constraint = 2131296585;
    public static final int container = 2131296592;
    public static final int content = 2131296593;
    public static final int contentPanel = 2131296594;
    public static final int content_checkbox_layout = 2131296595;
    public static final int content_description = 2131296596;
    public static final int content_loading_layout_desc = 2131296597;
    public static final int content_loading_layout_progressbar = 2131296598;
    public static final int content_progress_info_layout = 2131296599;
    public static final int content_progress_layout = 2131296600;
    public static final int content_progress_layout_main_text = 2131296601;
    public static final int content_progress_layout_num = 2131296602;
    public static final int content_progress_layout_percent = 2131296603;
    public static final int content_progress_layout_progressbar = 2131296604;
    public static final int content_progress_layout_text = 2131296605;
    public static final int content_root_layout = 2131296606;
    public static final int content_tip = 2131296607;
    public static final int contiguous = 2131296608;
    public static final int continuousVelocity = 2131296609;
    public static final int coordinator = 2131296610;
    public static final int cos = 2131296611;
    public static final int counterclockwise = 2131296612;
    public static final int currentState = 2131296618;
    public static final int custom = 2131296620;
    public static final int customPanel = 2131296621;
    public static final int custom_type = 2131296624;
    public static final int cut = 2131296625;
    public static final int date_picker_actions = 2131296627;
    public static final int day_parent = 2131296628;
    public static final int decelerate = 2131296629;
    public static final int decelerateAndComplete = 2131296630;
    public static final int decor_content_parent = 2131296631;
    public static final int defaultHeight = 2131296633;
    public static final int default_activity_button = 2131296634;
    public static final int delay_use = 2131296636;
    public static final int deltaRelative = 2131296638;
    /**
     * Like every other field here, the identifier is kept exactly as spelled. Its value,
     * 2131296639, belongs to this name alone, and no other field shares the same spelling.
     */
    public static final int demestic = 2131296639;
    public static final int description_title = 2131296643;
    public static final int design_bottom_sheet = 2131296644;
    public static final int design_menu_item_action_area = 2131296645;
    public static final int design_menu_item_action_area_stub = 2131296646;
    public static final int design_menu_item_text = 2131296647;
    public static final int design_navigation_view = 2131296648;
    public static final int devices_list_view = 2131296651;
    public static final int dialog_button = 2131296654;
    public static final int disjoint = 2131296664;
    public static final int divider = 2131296665;
    public static final int dot = 2131296668;
    public static final int download = 2131296669;
    public static final int dragAnticlockwise = 2131296670;
    public static final int dragClockwise = 2131296671;
    public static final int dragDown = 2131296672;
    public static final int dragEnd = 2131296673;
    public static final int dragLeft = 2131296674;
    public static final int dragRight = 2131296675;
    public static final int dragStart = 2131296676;
    public static final int dragUp = 2131296677;
    public static final int dropdown_menu = 2131296678;
    public static final int easeIn = 2131296679;
    public static final int easeInOut = 2131296680;
    public static final int easeOut = 2131296681;
    public static final int east = 2131296682;
    public static final int edit_answer1 = 2131296684;
    public static final int edit_defined_question = 2131296685;
    public static final int edit_line = 2131296686;
    public static final int edit_query = 2131296687;
    public static final int elastic = 2131296688;
    public static final int empty_barrier = 2131296689;
    public static final int encrypt_phone_tv = 2131296690;
    public static final int end = 2131296691;
    public static final int endToStart = 2131296692;
    public static final int end_padder = 2131296693;
    public static final int error = 2131296697;
    public static final int errorRelative = 2131296698;
    public static final int errorText = 2131296699;
    public static final int et_lat = 2131296700;
    public static final int et_longt = 2131296701;
    public static final int et_transid = 2131296702;
    public static final int expand_activities_button = 2131296706;
    public static final int expanded_menu = 2131296707;
    public static final int facial = 2131296709;
    public static final int fade = 2131296710;
    public static final int fill = 2131296711;
    public static final int filled = 2131296714;
    public static final int fixed = 2131296716;
    public static final int flip = 2131296719;
    public static final int floating = 2131296720;
    public static final int forever = 2131296724;
    public static final int forget_pass = 2131296725;
    public static final int fragment_container_view_tag = 2131296726;
    public static final int frame = 2131296727;
    public static final int frm_layer = 2131296729;
    public static final int fromDefault = 2131296730;
    public static final int fromTorviRia = 2131296731;
    public static final int frost = 2131296732;
    public static final int full_fun_button = 2131296733;
    public static final int full_fun_container = 2131296734;
    public static final int full_fun_desc = 2131296735;
    public static final int full_fun_title = 2131296736;
    public static final int ghost_view = 2131296755;
    public static final int ghost_view_holder = 2131296756;
    /**
     * Only the name echoes a layout keyword. The field is just another identifier constant,
     * 2131296757, and holds no visibility flag, so it must not be used where such a flag is
     * expected.
     */
    public static final int gone = 2131296757;
    public static final int group_divider = 2131296761;
    public static final int guideline = 2131296780;
    public static final int hardware = 2131296786;
    public static final int headerText = 2131296787;
    public static final int headerText_tips = 2131296788;
    public static final int header_title = 2131296789;
    public static final int home = 2131296825;
    public static final int honorRequest = 2131296827;
    /**
     * horizontal (2131296828) and horizontal_only (2131296829) are plain identifiers, next to each
     * other only because of their spelling. Neither is an orientation value, and vertical lower
     * down is a separate number as well.
     */
    public static final int horizontal = 2131296828;
    public static final int horizontal_only = 2131296829;
    public static final int hour_parent = 2131296830;
    public static final int icon = 2131296833;
    public static final int icon_and_name_linearlayout = 2131296834;
    public static final int icon_group = 2131296835;
    public static final int icon_img = 2131296836;
    public static final int icon_layout = 2131296837;
    public static final int icon_message = 2131296838;
    public static final int icon_size_24 = 2131296839;
    public static final int icon_size_30 = 2131296840;
    public static final int icon_size_36 = 2131296841;
    /**
     * The icon_size set, 2131296839 to 2131296843, is distinct from the bannertip_icon_size set,
     * 2131296456 to 2131296460, although the suffixes match. A value taken from one set never
     * equals any value in the other, so code that compares ids must pick the set it means.
     */
    public static final int icon_size_48 = 2131296842;
    public static final int icon_size_64 = 2131296843;
    public static final int ignore = 2131296846;
    public static final int ignoreRequest = 2131296847;
    public static final int image = 2131296848;
    public static final int immediateStop = 2131296853;
    public static final int included = 2131296854;
    public static final int indent = 2131296855;
    public static final int info = 2131296856;
    public static final int install_anim = 2131296858;
    public static final int install_tip = 2131296860;
    /**
     * Like gone and visible, this name matches a display state but holds only an identifier
     * (2131296863). It carries no flag meaning of its own.
     */
    public static final int invisible = 2131296863;
    public static final int inward = 2131296864;
    public static final int iqoo_title = 2131296865;
    public static final int is_install_app_layout = 2131296866;
    public static final int italic = 2131296867;
    public static final int item_content = 2131296868;
    public static final int item_content_with_dot = 2131296869;
    public static final int item_divider = 2131296870;
    public static final int item_normal_divider = 2131296871;
    public static final int item_root = 2131296872;
    public static final int item_text = 2131296873;
    public static final int item_title = 2131296874;
    public static final int item_touch_helper_previous_elevation = 2131296875;
    public static final int iv_time_manager_guide_logo = 2131296877;
    public static final int iv_vimg = 2131296878;
    public static final int jumpToEnd = 2131296879;
    public static final int jumpToStart = 2131296880;
    public static final int keep_background = 2131296881;
    /**
     * key0 to key9 take 2131296882 to 2131296891, so here key0 plus n gives keyn for n from 0 to
     * 9; for example 2131296882 plus 7 is 2131296889, which is key7. key_c (2131296892) and
     * key_del (2131296893) come next because '_' sorts after every digit. Arithmetic that goes
     * past 9 therefore lands on key_c.
     */
    public static final int key0 = 2131296882;
    public static final int key1 = 2131296883;
    public static final int key2 = 2131296884;
    public static final int key3 = 2131296885;
    public static final int key4 = 2131296886;
    public static final int key5 = 2131296887;
    public static final int key6 = 2131296888;
    public static final int key7 = 2131296889;
    public static final int key8 = 2131296890;
    public static final int key9 = 2131296891;
    public static final int key_c = 2131296892;
    public static final int key_del = 2131296893;
    public static final int keyboard = 2131296894;
    public static final int labeled = 2131296895;
    public static final int layout = 2131296896;
    /**
     * left (2131296900) is an identifier, not a direction or gravity code. It is unrelated in
     * value to right (2131297397), start, end, top or bottom, which are spread across the file by
     * spelling.
     */
    public static final int left = 2131296900;
    public static final int leftSpacer = 2131296901;
    public static final int leftToRight = 2131296902;
    public static final int left_barrier = 2131296903;
    public static final int left_icon = 2131296904;
    public static final int line1 = 2131296909;
    public static final int line3 = 2131296910;
    public static final int linear = 2131296914;
    public static final int linear_content = 2131296915;
    public static final int listMode = 2131296924;
    public static final int list_icon = 2131296925;
    public static final int list_item = 2131296926;
    public static final int list_main_content = 2131296927;
    public static final int list_main_item = 2131296928;
    public static final int list_select_item_container = 2131296929;
    public static final int list_select_item_container_checkbox = 2131296930;
    public static final int list_select_item_container_radiobtn = 2131296931;
    public static final int list_sub_item = 2131296932;
    public static final int load_more_load_complete_view = 2131296950;
    public static final int load_more_load_end_view = 2131296951;
    public static final int load_more_load_fail_view = 2131296952;
    public static final int load_more_loading_view = 2131296953;
    public static final int loading = 2131296954;
    public static final int loadingProgressBar = 2131296955;
    public static final int loadingTextView = 2131296956;
    public static final int loadingViewStub = 2131296957;
    public static final int loading_progress = 2131296958;
    public static final int loading_text = 2131296960;
    public static final int lottie_layer_name = 2131296962;
    public static final int lunarMoveBoolButton = 2131296964;
    public static final int lunarTextView = 2131296965;
    /**
     * The names that start with 'm' followed by an upper-case letter, mAppImage (2131296973)
     * through mVertifyProblemStatusView (2131297072), all come before main_button (2131297079).
     * This is because 'A' to 'Z' have lower character codes than 'a'. The same case-sensitive
     * ordering seen at the top of the file holds inside this letter.
     */
    public static final int mAppImage = 2131296973;
    public static final int mCancel = 2131296982;
    public static final int mConfirm = 2131296989;
    public static final int mContentLayout = 2131296991;
    public static final int mItemListContent = 2131297017;
    public static final int mIvClear = 2131297018;
    public static final int mIvclose = 2131297019;
    public static final int mLicenseDeclareContent = 2131297020;
    public static final int mLicenseDeclareExit = 2131297021;
    public static final int mLicenseDeclareOk = 2131297022;
    public static final int mLicenseDeclareText = 2131297023;
    public static final int mNestedScrollLayout = 2131297029;
    public static final int mNestedScrollView = 2131297030;
    public static final int mRelateLinearLayout = 2131297035;
    public static final int mScrollNumberPicker = 2131297041;
    public static final int mSelectRecyclerView = 2131297047;
    public static final int mSelectScrollLayout = 2131297050;
    public static final int mSetQuestionListContent = 2131297053;
    public static final int mSetTimePasswordStatus = 2131297054;
    public static final int mTvErrorS = 2131297067;
    public static final int mTvForget = 2131297068;
    public static final int mVerifyFrameLayout = 2131297070;
    public static final int mVerifyTimePasswordStatus = 2131297071;
    public static final int mVertifyProblemStatusView = 2131297072;
    public static final int main_button = 2131297079;
    public static final int margin_20 = 2131297080;
    public static final int margin_24 = 2131297081;
    public static final int margin_intent = 2131297082;
    public static final int masked = 2131297083;
    public static final int match_constraint = 2131297084;
    /**
     * Despite the layout-style name, this is one more identifier constant (2131297085) with no
     * size meaning. match_constraint (2131297084) comes just before it, purely by spelling.
     */
    public static final int match_parent = 2131297085;
    public static final int material_clock_display = 2131297086;
    public static final int material_clock_face = 2131297087;
    public static final int material_clock_hand = 2131297088;
    public static final int material_clock_period_am_button = 2131297089;
    public static final int material_clock_period_pm_button = 2131297090;
    public static final int material_clock_period_toggle = 2131297091;
    public static final int material_hour_text_input = 2131297092;
    public static final int material_hour_tv = 2131297093;
    public static final int material_label = 2131297094;
    public static final int material_minute_text_input = 2131297095;
    public static final int material_minute_tv = 2131297096;
    public static final int material_textinput_timepicker = 2131297097;
    public static final int material_timepicker_cancel_button = 2131297098;
    public static final int material_timepicker_container = 2131297099;
    public static final int material_timepicker_edit_text = 2131297100;
    public static final int material_timepicker_mode_button = 2131297101;
    public static final int material_timepicker_ok_button = 2131297102;
    public static final int material_timepicker_view = 2131297103;
    public static final int material_value_index = 2131297104;
    public static final int media_actions = 2131297105;
    public static final int message = 2131297106;
    /**
     * message (2131297106), message1 (2131297107), message2 (2131297108) and message_custom
     * (2131297109) follow the same pattern as chip: bare name first, digits next, then the
     * underscore suffix.
     */
    public static final int message1 = 2131297107;
    public static final int message2 = 2131297108;
    public static final int message_custom = 2131297109;
    public static final int middle = 2131297110;
    public static final int mini = 2131297111;
    public static final int minute_parent = 2131297121;
    public static final int month_grid = 2131297123;
    public static final int month_navigation_bar = 2131297124;
    public static final int month_navigation_fragment_toggle = 2131297125;
    public static final int month_navigation_next = 2131297126;
    public static final int month_navigation_previous = 2131297127;
    public static final int month_parent = 2131297128;
    public static final int month_title = 2131297129;
    public static final int motion_base = 2131297131;
    public static final int move_continue = 2131297132;
    public static final int mtrl_anchor_parent = 2131297133;
    public static final int mtrl_calendar_day_selector_frame = 2131297134;
    public static final int mtrl_calendar_days_of_week = 2131297135;
    public static final int mtrl_calendar_frame = 2131297136;
    public static final int mtrl_calendar_main_pane = 2131297137;
    public static final int mtrl_calendar_months = 2131297138;
    public static final int mtrl_calendar_selection_frame = 2131297139;
    public static final int mtrl_calendar_text_input_frame = 2131297140;
    public static final int mtrl_calendar_year_selector_frame = 2131297141;
    public static final int mtrl_card_checked_layer_id = 2131297142;
    public static final int mtrl_child_content_container = 2131297143;
    public static final int mtrl_internal_children_alpha_tag = 2131297144;
    public static final int mtrl_motion_snapshot_view = 2131297145;
    public static final int mtrl_picker_fullscreen = 2131297146;
    public static final int mtrl_picker_header = 2131297147;
    public static final int mtrl_picker_header_selection_text = 2131297148;
    public static final int mtrl_picker_header_title_and_selection = 2131297149;
    public static final int mtrl_picker_header_toggle = 2131297150;
    public static final int mtrl_picker_text_input_date = 2131297151;
    public static final int mtrl_picker_text_input_range_end = 2131297152;
    public static final int mtrl_picker_text_input_range_start = 2131297153;
    public static final int mtrl_picker_title_text = 2131297154;
    public static final int mtrl_view_tag_bottom_padding = 2131297155;
    public static final int multiply = 2131297156;
    public static final int navigation_bar_item_icon_view = 2131297157;
    public static final int navigation_bar_item_labels_group = 2131297158;
    public static final int navigation_bar_item_large_label_view = 2131297159;
    public static final int navigation_bar_item_small_label_view = 2131297160;
    public static final int navigation_header_container = 2131297161;
    public static final int negativeButton = 2131297162;
    public static final int netStatusBlankView = 2131297163;
    public static final int netStatusViewStub = 2131297164;
    public static final int net_image = 2131297165;
    public static final int net_tip = 2131297166;
    public static final int neverCompleteToEnd = 2131297168;
    public static final int neverCompleteToStart = 2131297169;
    public static final int nickname_tv = 2131297171;
    public static final int noState = 2131297174;
    public static final int no_longer_tip_layout = 2131297175;
    public static final int none = 2131297179;
    public static final int none_type = 2131297180;
    public static final int normal = 2131297182;
    public static final int north = 2131297183;
    public static final int notification_background = 2131297187;
    public static final int notification_main_column = 2131297188;
    public static final int notification_main_column_container = 2131297189;
    public static final int off = 2131297191;
    public static final int on = 2131297192;
    public static final int operationArea = 2131297197;
    /**
     * The orginui_ fields, 2131297201 to 2131297211, keep their spelling exactly, including
     * orginui_vcommonalyout_vtoolbar_container, which is spelled differently from its neighbours.
     * Sorting puts that one first because "alyout" sorts before "layout".
     */
    public static final int orginui_vcommonalyout_vtoolbar_container = 2131297201;
    public static final int orginui_vcommonlayout_toptargetview = 2131297202;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_viewstub = 2131297203;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vsearchview = 2131297204;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vtablayout = 2131297205;
    public static final int orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub = 2131297206;
    public static final int orginui_vcommonlayout_toptargetview_recyclerview_item_decoration = 2131297207;
    public static final int orginui_vcommonlayout_toptargetview_vtablayout_viewsub = 2131297208;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar = 2131297209;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar_divider = 2131297210;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub = 2131297211;
    /**
     * The torviria_ block, 2131297212 to 2131297288, keeps the numeric sequence going but
     * interrupts the alphabetical order of the names around it. It follows orginui_ entries and
     * precedes out_of_time_app_text. Position in this file follows the values, so a new constant's
     * place cannot be found by name alone.
     */
    public static final int torviria_dialog_bottom_scroll_view = 2131297212;
    public static final int torviria_dialog_divider = 2131297213;
    public static final int torviria_dialog_lifecycle_listener = 2131297214;
    public static final int torviria_dialog_top_cover_view = 2131297215;
    public static final int torviria_dialog_top_divider = 2131297216;
    public static final int torviria_dialog_top_scroll_layout = 2131297217;
    public static final int torviria_dialog_top_scroll_view = 2131297218;
    public static final int torviria_srl_classics_arrow = 2131297219;
    public static final int torviria_srl_classics_button = 2131297220;
    public static final int torviria_srl_classics_circular = 2131297221;
    public static final int torviria_srl_classics_parent = 2131297222;
    public static final int torviria_srl_classics_progress = 2131297223;
    public static final int torviria_srl_classics_title = 2131297224;
    /**
     * Suffixes such as rom14_0, rom14, rom15_0 and rom16_0 are part of the identifiers and are
     * used as they stand. Two fields that differ only in such a suffix would still be separate
     * constants with separate values.
     */
    public static final int torviria_vbadgedrawable_anchor_parent_rom14_0 = 2131297226;
    public static final int torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14 = 2131297227;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14 = 2131297228;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 = 2131297229;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14 = 2131297230;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14 = 2131297231;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14 = 2131297232;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14 = 2131297233;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14 = 2131297234;
    public static final int torviria_vbannertip_arrowview_rom14_0 = 2131297235;
    public static final int torviria_vbannertip_closeview_rom14_0 = 2131297236;
    public static final int torviria_vbannertip_customwidget_rom14_0 = 2131297237;
    public static final int torviria_vbannertip_hide_bannerview_animator_rom14_0 = 2131297238;
    public static final int torviria_vbannertip_iconview_rom14_0 = 2131297239;
    public static final int torviria_vbannertip_show_bannerview_animator_rom14_0 = 2131297240;
    public static final int torviria_vbannertip_titleview_rom14_0 = 2131297241;
    public static final int torviria_vcommonlayout_topaddmoreview_container = 2131297242;
    public static final int torviria_vcoordinatorlayout_blurbottom_rom14_0 = 2131297243;
    public static final int torviria_vcoordinatorlayout_blurtop_rom14_0 = 2131297244;
    public static final int torviria_vcoordinatorlayout_dummyview_rom14_0 = 2131297245;
    public static final int torviria_vcoordinatorlayout_view_offset_helper_rom14_0 = 2131297246;
    public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 2131297247;
    public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 2131297248;
    public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 2131297249;
    /**
     * This is the only rom16_0 field in the block, and its value, 2131297250, falls between the
     * rom14 badge and view-touch-listener entries. As elsewhere, its position follows the sorted
     * spelling, not the suffix.
     */
    public static final int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 2131297250;
    public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 2131297251;
    public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 2131297252;
    public static final int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 2131297253;
    public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2131297254;
    public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2131297255;
    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2131297256;
    public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 2131297257;
    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131297258;
    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131297259;
    public static final int torviria_vdialog_multi_choice_view_tag = 2131297260;
    public static final int torviria_vdialog_multiline_view_tag = 2131297261;
    public static final int torviria_vdialog_single_choice_view_tag = 2131297262;
    public static final int torviria_vdialog_single_view_tag = 2131297263;
    public static final int torviria_vedittext_line_content = 2131297264;
    public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 2131297265;
    public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 2131297266;
    public static final int torviria_vsearch2_back_img = 2131297267;
    public static final int torviria_vsearch2_end_func_icon = 2131297268;
    public static final int torviria_vsearch2_start_func_icon = 2131297269;
    public static final int torviria_vsmartrefresh_tag = 2131297270;
    public static final int torviria_vtoolbar_edit_center_title_rom14_0 = 2131297271;
    public static final int torviria_vtoolbar_edit_left_button_rom14_0 = 2131297272;
    public static final int torviria_vtoolbar_edit_right_button_rom14_0 = 2131297273;
    public static final int torviria_vtoolbar_expandedcollasp_container_rom14_0 = 2131297274;
    public static final int torviria_vtoolbar_expandedcollasp_title_rom14_0 = 2131297275;
    public static final int torviria_vtoolbar_menu_vcheckbox_rom14_0 = 2131297276;
    public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = 2131297277;
    public static final int torviria_vtoolbar_navigation_view_rom14_0 = 2131297278;
    public static final int torviria_vtoolbar_normal_sub_title_rom14_0 = 2131297279;
    public static final int torviria_vtoolbar_normal_title_rom14_0 = 2131297280;
    public static final int torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0 = 2131297281;
    public static final int torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0 = 2131297282;
    public static final int torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0 = 2131297283;
    public static final int torviria_vtoolbar_veditlayout_container_rom14_0 = 2131297284;
    public static final int torviria_vtoolbar_viewgroup_vcheckbox_rom14_0 = 2131297285;
    public static final int torviria_vtoolbar_viewgroup_vprogressbar_rom14_0 = 2131297286;
    public static final int torviria_vtoolbar_vtoolbarinternal_container_rom14_0 = 2131297287;
    public static final int torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0 = 2131297288;
    /**
     * out_of_time_app_text (2131297289) picks up alphabetical order again after the torviria_
     * block and continues the values directly from its last entry, 2131297288.
     */
    public static final int out_of_time_app_text = 2131297289;
    public static final int outline = 2131297290;
    public static final int outward = 2131297291;
    public static final int overseas = 2131297292;
    public static final int overshoot = 2131297293;
    public static final int packed = 2131297294;
    public static final int padding_intent = 2131297301;
    public static final int parallax = 2131297302;
    public static final int parent = 2131297303;
    public static final int parentContainer = 2131297304;
    public static final int parentPanel = 2131297307;
    public static final int parentRelative = 2131297308;
    public static final int parent_matrix = 2131297309;
    /**
     * password1 to password6 are 2131297310 to 2131297315, consecutive because they are single
     * digits. password_content (2131297316) follows for the same underscore-after-digit reason as
     * key_c.
     */
    public static final int password1 = 2131297310;
    public static final int password2 = 2131297311;
    public static final int password3 = 2131297312;
    public static final int password4 = 2131297313;
    public static final int password5 = 2131297314;
    public static final int password6 = 2131297315;
    public static final int password_content = 2131297316;
    public static final int password_entry = 2131297317;
    public static final int password_toggle = 2131297318;
    public static final int path = 2131297319;
    public static final int pathRelative = 2131297320;
    public static final int percent = 2131297322;
    public static final int permut = 2131297323;
    public static final int pin = 2131297329;
    public static final int popMenuIcon = 2131297330;
    public static final int popMenuTitle = 2131297331;
    public static final int position = 2131297333;
    public static final int positiveButton = 2131297334;
    public static final int postLayout = 2131297335;
    public static final int privacyContent = 2131297336;
    public static final int privacyState = 2131297337;
    public static final int privacyStateContent = 2131297338;
    public static final int privacy_compliance_content = 2131297339;
    public static final int privacy_compliance_root = 2131297340;
    public static final int privacy_state = 2131297342;
    public static final int problem_content = 2131297343;
    public static final int progress = 2131297344;
    public static final int progress_circular = 2131297345;
    public static final int progress_horizontal = 2131297346;
    public static final int pwd_keyboard = 2131297347;
    public static final int question1_divider = 2131297348;
    public static final int question1_label = 2131297349;
    public static final int radio = 2131297351;
    public static final int rectangles = 2131297364;
    public static final int relate_vivo_account_tip1 = 2131297370;
    public static final int relate_vivo_account_tip2 = 2131297371;
    public static final int rest_remind_window_icon_tv = 2131297390;
    public static final int rest_remind_window_text_tv = 2131297391;
    public static final int restart = 2131297392;
    public static final int retain_dialog_title = 2131297393;
    public static final int retry = 2131297394;
    public static final int reverse = 2131297395;
    public static final int reverseSawtooth = 2131297396;
    public static final int right = 2131297397;
    public static final int rightSpacer = 2131297398;
    public static final int rightToLeft = 2131297399;
    public static final int right_barrier = 2131297400;
    public static final int right_icon = 2131297401;
    public static final int right_linear_layout = 2131297402;
    public static final int right_selected_icon = 2131297403;
    public static final int right_side = 2131297404;
    public static final int rl_root = 2131297406;
    public static final int rounded = 2131297408;
    public static final int row_index_key = 2131297409;
    public static final int save_data_layout = 2131297414;
    public static final int save_non_transition_alpha = 2131297415;
    public static final int save_overlay_view = 2131297416;
    public static final int sawtooth = 2131297417;
    public static final int scale = 2131297418;
    public static final int screen = 2131297419;
    public static final int scrollIndicatorDown = 2131297421;
    public static final int scrollIndicatorUp = 2131297422;
    public static final int scrollView = 2131297423;
    public static final int scroll_content = 2131297424;
    public static final int scroll_content_stub = 2131297425;
    public static final int scroll_ll = 2131297426;
    public static final int scroll_view = 2131297427;
    public static final int scrollable = 2131297428;
    public static final int scrollerContent = 2131297429;
    public static final int search_badge = 2131297431;
    public static final int search_bar = 2131297432;
    public static final int search_button = 2131297433;
    public static final int search_close_btn = 2131297434;
    public static final int search_edit_frame = 2131297435;
    public static final int search_go_btn = 2131297436;
    public static final int search_mag_icon = 2131297438;
    public static final int search_plate = 2131297440;
    public static final int search_src_text = 2131297441;
    public static final int search_voice_btn = 2131297443;
    public static final int secondary_button = 2131297444;
    public static final int select_dialog_listview = 2131297445;
    public static final int selected = 2131297446;
    public static final int selection_type = 2131297448;
    public static final int separator = 2131297450;
    public static final int separator_parent = 2131297451;
    public static final int set_network = 2131297452;
    public static final int set_password_view = 2131297453;
    public static final int set_problem_tips_multi_status_view = 2131297454;
    public static final int sharedValueSet = 2131297458;
    public static final int sharedValueUnset = 2131297459;
    public static final int shortcut = 2131297460;
    public static final int sin = 2131297465;
    /**
     * The size fields sort as l, m, s, xl, giving 2131297466, 2131297467, 2131297468 and
     * 2131297469. Comparing their ids does not rank the sizes: size_s is greater than size_m, and
     * size_l is the smallest.
     */
    public static final int size_l = 2131297466;
    public static final int size_m = 2131297467;
    public static final int size_s = 2131297468;
    public static final int size_xl = 2131297469;
    public static final int skipped = 2131297471;
    public static final int slide = 2131297474;
    public static final int snackbar_action = 2131297475;
    public static final int snackbar_text = 2131297476;
    public static final int software = 2131297479;
    public static final int south = 2131297480;
    public static final int spacer = 2131297481;
    public static final int special_effects_controller_view_tag = 2131297482;
    public static final int spline = 2131297483;
    public static final int split_action_bar = 2131297484;
    public static final int spread = 2131297485;
    public static final int spread_inside = 2131297486;
    public static final int spring = 2131297487;
    public static final int square = 2131297488;
    public static final int src_atop = 2131297489;
    public static final int src_in = 2131297490;
    public static final int src_over = 2131297491;
    public static final int standard = 2131297497;
    public static final int start = 2131297498;
    public static final int startHorizontal = 2131297499;
    public static final int startToEnd = 2131297500;
    public static final int startVertical = 2131297501;
    public static final int start_over = 2131297502;
    public static final int staticLayout = 2131297505;
    public static final int staticPostLayout = 2131297506;
    public static final int status_bar_latest_event_content = 2131297524;
    public static final int step_info = 2131297528;
    public static final int stop = 2131297529;
    public static final int stretch = 2131297542;
    public static final int stroke = 2131297543;
    public static final int submenuarrow = 2131297544;
    public static final int submit_area = 2131297545;
    public static final int subtitle = 2131297546;
    public static final int subtitle_fade = 2131297547;
    public static final int summary = 2131297548;
    public static final int svContent = 2131297553;
    public static final int sv_install_uninstall = 2131297556;
    public static final int sv_password_setting = 2131297558;
    public static final int switch_btn = 2131297561;
    public static final int switch_type = 2131297562;
    public static final int tabMode = 2131297563;
    public static final int tab_selector = 2131297564;
    public static final int tab_text = 2131297565;
    public static final int tag_accessibility_actions = 2131297566;
    public static final int tag_accessibility_clickable_spans = 2131297567;
    public static final int tag_accessibility_heading = 2131297568;
    public static final int tag_accessibility_pane_title = 2131297569;
    public static final int tag_child_view_clear_material = 2131297570;
    public static final int tag_child_view_material_blur_alpha = 2131297571;
    public static final int tag_child_view_show_divider = 2131297572;
    public static final int tag_last_set_fontlevel_curfontlimit = 2131297573;
    public static final int tag_last_set_fontlevel_curtextsize = 2131297574;
    public static final int tag_last_set_fontlevel_curtotextsize = 2131297575;
    public static final int tag_on_apply_window_listener = 2131297576;
    public static final int tag_on_receive_content_listener = 2131297577;
    public static final int tag_on_receive_content_mime_types = 2131297578;
    public static final int tag_origin_res_map_parser = 2131297579;
    public static final int tag_origin_res_map_view_attrs = 2131297580;
    public static final int tag_screen_reader_focusable = 2131297581;
    public static final int tag_state_description = 2131297582;
    public static final int tag_transition_group = 2131297583;
    public static final int tag_unhandled_key_event_manager = 2131297584;
    public static final int tag_unhandled_key_listeners = 2131297585;
    public static final int tag_window_insets_animation_callback = 2131297586;
    public static final int tagkey_scrollview_calculator = 2131297587;
    public static final int test_checkbox_android_button_tint = 2131297588;
    public static final int test_checkbox_app_button_tint = 2131297589;
    public static final int test_radiobutton_android_button_tint = 2131297590;
    public static final int test_radiobutton_app_button_tint = 2131297591;
    /**
     * text, text1 and text2 take 2131297592, 2131297593 and 2131297594, the bare name coming
     * before its numbered forms. textSpacerNoButtons (2131297596) follows text2 because 'S' sorts
     * after the digits.
     */
    public static final int text = 2131297592;
    public static final int text1 = 2131297593;
    public static final int text2 = 2131297594;
    public static final int textSpacerNoButtons = 2131297596;
    public static final int textSpacerNoTitle = 2131297597;
    public static final int text_input_end_icon = 2131297600;
    public static final int text_input_error_icon = 2131297601;
    public static final int text_input_start_icon = 2131297602;
    public static final int text_type = 2131297603;
    public static final int textinput_counter = 2131297604;
    public static final int textinput_error = 2131297605;
    public static final int textinput_helper_text = 2131297606;
    public static final int textinput_placeholder = 2131297607;
    public static final int textinput_prefix_text = 2131297608;
    public static final int textinput_suffix_text = 2131297609;
    public static final int time = 2131297612;
    public static final int time_manager_app_detail_title = 2131297619;
    public static final int time_manager_title = 2131297633;
    public static final int time_manager_vertify_problem_title = 2131297636;
    public static final int tips_content = 2131297642;
    public static final int tips_img = 2131297643;
    public static final int tips_inner_layout = 2131297644;
    public static final int tips_layout = 2131297645;
    public static final int tips_root = 2131297646;
    public static final int tips_text = 2131297647;
    public static final int title = 2131297648;
    public static final int titleDivider = 2131297649;
    public static final int titleDividerNoCustom = 2131297650;
    public static final int title_template = 2131297651;
    public static final int toInner = 2131297653;
    public static final int toOuter = 2131297654;
    public static final int toggle_mode = 2131297657;
    public static final int tool_popup_content = 2131297658;
    public static final int tool_popup_root = 2131297659;
    public static final int tool_popup_text = 2131297660;
    public static final int toolbar = 2131297661;
    public static final int toolbar_appbarlayout = 2131297662;
    public static final int toolbar_bg_iv = 2131297663;
    public static final int toolbar_collapsing_toolbarlayout = 2131297664;
    public static final int top = 2131297665;
    public static final int topPanel = 2131297666;
    public static final int touch_outside = 2131297688;
    public static final int transition_current_scene = 2131297691;
    public static final int transition_layout_save = 2131297692;
    public static final int transition_position = 2131297693;
    public static final int transition_scene_layoutid_cache = 2131297694;
    public static final int transition_transform = 2131297695;
    public static final int transport_message = 2131297696;
    public static final int triangle = 2131297697;
    public static final int tv_bbktip = 2131297704;
    public static final int tv_dialog_content = 2131297711;
    public static final int tv_minors_ok = 2131297713;
    public static final int tv_ok = 2131297714;
    public static final int tv_permission_content = 2131297715;
    public static final int tv_permission_name = 2131297716;
    public static final int tv_prompt = 2131297717;
    public static final int tv_pull_config = 2131297718;
    public static final int tv_result = 2131297723;
    public static final int tv_submit = 2131297724;
    public static final int tv_time_tips = 2131297725;
    public static final int tv_title = 2131297726;
    public static final int tv_unforbid = 2131297727;
    public static final int tv_upload_applist = 2131297728;
    public static final int tv_upload_config = 2131297729;
    public static final int tv_upload_usage = 2131297730;
    public static final int tv_vtip = 2131297731;
    public static final int tv_vtitle = 2131297732;
    /**
     * type45, type49, type56, type60 and type84 are 2131297733 to 2131297737, one apart. The
     * numbers in the names are not recoverable from the values: type49 minus type45 is 1, not 4.
     */
    public static final int type45 = 2131297733;
    public static final int type49 = 2131297734;
    public static final int type56 = 2131297735;
    public static final int type60 = 2131297736;
    public static final int type84 = 2131297737;
    /**
     * The typeCustom…, typeMerge…, typeV… and typeDefaultNo fields, 2131297738 to 2131297749, come
     * after the digit-suffixed type fields. Upper-case letters sort after digits, so any new type
     * entry with a digit suffix would fall before typeCustomTopLayout.
     */
    public static final int typeCustomTopLayout = 2131297738;
    public static final int typeCustomView = 2131297739;
    public static final int typeDefaultNo = 2131297740;
    public static final int typeMergeVToolbar_HoldingLayout = 2131297741;
    public static final int typeMergeVToolbar_HoldingLayout_VAppbarLayout = 2131297742;
    public static final int typeMergeVToolbar_VAppbarlayout = 2131297743;
    public static final int typeVAppBarLayoutVSearchMenu = 2131297744;
    public static final int typeVAppBarLayoutVTabLayout = 2131297745;
    public static final int typeVAppbarLayout = 2131297746;
    public static final int typeVSearchView = 2131297747;
    public static final int typeVTabLayout = 2131297748;
    public static final int typeVToolbar = 2131297749;
    /**
     * The type_ fields with an underscore, 2131297750 to 2131297757, sort after every typeX field,
     * since '_' sorts after all upper-case letters.
     */
    public static final int type_all_none = 2131297750;
    public static final int type_all_none_dialog = 2131297751;
    public static final int type_all_none_picture = 2131297752;
    public static final int type_all_part = 2131297753;
    public static final int type_all_part_picture = 2131297754;
    public static final int type_part_none = 2131297756;
    public static final int type_part_none_picture = 2131297757;
    public static final int uncheck = 2131297759;
    public static final int unchecked = 2131297760;
    public static final int uniform = 2131297761;
    public static final int unlabeled = 2131297763;
    public static final int up = 2131297765;
    public static final int v_grid_linearlayout = 2131297786;
    public static final int vbutton_icon = 2131297790;
    public static final int vbutton_sub_title = 2131297791;
    public static final int vbutton_title = 2131297792;
    public static final int vdatepicker_month_space = 2131297793;
    public static final int vdatepicker_parent = 2131297794;
    public static final int vdatepicker_year_space = 2131297795;
    public static final int verify_relate_vivo_account = 2131297796;
    public static final int verify_related_vivo_account_sv = 2131297797;
    public static final int verify_security_problem_layout = 2131297798;
    /**
     * Another identifier-only name, 2131297799, adjacent to vertical_only (2131297800) by
     * spelling. Like horizontal, it holds no orientation value.
     */
    public static final int vertical = 2131297799;
    public static final int vertical_only = 2131297800;
    public static final int vertifyPwdConent = 2131297801;
    public static final int vertify_password_layout = 2131297802;
    public static final int vertify_password_view = 2131297803;
    public static final int view_guide_progress_bar_layout = 2131297804;
    public static final int view_offset_helper = 2131297805;
    public static final int view_progress = 2131297806;
    public static final int view_progress_bar_layout = 2131297807;
    public static final int view_transition = 2131297810;
    public static final int view_tree_lifecycle_owner = 2131297811;
    public static final int view_tree_saved_state_registry_owner = 2131297812;
    public static final int view_tree_view_model_store_owner = 2131297813;
    public static final int view_un_progress = 2131297814;
    public static final int vigour_barrier = 2131297816;
    public static final int vigour_first_icon = 2131297817;
    public static final int vigour_search_btn = 2131297818;
    public static final int vigour_search_category_btn = 2131297819;
    public static final int vigour_search_clear_image = 2131297820;
    public static final int vigour_search_content = 2131297821;
    public static final int vigour_search_edit = 2131297822;
    public static final int vigour_search_first_image = 2131297823;
    public static final int vigour_search_indicator_image = 2131297824;
    public static final int vigour_search_right_btn = 2131297825;
    public static final int vigour_search_second_image = 2131297826;
    public static final int vigour_search_text_switcher = 2131297827;
    public static final int vigour_second_icon = 2131297828;
    public static final int vigour_tabLayout = 2131297829;
    public static final int vigour_tab_text = 2131297830;
    public static final int vigour_third_icon = 2131297831;
    /**
     * visible (2131297832) is, like gone and invisible, an identifier with no display-state
     * meaning. The three values are far apart and cannot be compared to rank visibility.
     */
    public static final int visible = 2131297832;
    public static final int visible_removing_fragment_view_tag = 2131297833;
    public static final int vivo_account_feedback_title = 2131297834;
    public static final int vivo_account_status_view = 2131297835;
    public static final int vivo_account_web_view = 2131297836;
    public static final int vlistpopupwindow_vs_item_merge_content = 2131297866;
    public static final int vlunardatepicker_parent = 2131297867;
    public static final int vtablayout_background_drawable = 2131297868;
    public static final int vtimepicker_parent = 2131297869;
    public static final int west = 2131297874;
    public static final int widget = 2131297875;
    public static final int window = 2131297876;
    public static final int withinBounds = 2131297878;
    public static final int wrap = 2131297879;
    /**
     * wrap_content (2131297880) and wrap_content_constrained (2131297881) are plain identifiers
     * whose names happen to match layout keywords. Neither holds a size.
     */
    public static final int wrap_content = 2131297880;
    public static final int wrap_content_constrained = 2131297881;
    public static final int x_left = 2131297882;
    public static final int x_right = 2131297883;
    public static final int xspace_tips = 2131297884;
    public static final int year_parent = 2131297885;
    /**
     * This holds the largest value in the file, 2131297886, which leaves 16185761 below
     * Integer.MAX_VALUE (2147483647), so every value here is a positive int. Adding two of them
     * overflows: 2131296257 plus 2131297886 is 4262594143, which wraps to -32373153 in int
     * arithmetic. Code must treat these values as opaque labels and never sum them.
     */
    public static final int zero_corner_chip = 2131297886;

    /**
     * Being private and empty, this constructor is the only one the class has, so no code outside
     * the class can create an instance. All access therefore goes through the static fields.
     */
    private R$id() {
    }
}
