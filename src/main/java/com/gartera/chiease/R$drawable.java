/*
 * Maps 1963 names to fixed int identifiers in the platform's packed resource-ID layout: 0x7f in
 * the top byte, 0x08 in the next byte, and an entry index in the low 16 bits, which runs here from
 * 0x0007 to 0x07b1. Names appear in character-code order, and each value is one above the value
 * before it, so a field's position in the list and its low bits move together. Nothing runs at
 * load time and nothing can change, because every member is a static final int with a constant
 * initializer. The class can be neither instantiated nor extended, so callers read the fields
 * directly and there is no call order to keep.
 */
package com.gartera.chiease;

/**
 * The class holds only constants, so it acts as a flat namespace. javac copies each constant's
 * value into any class that names it, so a changed value here reaches a caller only after that
 * caller is compiled again. Because the values are compile-time constants, they can also serve as
 * switch case labels; that works only while no two fields share a value, since a repeated case
 * label will not compile.
 */
public final class R$drawable {
  /**
   * The abc_ prefix opens the list and spans 79 fields, from 0x7f080007 to 0x7f080055. Taking this
   * first value apart gives a top byte of 0x7f, a second byte of 0x08 and low 16 bits of 0x0007,
   * which is 7. As a signed Java int it is 2,131,230,727. It stays positive because 0x7f leaves
   * the sign bit clear, so comparing IDs with < or > gives the same order as their hex values.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  /**
   * Worked step: the previous field is 0x7f080007 and this one is 0x7f080008, one higher. The
   * entry index sits in the low 16 bits, so adding one leaves the 0x7f and 0x08 bytes untouched
   * until the index would pass 0xffff. This class ends far below that, at 0x07b1.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080008;

  /**
   * Order is by character code, not by meaning. abc_ab_share_pack_mtrl_alpha comes before
   * abc_action_bar_item_background_material because, at the second character after abc_, 'b'
   * (0x62) is lower than 'c' (0x63). Both come before this abc_btn_ name, giving 0x07, 0x08 and
   * then 0x09.
   */
  public static final int abc_btn_borderless_material = 0x7f080009;

  /**
   * A name that is a prefix of another sorts ahead of it. abc_btn_check_material (0x0a) comes
   * before abc_btn_check_material_anim (0x0b), and both come before abc_btn_check_to_on_mtrl_000
   * (0x0c) because 'm' sorts before 't'.
   */
  public static final int abc_btn_check_material = 0x7f08000a;

  public static final int abc_btn_check_material_anim = 0x7f08000b;

  /**
   * The suffixes _000 and _015 are padded to the same width, so their character order matches
   * their numeric order: _000 is 0x7f08000c and _015 is 0x7f08000d.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

  public static final int abc_btn_colored_material = 0x7f08000e;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

  /**
   * The radio names repeat the check pattern six fields later: abc_btn_radio_material at 0x10, its
   * _anim twin at 0x11, then the _000 and _015 names at 0x12 and 0x13. Code that steps between
   * neighbours by adding one depends on no other name sorting between them.
   */
  public static final int abc_btn_radio_material = 0x7f080010;

  public static final int abc_btn_radio_material_anim = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  /**
   * These two names end in the five-digit suffixes 00001 and 00012. Because both have the same
   * width, they stay in numeric order at 0x14 and 0x15. Suffixes of mixed width, as in the
   * expression_ names further down, lose that match.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

  /**
   * The three abc_cab_background names take 0x16 to 0x18. internal_bg sorts first because 'i'
   * comes before the 't' of top. top_material comes before top_mtrl_alpha because, after the
   * shared 'm', 'a' sorts before 't'.
   */
  public static final int abc_cab_background_internal_bg = 0x7f080016;

  public static final int abc_cab_background_top_material = 0x7f080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

  public static final int abc_control_background_material = 0x7f080019;

  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  /**
   * The abc_ic_ names run from 0x1c to 0x28, thirteen fields. abc_ic_ab_back_material (0x1c) leads
   * abc_ic_arrow_drop_right_black_24dp (0x1d) because "ab" sorts before "ar". Digits inside a
   * name, such as 24dp, carry no numeric weight in the ordering.
   */
  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  public static final int abc_ic_voice_search_api_material = 0x7f080028;

  /**
   * Paired _dark and _light names sit side by side with _dark first, since 'd' sorts before 'l':
   * 0x29 here and 0x2a on the next field. The same pairing recurs through 0x36, for the pressed,
   * transition, disabled and plain selector names.
   */
  public static final int abc_item_background_holo_dark = 0x7f080029;

  public static final int abc_item_background_holo_light = 0x7f08002a;

  /**
   * abc_list_divider_material (0x2b) comes before abc_list_divider_mtrl_alpha (0x2c) because,
   * after the shared 'm', 'a' is lower than 't'. The same comparison places
   * abc_cab_background_top_material ahead of its mtrl twin.
   */
  public static final int abc_list_divider_material = 0x7f08002b;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;

  public static final int abc_list_focused_holo = 0x7f08002d;

  public static final int abc_list_longpressed_holo = 0x7f08002e;

  public static final int abc_list_pressed_holo_dark = 0x7f08002f;

  public static final int abc_list_pressed_holo_light = 0x7f080030;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080034;

  public static final int abc_list_selector_holo_dark = 0x7f080035;

  public static final int abc_list_selector_holo_light = 0x7f080036;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;

  public static final int abc_popup_background_mtrl_mult = 0x7f080038;

  /**
   * The three ratingbar names fill 0x39 to 0x3b in the order indicator, material, small. That
   * order is alphabetical ('i' < 'm' < 's'), not any ordering by size.
   */
  public static final int abc_ratingbar_indicator_material = 0x7f080039;

  public static final int abc_ratingbar_material = 0x7f08003a;

  public static final int abc_ratingbar_small_material = 0x7f08003b;

  /**
   * The scrubber names take 0x3c to 0x40. The two control_to_pressed names end in _000 and _005,
   * and equal-width padding keeps them at 0x3d and 0x3e in numeric order.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;

  /**
   * The seekbar names order by their third letter after the shared 't': thumb (0x41), tick_mark
   * (0x42), track (0x43), since 'h' < 'i' < 'r'.
   */
  public static final int abc_seekbar_thumb_material = 0x7f080041;

  public static final int abc_seekbar_tick_mark_material = 0x7f080042;

  public static final int abc_seekbar_track_material = 0x7f080043;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;

  public static final int abc_spinner_textfield_background_material = 0x7f080045;

  /**
   * abc_star_black_48dp (0x46) comes before abc_star_half_black_48dp (0x47) because 'b' is lower
   * than 'h'. The shared 48dp tail plays no part.
   */
  public static final int abc_star_black_48dp = 0x7f080046;

  public static final int abc_star_half_black_48dp = 0x7f080047;

  public static final int abc_switch_thumb_material = 0x7f080048;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;

  public static final int abc_tab_indicator_material = 0x7f08004a;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;

  public static final int abc_text_cursor_material = 0x7f08004c;

  /**
   * Alphabetical order happens to match left, middle, right here, giving 0x4d, 0x4e and 0x4f. That
   * outcome comes from the letters 'l' < 'm' < 'r', not from any positional rule.
   */
  public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;

  public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;

  /**
   * Five textfield names take 0x50 to 0x54. activated and default come first, then the three
   * search_ names, because 'a' and 'd' are lower than 's'.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;

  public static final int abc_textfield_search_material = 0x7f080054;

  /**
   * abc_vector_test is 0x55, which is 85, and is the last abc_ field. Counting from the group's
   * first index gives 85 − 7 + 1 = 79 fields.
   */
  public static final int abc_vector_test = 0x7f080055;

  /**
   * The four anim_ names sit at 0x56 to 0x59. anim_shadow comes before anim_shadow2 because it is
   * a prefix of it. Their position is set by the whole name: anim_excellent is 0x56, while the
   * excellent_ names further down start at 0x287.
   */
  public static final int anim_excellent = 0x7f080056;

  public static final int anim_great = 0x7f080057;

  public static final int anim_shadow = 0x7f080058;

  public static final int anim_shadow2 = 0x7f080059;

  /**
   * avd_hide_password (0x5a) and avd_show_password (0x5b) are the only avd_ names; 'h' before 's'
   * sets their order.
   */
  public static final int avd_hide_password = 0x7f08005a;

  public static final int avd_show_password = 0x7f08005b;

  /**
   * back_black stands alone between the avd_ and bg_ names because "ba" sorts before "bg". Its
   * value is 0x7f080000 plus 92, which is 2,131,230,812 in decimal.
   */
  public static final int back_black = 0x7f08005c;

  /**
   * bg_ is the largest prefix: 445 fields from 0x7f08005d to 0x7f080219, with entry indices 93 to
   * 537. bg_ability heads a run of six; as a prefix of bg_ability_coin and the rest, it takes the
   * lowest index, 0x5d.
   */
  public static final int bg_ability = 0x7f08005d;

  public static final int bg_ability_coin = 0x7f08005e;

  public static final int bg_ability_punch = 0x7f08005f;

  public static final int bg_ability_score = 0x7f080060;

  public static final int bg_ability_star = 0x7f080061;

  public static final int bg_ability_time = 0x7f080062;

  public static final int bg_active_code = 0x7f080063;

  public static final int bg_banner_indicator = 0x7f080064;

  public static final int bg_banner_indicator2 = 0x7f080065;

  /**
   * The eleven bg_book_ names span 0x66 to 0x70. bg_book_para1 and bg_book_para2 (0x6a, 0x6b) come
   * before bg_book_part_line (0x6c) because, after the shared "par", 'a' sorts ahead of 't'.
   */
  public static final int bg_book_course_catalog = 0x7f080066;

  public static final int bg_book_course_detail_bg3 = 0x7f080067;

  public static final int bg_book_grammar_note = 0x7f080068;

  public static final int bg_book_pager = 0x7f080069;

  public static final int bg_book_para1 = 0x7f08006a;

  public static final int bg_book_para2 = 0x7f08006b;

  public static final int bg_book_part_line = 0x7f08006c;

  public static final int bg_book_part_title_tag = 0x7f08006d;

  public static final int bg_book_recorder_mask = 0x7f08006e;

  public static final int bg_book_report_not_pass = 0x7f08006f;

  public static final int bg_book_report_share = 0x7f080070;

  public static final int bg_brown_label = 0x7f080071;

  /**
   * bg_btn_ covers 51 fields, from 0x72 to 0xa4. The character '5' (0x35) is lower than any
   * lowercase letter, so bg_btn_5a8cff takes 0x72, ahead of bg_btn_blue at 0x73. The suffix is
   * compared character by character and never read as a number.
   */
  public static final int bg_btn_5a8cff = 0x7f080072;

  /**
   * The underscore (0x5f) sorts after the digits and before the lowercase letters. The blue names
   * therefore fall as bg_btn_blue at 0x73, bg_btn_blue2 at 0x74, bg_btn_blue_dark at 0x75 and
   * bg_btn_blue_stroke2 at 0x76. A name such as bg_btn_blue3 would sort between blue2 and
   * blue_dark.
   */
  public static final int bg_btn_blue = 0x7f080073;

  public static final int bg_btn_blue2 = 0x7f080074;

  public static final int bg_btn_blue_dark = 0x7f080075;

  public static final int bg_btn_blue_stroke2 = 0x7f080076;

  public static final int bg_btn_e0f1ff = 0x7f080077;

  /**
   * bg_btn_gradient_blue (0x78) sorts ahead of the eleven bg_btn_gradient_round_ names (0x79 to
   * 0x83) because 'b' comes before 'r'. bg_btn_gradient_yellow (0x84) sorts after them because 'y'
   * comes after 'r'. Names sharing a word such as yellow therefore do not stay together.
   */
  public static final int bg_btn_gradient_blue = 0x7f080078;

  public static final int bg_btn_gradient_round_blue = 0x7f080079;

  public static final int bg_btn_gradient_round_blue2 = 0x7f08007a;

  public static final int bg_btn_gradient_round_brown = 0x7f08007b;

  public static final int bg_btn_gradient_round_brown2 = 0x7f08007c;

  public static final int bg_btn_gradient_round_brown3 = 0x7f08007d;

  /**
   * bg_btn_gradient_round_green1 sits at 0x7f and green2 at 0x80. The low byte crossing from 0x7f
   * to 0x80 is an ordinary step of one inside the 16-bit entry field. It has no effect on the sign
   * of the int, which only the top byte decides.
   */
  public static final int bg_btn_gradient_round_green = 0x7f08007e;

  public static final int bg_btn_gradient_round_green1 = 0x7f08007f;

  public static final int bg_btn_gradient_round_green2 = 0x7f080080;

  public static final int bg_btn_gradient_round_red = 0x7f080081;

  public static final int bg_btn_gradient_round_yellow = 0x7f080082;

  public static final int bg_btn_gradient_round_yellow2 = 0x7f080083;

  public static final int bg_btn_gradient_yellow = 0x7f080084;

  public static final int bg_btn_gradient_yellow2 = 0x7f080085;

  public static final int bg_btn_gray4 = 0x7f080086;

  public static final int bg_btn_gray5 = 0x7f080087;

  public static final int bg_btn_green_radius = 0x7f080088;

  /**
   * group1_left, group1_middle and group1_right take 0x89, 0x8a and 0x8b. The alphabetical order
   * ('l' < 'm' < 'r') happens to match the left-to-right reading of the names.
   */
  public static final int bg_btn_group1_left = 0x7f080089;

  public static final int bg_btn_group1_middle = 0x7f08008a;

  public static final int bg_btn_group1_right = 0x7f08008b;

  public static final int bg_btn_guide = 0x7f08008c;

  public static final int bg_btn_login_email = 0x7f08008d;

  public static final int bg_btn_login_send = 0x7f08008e;

  public static final int bg_btn_my_exchange = 0x7f08008f;

  public static final int bg_btn_orange = 0x7f080090;

  public static final int bg_btn_red = 0x7f080091;

  public static final int bg_btn_red2 = 0x7f080092;

  public static final int bg_btn_red_stroke2 = 0x7f080093;

  public static final int bg_btn_redeem = 0x7f080094;

  public static final int bg_btn_round_a99 = 0x7f080095;

  public static final int bg_btn_small_yellow_dark = 0x7f080096;

  /**
   * The ten bg_btn_stroke_ names run from 0x97 to 0xa0. Within them bg_btn_stroke_white (0x9e)
   * comes before bg_btn_stroke_white5 (0x9f) as its prefix, and bg_btn_stroke_yellow closes the
   * run at 0xa0.
   */
  public static final int bg_btn_stroke_blue = 0x7f080097;

  public static final int bg_btn_stroke_blue2 = 0x7f080098;

  public static final int bg_btn_stroke_brown = 0x7f080099;

  public static final int bg_btn_stroke_dark = 0x7f08009a;

  public static final int bg_btn_stroke_gray1 = 0x7f08009b;

  public static final int bg_btn_stroke_line = 0x7f08009c;

  public static final int bg_btn_stroke_orange = 0x7f08009d;

  public static final int bg_btn_stroke_white = 0x7f08009e;

  public static final int bg_btn_stroke_white5 = 0x7f08009f;

  public static final int bg_btn_stroke_yellow = 0x7f0800a0;

  public static final int bg_btn_submit = 0x7f0800a1;

  public static final int bg_btn_white_stroke = 0x7f0800a2;

  public static final int bg_btn_yellow = 0x7f0800a3;

  public static final int bg_btn_yellow_dark = 0x7f0800a4;

  /**
   * Suffix numbers missing from the names leave no holes in the IDs. bg_bubble2 is 0xa6 and
   * bg_bubble5 is the very next value, 0xa7, so a bubble suffix cannot be turned into an ID by
   * adding it to a base.
   */
  public static final int bg_bubble1 = 0x7f0800a5;

  public static final int bg_bubble2 = 0x7f0800a6;

  public static final int bg_bubble5 = 0x7f0800a7;

  public static final int bg_bubble6 = 0x7f0800a8;

  public static final int bg_bubble7 = 0x7f0800a9;

  public static final int bg_bubble8 = 0x7f0800aa;

  public static final int bg_chat_live = 0x7f0800ab;

  public static final int bg_chat_service = 0x7f0800ac;

  /**
   * bg_coin_good_price (0xae) comes before bg_coin_goods (0xaf). After the shared "good", the
   * underscore (0x5f) is lower than 's' (0x73). The six bg_coin_ names end at bg_coin_store_tip,
   * 0xb2.
   */
  public static final int bg_coin_category = 0x7f0800ad;

  public static final int bg_coin_good_price = 0x7f0800ae;

  public static final int bg_coin_goods = 0x7f0800af;

  public static final int bg_coin_log_type = 0x7f0800b0;

  public static final int bg_coin_store = 0x7f0800b1;

  public static final int bg_coin_store_tip = 0x7f0800b2;

  /**
   * The consult names take 0xb3 to 0xb7. The two bubble names come first because "bu" sorts before
   * "ch", and left comes before right at 0xb3 and 0xb4.
   */
  public static final int bg_consult_bubble_left = 0x7f0800b3;

  public static final int bg_consult_bubble_right = 0x7f0800b4;

  public static final int bg_consult_chat = 0x7f0800b5;

  public static final int bg_consult_input = 0x7f0800b6;

  public static final int bg_consult_time = 0x7f0800b7;

  public static final int bg_conversation_dialect = 0x7f0800b8;

  public static final int bg_conversation_dialect2 = 0x7f0800b9;

  public static final int bg_countdown = 0x7f0800ba;

  public static final int bg_course_tag_blue = 0x7f0800bb;

  public static final int bg_course_tag_yellow = 0x7f0800bc;

  public static final int bg_course_volume = 0x7f0800bd;

  public static final int bg_cyan_tag = 0x7f0800be;

  /**
   * Six bg_dialog_ names fill 0xbf to 0xc4. register_guide (0xc1) comes before register_reward
   * (0xc2) because 'g' is lower than 'r', and vip closes the run at 0xc4.
   */
  public static final int bg_dialog_coin_reward = 0x7f0800bf;

  public static final int bg_dialog_express_menu = 0x7f0800c0;

  public static final int bg_dialog_register_guide = 0x7f0800c1;

  public static final int bg_dialog_register_reward = 0x7f0800c2;

  public static final int bg_dialog_toast = 0x7f0800c3;

  public static final int bg_dialog_vip = 0x7f0800c4;

  /**
   * bg_dot_d54141 (0xc5) comes before bg_double_circle (0xc6) because, after the shared "do", 't'
   * sorts ahead of 'u'. The hex-like tail of the first name has no effect on the comparison.
   */
  public static final int bg_dot_d54141 = 0x7f0800c5;

  public static final int bg_double_circle = 0x7f0800c6;

  public static final int bg_download = 0x7f0800c7;

  public static final int bg_download_seekbar = 0x7f0800c8;

  public static final int bg_download_white = 0x7f0800c9;

