/*
 * Names drawable resources by int ids: each public static final field of DrawableIds maps one name
 * to one id, and callers read the fields directly with no methods in between. Most fields are
 * constant variables, whose values the compiler copies into every class that reads them. The
 * eleven blank finals instead get their values from the static initializer at the end and are read
 * from this class at runtime. Ids strictly increase in declaration order, including the eleven set
 * later, so no two names share a value.
 */
package unnamed;

/**
 * Holds only static final fields, so nothing here changes after class initialization. Fields are
 * in alphabetical name order, which lines up with ascending ids, so keeping that order means a
 * name placed alphabetically takes an id between its neighbours' ids.
 */
public final class DrawableIds {
    /**
     * First run of consecutive ids: each following field adds one, up to 2131165296 for
     * abc_vector_test, 79 fields in all.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165218; // drawable
    public static final int abc_action_bar_item_background_material = 2131165219; // drawable
    public static final int abc_btn_borderless_material = 2131165220; // drawable
    public static final int abc_btn_check_material = 2131165221; // drawable
    public static final int abc_btn_check_material_anim = 2131165222; // drawable
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165223; // drawable
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165224; // drawable
    public static final int abc_btn_colored_material = 2131165225; // drawable
    public static final int abc_btn_default_mtrl_shape = 2131165226; // drawable
    public static final int abc_btn_radio_material = 2131165227; // drawable
    public static final int abc_btn_radio_material_anim = 2131165228; // drawable
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165229; // drawable
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165230; // drawable
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165231; // drawable
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165232; // drawable
    public static final int abc_cab_background_internal_bg = 2131165233; // drawable
    public static final int abc_cab_background_top_material = 2131165234; // drawable
    public static final int abc_cab_background_top_mtrl_alpha = 2131165235; // drawable
    public static final int abc_control_background_material = 2131165236; // drawable
    public static final int abc_dialog_material_background = 2131165237; // drawable
    public static final int abc_edit_text_material = 2131165238; // drawable
    public static final int abc_ic_ab_back_material = 2131165239; // drawable
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165240; // drawable
    public static final int abc_ic_clear_material = 2131165241; // drawable
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165242; // drawable
    public static final int abc_ic_go_search_api_material = 2131165243; // drawable
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165244; // drawable
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165245; // drawable
    public static final int abc_ic_menu_overflow_material = 2131165246; // drawable
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165247; // drawable
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165248; // drawable
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165249; // drawable
    public static final int abc_ic_search_api_material = 2131165250; // drawable
    public static final int abc_ic_voice_search_api_material = 2131165251; // drawable
    public static final int abc_item_background_holo_dark = 2131165252; // drawable
    public static final int abc_item_background_holo_light = 2131165253; // drawable
    public static final int abc_list_divider_material = 2131165254; // drawable
    public static final int abc_list_divider_mtrl_alpha = 2131165255; // drawable
    public static final int abc_list_focused_holo = 2131165256; // drawable
    public static final int abc_list_longpressed_holo = 2131165257; // drawable
    public static final int abc_list_pressed_holo_dark = 2131165258; // drawable
    public static final int abc_list_pressed_holo_light = 2131165259; // drawable
    public static final int abc_list_selector_background_transition_holo_dark = 2131165260; // drawable
    public static final int abc_list_selector_background_transition_holo_light = 2131165261; // drawable
    public static final int abc_list_selector_disabled_holo_dark = 2131165262; // drawable
    public static final int abc_list_selector_disabled_holo_light = 2131165263; // drawable
    public static final int abc_list_selector_holo_dark = 2131165264; // drawable
    public static final int abc_list_selector_holo_light = 2131165265; // drawable
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165266; // drawable
    public static final int abc_popup_background_mtrl_mult = 2131165267; // drawable
    public static final int abc_ratingbar_indicator_material = 2131165268; // drawable
    public static final int abc_ratingbar_material = 2131165269; // drawable
    public static final int abc_ratingbar_small_material = 2131165270; // drawable
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165271; // drawable
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165272; // drawable
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165273; // drawable
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165274; // drawable
    public static final int abc_scrubber_track_mtrl_alpha = 2131165275; // drawable
    public static final int abc_seekbar_thumb_material = 2131165276; // drawable
    public static final int abc_seekbar_tick_mark_material = 2131165277; // drawable
    public static final int abc_seekbar_track_material = 2131165278; // drawable
    public static final int abc_spinner_mtrl_am_alpha = 2131165279; // drawable
    public static final int abc_spinner_textfield_background_material = 2131165280; // drawable
    public static final int abc_star_black_48dp = 2131165281; // drawable
    public static final int abc_star_half_black_48dp = 2131165282; // drawable
    public static final int abc_switch_thumb_material = 2131165283; // drawable
    public static final int abc_switch_track_mtrl_alpha = 2131165284; // drawable
    public static final int abc_tab_indicator_material = 2131165285; // drawable
    public static final int abc_tab_indicator_mtrl_alpha = 2131165286; // drawable
    public static final int abc_text_cursor_material = 2131165287; // drawable
    public static final int abc_text_select_handle_left_mtrl = 2131165288; // drawable
    public static final int abc_text_select_handle_middle_mtrl = 2131165289; // drawable
    public static final int abc_text_select_handle_right_mtrl = 2131165290; // drawable
    public static final int abc_textfield_activated_mtrl_alpha = 2131165291; // drawable
    public static final int abc_textfield_default_mtrl_alpha = 2131165292; // drawable
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165293; // drawable
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165294; // drawable
    public static final int abc_textfield_search_material = 2131165295; // drawable
    public static final int abc_vector_test = 2131165296; // drawable
    /**
     * The sequence skips from 2131165296 to 2131165301, so the four values between them have no
     * name in this class; the next jumps come at 2131165305 and at 2131165317.
     */
    public static final int avd_hide_password = 2131165301; // drawable
    public static final int avd_show_password = 2131165302; // drawable
    public static final int btn_checkbox_checked_mtrl = 2131165305; // drawable
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165306; // drawable
    public static final int btn_checkbox_unchecked_mtrl = 2131165307; // drawable
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165308; // drawable
    /**
     * Resumes at 2131165317 after the 2131165308 above, so the eight values 2131165309 through
     * 2131165316 are not named here.
     */
    public static final int btn_radio_off_mtrl = 2131165317; // drawable
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165318; // drawable
    public static final int btn_radio_on_mtrl = 2131165319; // drawable
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165320; // drawable
    /**
     * Jumps to 2131165345; from here to 2131165349 every value is named, with 2131165348 held by
     * the blank final below.
     */
    public static final int design_fab_background = 2131165345; // drawable
    public static final int design_ic_visibility = 2131165346; // drawable
    public static final int design_ic_visibility_off = 2131165347; // drawable
    /**
     * Blank final: Java requires exactly one assignment in the static initializer, so removing
     * that assignment or adding a second one fails compilation. Its value there, 2131165348, sits
     * between 2131165347 above and 2131165349 below, keeping the ascending order.
     */
    public static final int design_password_eye; // drawable
    public static final int design_snackbar_background = 2131165349; // drawable
    /**
     * Jumps from 2131165349 to 2131165364, then runs by one through ic_mtrl_chip_close_circle at
     * 2131165372.
     */
    public static final int ic_clock_black_24dp = 2131165364; // drawable
    public static final int ic_keyboard_black_24dp = 2131165365; // drawable
    public static final int ic_m3_chip_check = 2131165366; // drawable
    public static final int ic_m3_chip_checked_circle = 2131165367; // drawable
    public static final int ic_m3_chip_close = 2131165368; // drawable
    public static final int ic_mtrl_checked_circle = 2131165369; // drawable
    public static final int ic_mtrl_chip_checked_black = 2131165370; // drawable
    public static final int ic_mtrl_chip_checked_circle = 2131165371; // drawable
    public static final int ic_mtrl_chip_close_circle = 2131165372; // drawable
    /**
     * Starts a run from 2131165412 through material_ic_menu_arrow_up_black_24dp at 2131165429,
     * with 2131165421 and 2131165423 supplied by the two blank finals inside this run.
     */
    public static final int m3_appbar_background = 2131165412; // drawable
    public static final int m3_popupmenu_background_overlay = 2131165413; // drawable
    public static final int m3_radiobutton_ripple = 2131165414; // drawable
    public static final int m3_selection_control_ripple = 2131165415; // drawable
    public static final int m3_tabs_background = 2131165416; // drawable
    public static final int m3_tabs_line_indicator = 2131165417; // drawable
    public static final int m3_tabs_rounded_line_indicator = 2131165418; // drawable
    public static final int m3_tabs_transparent_background = 2131165419; // drawable
    public static final int material_cursor_drawable = 2131165420; // drawable
    /**
     * Set to 2131165421 in the static initializer; unlike a read of an inline constant, a read of
     * this field makes the JVM initialize DrawableIds first, so the reader sees the assigned
     * value.
     */
    public static final int material_ic_calendar_black_24dp; // drawable
    public static final int material_ic_clear_black_24dp = 2131165422; // drawable
    /**
     * Set to 2131165423; as a non-constant it cannot serve as a case label in a switch, whereas
     * inline neighbours such as material_ic_clear_black_24dp can.
     */
    public static final int material_ic_edit_black_24dp; // drawable
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165424; // drawable
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165425; // drawable
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165426; // drawable
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165427; // drawable
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165428; // drawable
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165429; // drawable
    /**
     * 2131165431 follows 2131165429, leaving 2131165430 without a name here.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131165431; // drawable
    /**
     * Start of three consecutive blank finals, assigned 2131165432, 2131165433 and 2131165434 in
     * the static initializer, which lead straight into 2131165435 on the next inline field.
     */
    public static final int mtrl_checkbox_button; // drawable
    public static final int mtrl_checkbox_button_checked_unchecked; // drawable
    public static final int mtrl_checkbox_button_icon; // drawable
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131165435; // drawable
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131165436; // drawable
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131165437; // drawable
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131165438; // drawable
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131165439; // drawable
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131165440; // drawable
    public static final int mtrl_checkbox_button_unchecked_checked = 2131165441; // drawable
    public static final int mtrl_dialog_background = 2131165442; // drawable
    /**
     * Set to 2131165443 later, and mtrl_ic_arrow_drop_down to 2131165444, both between
     * mtrl_dialog_background at 2131165442 and mtrl_ic_arrow_drop_up at 2131165445.
     */
    public static final int mtrl_dropdown_arrow; // drawable
    public static final int mtrl_ic_arrow_drop_down; // drawable
    public static final int mtrl_ic_arrow_drop_up = 2131165445; // drawable
    /**
     * Set to 2131165446 in the static initializer, between 2131165445 above and 2131165447 below.
     */
    public static final int mtrl_ic_cancel; // drawable
    public static final int mtrl_ic_check_mark = 2131165447; // drawable
    public static final int mtrl_ic_checkbox_checked = 2131165448; // drawable
    public static final int mtrl_ic_checkbox_unchecked = 2131165449; // drawable
    public static final int mtrl_ic_error = 2131165450; // drawable
    public static final int mtrl_ic_indeterminate = 2131165451; // drawable
    /**
     * Set to 2131165452, between mtrl_ic_indeterminate at 2131165451 and mtrl_popupmenu_background
     * at 2131165453.
     */
    public static final int mtrl_navigation_bar_item_background; // drawable
    public static final int mtrl_popupmenu_background = 2131165453; // drawable
    public static final int mtrl_popupmenu_background_overlay = 2131165454; // drawable
    /**
     * Ten mtrl_switch_thumb fields run from 2131165455 to 2131165464, then the two track fields
     * take 2131165465 and 2131165466.
     */
    public static final int mtrl_switch_thumb = 2131165455; // drawable
    public static final int mtrl_switch_thumb_checked = 2131165456; // drawable
    public static final int mtrl_switch_thumb_checked_pressed = 2131165457; // drawable
    public static final int mtrl_switch_thumb_checked_unchecked = 2131165458; // drawable
    public static final int mtrl_switch_thumb_pressed = 2131165459; // drawable
    public static final int mtrl_switch_thumb_pressed_checked = 2131165460; // drawable
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131165461; // drawable
    public static final int mtrl_switch_thumb_unchecked = 2131165462; // drawable
    public static final int mtrl_switch_thumb_unchecked_checked = 2131165463; // drawable
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131165464; // drawable
    public static final int mtrl_switch_track = 2131165465; // drawable
    public static final int mtrl_switch_track_decoration = 2131165466; // drawable
    public static final int mtrl_tabs_default_indicator = 2131165467; // drawable
    /**
     * Last blank final, set to 2131165468, directly before notification_action_background at
     * 2131165469.
     */
    public static final int navigation_empty_icon; // drawable
    /**
     * Runs by one from 2131165469 through notify_panel_notification_icon_bg at 2131165480.
     */
    public static final int notification_action_background = 2131165469; // drawable
    public static final int notification_bg = 2131165470; // drawable
    public static final int notification_bg_low = 2131165471; // drawable
    public static final int notification_bg_low_normal = 2131165472; // drawable
    public static final int notification_bg_low_pressed = 2131165473; // drawable
    public static final int notification_bg_normal = 2131165474; // drawable
    public static final int notification_bg_normal_pressed = 2131165475; // drawable
    public static final int notification_icon_background = 2131165476; // drawable
    public static final int notification_template_icon_bg = 2131165477; // drawable
    public static final int notification_template_icon_low_bg = 2131165478; // drawable
    public static final int notification_tile_bg = 2131165479; // drawable
    public static final int notify_panel_notification_icon_bg = 2131165480; // drawable
    /**
     * Large jump from 2131165480 to 2131165547; the 66 values between are not named in this class.
     */
    public static final int test_level_drawable = 2131165547; // drawable
    /**
     * Skips 2131165548, then the last two ids run by one to 2131165550, the highest value here.
     */
    public static final int tooltip_frame_dark = 2131165549; // drawable
    public static final int tooltip_frame_light = 2131165550; // drawable

    // Assigned here rather than inline, so these are not compile-time constants
    static {
        // Runs once, when the JVM initializes DrawableIds, for example on the first read of one of
        // these eleven fields; reading only the inline constants never triggers it, since those
        // values are compiled into the caller. Assignment order does not matter here because no
        // assignment reads another field.
        design_password_eye = 2131165348;
        material_ic_calendar_black_24dp = 2131165421;
        material_ic_edit_black_24dp = 2131165423;
        mtrl_checkbox_button = 2131165432;
        mtrl_checkbox_button_checked_unchecked = 2131165433;
        mtrl_checkbox_button_icon = 2131165434;
        // These three values, 2131165443, 2131165444 and 2131165446, leave 2131165445 to the
        // inline mtrl_ic_arrow_drop_up declared between their fields.
        mtrl_dropdown_arrow = 2131165443;
        mtrl_ic_arrow_drop_down = 2131165444;
        mtrl_ic_cancel = 2131165446;
        mtrl_navigation_bar_item_background = 2131165452;
        // Changing a value in this block takes effect for every reader without recompiling them,
        // unlike a change to an inline constant, whose old value stays copied in classes built
        // against it.
        navigation_empty_icon = 2131165468;
    }
}