  /**
   * Three bg_dr_ names (0xca to 0xcc) precede three bg_ds_ names (0xcd to 0xcf) because 'r' sorts
   * before 's'. Within bg_ds_, seekbar1 and seekbar2 come before seekbar_thumb because digits sort
   * before '_'.
   */
  public static final int bg_dr_effet_tip = 0x7f0800ca;

  public static final int bg_dr_study = 0x7f0800cb;

  public static final int bg_dr_top = 0x7f0800cc;

  public static final int bg_ds_seekbar1 = 0x7f0800cd;

  public static final int bg_ds_seekbar2 = 0x7f0800ce;

  public static final int bg_ds_seekbar_thumb = 0x7f0800cf;

  /**
   * The bg_dub_ names take 0xd0 to 0xd6, and bg_dubbing_progress follows at 0xd7. After "dub", the
   * underscore (0x5f) is lower than 'b' (0x62), so every bg_dub_ name sorts before bg_dubbing_.
   */
  public static final int bg_dub_column1 = 0x7f0800d0;

  public static final int bg_dub_column2 = 0x7f0800d1;

  public static final int bg_dub_column3 = 0x7f0800d2;

  public static final int bg_dub_column4 = 0x7f0800d3;

  public static final int bg_dub_flag = 0x7f0800d4;

  public static final int bg_dub_result = 0x7f0800d5;

  public static final int bg_dub_save_success = 0x7f0800d6;

  public static final int bg_dubbing_progress = 0x7f0800d7;

  /**
   * The seven bg_eval_ names (0xd8 to 0xde) all precede the six bg_evaluate_ names (0xdf to 0xe4)
   * because '_' sorts before 'u' at the fifth character after bg_.
   */
  public static final int bg_eval_bottom_shadow = 0x7f0800d8;

  public static final int bg_eval_level = 0x7f0800d9;

  public static final int bg_eval_level_thumb = 0x7f0800da;

  public static final int bg_eval_line2 = 0x7f0800db;

  public static final int bg_eval_seekbar = 0x7f0800dc;

  public static final int bg_eval_tag = 0x7f0800dd;

  public static final int bg_eval_top = 0x7f0800de;

  public static final int bg_evaluate_dialog = 0x7f0800df;

  public static final int bg_evaluate_intro = 0x7f0800e0;

  public static final int bg_evaluate_prepare = 0x7f0800e1;

  public static final int bg_evaluate_report2 = 0x7f0800e2;

  public static final int bg_evaluate_self_cover = 0x7f0800e3;

  public static final int bg_evaluate_self_item = 0x7f0800e4;

  public static final int bg_exchange = 0x7f0800e5;

  public static final int bg_express_lesson_button = 0x7f0800e6;

  public static final int bg_express_part = 0x7f0800e7;

  /**
   * bg_extend_mask, mask2 and mask3 take 0xe8, 0xe9 and 0xea. The bare name sorts first as a
   * prefix of the other two.
   */
  public static final int bg_extend_mask = 0x7f0800e8;

  public static final int bg_extend_mask2 = 0x7f0800e9;

  public static final int bg_extend_mask3 = 0x7f0800ea;

  public static final int bg_field_ffbda0 = 0x7f0800eb;

  /**
   * The eight bg_guide_ names span 0xec to 0xf3. lang, lang2, lang_mask and lang_mask2 take 0xee
   * to 0xf1, so a name with a digit suffix comes before a longer name that continues with an
   * underscore.
   */
  public static final int bg_guide_go = 0x7f0800ec;

  public static final int bg_guide_indicator = 0x7f0800ed;

  public static final int bg_guide_lang = 0x7f0800ee;

  public static final int bg_guide_lang2 = 0x7f0800ef;

  public static final int bg_guide_lang_mask = 0x7f0800f0;

  public static final int bg_guide_lang_mask2 = 0x7f0800f1;

  public static final int bg_guide_option = 0x7f0800f2;

  public static final int bg_guide_page = 0x7f0800f3;

  public static final int bg_hanzi = 0x7f0800f4;

  public static final int bg_hanzi2 = 0x7f0800f5;

  public static final int bg_hanzi_index = 0x7f0800f6;

  public static final int bg_hanzi_section1 = 0x7f0800f7;

  public static final int bg_hanzi_section2 = 0x7f0800f8;

  public static final int bg_hanzi_section3 = 0x7f0800f9;

  /**
   * bg_hotword_example2 (0xfb) comes before bg_hotword_example_tag1 (0xfc) because '2' is lower
   * than '_'. The six bg_hotword_ names run from 0xfa to 0xff.
   */
  public static final int bg_hotword_example1 = 0x7f0800fa;

  public static final int bg_hotword_example2 = 0x7f0800fb;

  public static final int bg_hotword_example_tag1 = 0x7f0800fc;

  public static final int bg_hotword_example_tag2 = 0x7f0800fd;

  public static final int bg_hotword_quote = 0x7f0800fe;

  public static final int bg_hotword_translation = 0x7f0800ff;

  /**
   * bg_hotword_translation ends at 0xff, and bg_image_mask begins at 0x100, which is 256. The
   * entry field is 16 bits wide, so passing 255 just carries into the next hex digit and leaves
   * the 0x7f and 0x08 bytes as they were.
   */
  public static final int bg_image_mask = 0x7f080100;

  public static final int bg_image_mask2 = 0x7f080101;

  public static final int bg_index_ad1 = 0x7f080102;

  public static final int bg_index_ad2 = 0x7f080103;

  public static final int bg_index_link = 0x7f080104;

  public static final int bg_index_rank1 = 0x7f080105;

  public static final int bg_index_rank2 = 0x7f080106;

  public static final int bg_index_rank3 = 0x7f080107;

  /**
   * bg_input_field, radius, radius2 and radius3 take 0x108 to 0x10b. The bare radius name sorts
   * before radius2 as its prefix, so the unnumbered name acts as the first of the series.
   */
  public static final int bg_input_field = 0x7f080108;

  public static final int bg_input_field_radius = 0x7f080109;

  public static final int bg_input_field_radius2 = 0x7f08010a;

  public static final int bg_input_field_radius3 = 0x7f08010b;

  public static final int bg_interact_info = 0x7f08010c;

  /**
   * bg_invite1 to bg_invite6 occupy 0x10d to 0x112, and bg_invite_head follows at 0x113. Every
   * digit sorts before the underscore, so the whole numbered run finishes before any bg_invite_
   * name.
   */
  public static final int bg_invite1 = 0x7f08010d;

  public static final int bg_invite2 = 0x7f08010e;

  public static final int bg_invite3 = 0x7f08010f;

  public static final int bg_invite4 = 0x7f080110;

  public static final int bg_invite5 = 0x7f080111;

  public static final int bg_invite6 = 0x7f080112;

  public static final int bg_invite_head = 0x7f080113;

  public static final int bg_item_book_lesson = 0x7f080114;

  public static final int bg_item_dropdown_menu = 0x7f080115;

  /**
   * The six bg_label_ names take 0x116 to 0x11b. bg_label_line (0x118) comes before bg_label_line2
   * (0x119), which comes before bg_label_living (0x11a), because '2' sorts below 'i'.
   */
  public static final int bg_label_blue_light = 0x7f080116;

  public static final int bg_label_gray = 0x7f080117;

  public static final int bg_label_line = 0x7f080118;

  public static final int bg_label_line2 = 0x7f080119;

  public static final int bg_label_living = 0x7f08011a;

  public static final int bg_label_yellow2 = 0x7f08011b;

  /**
   * The six bg_lc_ names span 0x11c to 0x121. bg_lc_tag and bg_lc_tag2 are adjacent at 0x11f and
   * 0x120, and username closes the group.
   */
  public static final int bg_lc_controller = 0x7f08011c;

  public static final int bg_lc_dialog = 0x7f08011d;

  public static final int bg_lc_exit = 0x7f08011e;

  public static final int bg_lc_tag = 0x7f08011f;

  public static final int bg_lc_tag2 = 0x7f080120;

  public static final int bg_lc_username = 0x7f080121;

  /**
   * The names here go lite_ (0x122, 0x123), then live_float1 to live_float6 (0x124 to 0x129), then
   * live_living and live_review_list. "lit" sorts before "liv" because 't' is lower than 'v'.
   */
  public static final int bg_lite_header1 = 0x7f080122;

  public static final int bg_lite_header2 = 0x7f080123;

  public static final int bg_live_float1 = 0x7f080124;

  public static final int bg_live_float2 = 0x7f080125;

  public static final int bg_live_float3 = 0x7f080126;

  public static final int bg_live_float4 = 0x7f080127;

  public static final int bg_live_float5 = 0x7f080128;

  public static final int bg_live_float6 = 0x7f080129;

  public static final int bg_live_living = 0x7f08012a;

  public static final int bg_live_review_list = 0x7f08012b;

  public static final int bg_main_add_class = 0x7f08012c;

  public static final int bg_main_checkin = 0x7f08012d;

  public static final int bg_main_spec_ad1 = 0x7f08012e;

  public static final int bg_main_spec_go = 0x7f08012f;

  /**
   * bg_me_vip, bg_me_vip2 and bg_me_vip_tag (0x130 to 0x132) precede bg_mine (0x133) because 'e'
   * sorts before 'i' at the second letter after bg_m.
   */
  public static final int bg_me_vip = 0x7f080130;

  public static final int bg_me_vip2 = 0x7f080131;

  public static final int bg_me_vip_tag = 0x7f080132;

  public static final int bg_mine = 0x7f080133;

  public static final int bg_mine1 = 0x7f080134;

  public static final int bg_mine_subtract = 0x7f080135;

  public static final int bg_mycourse_progress = 0x7f080136;

  public static final int bg_online_course_activate = 0x7f080137;

  public static final int bg_online_course_exceed = 0x7f080138;

  /**
   * The bg_oral_ names cover 20 fields, from 0x139 to 0x14c. The four bg_oral_column names occupy
   * 0x13a to 0x13d, one per suffix digit, and sit directly after bg_oral_ad.
   */
  public static final int bg_oral_ad = 0x7f080139;

  public static final int bg_oral_column1 = 0x7f08013a;

  public static final int bg_oral_column2 = 0x7f08013b;

  public static final int bg_oral_column3 = 0x7f08013c;

  public static final int bg_oral_column4 = 0x7f08013d;

  /**
   * bg_oral_lesson_tag0, tag1 and tag2 take 0x13e, 0x13f and 0x140. In this run the suffix digit n
   * maps to 0x13e + n, but only because the suffixes are single digits with nothing sorting
   * between them.
   */
  public static final int bg_oral_lesson_tag0 = 0x7f08013e;

  public static final int bg_oral_lesson_tag1 = 0x7f08013f;

  public static final int bg_oral_lesson_tag2 = 0x7f080140;

  public static final int bg_oral_number = 0x7f080141;

  public static final int bg_oral_number2 = 0x7f080142;

  public static final int bg_oral_pass = 0x7f080143;

  /**
   * Alphabetical order splits the pairs here: result (0x144), result_bad (0x145),
   * result_comment_bad (0x146), result_comment_good (0x147), result_good (0x148), result_rect
   * (0x149). The two comment names land between result_bad and result_good.
   */
  public static final int bg_oral_result = 0x7f080144;

  public static final int bg_oral_result_bad = 0x7f080145;

  public static final int bg_oral_result_comment_bad = 0x7f080146;

  public static final int bg_oral_result_comment_good = 0x7f080147;

  public static final int bg_oral_result_good = 0x7f080148;

  public static final int bg_oral_result_rect = 0x7f080149;

  public static final int bg_oral_test_analyse_myvoice = 0x7f08014a;

  public static final int bg_oral_test_conversation_left = 0x7f08014b;

  public static final int bg_oral_test_conversation_right = 0x7f08014c;

  /**
   * The seven bg_pay_ names run from 0x14d to 0x153. bg_pay_set comes first, followed by
   * set_intro, set_tag1 and set_tag2, each longer name after its prefix.
   */
  public static final int bg_pay_action2 = 0x7f08014d;

  public static final int bg_pay_discount = 0x7f08014e;

  public static final int bg_pay_method = 0x7f08014f;

  public static final int bg_pay_set = 0x7f080150;

  public static final int bg_pay_set_intro = 0x7f080151;

  public static final int bg_pay_set_tag1 = 0x7f080152;

  public static final int bg_pay_set_tag2 = 0x7f080153;

  /**
   * bg_pinyin_index (0x154) precedes the number names because 'i' sorts before 'n'. The five
   * number names are adjacent and single-digit, so bg_pinyin_number1 + (n − 1) gives 0x155 for n =
   * 1 up to 0x159 for n = 5.
   */
  public static final int bg_pinyin_index = 0x7f080154;

  public static final int bg_pinyin_number1 = 0x7f080155;

  public static final int bg_pinyin_number2 = 0x7f080156;

  public static final int bg_pinyin_number3 = 0x7f080157;

  public static final int bg_pinyin_number4 = 0x7f080158;

  public static final int bg_pinyin_number5 = 0x7f080159;

  /**
   * bg_point_4166f0 (0x15a) comes before bg_point_f0943a (0x15b) because the digit '4' is lower
   * than the letter 'f'. The tails are compared as text only.
   */
  public static final int bg_point_4166f0 = 0x7f08015a;

  public static final int bg_point_f0943a = 0x7f08015b;

  public static final int bg_progress_dialog = 0x7f08015c;

  public static final int bg_qrcode_exceed = 0x7f08015d;

  public static final int bg_question = 0x7f08015e;

  /**
   * bg_question2_option1 (0x161), option1b (0x162) and option2 (0x163) show a prefix rule: option1
   * is a prefix of option1b, and option1b still comes before option2 because '1' is lower than
   * '2'. The numbering runs on to option4 at 0x165.
   */
  public static final int bg_question2_bubble1 = 0x7f08015f;

  public static final int bg_question2_bubble2 = 0x7f080160;

  public static final int bg_question2_option1 = 0x7f080161;

  public static final int bg_question2_option1b = 0x7f080162;

  public static final int bg_question2_option2 = 0x7f080163;

  public static final int bg_question2_option3 = 0x7f080164;

  public static final int bg_question2_option4 = 0x7f080165;

  public static final int bg_question2_player = 0x7f080166;

  public static final int bg_question2_progress = 0x7f080167;

  public static final int bg_question2_trumpet3 = 0x7f080168;

  /**
   * The eight bg_question3_ names fill 0x169 to 0x170. conversation1 to conversation4 (0x16a to
   * 0x16d) come before conversation_left and conversation_right because digits sort before '_'.
   */
  public static final int bg_question3_audio_indicator = 0x7f080169;

  public static final int bg_question3_conversation1 = 0x7f08016a;

  public static final int bg_question3_conversation2 = 0x7f08016b;

  public static final int bg_question3_conversation3 = 0x7f08016c;

  public static final int bg_question3_conversation4 = 0x7f08016d;

  public static final int bg_question3_conversation_left = 0x7f08016e;

  public static final int bg_question3_conversation_right = 0x7f08016f;

  public static final int bg_question3_player = 0x7f080170;

  /**
   * bg_question (0x15e) is followed by the question2_ names (0x15f to 0x168), then the question3_
   * names (0x169 to 0x170), then bg_question_answer here at 0x171. Both digits sort before the
   * underscore.
   */
  public static final int bg_question_answer = 0x7f080171;

  public static final int bg_question_score1 = 0x7f080172;

  public static final int bg_question_score2 = 0x7f080173;

  /**
   * The 34 bg_rect_ names run from 0x174 to 0x195. Names with a digit right after the prefix come
   * first: bg_rect_5d6efc (0x174) and bg_rect_5d70ea (0x175), ordered by '6' < '7' at their third
   * character, with bg_rect_bgcolor after them at 0x176.
   */
  public static final int bg_rect_5d6efc = 0x7f080174;

  public static final int bg_rect_5d70ea = 0x7f080175;

  public static final int bg_rect_bgcolor = 0x7f080176;

  public static final int bg_rect_black2 = 0x7f080177;

  public static final int bg_rect_blue = 0x7f080178;

  public static final int bg_rect_cecece = 0x7f080179;

  public static final int bg_rect_e7f3ff = 0x7f08017a;

  /**
   * bg_rect_f0f0f0 (0x17b) comes before bg_rect_f0f0f8 (0x17c); the two tails differ only in their
   * final character, '0' against '8'.
   */
  public static final int bg_rect_f0f0f0 = 0x7f08017b;

  public static final int bg_rect_f0f0f8 = 0x7f08017c;

  public static final int bg_rect_f1c6a7 = 0x7f08017d;

  public static final int bg_rect_f1f1f1 = 0x7f08017e;

  public static final int bg_rect_f26f6c = 0x7f08017f;

  public static final int bg_rect_f4624c = 0x7f080180;

  public static final int bg_rect_f5f6fd = 0x7f080181;

  public static final int bg_rect_f6f6f6 = 0x7f080182;

  public static final int bg_rect_f6f7ff = 0x7f080183;

  public static final int bg_rect_f8f9fa = 0x7f080184;

  public static final int bg_rect_ffeee1 = 0x7f080185;

  public static final int bg_rect_ffefd7 = 0x7f080186;

  public static final int bg_rect_fff7ee = 0x7f080187;

  public static final int bg_rect_gray4 = 0x7f080188;

  public static final int bg_rect_guide = 0x7f080189;

  public static final int bg_rect_main_pinyin = 0x7f08018a;

  public static final int bg_rect_pinyin_lock = 0x7f08018b;

  public static final int bg_rect_stroke_cdcdcd = 0x7f08018c;

  /**
   * The white names come in character order, not numeric order: white (0x18d), white10, white12,
   * white16, white20_top, white22, white5 (0x193), white8, white_bottom (0x195). white5 follows
   * white22 because '2' sorts before '5'.
   */
  public static final int bg_rect_white = 0x7f08018d;

  public static final int bg_rect_white10 = 0x7f08018e;

  public static final int bg_rect_white12 = 0x7f08018f;

  public static final int bg_rect_white16 = 0x7f080190;

  public static final int bg_rect_white20_top = 0x7f080191;

  public static final int bg_rect_white22 = 0x7f080192;

  public static final int bg_rect_white5 = 0x7f080193;

  public static final int bg_rect_white8 = 0x7f080194;

  public static final int bg_rect_white_bottom = 0x7f080195;

  /**
   * bg_register_tip (0x196), the two bg_rhombus_ names and the three bg_round_ names run to 0x19b.
   * "rh" sorts before "ro" because 'h' is lower than 'o'.
   */
  public static final int bg_register_tip = 0x7f080196;

  public static final int bg_rhombus_blue = 0x7f080197;

  public static final int bg_rhombus_yellow = 0x7f080198;

  public static final int bg_round_b2000000 = 0x7f080199;

  public static final int bg_round_white1 = 0x7f08019a;

  public static final int bg_round_white2 = 0x7f08019b;

  /**
   * Between bg_round_white2 and the bg_spec_ names sit bg_sa_ (0x19c), four bg_sc_ names, three
   * bg_sg_ names and bg_sound_replay (0x1a4). The order follows the second letter: 'a' < 'c' < 'g'
   * < 'o' < 'p'.
   */
  public static final int bg_sa_item = 0x7f08019c;

  public static final int bg_sc_filter_button = 0x7f08019d;

  public static final int bg_sc_filter_sex = 0x7f08019e;

  public static final int bg_sc_notice = 0x7f08019f;

  public static final int bg_sc_userinfo = 0x7f0801a0;

  public static final int bg_sg_indicator = 0x7f0801a1;

  public static final int bg_sg_intro = 0x7f0801a2;

  public static final int bg_sg_skip = 0x7f0801a3;

  public static final int bg_sound_replay = 0x7f0801a4;

  /**
   * bg_spec_ spans 47 fields, from 0x1a5 to 0x1d3. It opens with bg_spec_course_action0 to action5
   * at 0x1a5 to 0x1aa; here the suffix n maps to 0x1a5 + n.
   */
  public static final int bg_spec_course_action0 = 0x7f0801a5;

  public static final int bg_spec_course_action1 = 0x7f0801a6;

  public static final int bg_spec_course_action2 = 0x7f0801a7;

  public static final int bg_spec_course_action3 = 0x7f0801a8;

  public static final int bg_spec_course_action4 = 0x7f0801a9;

  public static final int bg_spec_course_action5 = 0x7f0801aa;

  /**
   * bg_spec_course_detail_bg1 (0x1ab) is followed by bg1_fix (0x1ac) before bg2 (0x1ad), because
   * bg1 is a prefix of bg1_fix and '1' sorts below '2'. The detail names then run to detail_top at
   * 0x1b2.
   */
  public static final int bg_spec_course_detail_bg1 = 0x7f0801ab;

  public static final int bg_spec_course_detail_bg1_fix = 0x7f0801ac;

  public static final int bg_spec_course_detail_bg2 = 0x7f0801ad;

  public static final int bg_spec_course_detail_bg3 = 0x7f0801ae;

  public static final int bg_spec_course_detail_bg4 = 0x7f0801af;

  public static final int bg_spec_course_detail_bg5 = 0x7f0801b0;

  public static final int bg_spec_course_detail_bg6 = 0x7f0801b1;

  public static final int bg_spec_course_detail_top = 0x7f0801b2;

  public static final int bg_spec_course_expired_bg1 = 0x7f0801b3;

  public static final int bg_spec_course_label1 = 0x7f0801b4;

  public static final int bg_spec_course_label2 = 0x7f0801b5;

  public static final int bg_spec_course_part = 0x7f0801b6;

  public static final int bg_spec_course_progress = 0x7f0801b7;

  public static final int bg_spec_course_unlock_bg2 = 0x7f0801b8;

  public static final int bg_spec_course_unlock_bg3 = 0x7f0801b9;

  /**
   * bg_spec_dash_line (0x1ba) follows the whole bg_spec_course_ run because "co" sorts before
   * "da". The expire1 and expire2 names follow at 0x1bb and 0x1bc.
   */
  public static final int bg_spec_dash_line = 0x7f0801ba;

  public static final int bg_spec_expire1 = 0x7f0801bb;

  public static final int bg_spec_expire2 = 0x7f0801bc;

  public static final int bg_spec_game_tip = 0x7f0801bd;

  /**
   * bg_spec_hot (0x1be) comes before bg_spec_hsk (0x1bf) because 'o' is lower than 's'.
   * bg_spec_hsk_level then follows at 0x1c0 as the longer name.
   */
  public static final int bg_spec_hot = 0x7f0801be;

  public static final int bg_spec_hsk = 0x7f0801bf;

  public static final int bg_spec_hsk_level = 0x7f0801c0;

  public static final int bg_spec_lesson_report = 0x7f0801c1;

  public static final int bg_spec_main_expire = 0x7f0801c2;

  public static final int bg_spec_main_report = 0x7f0801c3;

  public static final int bg_spec_new = 0x7f0801c4;

  public static final int bg_spec_plan = 0x7f0801c5;

  public static final int bg_spec_plan_seekbar = 0x7f0801c6;

  public static final int bg_spec_plan_time = 0x7f0801c7;

  public static final int bg_spec_punch_day = 0x7f0801c8;

  public static final int bg_spec_punch_dialog = 0x7f0801c9;

  public static final int bg_spec_report = 0x7f0801ca;

  public static final int bg_spec_report2 = 0x7f0801cb;

  /**
   * bg_spec_result_bad (0x1cc) and bg_spec_result_good (0x1cd) sit together here; no other result
   * name sorts between them, unlike the bg_oral_result_ names.
   */
  public static final int bg_spec_result_bad = 0x7f0801cc;

  public static final int bg_spec_result_good = 0x7f0801cd;

  public static final int bg_spec_study_result = 0x7f0801ce;

  public static final int bg_spec_study_result_gray = 0x7f0801cf;

  public static final int bg_spec_unit = 0x7f0801d0;

  public static final int bg_spec_unit_test = 0x7f0801d1;

  /**
   * bg_spec_wq_result is 0x1d2 and bg_spec_wq_result1 is 0x1d3, the last bg_spec_ field. Counting
   * from the start gives 0x1d3 − 0x1a5 + 1 = 47.
   */
  public static final int bg_spec_wq_result = 0x7f0801d2;

  public static final int bg_spec_wq_result1 = 0x7f0801d3;

  /**
   * The study log suffixes 1, 2, 3 and 5 map to 0x1d4, 0x1d5, 0x1d6 and 0x1d7. Suffix 5 takes the
   * slot right after 3, so the values stay dense even though the names skip 4.
   */
  public static final int bg_study_log1 = 0x7f0801d4;

  public static final int bg_study_log2 = 0x7f0801d5;

  public static final int bg_study_log3 = 0x7f0801d6;

  public static final int bg_study_log5 = 0x7f0801d7;

  public static final int bg_study_plan_progress = 0x7f0801d8;

  public static final int bg_suggestion = 0x7f0801d9;

  public static final int bg_suggestion_top = 0x7f0801da;

  /**
   * bg_tab_live and bg_tab_video (0x1db, 0x1dc) precede the five bg_tag_ names (0x1dd to 0x1e1)
   * because 'b' sorts before 'g'.
   */
  public static final int bg_tab_live = 0x7f0801db;

  public static final int bg_tab_video = 0x7f0801dc;

  public static final int bg_tag_live_replay = 0x7f0801dd;

  public static final int bg_tag_new = 0x7f0801de;

  public static final int bg_tag_title = 0x7f0801df;

  public static final int bg_tag_unlocked = 0x7f0801e0;

  public static final int bg_tag_vip_only = 0x7f0801e1;

  public static final int bg_test_topbar_progress = 0x7f0801e2;

  /**
   * bg_title_mask (0x1e3) is followed by mask2, mask4 and mask5 at 0x1e4 to 0x1e6. The name with
   * suffix 3 is absent, and mask4 takes the value right after mask2.
   */
  public static final int bg_title_mask = 0x7f0801e3;

  public static final int bg_title_mask2 = 0x7f0801e4;

  public static final int bg_title_mask4 = 0x7f0801e5;

  public static final int bg_title_mask5 = 0x7f0801e6;

  public static final int bg_trapezoid_blue = 0x7f0801e7;

  public static final int bg_trial_button1 = 0x7f0801e8;

  public static final int bg_trial_button2 = 0x7f0801e9;

  public static final int bg_trial_contact = 0x7f0801ea;

  public static final int bg_trial_tab = 0x7f0801eb;

  public static final int bg_trial_vip = 0x7f0801ec;

  public static final int bg_update = 0x7f0801ed;

  /**
   * The nine bg_video_ names fill 0x1ee to 0x1f6. bg_video_tag to tag4 take 0x1f2 to 0x1f5, and
   * bg_video_time closes the run because "ta" sorts before "ti".
   */
  public static final int bg_video_course_more = 0x7f0801ee;

  public static final int bg_video_mask = 0x7f0801ef;

  public static final int bg_video_seekbar = 0x7f0801f0;

  public static final int bg_video_seekbar_thumb = 0x7f0801f1;

  public static final int bg_video_tag = 0x7f0801f2;

  public static final int bg_video_tag2 = 0x7f0801f3;

  public static final int bg_video_tag3 = 0x7f0801f4;

  public static final int bg_video_tag4 = 0x7f0801f5;

  public static final int bg_video_time = 0x7f0801f6;

  /**
   * bg_vip_intro (0x1f8) is followed by intro1 (0x1f9), intro2 (0x1fa) and intro_active (0x1fb);
   * the digits come before the underscore again.
   */
  public static final int bg_vip_consult = 0x7f0801f7;

  public static final int bg_vip_intro = 0x7f0801f8;

  public static final int bg_vip_intro1 = 0x7f0801f9;

  public static final int bg_vip_intro2 = 0x7f0801fa;

  public static final int bg_vip_intro_active = 0x7f0801fb;

  public static final int bg_vip_right = 0x7f0801fc;

  public static final int bg_white_circle = 0x7f0801fd;

  /**
   * bg_word_color1 to bg_word_color6 run from 0x1fe to 0x203. The step from color2 (0x1ff) to
   * color3 (0x200) carries into the third hex digit and is still a step of one.
   */
  public static final int bg_word_color1 = 0x7f0801fe;

  public static final int bg_word_color2 = 0x7f0801ff;

  public static final int bg_word_color3 = 0x7f080200;

  public static final int bg_word_color4 = 0x7f080201;

  public static final int bg_word_color5 = 0x7f080202;

  public static final int bg_word_color6 = 0x7f080203;

  /**
   * bg_word_practice (0x204) comes before bg_word_practics (0x205) because, at their last
   * character, 'e' is lower than 's'.
   */
  public static final int bg_word_practice = 0x7f080204;

  public static final int bg_word_practics = 0x7f080205;

  public static final int bg_word_rank1 = 0x7f080206;

  public static final int bg_word_rank2 = 0x7f080207;

  public static final int bg_word_rank3 = 0x7f080208;

  public static final int bg_wrong_question = 0x7f080209;

  public static final int bg_yellow_tag = 0x7f08020a;

  /**
   * The fifteen bg_zero_ names span 0x20b to 0x219. conversation, index and index_label take the
   * first three values, ahead of the part names because 'c' and 'i' sort before 'p'.
   */
  public static final int bg_zero_conversation = 0x7f08020b;

  public static final int bg_zero_index = 0x7f08020c;

  public static final int bg_zero_index_label = 0x7f08020d;

  /**
   * bg_zero_part (0x20e) comes first, then part0 to part5 (0x20f to 0x214), then part_selected
   * (0x215). The digit-suffixed names map as 0x20f + n for n from 0 to 5.
   */
  public static final int bg_zero_part = 0x7f08020e;

  public static final int bg_zero_part0 = 0x7f08020f;

  public static final int bg_zero_part1 = 0x7f080210;

  public static final int bg_zero_part2 = 0x7f080211;

  public static final int bg_zero_part3 = 0x7f080212;

  public static final int bg_zero_part4 = 0x7f080213;

  public static final int bg_zero_part5 = 0x7f080214;

  public static final int bg_zero_part_selected = 0x7f080215;

  public static final int bg_zero_plan = 0x7f080216;

  public static final int bg_zero_plan_finish = 0x7f080217;

  public static final int bg_zero_toast = 0x7f080218;

  /**
   * bg_zero_top is 0x219, which is 537, the last bg_ field. From 0x5d that gives 537 − 93 + 1 =
   * 445 fields.
   */
  public static final int bg_zero_top = 0x7f080219;

  /**
   * btn_ covers 73 fields, from 0x21a to 0x262. It starts with four checkbox names: checked_mtrl,
   * checked_to_unchecked_mtrl_animation, unchecked_mtrl, unchecked_to_checked_mtrl_animation.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08021a;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08021b;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08021c;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08021d;

  /**
   * btn_close (0x21e) precedes the three btn_coin_exchange names (0x21f to 0x221), which precede
   * btn_collapse (0x222). "coin" sorts before "coll" because 'i' is lower than 'l'.
   */
  public static final int btn_close = 0x7f08021e;

  public static final int btn_coin_exchange = 0x7f08021f;

  public static final int btn_coin_exchange1 = 0x7f080220;

  public static final int btn_coin_exchange2 = 0x7f080221;

  public static final int btn_collapse = 0x7f080222;

  public static final int btn_dub_none = 0x7f080223;

  public static final int btn_dub_play = 0x7f080224;

  public static final int btn_expand = 0x7f080225;

  public static final int btn_follow = 0x7f080226;

  public static final int btn_forward_small = 0x7f080227;

  public static final int btn_go = 0x7f080228;

  public static final int btn_invite = 0x7f080229;

  public static final int btn_jiangtan = 0x7f08022a;

  public static final int btn_lock = 0x7f08022b;

  public static final int btn_lock_small = 0x7f08022c;

  public static final int btn_mic = 0x7f08022d;

  public static final int btn_mic_disabled = 0x7f08022e;

  public static final int btn_my_play = 0x7f08022f;

  /**
   * btn_next (0x230), btn_next_disable (0x231) and btn_next_enable (0x232) stay adjacent. The same
   * shape recurs for btn_previous at 0x23c to 0x23e.
   */
  public static final int btn_next = 0x7f080230;

  public static final int btn_next_disable = 0x7f080231;

  public static final int btn_next_enable = 0x7f080232;

  public static final int btn_pause = 0x7f080233;

  public static final int btn_pause3 = 0x7f080234;

  public static final int btn_pause_small = 0x7f080235;

  /**
   * btn_play is 0x236, play2 to play5 are 0x237 to 0x23a, and play_small is 0x23b. A digit suffix
   * above 9 would sort between play and play2, not after play5.
   */
  public static final int btn_play = 0x7f080236;

  public static final int btn_play2 = 0x7f080237;

  public static final int btn_play3 = 0x7f080238;

  public static final int btn_play4 = 0x7f080239;

  public static final int btn_play5 = 0x7f08023a;

  public static final int btn_play_small = 0x7f08023b;

  public static final int btn_previous = 0x7f08023c;

  public static final int btn_previous_disable = 0x7f08023d;

  public static final int btn_previous_enable = 0x7f08023e;

  public static final int btn_punch = 0x7f08023f;

  /**
   * The six btn_question0_ names take 0x240 to 0x245. mic0 and mic1 come first, then next, play0,
   * play1 and previous, in plain letter order.
   */
  public static final int btn_question0_mic0 = 0x7f080240;

  public static final int btn_question0_mic1 = 0x7f080241;

  public static final int btn_question0_next = 0x7f080242;

  public static final int btn_question0_play0 = 0x7f080243;

  public static final int btn_question0_play1 = 0x7f080244;

  public static final int btn_question0_previous = 0x7f080245;

  public static final int btn_radio_off_mtrl = 0x7f080246;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080247;

  public static final int btn_radio_on_mtrl = 0x7f080248;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080249;

  /**
   * btn_record (0x24a) and btn_record_big (0x24b) precede btn_recording (0x24c) because '_' (0x5f)
   * is lower than 'i' (0x69).
   */
  public static final int btn_record = 0x7f08024a;

  public static final int btn_record_big = 0x7f08024b;

  public static final int btn_recording = 0x7f08024c;

  /**
   * The five btn_replay names take 0x24d to 0x251: the bare name, then avatar, bad, none and stop,
   * in letter order after the shared underscore.
   */
  public static final int btn_replay = 0x7f08024d;

  public static final int btn_replay_avatar = 0x7f08024e;

  public static final int btn_replay_bad = 0x7f08024f;

  public static final int btn_replay_none = 0x7f080250;

  public static final int btn_replay_stop = 0x7f080251;

  public static final int btn_rewind_small = 0x7f080252;

  public static final int btn_share = 0x7f080253;

  public static final int btn_share2 = 0x7f080254;

  public static final int btn_spec_punch_dialog = 0x7f080255;

  public static final int btn_stop = 0x7f080256;

  /**
   * btn_switch (0x257), btn_switch_off (0x258) and btn_switch_on (0x259). off comes before on
   * because 'f' sorts below 'n'.
   */
  public static final int btn_switch = 0x7f080257;

  public static final int btn_switch_off = 0x7f080258;

  public static final int btn_switch_on = 0x7f080259;

  /**
   * btn_trumpet (0x25a), trumpet1 to trumpet3 (0x25b to 0x25d), then trumpet_big (0x25e). The bare
   * name leads as the prefix of all the others.
   */
  public static final int btn_trumpet = 0x7f08025a;

  public static final int btn_trumpet1 = 0x7f08025b;

  public static final int btn_trumpet2 = 0x7f08025c;

  public static final int btn_trumpet3 = 0x7f08025d;

  public static final int btn_trumpet_big = 0x7f08025e;

  public static final int btn_word_practics_next = 0x7f08025f;

  public static final int btn_word_practics_previous = 0x7f080260;

  public static final int btn_zoom_in = 0x7f080261;

  /**
   * btn_zoom_out is 0x262, the last btn_ field: 0x262 − 0x21a + 1 = 73.
   */
  public static final int btn_zoom_out = 0x7f080262;

  /**
   * capture (0x263) comes after btn_ because "ca" sorts above "bt". It is 0x7f080000 plus 611,
   * which is 2,131,231,331 in decimal.
   */
  public static final int capture = 0x7f080263;

  /**
   * The single com_ name (0x264) sorts before the common_ names because '_' (0x5f) is lower than
   * 'm' (0x6d) at the fourth character.
   */
  public static final int com_facebook_close = 0x7f080264;

  /**
   * common_full_open_on_phone (0x265) is followed by eighteen common_ names (0x266 to 0x277) in
   * two halves of nine. The _icon_ half comes before the _text_ half because 'i' is lower than
   * 't'.
   */
  public static final int common_full_open_on_phone = 0x7f080265;

  public static final int common_google_signin_btn_icon_dark = 0x7f080266;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f080267;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f080268;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080269;

  public static final int common_google_signin_btn_icon_disabled = 0x7f08026a;

  public static final int common_google_signin_btn_icon_light = 0x7f08026b;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f08026c;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f08026d;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f08026e;

  public static final int common_google_signin_btn_text_dark = 0x7f08026f;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f080270;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f080271;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080272;

  public static final int common_google_signin_btn_text_disabled = 0x7f080273;

  public static final int common_google_signin_btn_text_light = 0x7f080274;

  public static final int common_google_signin_btn_text_light_focused = 0x7f080275;

  public static final int common_google_signin_btn_text_light_normal = 0x7f080276;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f080277;

  /**
   * corner is 0x278, which is 632. It sits between the common_ names and default_course1 because
   * "cor" sorts after "com" and before "def".
   */
  public static final int corner = 0x7f080278;

  /**
   * default_course1 to default_course4 take 0x279 to 0x27c. The four default_scroll_handle names
   * follow, ordered bottom, left, right, top by their first letters.
   */
  public static final int default_course1 = 0x7f080279;

  public static final int default_course2 = 0x7f08027a;

  public static final int default_course3 = 0x7f08027b;

  public static final int default_course4 = 0x7f08027c;

  public static final int default_scroll_handle_bottom = 0x7f08027d;

  public static final int default_scroll_handle_left = 0x7f08027e;

  public static final int default_scroll_handle_right = 0x7f08027f;

  public static final int default_scroll_handle_top = 0x7f080280;

  /**
   * The six design_ names run from 0x281 to 0x286. design_ic_visibility and its _off form sit
   * together at 0x283 and 0x284.
   */
  public static final int design_bottom_navigation_item_background = 0x7f080281;

  public static final int design_fab_background = 0x7f080282;

  public static final int design_ic_visibility = 0x7f080283;

  public static final int design_ic_visibility_off = 0x7f080284;

  public static final int design_password_eye = 0x7f080285;

  public static final int design_snackbar_background = 0x7f080286;

  /**
   * The 27 excellent_ names use five-digit suffixes from 00004 to 00030, so character order equals
   * numeric order and suffix n maps to 0x287 + (n − 4). For n = 30 that gives 0x287 + 26 = 0x2a1.
   */
  public static final int excellent_00004 = 0x7f080287;

  public static final int excellent_00005 = 0x7f080288;

  public static final int excellent_00006 = 0x7f080289;

  public static final int excellent_00007 = 0x7f08028a;

  public static final int excellent_00008 = 0x7f08028b;

  public static final int excellent_00009 = 0x7f08028c;

  public static final int excellent_00010 = 0x7f08028d;

  public static final int excellent_00011 = 0x7f08028e;

  public static final int excellent_00012 = 0x7f08028f;

  public static final int excellent_00013 = 0x7f080290;

  public static final int excellent_00014 = 0x7f080291;

  public static final int excellent_00015 = 0x7f080292;

  public static final int excellent_00016 = 0x7f080293;

  /**
   * Mid-run check: excellent_00017 is 0x294, matching 0x287 + (17 − 4) = 0x287 + 13. In decimal it
   * is 2,131,231,380.
   */
  public static final int excellent_00017 = 0x7f080294;

  public static final int excellent_00018 = 0x7f080295;

  public static final int excellent_00019 = 0x7f080296;

  public static final int excellent_00020 = 0x7f080297;

  public static final int excellent_00021 = 0x7f080298;

  public static final int excellent_00022 = 0x7f080299;

  public static final int excellent_00023 = 0x7f08029a;

  public static final int excellent_00024 = 0x7f08029b;

  public static final int excellent_00025 = 0x7f08029c;

  public static final int excellent_00026 = 0x7f08029d;

  public static final int excellent_00027 = 0x7f08029e;

  public static final int excellent_00028 = 0x7f08029f;

  public static final int excellent_00029 = 0x7f0802a0;

  /**
   * excellent_00030 closes the run at 0x2a1, which is 673. Adding one more step from here reaches
   * exo_controls_fastforward, not another excellent_ name.
   */
  public static final int excellent_00030 = 0x7f0802a1;

  /**
   * exo_ spans 79 fields, from 0x2a2 to 0x2f0, in six sub-prefixes plus two single names:
   * controls_ (14), edit_mode_logo, ic_ (17), icon_ (16), notification_ (8), rounded_rectangle and
   * styled_controls_ (22).
   */
  public static final int exo_controls_fastforward = 0x7f0802a2;

  public static final int exo_controls_fullscreen_enter = 0x7f0802a3;

  public static final int exo_controls_fullscreen_exit = 0x7f0802a4;

  public static final int exo_controls_next = 0x7f0802a5;

  public static final int exo_controls_pause = 0x7f0802a6;

  public static final int exo_controls_play = 0x7f0802a7;

  public static final int exo_controls_previous = 0x7f0802a8;

  /**
   * The repeat names order as all (0x2a9), off (0x2aa), one (0x2ab). "of" sorts before "on"
   * because 'f' is lower than 'n'.
   */
  public static final int exo_controls_repeat_all = 0x7f0802a9;

  public static final int exo_controls_repeat_off = 0x7f0802aa;

  public static final int exo_controls_repeat_one = 0x7f0802ab;

  public static final int exo_controls_rewind = 0x7f0802ac;

  public static final int exo_controls_shuffle_off = 0x7f0802ad;

  public static final int exo_controls_shuffle_on = 0x7f0802ae;

  public static final int exo_controls_vr = 0x7f0802af;

  /**
   * exo_edit_mode_logo (0x2b0) sits between exo_controls_ and exo_ic_ because 'c' < 'e' < 'i'.
   */
  public static final int exo_edit_mode_logo = 0x7f0802b0;

  /**
   * The seventeen exo_ic_ names run from 0x2b1 to 0x2c1. exo_ic_ sorts before exo_icon_ because
   * '_' is lower than 'o', the same rule that puts ic_ before ico_ and icon_ at the top level.
   */
  public static final int exo_ic_audiotrack = 0x7f0802b1;

  public static final int exo_ic_check = 0x7f0802b2;

  public static final int exo_ic_chevron_left = 0x7f0802b3;

  public static final int exo_ic_chevron_right = 0x7f0802b4;

  public static final int exo_ic_default_album_image = 0x7f0802b5;

  public static final int exo_ic_forward = 0x7f0802b6;

  public static final int exo_ic_fullscreen_enter = 0x7f0802b7;

  public static final int exo_ic_fullscreen_exit = 0x7f0802b8;

  public static final int exo_ic_pause_circle_filled = 0x7f0802b9;

  public static final int exo_ic_play_circle_filled = 0x7f0802ba;

  public static final int exo_ic_rewind = 0x7f0802bb;

  public static final int exo_ic_settings = 0x7f0802bc;

  public static final int exo_ic_skip_next = 0x7f0802bd;

  public static final int exo_ic_skip_previous = 0x7f0802be;

  public static final int exo_ic_speed = 0x7f0802bf;

  public static final int exo_ic_subtitle_off = 0x7f0802c0;

  public static final int exo_ic_subtitle_on = 0x7f0802c1;

  /**
   * The sixteen exo_icon_ names span 0x2c2 to 0x2d1. The circular_play name leads because "ci"
   * sorts before "fa".
   */
  public static final int exo_icon_circular_play = 0x7f0802c2;

  public static final int exo_icon_fastforward = 0x7f0802c3;

  public static final int exo_icon_fullscreen_enter = 0x7f0802c4;

  public static final int exo_icon_fullscreen_exit = 0x7f0802c5;

  public static final int exo_icon_next = 0x7f0802c6;

  public static final int exo_icon_pause = 0x7f0802c7;

  public static final int exo_icon_play = 0x7f0802c8;

  public static final int exo_icon_previous = 0x7f0802c9;

  public static final int exo_icon_repeat_all = 0x7f0802ca;

  public static final int exo_icon_repeat_off = 0x7f0802cb;

  public static final int exo_icon_repeat_one = 0x7f0802cc;

  public static final int exo_icon_rewind = 0x7f0802cd;

  public static final int exo_icon_shuffle_off = 0x7f0802ce;

  public static final int exo_icon_shuffle_on = 0x7f0802cf;

  public static final int exo_icon_stop = 0x7f0802d0;

  public static final int exo_icon_vr = 0x7f0802d1;

  /**
   * The eight exo_notification_ names take 0x2d2 to 0x2d9; small_icon (0x2d8) sorts between rewind
   * and stop.
   */
  public static final int exo_notification_fastforward = 0x7f0802d2;

  public static final int exo_notification_next = 0x7f0802d3;

  public static final int exo_notification_pause = 0x7f0802d4;

  public static final int exo_notification_play = 0x7f0802d5;

  public static final int exo_notification_previous = 0x7f0802d6;

  public static final int exo_notification_rewind = 0x7f0802d7;

  public static final int exo_notification_small_icon = 0x7f0802d8;

  public static final int exo_notification_stop = 0x7f0802d9;

  public static final int exo_rounded_rectangle = 0x7f0802da;

  /**
   * The 22 exo_styled_controls_ names fill 0x2db to 0x2f0. They repeat many of the exo_controls_
   * words but sit in a separate block, because "styled" sorts after "rounded".
   */
  public static final int exo_styled_controls_audiotrack = 0x7f0802db;

  public static final int exo_styled_controls_check = 0x7f0802dc;

  public static final int exo_styled_controls_fastforward = 0x7f0802dd;

  public static final int exo_styled_controls_fullscreen_enter = 0x7f0802de;

  public static final int exo_styled_controls_fullscreen_exit = 0x7f0802df;

  public static final int exo_styled_controls_next = 0x7f0802e0;

  /**
   * overflow_hide (0x2e1) and overflow_show (0x2e2) are adjacent, ordered by 'h' < 's'.
   */
  public static final int exo_styled_controls_overflow_hide = 0x7f0802e1;

  public static final int exo_styled_controls_overflow_show = 0x7f0802e2;

  public static final int exo_styled_controls_pause = 0x7f0802e3;

  public static final int exo_styled_controls_play = 0x7f0802e4;

  public static final int exo_styled_controls_previous = 0x7f0802e5;

  public static final int exo_styled_controls_repeat_all = 0x7f0802e6;

  public static final int exo_styled_controls_repeat_off = 0x7f0802e7;

  public static final int exo_styled_controls_repeat_one = 0x7f0802e8;

  public static final int exo_styled_controls_rewind = 0x7f0802e9;

  public static final int exo_styled_controls_settings = 0x7f0802ea;

  public static final int exo_styled_controls_shuffle_off = 0x7f0802eb;

  public static final int exo_styled_controls_shuffle_on = 0x7f0802ec;

  public static final int exo_styled_controls_speed = 0x7f0802ed;

  public static final int exo_styled_controls_subtitle_off = 0x7f0802ee;

  public static final int exo_styled_controls_subtitle_on = 0x7f0802ef;

  public static final int exo_styled_controls_vr = 0x7f0802f0;

  /**
   * The 105 expression_ names, 0x2f1 to 0x359, are ordered as text, so the numbers interleave:
   * expression_1 (0x2f1), then 10, then 100 to 105, then 11. A numeric suffix cannot be used as an
   * offset from expression_1 in this block.
   */
  public static final int expression_1 = 0x7f0802f1;

  public static final int expression_10 = 0x7f0802f2;

  /**
   * expression_100 (0x2f3) comes right after expression_10 (0x2f2) because "10" is a prefix of
   * "100". The six three-digit names take 0x2f3 to 0x2f8 before expression_11 appears.
   */
  public static final int expression_100 = 0x7f0802f3;

  public static final int expression_101 = 0x7f0802f4;

  public static final int expression_102 = 0x7f0802f5;

  public static final int expression_103 = 0x7f0802f6;

  public static final int expression_104 = 0x7f0802f7;

  public static final int expression_105 = 0x7f0802f8;

  public static final int expression_11 = 0x7f0802f9;

  public static final int expression_12 = 0x7f0802fa;

  public static final int expression_13 = 0x7f0802fb;

  public static final int expression_14 = 0x7f0802fc;

  public static final int expression_15 = 0x7f0802fd;

  public static final int expression_16 = 0x7f0802fe;

  public static final int expression_17 = 0x7f0802ff;

  public static final int expression_18 = 0x7f080300;

  public static final int expression_19 = 0x7f080301;

  /**
   * expression_2 is 0x302, seventeen steps after expression_1. Between them lie 10, 100 to 105 and
   * 11 to 19, which is 1 + 6 + 9 = 16 names.
   */
  public static final int expression_2 = 0x7f080302;

  public static final int expression_20 = 0x7f080303;

  public static final int expression_21 = 0x7f080304;

  public static final int expression_22 = 0x7f080305;

  public static final int expression_23 = 0x7f080306;

  public static final int expression_24 = 0x7f080307;

  public static final int expression_25 = 0x7f080308;

  public static final int expression_26 = 0x7f080309;

  public static final int expression_27 = 0x7f08030a;

  public static final int expression_28 = 0x7f08030b;

  public static final int expression_29 = 0x7f08030c;

  /**
   * From expression_2 onward, single digits are eleven apart: 2 is 0x302, 3 is 0x30d, 4 is 0x318.
   * So single digit d maps to 0x302 + 11 × (d − 2); for d = 9 that gives 0x302 + 77 = 0x34f.
   */
  public static final int expression_3 = 0x7f08030d;

  public static final int expression_30 = 0x7f08030e;

  public static final int expression_31 = 0x7f08030f;

  public static final int expression_32 = 0x7f080310;

  public static final int expression_33 = 0x7f080311;

  public static final int expression_34 = 0x7f080312;

  public static final int expression_35 = 0x7f080313;

  public static final int expression_36 = 0x7f080314;

  public static final int expression_37 = 0x7f080315;

  public static final int expression_38 = 0x7f080316;

  public static final int expression_39 = 0x7f080317;

  public static final int expression_4 = 0x7f080318;

  public static final int expression_40 = 0x7f080319;

  public static final int expression_41 = 0x7f08031a;

  public static final int expression_42 = 0x7f08031b;

  public static final int expression_43 = 0x7f08031c;

  public static final int expression_44 = 0x7f08031d;

  public static final int expression_45 = 0x7f08031e;

  public static final int expression_46 = 0x7f08031f;

  public static final int expression_47 = 0x7f080320;

  public static final int expression_48 = 0x7f080321;

  public static final int expression_49 = 0x7f080322;

  public static final int expression_5 = 0x7f080323;

  public static final int expression_50 = 0x7f080324;

  public static final int expression_51 = 0x7f080325;

  public static final int expression_52 = 0x7f080326;

  public static final int expression_53 = 0x7f080327;

  /**
   * Two-digit names follow their leading digit. expression_54 is the value for 5 (0x323) plus 1
   * plus 4, which is 0x328. The same arithmetic gives 0x32b for expression_57.
   */
  public static final int expression_54 = 0x7f080328;

  public static final int expression_55 = 0x7f080329;

  public static final int expression_56 = 0x7f08032a;

  public static final int expression_57 = 0x7f08032b;

  public static final int expression_58 = 0x7f08032c;

  public static final int expression_59 = 0x7f08032d;

  public static final int expression_6 = 0x7f08032e;

  public static final int expression_60 = 0x7f08032f;

  public static final int expression_61 = 0x7f080330;

  public static final int expression_62 = 0x7f080331;

  public static final int expression_63 = 0x7f080332;

  public static final int expression_64 = 0x7f080333;

  public static final int expression_65 = 0x7f080334;

  public static final int expression_66 = 0x7f080335;

  public static final int expression_67 = 0x7f080336;

  public static final int expression_68 = 0x7f080337;

  public static final int expression_69 = 0x7f080338;

  public static final int expression_7 = 0x7f080339;

  public static final int expression_70 = 0x7f08033a;

  public static final int expression_71 = 0x7f08033b;

  public static final int expression_72 = 0x7f08033c;

  public static final int expression_73 = 0x7f08033d;

  public static final int expression_74 = 0x7f08033e;

  public static final int expression_75 = 0x7f08033f;

  public static final int expression_76 = 0x7f080340;

  public static final int expression_77 = 0x7f080341;

  public static final int expression_78 = 0x7f080342;

  public static final int expression_79 = 0x7f080343;

  public static final int expression_8 = 0x7f080344;

  public static final int expression_80 = 0x7f080345;

  public static final int expression_81 = 0x7f080346;

  public static final int expression_82 = 0x7f080347;

  public static final int expression_83 = 0x7f080348;

  public static final int expression_84 = 0x7f080349;

  public static final int expression_85 = 0x7f08034a;

  public static final int expression_86 = 0x7f08034b;

  public static final int expression_87 = 0x7f08034c;

  public static final int expression_88 = 0x7f08034d;

  public static final int expression_89 = 0x7f08034e;

  /**
   * expression_9 is 0x34f, as 0x302 + 11 × 7 predicts. expression_90 to expression_99 then fill
   * 0x350 to 0x359.
   */
  public static final int expression_9 = 0x7f08034f;

  public static final int expression_90 = 0x7f080350;

  public static final int expression_91 = 0x7f080351;

  public static final int expression_92 = 0x7f080352;

  public static final int expression_93 = 0x7f080353;

  public static final int expression_94 = 0x7f080354;

  public static final int expression_95 = 0x7f080355;

  public static final int expression_96 = 0x7f080356;

  public static final int expression_97 = 0x7f080357;

  public static final int expression_98 = 0x7f080358;

  /**
   * expression_99 closes the block at 0x359, which is 857. From 753 (0x2f1) that gives 857 − 753 +
   * 1 = 105 names.
   */
  public static final int expression_99 = 0x7f080359;

  /**
   * The two googleg names take 0x35a and 0x35b; disabled comes before standard because 'd' is
   * lower than 's'.
   */
  public static final int googleg_disabled_color_18 = 0x7f08035a;

  public static final int googleg_standard_color_18 = 0x7f08035b;

  /**
   * The 26 great_ names use five-digit suffixes from 00004 to 00029, so suffix n maps to 0x35c +
   * (n − 4). This run stops one suffix short of the excellent_ run: asking for n = 30 here gives
   * 0x35c + 26 = 0x376, which is guide_bg2.
   */
  public static final int great_00004 = 0x7f08035c;

  public static final int great_00005 = 0x7f08035d;

  public static final int great_00006 = 0x7f08035e;

  public static final int great_00007 = 0x7f08035f;

  public static final int great_00008 = 0x7f080360;

  public static final int great_00009 = 0x7f080361;

  public static final int great_00010 = 0x7f080362;

  public static final int great_00011 = 0x7f080363;

  public static final int great_00012 = 0x7f080364;

  public static final int great_00013 = 0x7f080365;

  public static final int great_00014 = 0x7f080366;

  public static final int great_00015 = 0x7f080367;

  public static final int great_00016 = 0x7f080368;

  public static final int great_00017 = 0x7f080369;

  public static final int great_00018 = 0x7f08036a;

  public static final int great_00019 = 0x7f08036b;

  public static final int great_00020 = 0x7f08036c;

  public static final int great_00021 = 0x7f08036d;

  public static final int great_00022 = 0x7f08036e;

  public static final int great_00023 = 0x7f08036f;

  public static final int great_00024 = 0x7f080370;

  public static final int great_00025 = 0x7f080371;

  public static final int great_00026 = 0x7f080372;

  public static final int great_00027 = 0x7f080373;

  public static final int great_00028 = 0x7f080374;

  /**
   * great_00029 is 0x375, as 0x35c + 25 predicts, and is the last great_ field.
   */
  public static final int great_00029 = 0x7f080375;

  /**
   * The seventeen guide_ names span 0x376 to 0x386. guide_female (0x37b) comes before
   * guide_freelance (0x37c) because 'e' is lower than 'r'.
   */
  public static final int guide_bg2 = 0x7f080376;

  public static final int guide_bg3 = 0x7f080377;

  public static final int guide_business = 0x7f080378;

  public static final int guide_coin = 0x7f080379;

  public static final int guide_employee = 0x7f08037a;

  public static final int guide_female = 0x7f08037b;

  public static final int guide_freelance = 0x7f08037c;

  public static final int guide_go = 0x7f08037d;

  public static final int guide_male = 0x7f08037e;

  /**
   * guide_select1 to guide_select3 take 0x37f to 0x381, and guide_step1 to guide_step3 take 0x382
   * to 0x384. "se" sorts before "st", so the two triples do not interleave.
   */
  public static final int guide_select1 = 0x7f08037f;

  public static final int guide_select2 = 0x7f080380;

  public static final int guide_select3 = 0x7f080381;

  public static final int guide_step1 = 0x7f080382;

  public static final int guide_step2 = 0x7f080383;

  public static final int guide_step3 = 0x7f080384;

  public static final int guide_student = 0x7f080385;

  public static final int guide_top = 0x7f080386;

  /**
   * The ten ic_ names run from 0x387 to 0x390. ic_stub (0x38e) comes before ic_stub_banner and
   * ic_stub_round as their prefix.
   */
  public static final int ic_empty = 0x7f080387;

  public static final int ic_error = 0x7f080388;

  public static final int ic_launcher_background = 0x7f080389;

  public static final int ic_launcher_foreground = 0x7f08038a;

  public static final int ic_mtrl_chip_checked_black = 0x7f08038b;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08038c;

  public static final int ic_mtrl_chip_close_circle = 0x7f08038d;

  public static final int ic_stub = 0x7f08038e;

  public static final int ic_stub_banner = 0x7f08038f;

  public static final int ic_stub_round = 0x7f080390;

  /**
   * ico_arrow (0x391) sits between ic_stub_round and icon_01. "ic_" sorts before "ico" because '_'
   * (0x5f) is lower than 'o' (0x6f), and "ico_" sorts before "icon" because '_' is lower than 'n'
   * (0x6e).
   */
  public static final int ico_arrow = 0x7f080391;

  /**
   * icon_ is 320 fields, from 0x392 to 0x4d1. icon_01 and icon_02 lead because digits sort below
   * every letter, including the 'a' of icon_about at 0x394.
   */
  public static final int icon_01 = 0x7f080392;

  public static final int icon_02 = 0x7f080393;

  public static final int icon_about = 0x7f080394;

  public static final int icon_add = 0x7f080395;

  public static final int icon_add2 = 0x7f080396;

  public static final int icon_app = 0x7f080397;

  public static final int icon_arrow_down = 0x7f080398;

  public static final int icon_arrow_left2 = 0x7f080399;

  public static final int icon_arrow_right = 0x7f08039a;

  public static final int icon_arrow_right2 = 0x7f08039b;

  public static final int icon_arrow_right3 = 0x7f08039c;

  public static final int icon_arrow_right4 = 0x7f08039d;

  /**
   * icon_back (0x39e), then back2 to back4 (0x39f to 0x3a1), then back_white (0x3a2); the
   * digit-suffixed names come before the underscore-suffixed one.
   */
  public static final int icon_back = 0x7f08039e;

  public static final int icon_back2 = 0x7f08039f;

  public static final int icon_back3 = 0x7f0803a0;

  public static final int icon_back4 = 0x7f0803a1;

  public static final int icon_back_white = 0x7f0803a2;

  /**
   * The eighteen icon_book names span 0x3a3 to 0x3b4. icon_book and icon_book2 come first, then
   * the icon_book_ names from con_off to word in letter order.
   */
  public static final int icon_book = 0x7f0803a3;

  public static final int icon_book2 = 0x7f0803a4;

  public static final int icon_book_con_off = 0x7f0803a5;

  public static final int icon_book_con_on = 0x7f0803a6;

  public static final int icon_book_culture_disable = 0x7f0803a7;

  public static final int icon_book_culture_enable = 0x7f0803a8;

  public static final int icon_book_detail_quote = 0x7f0803a9;

  public static final int icon_book_finish = 0x7f0803aa;

  public static final int icon_book_grammar = 0x7f0803ab;

  public static final int icon_book_grammar_note = 0x7f0803ac;

  public static final int icon_book_lesson = 0x7f0803ad;

  public static final int icon_book_lesson_disable = 0x7f0803ae;

  public static final int icon_book_lesson_enable = 0x7f0803af;

  public static final int icon_book_test = 0x7f0803b0;

  public static final int icon_book_unit = 0x7f0803b1;

  public static final int icon_book_video = 0x7f0803b2;

  public static final int icon_book_vocabulary = 0x7f0803b3;

  public static final int icon_book_word = 0x7f0803b4;

  public static final int icon_catalog = 0x7f0803b5;

  public static final int icon_chat_bubble1 = 0x7f0803b6;

  public static final int icon_chat_bubble2 = 0x7f0803b7;

  public static final int icon_chat_image = 0x7f0803b8;

  public static final int icon_chat_send = 0x7f0803b9;

  public static final int icon_chat_send1 = 0x7f0803ba;

  public static final int icon_chat_send2 = 0x7f0803bb;

  public static final int icon_chat_teacher = 0x7f0803bc;

  public static final int icon_checkbox1 = 0x7f0803bd;

  public static final int icon_checkbox2 = 0x7f0803be;

  public static final int icon_cheer = 0x7f0803bf;

  public static final int icon_clock = 0x7f0803c0;

  /**
   * icon_close is 0x3c1, close2 to close9 are 0x3c2 to 0x3c9, and close_chat and close_white are
   * 0x3ca and 0x3cb. A close10 would sort between close and close2.
   */
  public static final int icon_close = 0x7f0803c1;

  public static final int icon_close2 = 0x7f0803c2;

  public static final int icon_close3 = 0x7f0803c3;

  public static final int icon_close4 = 0x7f0803c4;

  public static final int icon_close5 = 0x7f0803c5;

  public static final int icon_close6 = 0x7f0803c6;

  public static final int icon_close7 = 0x7f0803c7;

  public static final int icon_close8 = 0x7f0803c8;

  public static final int icon_close9 = 0x7f0803c9;

  public static final int icon_close_chat = 0x7f0803ca;

  public static final int icon_close_white = 0x7f0803cb;

  /**
   * icon_coin (0x3cc), coin2 and coin3 come before the four icon_coin_ names (0x3cf to 0x3d2),
   * because digits sort before the underscore.
   */
  public static final int icon_coin = 0x7f0803cc;

  public static final int icon_coin2 = 0x7f0803cd;

  public static final int icon_coin3 = 0x7f0803ce;

  public static final int icon_coin_invite = 0x7f0803cf;

  public static final int icon_coin_share = 0x7f0803d0;

  public static final int icon_coin_study = 0x7f0803d1;

  public static final int icon_coin_tip = 0x7f0803d2;

  public static final int icon_crown2 = 0x7f0803d3;

  public static final int icon_crown3 = 0x7f0803d4;

  public static final int icon_crown4 = 0x7f0803d5;

  public static final int icon_detail = 0x7f0803d6;

  public static final int icon_diamond = 0x7f0803d7;

  public static final int icon_done = 0x7f0803d8;

  public static final int icon_done2 = 0x7f0803d9;

  public static final int icon_dotted_circle = 0x7f0803da;

  public static final int icon_down_tip = 0x7f0803db;

  public static final int icon_download = 0x7f0803dc;

  public static final int icon_dub_done = 0x7f0803dd;

  public static final int icon_dub_undone = 0x7f0803de;

  public static final int icon_edit2 = 0x7f0803df;

  public static final int icon_email = 0x7f0803e0;

  public static final int icon_email2 = 0x7f0803e1;

  /**
   * icon_evaluate_level1 to level4 are 0x3e2 to 0x3e5. These single-digit suffixes map as 0x3e1 +
   * n.
   */
  public static final int icon_evaluate_level1 = 0x7f0803e2;

  public static final int icon_evaluate_level2 = 0x7f0803e3;

  public static final int icon_evaluate_level3 = 0x7f0803e4;

  public static final int icon_evaluate_level4 = 0x7f0803e5;

  public static final int icon_excellent = 0x7f0803e6;

  public static final int icon_exclamation = 0x7f0803e7;

  public static final int icon_exclamation2 = 0x7f0803e8;

  public static final int icon_exclamation3 = 0x7f0803e9;

  public static final int icon_facebook = 0x7f0803ea;

  public static final int icon_facebook2 = 0x7f0803eb;

  public static final int icon_facebook_gray = 0x7f0803ec;

  public static final int icon_facebook_white = 0x7f0803ed;

  public static final int icon_feedback = 0x7f0803ee;

  public static final int icon_great = 0x7f0803ef;

  public static final int icon_guide = 0x7f0803f0;

  public static final int icon_guide2 = 0x7f0803f1;

  public static final int icon_guide_badge = 0x7f0803f2;

  public static final int icon_guide_go = 0x7f0803f3;

  public static final int icon_handclap = 0x7f0803f4;

  public static final int icon_heart = 0x7f0803f5;

  public static final int icon_heart2 = 0x7f0803f6;

  public static final int icon_horn = 0x7f0803f7;

  public static final int icon_huiyuan1 = 0x7f0803f8;

  public static final int icon_huiyuan2 = 0x7f0803f9;

  public static final int icon_huiyuan3 = 0x7f0803fa;

  /**
   * The fifteen icon_index_ names run from 0x3fb to 0x409. list123 (0x3fe) sorts before the rank
   * names because 'l' is lower than 'r'.
   */
  public static final int icon_index_consult = 0x7f0803fb;

  public static final int icon_index_hanzi = 0x7f0803fc;

  public static final int icon_index_lexicon = 0x7f0803fd;

  public static final int icon_index_list123 = 0x7f0803fe;

  /**
   * icon_index_rank10 (0x3ff), rank11 (0x400) and rank12 (0x401) come before rank4 (0x402) because
   * '1' is lower than '4'. The rank names are therefore not in numeric order.
   */
  public static final int icon_index_rank10 = 0x7f0803ff;

  public static final int icon_index_rank11 = 0x7f080400;

  public static final int icon_index_rank12 = 0x7f080401;

  /**
   * rank4 to rank9 follow at 0x402 to 0x407. In this run the rank number n maps to 0x3fe + n only
   * for n from 4 to 9.
   */
  public static final int icon_index_rank4 = 0x7f080402;

  public static final int icon_index_rank5 = 0x7f080403;

  public static final int icon_index_rank6 = 0x7f080404;

  public static final int icon_index_rank7 = 0x7f080405;

  public static final int icon_index_rank8 = 0x7f080406;

  public static final int icon_index_rank9 = 0x7f080407;

  public static final int icon_index_syllabus = 0x7f080408;

  public static final int icon_index_vip = 0x7f080409;

  public static final int icon_invite = 0x7f08040a;

  public static final int icon_invite_code = 0x7f08040b;

  /**
   * The nine icon_lc_ names take 0x40c to 0x414. Each off name comes before its on name, for
   * camera, comment and mic, because 'f' sorts below 'n'.
   */
  public static final int icon_lc_camera_off = 0x7f08040c;

  public static final int icon_lc_camera_on = 0x7f08040d;

  public static final int icon_lc_chat = 0x7f08040e;

  public static final int icon_lc_comment_off = 0x7f08040f;

  public static final int icon_lc_comment_on = 0x7f080410;

  public static final int icon_lc_exit = 0x7f080411;

  public static final int icon_lc_mic_off = 0x7f080412;

  public static final int icon_lc_mic_on = 0x7f080413;

  public static final int icon_lc_replay = 0x7f080414;

  public static final int icon_level = 0x7f080415;

  public static final int icon_level_a = 0x7f080416;

  public static final int icon_level_b = 0x7f080417;

  public static final int icon_level_c = 0x7f080418;

  /**
   * icon_like (0x419), like1 to like4 (0x41a to 0x41d), then liked (0x41e); '4' is lower than 'd',
   * so liked ends the run.
   */
  public static final int icon_like = 0x7f080419;

  public static final int icon_like1 = 0x7f08041a;

  public static final int icon_like2 = 0x7f08041b;

  public static final int icon_like3 = 0x7f08041c;

  public static final int icon_like4 = 0x7f08041d;

  public static final int icon_liked = 0x7f08041e;

  public static final int icon_live_review = 0x7f08041f;

  public static final int icon_logo = 0x7f080420;

  public static final int icon_logo2 = 0x7f080421;

  public static final int icon_mark = 0x7f080422;

  public static final int icon_menu = 0x7f080423;

  public static final int icon_menu2 = 0x7f080424;

  public static final int icon_mic_off = 0x7f080425;

  public static final int icon_mic_on = 0x7f080426;

  public static final int icon_moment = 0x7f080427;

  public static final int icon_more = 0x7f080428;

  public static final int icon_more2 = 0x7f080429;

  public static final int icon_msg = 0x7f08042a;

  public static final int icon_msg_yellow = 0x7f08042b;

  public static final int icon_mute1 = 0x7f08042c;

  public static final int icon_mute2 = 0x7f08042d;

  public static final int icon_notice = 0x7f08042e;

  public static final int icon_pause = 0x7f08042f;

  /**
   * The three icon_pay_ names take 0x430 to 0x432 in letter order of their tails.
   */
  public static final int icon_pay_alipay = 0x7f080430;

  public static final int icon_pay_google = 0x7f080431;

  public static final int icon_pay_wechat = 0x7f080432;

  public static final int icon_phonetic = 0x7f080433;

  public static final int icon_play_live = 0x7f080434;

  public static final int icon_play_video = 0x7f080435;

  public static final int icon_play_video2 = 0x7f080436;

  public static final int icon_practice = 0x7f080437;

  public static final int icon_qq = 0x7f080438;

  /**
   * The seven icon_question2_ names fill 0x439 to 0x43f. right and right2 are adjacent, and so are
   * wrong and wrong2.
   */
  public static final int icon_question2_mic = 0x7f080439;

  public static final int icon_question2_right = 0x7f08043a;

  public static final int icon_question2_right2 = 0x7f08043b;

  public static final int icon_question2_trumpet = 0x7f08043c;

  public static final int icon_question2_trumpet2 = 0x7f08043d;

  public static final int icon_question2_wrong = 0x7f08043e;

  public static final int icon_question2_wrong2 = 0x7f08043f;

  /**
   * icon_radio1 (0x440), icon_radio1_normal (0x441) and icon_radio1_selected (0x442); the bare
   * name sorts first as the prefix.
   */
  public static final int icon_radio1 = 0x7f080440;

  public static final int icon_radio1_normal = 0x7f080441;

  public static final int icon_radio1_selected = 0x7f080442;

  public static final int icon_redeem = 0x7f080443;

  public static final int icon_replay = 0x7f080444;

  public static final int icon_rocket = 0x7f080445;

  public static final int icon_sc_add1 = 0x7f080446;

  public static final int icon_sc_add2 = 0x7f080447;

  public static final int icon_scan = 0x7f080448;

  public static final int icon_scene = 0x7f080449;

  public static final int icon_search = 0x7f08044a;

  public static final int icon_search2 = 0x7f08044b;

  /**
   * icon_service to icon_service8 fill 0x44c to 0x453. The bare name takes the lowest value, and
   * suffix n from 2 to 8 maps to 0x44b + n.
   */
  public static final int icon_service = 0x7f08044c;

  public static final int icon_service2 = 0x7f08044d;

  public static final int icon_service3 = 0x7f08044e;

  public static final int icon_service4 = 0x7f08044f;

  public static final int icon_service5 = 0x7f080450;

  public static final int icon_service6 = 0x7f080451;

  public static final int icon_service7 = 0x7f080452;

  public static final int icon_service8 = 0x7f080453;

  public static final int icon_setting = 0x7f080454;

  public static final int icon_setting2 = 0x7f080455;

  public static final int icon_sg_arrow_right = 0x7f080456;

  /**
   * The 49 icon_spec_ names span 0x457 to 0x487. icon_spec_arrow comes before icon_spec_arrow_more
   * as its prefix.
   */
  public static final int icon_spec_arrow = 0x7f080457;

  public static final int icon_spec_arrow_more = 0x7f080458;

  public static final int icon_spec_correctness = 0x7f080459;

  public static final int icon_spec_course1 = 0x7f08045a;

  public static final int icon_spec_course2 = 0x7f08045b;

  public static final int icon_spec_course3 = 0x7f08045c;

  public static final int icon_spec_day = 0x7f08045d;

  public static final int icon_spec_earth1 = 0x7f08045e;

  public static final int icon_spec_earth2 = 0x7f08045f;

  public static final int icon_spec_earth3 = 0x7f080460;

  public static final int icon_spec_go1 = 0x7f080461;

  public static final int icon_spec_go2 = 0x7f080462;

  public static final int icon_spec_grammar1 = 0x7f080463;

  public static final int icon_spec_grammar2 = 0x7f080464;

  /**
   * The seven icon_spec_lesson_ names take 0x465 to 0x46b: arrow, blank, current, finish, lock,
   * unfinish, unlock.
   */
  public static final int icon_spec_lesson_arrow = 0x7f080465;

  public static final int icon_spec_lesson_blank = 0x7f080466;

  public static final int icon_spec_lesson_current = 0x7f080467;

  public static final int icon_spec_lesson_finish = 0x7f080468;

  public static final int icon_spec_lesson_lock = 0x7f080469;

  public static final int icon_spec_lesson_unfinish = 0x7f08046a;

  public static final int icon_spec_lesson_unlock = 0x7f08046b;

  public static final int icon_spec_listening1 = 0x7f08046c;

  public static final int icon_spec_listening2 = 0x7f08046d;

  public static final int icon_spec_locked = 0x7f08046e;

  public static final int icon_spec_lvup = 0x7f08046f;

  public static final int icon_spec_part_locked = 0x7f080470;

  public static final int icon_spec_plane = 0x7f080471;

  public static final int icon_spec_rank = 0x7f080472;

  public static final int icon_spec_reading1 = 0x7f080473;

  public static final int icon_spec_reading2 = 0x7f080474;

  public static final int icon_spec_rocket = 0x7f080475;

  public static final int icon_spec_speaking1 = 0x7f080476;

  public static final int icon_spec_speaking2 = 0x7f080477;

  /**
   * icon_spec_star1 to star4 are 0x478 to 0x47b; star n maps to 0x477 + n here.
   */
  public static final int icon_spec_star1 = 0x7f080478;

  public static final int icon_spec_star2 = 0x7f080479;

  public static final int icon_spec_star3 = 0x7f08047a;

  public static final int icon_spec_star4 = 0x7f08047b;

  public static final int icon_spec_target_prefix = 0x7f08047c;

  public static final int icon_spec_target_suffix = 0x7f08047d;

  public static final int icon_spec_target_suffix2 = 0x7f08047e;

  public static final int icon_spec_test_disable = 0x7f08047f;

  public static final int icon_spec_test_enable = 0x7f080480;

  public static final int icon_spec_thumb = 0x7f080481;

  public static final int icon_spec_time = 0x7f080482;

  /**
   * icon_spec_uint_disable (0x483) and uint_enable (0x484) come before icon_spec_unit_test (0x485)
   * because, after the shared "u", 'i' is lower than 'n'.
   */
  public static final int icon_spec_uint_disable = 0x7f080483;

  public static final int icon_spec_uint_enable = 0x7f080484;

  public static final int icon_spec_unit_test = 0x7f080485;

  public static final int icon_spec_vocabulary1 = 0x7f080486;

  public static final int icon_spec_vocabulary2 = 0x7f080487;

  public static final int icon_star = 0x7f080488;

  public static final int icon_star2 = 0x7f080489;

  public static final int icon_star3 = 0x7f08048a;

  public static final int icon_store = 0x7f08048b;

  public static final int icon_store2 = 0x7f08048c;

  public static final int icon_switch = 0x7f08048d;

  public static final int icon_sys = 0x7f08048e;

  /**
   * The icon_tab_ names form five triples from 0x48f to 0x49d: chat, course, discovery, log, mine,
   * each a bare name followed by its 1 and 2 forms. Triple k (from 0) starts at 0x48f + 3k.
   */
  public static final int icon_tab_chat = 0x7f08048f;

  public static final int icon_tab_chat1 = 0x7f080490;

  public static final int icon_tab_chat2 = 0x7f080491;

  public static final int icon_tab_course = 0x7f080492;

  public static final int icon_tab_course1 = 0x7f080493;

  public static final int icon_tab_course2 = 0x7f080494;

  public static final int icon_tab_discovery = 0x7f080495;

  public static final int icon_tab_discovery1 = 0x7f080496;

  public static final int icon_tab_discovery2 = 0x7f080497;

  public static final int icon_tab_log = 0x7f080498;

  public static final int icon_tab_log1 = 0x7f080499;

  public static final int icon_tab_log2 = 0x7f08049a;

  public static final int icon_tab_mine = 0x7f08049b;

  public static final int icon_tab_mine1 = 0x7f08049c;

  public static final int icon_tab_mine2 = 0x7f08049d;

  /**
   * icon_test, test2, test3 and test4 take 0x49e to 0x4a1, followed by icon_tick at 0x4a2.
   */
  public static final int icon_test = 0x7f08049e;

  public static final int icon_test2 = 0x7f08049f;

  public static final int icon_test3 = 0x7f0804a0;

  public static final int icon_test4 = 0x7f0804a1;

  public static final int icon_tick = 0x7f0804a2;

  /**
   * The nine icon_trial_ names fill 0x4a3 to 0x4ab. test and test2, and video and video2, sit in
   * adjacent pairs.
   */
  public static final int icon_trial_close = 0x7f0804a3;

  public static final int icon_trial_grammar = 0x7f0804a4;

  public static final int icon_trial_test = 0x7f0804a5;

  public static final int icon_trial_test2 = 0x7f0804a6;

  public static final int icon_trial_text = 0x7f0804a7;

  public static final int icon_trial_trumpet = 0x7f0804a8;

  public static final int icon_trial_video = 0x7f0804a9;

  public static final int icon_trial_video2 = 0x7f0804aa;

  public static final int icon_trial_word = 0x7f0804ab;

  public static final int icon_twitter = 0x7f0804ac;

  public static final int icon_twitter2 = 0x7f0804ad;

  public static final int icon_twitter_gray = 0x7f0804ae;

  public static final int icon_unlock = 0x7f0804af;

  public static final int icon_video2 = 0x7f0804b0;

  public static final int icon_video_dropdown = 0x7f0804b1;

  public static final int icon_video_dropup = 0x7f0804b2;

  /**
   * icon_vip1 (0x4b3) and icon_vip2 (0x4b4) precede icon_vip_intro1 to intro6 (0x4b5 to 0x4ba).
   */
  public static final int icon_vip1 = 0x7f0804b3;

  public static final int icon_vip2 = 0x7f0804b4;

  public static final int icon_vip_intro1 = 0x7f0804b5;

  public static final int icon_vip_intro2 = 0x7f0804b6;

  public static final int icon_vip_intro3 = 0x7f0804b7;

  public static final int icon_vip_intro4 = 0x7f0804b8;

  public static final int icon_vip_intro5 = 0x7f0804b9;

  public static final int icon_vip_intro6 = 0x7f0804ba;

  public static final int icon_wechat = 0x7f0804bb;

  public static final int icon_wechat2 = 0x7f0804bc;

  public static final int icon_wechat_gray = 0x7f0804bd;

  public static final int icon_wechat_white = 0x7f0804be;

  public static final int icon_weibo = 0x7f0804bf;

  public static final int icon_weibo_gray = 0x7f0804c0;

  public static final int icon_whatsapp_white = 0x7f0804c1;

  public static final int icon_word_item = 0x7f0804c2;

  public static final int icon_word_usage = 0x7f0804c3;

  public static final int icon_words_to_differentiate = 0x7f0804c4;

  public static final int icon_wrong_question = 0x7f0804c5;

  /**
   * The ten icon_zero_ names run from 0x4c6 to 0x4cf, from arrow to video in letter order.
   */
  public static final int icon_zero_arrow = 0x7f0804c6;

  public static final int icon_zero_arrow2 = 0x7f0804c7;

  public static final int icon_zero_clock = 0x7f0804c8;

  public static final int icon_zero_dialogue = 0x7f0804c9;

  public static final int icon_zero_dianzhui = 0x7f0804ca;

  public static final int icon_zero_oral = 0x7f0804cb;

  public static final int icon_zero_part = 0x7f0804cc;

  public static final int icon_zero_rocket = 0x7f0804cd;

  public static final int icon_zero_test = 0x7f0804ce;

  public static final int icon_zero_video = 0x7f0804cf;

  public static final int icon_zoom_in = 0x7f0804d0;

  /**
   * icon_zoom_out is 0x4d1, which is 1233, the last icon_ field. From 914 (0x392) that gives 1233
   * − 914 + 1 = 320.
   */
  public static final int icon_zoom_out = 0x7f0804d1;

  /**
   * The eight image_ names take 0x4d2 to 0x4d9. image_ sorts after icon_ ('c' < 'm') and before
   * img_, because "ima" is lower than "img".
   */
  public static final int image_coin = 0x7f0804d2;

  public static final int image_pay_fail = 0x7f0804d3;

  public static final int image_pay_nonsupport = 0x7f0804d4;

  public static final int image_pay_pending = 0x7f0804d5;

  public static final int image_spec_clock = 0x7f0804d6;

  public static final int image_spec_plan3 = 0x7f0804d7;

  public static final int image_spec_plan4 = 0x7f0804d8;

  public static final int image_spec_unlock_success = 0x7f0804d9;

  /**
   * img_ is 115 fields, from 0x4da to 0x54c. img_arrow_point1 to point3 open it at 0x4da to 0x4dc.
   */
  public static final int img_arrow_point1 = 0x7f0804da;

  public static final int img_arrow_point2 = 0x7f0804db;

  public static final int img_arrow_point3 = 0x7f0804dc;

  public static final int img_bind_code = 0x7f0804dd;

  public static final int img_book_arrow = 0x7f0804de;

  public static final int img_book_culture = 0x7f0804df;

  public static final int img_book_grammar = 0x7f0804e0;

  public static final int img_book_part_top = 0x7f0804e1;

  public static final int img_box = 0x7f0804e2;

  public static final int img_cata_dub = 0x7f0804e3;

  public static final int img_cata_other = 0x7f0804e4;

  public static final int img_cata_trial = 0x7f0804e5;

  public static final int img_cata_zero = 0x7f0804e6;

  public static final int img_clock = 0x7f0804e7;

  public static final int img_coin_tip = 0x7f0804e8;

  public static final int img_coinstore_intro = 0x7f0804e9;

  public static final int img_course_code = 0x7f0804ea;

  public static final int img_daily_sentence = 0x7f0804eb;

  /**
   * img_default_portrait (0x4ec), portrait2 and portrait3 sit together, with the bare name first.
   */
  public static final int img_default_portrait = 0x7f0804ec;

  public static final int img_default_portrait2 = 0x7f0804ed;

  public static final int img_default_portrait3 = 0x7f0804ee;

  public static final int img_dialog_banner = 0x7f0804ef;

  /**
   * img_dr_bg1 to bg5 fill 0x4f0 to 0x4f4, then img_dr_quote, report and test.
   */
  public static final int img_dr_bg1 = 0x7f0804f0;

  public static final int img_dr_bg2 = 0x7f0804f1;

  public static final int img_dr_bg3 = 0x7f0804f2;

  public static final int img_dr_bg4 = 0x7f0804f3;

  public static final int img_dr_bg5 = 0x7f0804f4;

  public static final int img_dr_quote = 0x7f0804f5;

  public static final int img_dr_report = 0x7f0804f6;

  public static final int img_dr_test = 0x7f0804f7;

  public static final int img_dub_report_guide = 0x7f0804f8;

  public static final int img_eval_result1 = 0x7f0804f9;

  public static final int img_eval_result2 = 0x7f0804fa;

  public static final int img_exchange_success = 0x7f0804fb;

  public static final int img_express_test = 0x7f0804fc;

  public static final int img_friend_empty = 0x7f0804fd;

  public static final int img_great_wall = 0x7f0804fe;

  public static final int img_hand = 0x7f0804ff;

  public static final int img_index_active = 0x7f080500;

  public static final int img_index_jiangtan = 0x7f080501;

  public static final int img_index_video = 0x7f080502;

  public static final int img_index_vip = 0x7f080503;

  public static final int img_index_word = 0x7f080504;

  public static final int img_invite_arrow = 0x7f080505;

  public static final int img_invite_bind = 0x7f080506;

  public static final int img_invite_coin = 0x7f080507;

  public static final int img_invite_download = 0x7f080508;

  /**
   * img_invite_num1 to num4 take 0x509 to 0x50c, so num n maps to 0x508 + n.
   */
  public static final int img_invite_num1 = 0x7f080509;

  public static final int img_invite_num2 = 0x7f08050a;

  public static final int img_invite_num3 = 0x7f08050b;

  public static final int img_invite_num4 = 0x7f08050c;

  public static final int img_invite_share = 0x7f08050d;

  public static final int img_lc_empty = 0x7f08050e;

  public static final int img_lc_entering = 0x7f08050f;

  public static final int img_lc_not_enrolled = 0x7f080510;

  public static final int img_lesson_bg1 = 0x7f080511;

  public static final int img_lesson_bg2 = 0x7f080512;

  public static final int img_lesson_tag1 = 0x7f080513;

  public static final int img_lesson_tag2 = 0x7f080514;

  public static final int img_live = 0x7f080515;

  public static final int img_live_banner = 0x7f080516;

  public static final int img_live_empty = 0x7f080517;

  /**
   * img_live_empty (0x517) comes before img_live_empty2 (0x518) as its prefix, and both sort
   * before img_live_pending.
   */
  public static final int img_live_empty2 = 0x7f080518;

  public static final int img_live_pending = 0x7f080519;

  public static final int img_live_review = 0x7f08051a;

  public static final int img_live_wait = 0x7f08051b;

  public static final int img_main_phonetic = 0x7f08051c;

  public static final int img_message_empty = 0x7f08051d;

  public static final int img_message_empty2 = 0x7f08051e;

  public static final int img_message_empty3 = 0x7f08051f;

  public static final int img_message_quote = 0x7f080520;

  public static final int img_my_dubbing_empty = 0x7f080521;

  public static final int img_my_recording_empty = 0x7f080522;

  public static final int img_no_data = 0x7f080523;

  public static final int img_no_data2 = 0x7f080524;

  public static final int img_oral_detail = 0x7f080525;

  public static final int img_oral_result_bad = 0x7f080526;

  public static final int img_oral_result_good = 0x7f080527;

  public static final int img_promote = 0x7f080528;

  public static final int img_question2_bad = 0x7f080529;

  public static final int img_question2_good = 0x7f08052a;

  /**
   * img_question_tip1, tip2, tip5, tip6 and tip7 take 0x52b to 0x52f. tip5 is the value right
   * after tip2, so the missing suffixes leave no gap.
   */
  public static final int img_question_tip1 = 0x7f08052b;

  public static final int img_question_tip2 = 0x7f08052c;

  public static final int img_question_tip5 = 0x7f08052d;

  public static final int img_question_tip6 = 0x7f08052e;

  public static final int img_question_tip7 = 0x7f08052f;

  public static final int img_quote_bad = 0x7f080530;

  public static final int img_quote_good = 0x7f080531;

  public static final int img_register_title = 0x7f080532;

  public static final int img_result_bad = 0x7f080533;

  public static final int img_result_good = 0x7f080534;

  public static final int img_sc_banned = 0x7f080535;

  public static final int img_sc_blacklist_empty = 0x7f080536;

  public static final int img_sc_checkmark = 0x7f080537;

  public static final int img_sc_shadow = 0x7f080538;

  public static final int img_sc_user_bg3 = 0x7f080539;

  public static final int img_seleted_question = 0x7f08053a;

  /**
   * img_sg1 to img_sg6 occupy 0x53b to 0x540; suffix n maps to 0x53a + n.
   */
  public static final int img_sg1 = 0x7f08053b;

  public static final int img_sg2 = 0x7f08053c;

  public static final int img_sg3 = 0x7f08053d;

  public static final int img_sg4 = 0x7f08053e;

  public static final int img_sg5 = 0x7f08053f;

  public static final int img_sg6 = 0x7f080540;

  public static final int img_suggestion_success = 0x7f080541;

  public static final int img_timeout = 0x7f080542;

  public static final int img_trial_bottom = 0x7f080543;

  public static final int img_trial_cover = 0x7f080544;

  public static final int img_vip_code = 0x7f080545;

  public static final int img_vip_intro1 = 0x7f080546;

  public static final int img_vip_intro2 = 0x7f080547;

  public static final int img_wave_line = 0x7f080548;

  public static final int img_wave_line2 = 0x7f080549;

  public static final int img_word_banner = 0x7f08054a;

  public static final int img_zero_tip_arrow = 0x7f08054b;

  /**
   * img_zero_tip_close is 0x54c, the last img_ field: 0x54c − 0x4da + 1 = 115.
   */
  public static final int img_zero_tip_close = 0x7f08054c;

  /**
   * input_captcha (0x54d) and input_captcha_incorrect (0x54e) are followed by
   * item_spec_word_practice (0x54f), because "in" sorts before "it".
   */
  public static final int input_captcha = 0x7f08054d;

  public static final int input_captcha_incorrect = 0x7f08054e;

  public static final int item_spec_word_practice = 0x7f08054f;

  /**
   * The ten lang_ names take 0x550 to 0x559, ordered by their two-letter tails from ar to zh.
   */
  public static final int lang_ar = 0x7f080550;

  public static final int lang_de = 0x7f080551;

  public static final int lang_en = 0x7f080552;

  public static final int lang_es = 0x7f080553;

  public static final int lang_fr = 0x7f080554;

  public static final int lang_ja = 0x7f080555;

  public static final int lang_ko = 0x7f080556;

  public static final int lang_ru = 0x7f080557;

  public static final int lang_th = 0x7f080558;

  public static final int lang_zh = 0x7f080559;

  /**
   * login_bg (0x55a) and login_bg1 to bg3 (0x55b to 0x55d). The bare name takes the value a bg0
   * would otherwise hold.
   */
  public static final int login_bg = 0x7f08055a;

  public static final int login_bg1 = 0x7f08055b;

  public static final int login_bg2 = 0x7f08055c;

  public static final int login_bg3 = 0x7f08055d;

  /**
   * logo (0x55e) comes before logo_index (0x55f), and mask_evaluate_report follows at 0x560.
   */
  public static final int logo = 0x7f08055e;

  public static final int logo_index = 0x7f08055f;

  public static final int mask_evaluate_report = 0x7f080560;

  public static final int mobpush_ic_notification_close = 0x7f080561;

  public static final int mobpush_notification_button_bg = 0x7f080562;

  public static final int mtrl_snackbar_background = 0x7f080563;

  public static final int mtrl_tabs_default_indicator = 0x7f080564;

  public static final int navigation_empty_icon = 0x7f080565;

  /**
   * The eleven notification_ names run from 0x566 to 0x570. bg_low and its two variants precede
   * bg_normal and its pressed form, because 'l' sorts before 'n'.
   */
  public static final int notification_action_background = 0x7f080566;

  public static final int notification_bg = 0x7f080567;

  public static final int notification_bg_low = 0x7f080568;

  public static final int notification_bg_low_normal = 0x7f080569;

  public static final int notification_bg_low_pressed = 0x7f08056a;

  public static final int notification_bg_normal = 0x7f08056b;

  public static final int notification_bg_normal_pressed = 0x7f08056c;

  public static final int notification_icon_background = 0x7f08056d;

  public static final int notification_template_icon_bg = 0x7f08056e;

  public static final int notification_template_icon_low_bg = 0x7f08056f;

  public static final int notification_tile_bg = 0x7f080570;

  public static final int notify_panel_notification_icon_bg = 0x7f080571;

  /**
   * number_1 to number_3 take 0x572 to 0x574, so number n maps to 0x571 + n.
   */
  public static final int number_1 = 0x7f080572;

  public static final int number_2 = 0x7f080573;

  public static final int number_3 = 0x7f080574;

  public static final int oral_pass_bg1 = 0x7f080575;

  public static final int oral_pass_bg2 = 0x7f080576;

  public static final int progress_mid_black = 0x7f080577;

  public static final int push_pure_close = 0x7f080578;

  /**
   * The eight role_ names run from 0x579 to 0x580; the step from 0x57f to 0x580 is again an
   * ordinary increment.
   */
  public static final int role_nannan = 0x7f080579;

  public static final int role_vils = 0x7f08057a;

  public static final int role_vixf = 0x7f08057b;

  public static final int role_vixy = 0x7f08057c;

  public static final int role_xiaolin = 0x7f08057d;

  public static final int role_xiaoqi = 0x7f08057e;

  public static final int role_xiaoyan = 0x7f08057f;

  public static final int role_xiaoyu = 0x7f080580;

  public static final int scan_line = 0x7f080581;

  /**
   * selector_bg_item (0x582) and selector_bg_item_white (0x583), then shadow at 0x584, because
   * "se" sorts before "sh".
   */
  public static final int selector_bg_item = 0x7f080582;

  public static final int selector_bg_item_white = 0x7f080583;

  public static final int shadow = 0x7f080584;

  /**
   * The sobot_ prefix is 288 fields, from 0x585 to 0x6a4. In decimal this first one is
   * 2,131,232,133, which is 0x7f080000 plus 1413.
   */
  public static final int sobot_announcement_img_icon = 0x7f080585;

  public static final int sobot_attachment_right_arrow = 0x7f080586;

  public static final int sobot_avatar_robot = 0x7f080587;

  public static final int sobot_background_tab = 0x7f080588;

  public static final int sobot_bg_auto_complete_item = 0x7f080589;

  public static final int sobot_bg_default_long_pic = 0x7f08058a;

  public static final int sobot_bg_default_map = 0x7f08058b;

  public static final int sobot_bg_default_pic = 0x7f08058c;

  public static final int sobot_bg_default_pic_img = 0x7f08058d;

  public static final int sobot_bg_emoticon = 0x7f08058e;

  public static final int sobot_bg_emoticon_pressed = 0x7f08058f;

  public static final int sobot_bg_item_issue = 0x7f080590;

  public static final int sobot_bg_item_issue_q = 0x7f080591;

  public static final int sobot_bg_loading_dialog = 0x7f080592;

  public static final int sobot_bg_more_normal = 0x7f080593;

  public static final int sobot_bg_normal = 0x7f080594;

  public static final int sobot_bottombar_conversation = 0x7f080595;

  public static final int sobot_bottombar_leavemsg = 0x7f080596;

  public static final int sobot_bottombar_satisfaction = 0x7f080597;

  public static final int sobot_btn_back_grey_selector = 0x7f080598;

  public static final int sobot_btn_back_selector = 0x7f080599;

  public static final int sobot_btn_bg_help_center = 0x7f08059a;

  public static final int sobot_btn_bg_send_normal = 0x7f08059b;

  public static final int sobot_btn_bg_send_pressed = 0x7f08059c;

  public static final int sobot_btn_bg_transparent_22 = 0x7f08059d;

  public static final int sobot_btn_bg_white_22 = 0x7f08059e;

  public static final int sobot_btn_chat_room_long_left = 0x7f08059f;

  public static final int sobot_btn_emoticon_input_bg = 0x7f0805a0;

  public static final int sobot_btn_evaluate_text_color_selector = 0x7f0805a1;

  public static final int sobot_btn_leavemsg_text_color_selector = 0x7f0805a2;

  public static final int sobot_btn_normal_selector = 0x7f0805a3;

  public static final int sobot_btn_sendmsg_selector = 0x7f0805a4;

  public static final int sobot_btn_text_color_selector = 0x7f0805a5;

  public static final int sobot_btn_text_selector = 0x7f0805a6;

  public static final int sobot_button_style = 0x7f0805a7;

  public static final int sobot_button_style_pressed = 0x7f0805a8;

  public static final int sobot_camera_picture_normal = 0x7f0805a9;

  public static final int sobot_card_background_shadow = 0x7f0805aa;

  public static final int sobot_card_background_shadow_common = 0x7f0805ab;

  public static final int sobot_chat_bottom_bg_pressed = 0x7f0805ac;

  public static final int sobot_chat_bottom_selector = 0x7f0805ad;

  public static final int sobot_chat_circular_hollow_gray_bg = 0x7f0805ae;

  public static final int sobot_chat_fillet_gray_bg = 0x7f0805af;

  public static final int sobot_chat_hollow_bg = 0x7f0805b0;

  public static final int sobot_chat_hollow_gray_bg = 0x7f0805b1;

  /**
   * sobot_chat_msg_bg_left (0x5b3) comes before sobot_chat_msg_bg_left_temp_1 (0x5b4), which comes
   * before sobot_chat_msg_bg_right (0x5b5). The longer left name stays next to its prefix.
   */
  public static final int sobot_chat_msg_bg_centre = 0x7f0805b2;

  public static final int sobot_chat_msg_bg_left = 0x7f0805b3;

  public static final int sobot_chat_msg_bg_left_temp_1 = 0x7f0805b4;

  public static final int sobot_chat_msg_bg_right = 0x7f0805b5;

  public static final int sobot_chat_msg_hollow_bg_left = 0x7f0805b6;

  public static final int sobot_chat_msg_hollow_bg_right = 0x7f0805b7;

  public static final int sobot_chat_msg_template_bg_left = 0x7f0805b8;

  public static final int sobot_chat_msg_transfer_hollow_bg = 0x7f0805b9;

  public static final int sobot_chat_plus_button_selector = 0x7f0805ba;

  public static final int sobot_chatting_bottom_bg_blur = 0x7f0805bb;

  public static final int sobot_chatting_bottom_bg_focus = 0x7f0805bc;

  public static final int sobot_chatting_default_head = 0x7f0805bd;

  public static final int sobot_chatting_writemsg_selector = 0x7f0805be;

  public static final int sobot_choose_file_normal = 0x7f0805bf;

  public static final int sobot_consult_bg_normal = 0x7f0805c0;

  public static final int sobot_custom_scroll_style = 0x7f0805c1;

  public static final int sobot_def_admin = 0x7f0805c2;

  public static final int sobot_default_pic = 0x7f0805c3;

  public static final int sobot_default_pic_err = 0x7f0805c4;

  public static final int sobot_delete_hismsg_normal = 0x7f0805c5;

  public static final int sobot_delete_hismsg_selector = 0x7f0805c6;

  public static final int sobot_dialog_back = 0x7f0805c7;

  public static final int sobot_dialog_button_selector = 0x7f0805c8;

  public static final int sobot_doalig_bg_style = 0x7f0805c9;

  public static final int sobot_edittext_noborder_shape = 0x7f0805ca;

  public static final int sobot_emoticon_button_selector = 0x7f0805cb;

  public static final int sobot_emoticon_del_normal = 0x7f0805cc;

  public static final int sobot_emoticon_del_press = 0x7f0805cd;

  public static final int sobot_emoticon_del_selector = 0x7f0805ce;

  public static final int sobot_emoticon_normal = 0x7f0805cf;

  public static final int sobot_evaluate_btn_no_selector = 0x7f0805d0;

  public static final int sobot_evaluate_btn_yes_selector = 0x7f0805d1;

  public static final int sobot_evaluate_commit_def_selector = 0x7f0805d2;

  public static final int sobot_evaluate_commit_press_selector = 0x7f0805d3;

  public static final int sobot_evaluate_commit_selector = 0x7f0805d4;

  public static final int sobot_evaluate_def_bg = 0x7f0805d5;

  public static final int sobot_evaluate_yes_no_bg_2 = 0x7f0805d6;

  public static final int sobot_failed_normal = 0x7f0805d7;

  public static final int sobot_failed_pressed = 0x7f0805d8;

  public static final int sobot_header_toolbar_bg = 0x7f0805d9;

  public static final int sobot_hollow_bg = 0x7f0805da;

  public static final int sobot_hollow_gray_bg = 0x7f0805db;

  public static final int sobot_ic_back = 0x7f0805dc;

  public static final int sobot_ic_back2 = 0x7f0805dd;

  public static final int sobot_ic_camera = 0x7f0805de;

  public static final int sobot_ic_cancel = 0x7f0805df;

  public static final int sobot_ic_pause = 0x7f0805e0;

  public static final int sobot_ic_play = 0x7f0805e1;

  public static final int sobot_icon_arrow_down = 0x7f0805e2;

  public static final int sobot_icon_arrow_selector = 0x7f0805e3;

  public static final int sobot_icon_arrow_up = 0x7f0805e4;

  public static final int sobot_icon_back_grey = 0x7f0805e5;

  public static final int sobot_icon_call = 0x7f0805e6;

  public static final int sobot_icon_completed = 0x7f0805e7;

  public static final int sobot_icon_completed_point_selector = 0x7f0805e8;

  public static final int sobot_icon_consulting_default_pic = 0x7f0805e9;

  public static final int sobot_icon_dir = 0x7f0805ea;

  public static final int sobot_icon_evaluate = 0x7f0805eb;

  public static final int sobot_icon_evaluation_cancel = 0x7f0805ec;

  /**
   * The ten sobot_icon_file names take 0x5ed to 0x5f6. file_mp3 (0x5ef) comes before file_mp4
   * (0x5f0) on the final digit.
   */
  public static final int sobot_icon_file = 0x7f0805ed;

  public static final int sobot_icon_file_doc = 0x7f0805ee;

  public static final int sobot_icon_file_mp3 = 0x7f0805ef;

  public static final int sobot_icon_file_mp4 = 0x7f0805f0;

  public static final int sobot_icon_file_pdf = 0x7f0805f1;

  public static final int sobot_icon_file_ppt = 0x7f0805f2;

  public static final int sobot_icon_file_rar = 0x7f0805f3;

  public static final int sobot_icon_file_txt = 0x7f0805f4;

  public static final int sobot_icon_file_unknow = 0x7f0805f5;

  public static final int sobot_icon_file_xls = 0x7f0805f6;

  public static final int sobot_icon_manualwork_normal = 0x7f0805f7;

  public static final int sobot_icon_no_grey = 0x7f0805f8;

  public static final int sobot_icon_no_white = 0x7f0805f9;

  public static final int sobot_icon_nonet = 0x7f0805fa;

  public static final int sobot_icon_nonet2 = 0x7f0805fb;

  public static final int sobot_icon_play_seek_point = 0x7f0805fc;

  public static final int sobot_icon_point_create = 0x7f0805fd;

  public static final int sobot_icon_point_new = 0x7f0805fe;

  public static final int sobot_icon_point_old = 0x7f0805ff;

  public static final int sobot_icon_processing_point_selector = 0x7f080600;

  public static final int sobot_icon_processing_point_selector_2 = 0x7f080601;

  public static final int sobot_icon_radio_btn_normal = 0x7f080602;

  public static final int sobot_icon_radio_btn_selected = 0x7f080603;

  public static final int sobot_icon_remove = 0x7f080604;

  public static final int sobot_icon_right_arrow = 0x7f080605;

  public static final int sobot_icon_right_normal = 0x7f080606;

  public static final int sobot_icon_right_pressed = 0x7f080607;

  public static final int sobot_icon_right_selector = 0x7f080608;

  public static final int sobot_icon_switch = 0x7f080609;

  public static final int sobot_icon_switch_circle_img = 0x7f08060a;

  public static final int sobot_icon_switch_robot = 0x7f08060b;

  public static final int sobot_icon_tag_nonet = 0x7f08060c;

  public static final int sobot_icon_triangle_down = 0x7f08060d;

  public static final int sobot_icon_triangle_up = 0x7f08060e;

  public static final int sobot_icon_vioce_normal = 0x7f08060f;

  public static final int sobot_icon_zan_blue = 0x7f080610;

  public static final int sobot_icon_zan_white = 0x7f080611;

  public static final int sobot_indicator_oval_focus_bg = 0x7f080612;

  public static final int sobot_indicator_oval_normal_bg = 0x7f080613;

  public static final int sobot_indicator_point_nomal = 0x7f080614;

  public static final int sobot_indicator_point_select = 0x7f080615;

  public static final int sobot_item_setting_selector = 0x7f080616;

  public static final int sobot_iv_login_right = 0x7f080617;

  public static final int sobot_keyboard_button_selector = 0x7f080618;

  public static final int sobot_keyboard_normal = 0x7f080619;

  public static final int sobot_last_page = 0x7f08061a;

  public static final int sobot_layout_custom_card_bg = 0x7f08061b;

  public static final int sobot_layout_custom_card_order_bg = 0x7f08061c;

  public static final int sobot_layout_lable_nomal = 0x7f08061d;

  public static final int sobot_layout_lable_pressed = 0x7f08061e;

  public static final int sobot_layout_lable_selector = 0x7f08061f;

  public static final int sobot_leavemsg_normal = 0x7f080620;

  public static final int sobot_link_image = 0x7f080621;

  public static final int sobot_ll_switch_robot_bg = 0x7f080622;

  public static final int sobot_loading_anim = 0x7f080623;

  public static final int sobot_loading_img = 0x7f080624;

  public static final int sobot_location_btn_selector = 0x7f080625;

  public static final int sobot_location_normal = 0x7f080626;

  public static final int sobot_logo_icon = 0x7f080627;

  public static final int sobot_logo_small_icon = 0x7f080628;

  public static final int sobot_message_bubble_1 = 0x7f080629;

  public static final int sobot_message_bubble_2 = 0x7f08062a;

  public static final int sobot_message_bubble_3 = 0x7f08062b;

  public static final int sobot_mini_program_logo = 0x7f08062c;

  public static final int sobot_no_last_page = 0x7f08062d;

  public static final int sobot_no_pre_page = 0x7f08062e;

  public static final int sobot_normal_btn_bg = 0x7f08062f;

  public static final int sobot_not_readinfo = 0x7f080630;

  public static final int sobot_not_readinfo_btn = 0x7f080631;

  public static final int sobot_notice_arrow_down = 0x7f080632;

  public static final int sobot_notice_arrow_up = 0x7f080633;

  public static final int sobot_notify_bg = 0x7f080634;

  public static final int sobot_order_normal = 0x7f080635;

  public static final int sobot_ordercard_btn_selector = 0x7f080636;

  public static final int sobot_oval_gray_bg = 0x7f080637;

  public static final int sobot_oval_green_bg = 0x7f080638;

  public static final int sobot_oval_white_bg = 0x7f080639;

  public static final int sobot_phone = 0x7f08063a;

  public static final int sobot_pic_delete_normal = 0x7f08063b;

  public static final int sobot_pic_delete_pressed = 0x7f08063c;

  public static final int sobot_pic_delete_selector = 0x7f08063d;

  public static final int sobot_pic_list_add = 0x7f08063e;

  public static final int sobot_pic_send_icon = 0x7f08063f;

  public static final int sobot_picture_add_close = 0x7f080640;

  public static final int sobot_picture_add_normal = 0x7f080641;

  public static final int sobot_picture_satisfaction_normal = 0x7f080642;

  public static final int sobot_po_seekbar = 0x7f080643;

  public static final int sobot_pop_black_right_normal = 0x7f080644;

  public static final int sobot_pop_black_right_pressed = 0x7f080645;

  public static final int sobot_pop_fuzhi_normal = 0x7f080646;

  public static final int sobot_pop_fuzhi_pressed = 0x7f080647;

  public static final int sobot_pop_satisfaction = 0x7f080648;

  /**
   * The five receive_anime names (0x649 to 0x64d) precede the three send_anime names (0x64e to
   * 0x650); within each set, suffix n maps to the set's first value plus n − 1.
   */
  public static final int sobot_pop_voice_receive_anime_1 = 0x7f080649;

  public static final int sobot_pop_voice_receive_anime_2 = 0x7f08064a;

  public static final int sobot_pop_voice_receive_anime_3 = 0x7f08064b;

  public static final int sobot_pop_voice_receive_anime_4 = 0x7f08064c;

  public static final int sobot_pop_voice_receive_anime_5 = 0x7f08064d;

  public static final int sobot_pop_voice_send_anime_1 = 0x7f08064e;

  public static final int sobot_pop_voice_send_anime_2 = 0x7f08064f;

  public static final int sobot_pop_voice_send_anime_3 = 0x7f080650;

  public static final int sobot_post_category_checkbox_normal = 0x7f080651;

  public static final int sobot_post_category_checkbox_pressed = 0x7f080652;

  public static final int sobot_post_category_checkbox_selector = 0x7f080653;

  public static final int sobot_pre_page = 0x7f080654;

  public static final int sobot_progressbar_circle_loading = 0x7f080655;

  public static final int sobot_progressbar_preview = 0x7f080656;

  /**
   * The seven sobot_quick_menu_ names fill 0x657 to 0x65d in letter order, from evaluate to
   * transfer.
   */
  public static final int sobot_quick_menu_evaluate = 0x7f080657;

  public static final int sobot_quick_menu_knowledge = 0x7f080658;

  public static final int sobot_quick_menu_leave = 0x7f080659;

  public static final int sobot_quick_menu_link = 0x7f08065a;

  public static final int sobot_quick_menu_message = 0x7f08065b;

  public static final int sobot_quick_menu_out = 0x7f08065c;

  public static final int sobot_quick_menu_transfer = 0x7f08065d;

  public static final int sobot_radio_btn_selector = 0x7f08065e;

  public static final int sobot_rating_yellow = 0x7f08065f;

  public static final int sobot_re_send_selector = 0x7f080660;

  public static final int sobot_recording_cancel = 0x7f080661;

  public static final int sobot_recording_hint_bg = 0x7f080662;

  public static final int sobot_recording_mike = 0x7f080663;

  public static final int sobot_recording_text_hint_bg = 0x7f080664;

  public static final int sobot_recording_text_hint_bg1 = 0x7f080665;

  public static final int sobot_recording_timeshort = 0x7f080666;

  /**
   * sobot_recording_volum1 to volum6 occupy 0x667 to 0x66c; volum n maps to 0x666 + n.
   */
  public static final int sobot_recording_volum1 = 0x7f080667;

  public static final int sobot_recording_volum2 = 0x7f080668;

  public static final int sobot_recording_volum3 = 0x7f080669;

  public static final int sobot_recording_volum4 = 0x7f08066a;

  public static final int sobot_recording_volum5 = 0x7f08066b;

  public static final int sobot_recording_volum6 = 0x7f08066c;

  public static final int sobot_reloading = 0x7f08066d;

  public static final int sobot_reply = 0x7f08066e;

  public static final int sobot_resolve_bg = 0x7f08066f;

  public static final int sobot_rich_item_vedoi_default = 0x7f080670;

  public static final int sobot_right_arrow_icon = 0x7f080671;

  public static final int sobot_robot = 0x7f080672;

  public static final int sobot_round_angle_toast = 0x7f080673;

  public static final int sobot_round_ticket = 0x7f080674;

  public static final int sobot_search = 0x7f080675;

  public static final int sobot_search_bg = 0x7f080676;

  public static final int sobot_skill_group_scroll_img = 0x7f080677;

  public static final int sobot_small_rating_yellow = 0x7f080678;

  public static final int sobot_small_star_empty = 0x7f080679;

  public static final int sobot_small_star_full = 0x7f08067a;

  public static final int sobot_star_empty = 0x7f08067b;

  public static final int sobot_star_full = 0x7f08067c;

  public static final int sobot_successed_icon = 0x7f08067d;

  public static final int sobot_switch_btn = 0x7f08067e;

  public static final int sobot_switch_text_img = 0x7f08067f;

  public static final int sobot_take_picture_normal = 0x7f080680;

  public static final int sobot_take_video_normal = 0x7f080681;

  public static final int sobot_ten_rating_item_bg_def = 0x7f080682;

  public static final int sobot_ten_rating_item_bg_sel = 0x7f080683;

  public static final int sobot_text_button_color_selector = 0x7f080684;

  public static final int sobot_text_color_selector_custom_card = 0x7f080685;

  public static final int sobot_ticket_deal_text_color_selector = 0x7f080686;

  public static final int sobot_ticket_new_flag = 0x7f080687;

  public static final int sobot_ticket_status_bg1 = 0x7f080688;

  public static final int sobot_ticket_status_bg2 = 0x7f080689;

  public static final int sobot_ticket_status_bg3 = 0x7f08068a;

  public static final int sobot_toast_selector = 0x7f08068b;

  public static final int sobot_transfer = 0x7f08068c;

  public static final int sobot_vioce_button_selector = 0x7f08068d;

  public static final int sobot_voice_animation = 0x7f08068e;

  public static final int sobot_voice_change_fail = 0x7f08068f;

  public static final int sobot_voice_change_success = 0x7f080690;

  public static final int sobot_voice_from_icon = 0x7f080691;

  public static final int sobot_voice_to_icon = 0x7f080692;

  /**
   * The fourteen sobot_webview_ names span 0x693 to 0x6a0: four btn_ selector names, then the
   * toolsbar_ names, because "b" sorts before "t".
   */
  public static final int sobot_webview_btn_back_selector = 0x7f080693;

  public static final int sobot_webview_btn_copy_selector = 0x7f080694;

  public static final int sobot_webview_btn_forward_selector = 0x7f080695;

  public static final int sobot_webview_btn_reload_selector = 0x7f080696;

  public static final int sobot_webview_toolsbar_back_disable = 0x7f080697;

  public static final int sobot_webview_toolsbar_back_normal = 0x7f080698;

  public static final int sobot_webview_toolsbar_back_pressed = 0x7f080699;

  public static final int sobot_webview_toolsbar_copy_normal = 0x7f08069a;

  public static final int sobot_webview_toolsbar_copy_pressed = 0x7f08069b;

  public static final int sobot_webview_toolsbar_forward_disable = 0x7f08069c;

  public static final int sobot_webview_toolsbar_forward_normal = 0x7f08069d;

  public static final int sobot_webview_toolsbar_forward_pressed = 0x7f08069e;

  public static final int sobot_webview_toolsbar_reload_normal = 0x7f08069f;

  public static final int sobot_webview_toolsbar_reload_pressed = 0x7f0806a0;

  public static final int sobot_word_delete_normal = 0x7f0806a1;

  public static final int sobot_word_delete_pressed = 0x7f0806a2;

  public static final int sobot_word_delete_selector = 0x7f0806a3;

  /**
   * sobot_work_order_selected_mark is 0x6a4, which is 1700, the last sobot_ field: 1700 − 1413 + 1
   * = 288.
   */
  public static final int sobot_work_order_selected_mark = 0x7f0806a4;

  /**
   * spinner_black (0x6a5), splashs (0x6a6) and stat_sys_third_app_notify (0x6a7) follow sobot_ by
   * letter order: "sp" < "st".
   */
  public static final int spinner_black = 0x7f0806a5;

  public static final int splashs = 0x7f0806a6;

  public static final int stat_sys_third_app_notify = 0x7f0806a7;

  public static final int svg_wait = 0x7f0806a8;

  public static final int svg_waiting = 0x7f0806a9;

  public static final int tab_unit = 0x7f0806aa;

  /**
   * tag_ holds 241 fields, from 0x6ab to 0x79b. tab_unit at 0x6aa sits just before them because
   * 'b' is lower than 'g'.
   */
  public static final int tag_added = 0x7f0806ab;

  public static final int tag_arrow_blue = 0x7f0806ac;

  public static final int tag_arrow_down = 0x7f0806ad;

  public static final int tag_arrow_down2 = 0x7f0806ae;

  public static final int tag_arrow_down3 = 0x7f0806af;

  public static final int tag_arrow_down4 = 0x7f0806b0;

  public static final int tag_arrow_down_double = 0x7f0806b1;

  public static final int tag_arrow_down_yellow = 0x7f0806b2;

  /**
   * tag_arrow_right is 0x6b3, right2 to right9 are 0x6b4 to 0x6bb, and right_blue follows at
   * 0x6bc. Here suffix n maps to 0x6b2 + n.
   */
  public static final int tag_arrow_right = 0x7f0806b3;

  public static final int tag_arrow_right2 = 0x7f0806b4;

  public static final int tag_arrow_right3 = 0x7f0806b5;

  public static final int tag_arrow_right4 = 0x7f0806b6;

  public static final int tag_arrow_right5 = 0x7f0806b7;

  public static final int tag_arrow_right6 = 0x7f0806b8;

  public static final int tag_arrow_right7 = 0x7f0806b9;

  public static final int tag_arrow_right8 = 0x7f0806ba;

  public static final int tag_arrow_right9 = 0x7f0806bb;

  public static final int tag_arrow_right_blue = 0x7f0806bc;

  public static final int tag_arrow_right_dark = 0x7f0806bd;

  public static final int tag_arrow_right_gray = 0x7f0806be;

  public static final int tag_arrow_right_orange2 = 0x7f0806bf;

  public static final int tag_arrow_up2 = 0x7f0806c0;

  public static final int tag_arrow_up4 = 0x7f0806c1;

  public static final int tag_arrow_up_blue = 0x7f0806c2;

  public static final int tag_arrow_up_double = 0x7f0806c3;

  public static final int tag_arrow_up_white = 0x7f0806c4;

  public static final int tag_arrow_up_yellow = 0x7f0806c5;

  public static final int tag_bad_sentence = 0x7f0806c6;

  public static final int tag_bad_word = 0x7f0806c7;

  public static final int tag_blacklist = 0x7f0806c8;

  public static final int tag_blacklist2 = 0x7f0806c9;

  public static final int tag_blue_arrow_small = 0x7f0806ca;

  public static final int tag_blue_line = 0x7f0806cb;

  public static final int tag_blue_point = 0x7f0806cc;

  public static final int tag_book = 0x7f0806cd;

  public static final int tag_book2 = 0x7f0806ce;

  public static final int tag_book3 = 0x7f0806cf;

  public static final int tag_book_culture = 0x7f0806d0;

  public static final int tag_book_oral = 0x7f0806d1;

  public static final int tag_book_test = 0x7f0806d2;

  public static final int tag_bubble_arrow_down = 0x7f0806d3;

  public static final int tag_bubble_arrow_up = 0x7f0806d4;

  public static final int tag_calendar = 0x7f0806d5;

  public static final int tag_catalog = 0x7f0806d6;

  /**
   * tag_checkbox1 (0x6d7) and its two _item_ names come before tag_checkbox2 (0x6da), because a
   * name continues only after its full prefix. Each checkbox number has its own block of three.
   */
  public static final int tag_checkbox1 = 0x7f0806d7;

  public static final int tag_checkbox1_item_checked = 0x7f0806d8;

  public static final int tag_checkbox1_item_normal = 0x7f0806d9;

  public static final int tag_checkbox2 = 0x7f0806da;

  public static final int tag_checkbox2_checked = 0x7f0806db;

  public static final int tag_checkbox2_normal = 0x7f0806dc;

  public static final int tag_checkbox3 = 0x7f0806dd;

  public static final int tag_checkbox3_checked = 0x7f0806de;

  public static final int tag_checkbox3_normal = 0x7f0806df;

  public static final int tag_clock = 0x7f0806e0;

  public static final int tag_clock2 = 0x7f0806e1;

  public static final int tag_clock3 = 0x7f0806e2;

  public static final int tag_clock4 = 0x7f0806e3;

  public static final int tag_clock5 = 0x7f0806e4;

  public static final int tag_clock6 = 0x7f0806e5;

  public static final int tag_close = 0x7f0806e6;

  public static final int tag_close2 = 0x7f0806e7;

  /**
   * tag_coin (0x6e8) and coin2 to coin7 (0x6e9 to 0x6ee) come first, then coin_big (0x6ef), then
   * coin_small and small2 to small7 (0x6f0 to 0x6f6).
   */
  public static final int tag_coin = 0x7f0806e8;

  public static final int tag_coin2 = 0x7f0806e9;

  public static final int tag_coin3 = 0x7f0806ea;

  public static final int tag_coin4 = 0x7f0806eb;

  public static final int tag_coin5 = 0x7f0806ec;

  public static final int tag_coin6 = 0x7f0806ed;

  public static final int tag_coin7 = 0x7f0806ee;

  public static final int tag_coin_big = 0x7f0806ef;

  public static final int tag_coin_small = 0x7f0806f0;

  public static final int tag_coin_small2 = 0x7f0806f1;

  public static final int tag_coin_small3 = 0x7f0806f2;

  public static final int tag_coin_small4 = 0x7f0806f3;

  public static final int tag_coin_small5 = 0x7f0806f4;

  public static final int tag_coin_small6 = 0x7f0806f5;

  public static final int tag_coin_small7 = 0x7f0806f6;

  public static final int tag_consist = 0x7f0806f7;

  public static final int tag_conversation = 0x7f0806f8;

  public static final int tag_correct = 0x7f0806f9;

  public static final int tag_correct2 = 0x7f0806fa;

  public static final int tag_crown = 0x7f0806fb;

  public static final int tag_crown2 = 0x7f0806fc;

  public static final int tag_crown3 = 0x7f0806fd;

  public static final int tag_crown4 = 0x7f0806fe;

  public static final int tag_crown5 = 0x7f0806ff;

  public static final int tag_derive = 0x7f080700;

  public static final int tag_dot = 0x7f080701;

  public static final int tag_dot2 = 0x7f080702;

  public static final int tag_down = 0x7f080703;

  public static final int tag_down2 = 0x7f080704;

  public static final int tag_down3 = 0x7f080705;

  public static final int tag_down_blue = 0x7f080706;

  public static final int tag_edit = 0x7f080707;

  public static final int tag_edit2 = 0x7f080708;

  /**
   * tag_eval1 to tag_eval3 take 0x709 to 0x70b; eval n maps to 0x708 + n.
   */
  public static final int tag_eval1 = 0x7f080709;

  public static final int tag_eval2 = 0x7f08070a;

  public static final int tag_eval3 = 0x7f08070b;

  public static final int tag_excellent = 0x7f08070c;

  public static final int tag_exclamation = 0x7f08070d;

  public static final int tag_exclamation2 = 0x7f08070e;

  public static final int tag_exclamation3 = 0x7f08070f;

  public static final int tag_exclamation4 = 0x7f080710;

  public static final int tag_exclamation5 = 0x7f080711;

  public static final int tag_exit = 0x7f080712;

  public static final int tag_eye1 = 0x7f080713;

  public static final int tag_eye2 = 0x7f080714;

  public static final int tag_female = 0x7f080715;

  public static final int tag_file = 0x7f080716;

  public static final int tag_fire = 0x7f080717;

  public static final int tag_forward = 0x7f080718;

  public static final int tag_free = 0x7f080719;

  public static final int tag_free2 = 0x7f08071a;

  public static final int tag_gift = 0x7f08071b;

  public static final int tag_good_sentence = 0x7f08071c;

  public static final int tag_grammar_number = 0x7f08071d;

  public static final int tag_great = 0x7f08071e;

  public static final int tag_group = 0x7f08071f;

  public static final int tag_guide = 0x7f080720;

  public static final int tag_guide2 = 0x7f080721;

  public static final int tag_headset = 0x7f080722;

  public static final int tag_headset2 = 0x7f080723;

  public static final int tag_horn = 0x7f080724;

  public static final int tag_hot = 0x7f080725;

  public static final int tag_hot2 = 0x7f080726;

  public static final int tag_hot3 = 0x7f080727;

  public static final int tag_hot4 = 0x7f080728;

  public static final int tag_info = 0x7f080729;

  public static final int tag_invite_cap = 0x7f08072a;

  public static final int tag_lang_cn = 0x7f08072b;

  public static final int tag_lang_en = 0x7f08072c;

  public static final int tag_lc_chat = 0x7f08072d;

  public static final int tag_lc_lines1 = 0x7f08072e;

  public static final int tag_lc_lines2 = 0x7f08072f;

  public static final int tag_lc_living = 0x7f080730;

  public static final int tag_lesson = 0x7f080731;

  public static final int tag_lesson2 = 0x7f080732;

  public static final int tag_lesson3 = 0x7f080733;

  public static final int tag_lesson4 = 0x7f080734;

  public static final int tag_like = 0x7f080735;

  public static final int tag_like2 = 0x7f080736;

  public static final int tag_like3 = 0x7f080737;

  public static final int tag_limit = 0x7f080738;

  public static final int tag_lock = 0x7f080739;

  public static final int tag_lock2 = 0x7f08073a;

  public static final int tag_lock3 = 0x7f08073b;

  public static final int tag_log_blue = 0x7f08073c;

  public static final int tag_lv = 0x7f08073d;

  public static final int tag_lvup = 0x7f08073e;

  public static final int tag_male = 0x7f08073f;

  public static final int tag_mic = 0x7f080740;

  public static final int tag_mic2 = 0x7f080741;

  public static final int tag_mic3 = 0x7f080742;

  public static final int tag_mic4 = 0x7f080743;

  public static final int tag_more = 0x7f080744;

  public static final int tag_more2 = 0x7f080745;

  public static final int tag_page = 0x7f080746;

  public static final int tag_people = 0x7f080747;

  public static final int tag_people2 = 0x7f080748;

  public static final int tag_people3 = 0x7f080749;

  /**
   * tag_people, people2, people3, people5 and people6 take 0x747 to 0x74b. people5 is the value
   * right after people3.
   */
  public static final int tag_people5 = 0x7f08074a;

  public static final int tag_people6 = 0x7f08074b;

  public static final int tag_play = 0x7f08074c;

  public static final int tag_play2 = 0x7f08074d;

  public static final int tag_play3 = 0x7f08074e;

  public static final int tag_play_small = 0x7f08074f;

  public static final int tag_plus = 0x7f080750;

  public static final int tag_practice3 = 0x7f080751;

  public static final int tag_practice4 = 0x7f080752;

  public static final int tag_query = 0x7f080753;

  public static final int tag_question = 0x7f080754;

  public static final int tag_question2 = 0x7f080755;

  public static final int tag_rank = 0x7f080756;

  public static final int tag_ranking = 0x7f080757;

  public static final int tag_red_point = 0x7f080758;

  public static final int tag_red_point2 = 0x7f080759;

  public static final int tag_refresh = 0x7f08075a;

  public static final int tag_replay4 = 0x7f08075b;

  public static final int tag_report = 0x7f08075c;

  public static final int tag_report_item = 0x7f08075d;

  public static final int tag_report_item_normal = 0x7f08075e;

  public static final int tag_report_item_selected = 0x7f08075f;

  public static final int tag_restart = 0x7f080760;

  public static final int tag_sc_filter = 0x7f080761;

  public static final int tag_sc_remind = 0x7f080762;

  public static final int tag_sc_top = 0x7f080763;

  public static final int tag_score_report = 0x7f080764;

  public static final int tag_search = 0x7f080765;

  public static final int tag_sentence = 0x7f080766;

  public static final int tag_sg_right = 0x7f080767;

  public static final int tag_share = 0x7f080768;

  public static final int tag_share2 = 0x7f080769;

  public static final int tag_share3 = 0x7f08076a;

  public static final int tag_spec_grammar = 0x7f08076b;

  public static final int tag_spec_listening = 0x7f08076c;

  public static final int tag_spec_reading = 0x7f08076d;

  public static final int tag_spec_speaking = 0x7f08076e;

  public static final int tag_spec_video = 0x7f08076f;

  public static final int tag_spec_video1 = 0x7f080770;

  public static final int tag_spec_video2 = 0x7f080771;

  public static final int tag_spec_vocabulary = 0x7f080772;

  public static final int tag_square = 0x7f080773;

  public static final int tag_star = 0x7f080774;

  public static final int tag_star_disable = 0x7f080775;

  public static final int tag_star_enable = 0x7f080776;

  public static final int tag_subject = 0x7f080777;

  public static final int tag_svip = 0x7f080778;

  public static final int tag_switch = 0x7f080779;

  public static final int tag_teacher = 0x7f08077a;

  public static final int tag_teacher2 = 0x7f08077b;

  /**
   * tag_tick to tick4 fill 0x77c to 0x77f, and tag_time2 follows at 0x780 because "tic" sorts
   * before "tim".
   */
  public static final int tag_tick = 0x7f08077c;

  public static final int tag_tick2 = 0x7f08077d;

  public static final int tag_tick3 = 0x7f08077e;

  public static final int tag_tick4 = 0x7f08077f;

  public static final int tag_time2 = 0x7f080780;

  public static final int tag_tip_dot = 0x7f080781;

  public static final int tag_triangle_up = 0x7f080782;

  public static final int tag_trumpet = 0x7f080783;

  public static final int tag_trumpet1 = 0x7f080784;

  public static final int tag_trumpet2 = 0x7f080785;

  public static final int tag_trumpet3 = 0x7f080786;

  public static final int tag_up = 0x7f080787;

  public static final int tag_up2 = 0x7f080788;

  public static final int tag_up_blue = 0x7f080789;

  public static final int tag_video2 = 0x7f08078a;

  public static final int tag_video3 = 0x7f08078b;

  public static final int tag_video4 = 0x7f08078c;

  public static final int tag_vip = 0x7f08078d;

  public static final int tag_vip2 = 0x7f08078e;

  public static final int tag_vip3 = 0x7f08078f;

  public static final int tag_vip4 = 0x7f080790;

  public static final int tag_vip_intro1 = 0x7f080791;

  public static final int tag_vip_intro2 = 0x7f080792;

  public static final int tag_word = 0x7f080793;

  public static final int tag_word_arrow_right = 0x7f080794;

  public static final int tag_word_arrow_up = 0x7f080795;

  public static final int tag_word_collect = 0x7f080796;

  public static final int tag_wrong = 0x7f080797;

  public static final int tag_yellow_point = 0x7f080798;

  public static final int tag_yellow_point2 = 0x7f080799;

  public static final int tag_yellow_point_selector = 0x7f08079a;

  /**
   * tag_zero_cap is 0x79b, which is 1947, the last tag_ field: 1947 − 1707 + 1 = 241.
   */
  public static final int tag_zero_cap = 0x7f08079b;

  public static final int toast_bg = 0x7f08079c;

  /**
   * tooltip_frame_dark (0x79d) and tooltip_frame_light (0x79e) follow the dark-before-light order
   * seen in the abc_ names.
   */
  public static final int tooltip_frame_dark = 0x7f08079d;

  public static final int tooltip_frame_light = 0x7f08079e;

  /**
   * The eighteen umeng_ names fill 0x79f to 0x7b0. copy (0x7a1) comes before copyurl (0x7a2) as
   * its prefix.
   */
  public static final int umeng_socialize_back_icon = 0x7f08079f;

  public static final int umeng_socialize_btn_bg = 0x7f0807a0;

  public static final int umeng_socialize_copy = 0x7f0807a1;

  public static final int umeng_socialize_copyurl = 0x7f0807a2;

  public static final int umeng_socialize_delete = 0x7f0807a3;

  public static final int umeng_socialize_edit_bg = 0x7f0807a4;

  public static final int umeng_socialize_facebook = 0x7f0807a5;

  public static final int umeng_socialize_fav = 0x7f0807a6;

  public static final int umeng_socialize_fbmessage = 0x7f0807a7;

  public static final int umeng_socialize_menu_default = 0x7f0807a8;

  public static final int umeng_socialize_more = 0x7f0807a9;

  public static final int umeng_socialize_share_music = 0x7f0807aa;

  public static final int umeng_socialize_share_video = 0x7f0807ab;

  public static final int umeng_socialize_share_web = 0x7f0807ac;

  public static final int umeng_socialize_sina = 0x7f0807ad;

  public static final int umeng_socialize_twitter = 0x7f0807ae;

  public static final int umeng_socialize_wechat = 0x7f0807af;

  public static final int umeng_socialize_wxcircle = 0x7f0807b0;

  /**
   * wheel_val is 0x7f0807b1, the last field and the highest value: 0x7f080000 plus 1969, which is
   * 2,131,232,689. From the first index, 1969 − 7 + 1 = 1963 fields.
   */
  public static final int wheel_val = 0x7f0807b1;

  /**
   * The private constructor blocks creating instances, so the constants can only be reached
   * through the class name.
   */
  private R$drawable() {}
}
