/*
 * Binds names to fixed int identifiers in the 0x7f07 range so that other code can name each entry
 * with a Java constant. Values rise with declaration order from 0x7f070001 to 0x7f07028b, with
 * wide stretches that no field here takes. Fields given a literal inline are compile-time
 * constants. The blank finals receive their values from the static initializer at the bottom. The
 * class has no methods and no changing state, so the only ordering is that the class must
 * initialize before its blank finals are read, and Java does that on first access.
 */
package app.resources;

/**
 * A final class of constants only, with every field reached statically. No two fields share a
 * value, across both the inline set and the set assigned in the static initializer.
 */
public final class Drawables {
    /**
     * The first value, 0x7f070001, belongs to a blank final. Like every field here without an
     * initializer, it is not a constant expression, so it cannot be a switch case label, and each
     * read goes through the class at run time instead of being copied into the caller.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Inline literals like this one are copied into calling classes at compile time, so editing a
     * number here requires those callers to be recompiled before they see the change.
     */
    public static final int abc_action_bar_item_background_material = 0x7f070002;
    /**
     * Three blank finals in a row are given 0x7f070003 through 0x7f070005, and then the inline run
     * resumes at 0x7f070006.
     */
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070006;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070007;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000c;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07000d;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07000e;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07000f;
    /**
     * These blank finals take 0x7f070010 to 0x7f070012, filling the space between 0x7f07000f and
     * the inline 0x7f070013.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 0x7f070013;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070017;
    public static final int abc_ic_clear_material = 0x7f070018;
    /**
     * Blank and inline fields alternate through this run. For example, 0x7f070019 comes from the
     * static initializer and 0x7f07001a is inline, and the menu entries below mix the two in the
     * same way.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 0x7f07001a;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 0x7f07001d;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 0x7f070021;
    public static final int abc_ic_star_black_16dp = 0x7f070022;
    public static final int abc_ic_star_black_36dp = 0x7f070023;
    public static final int abc_ic_star_black_48dp = 0x7f070024;
    public static final int abc_ic_star_half_black_16dp = 0x7f070025;
    public static final int abc_ic_star_half_black_36dp = 0x7f070026;
    public static final int abc_ic_star_half_black_48dp = 0x7f070027;
    public static final int abc_ic_voice_search_api_material = 0x7f070028;
    public static final int abc_item_background_holo_dark = 0x7f070029;
    public static final int abc_item_background_holo_light = 0x7f07002a;
    public static final int abc_list_divider_material = 0x7f07002b;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 0x7f07002d;
    public static final int abc_list_longpressed_holo = 0x7f07002e;
    public static final int abc_list_pressed_holo_dark = 0x7f07002f;
    public static final int abc_list_pressed_holo_light = 0x7f070030;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070031;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070032;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070033;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070034;
    public static final int abc_list_selector_holo_dark = 0x7f070035;
    public static final int abc_list_selector_holo_light = 0x7f070036;
    /**
     * From here down to abc_ratingbar_small_material, the values 0x7f070037 to 0x7f07003b are all
     * assigned in the static initializer.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003e;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003f;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070040;
    /**
     * A longer blank-final run follows. Apart from abc_tab_indicator_mtrl_alpha at the inline
     * 0x7f070049, every field down to abc_textfield_search_material gets its value, from
     * 0x7f070041 to 0x7f070055, in the static initializer.
     */
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070049;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * The inline run resumes at 0x7f070056, the last value before the numbering jumps to
     * 0x7f070093 on the next field.
     */
    public static final int abc_vector_test = 0x7f070056;
    public static final int btn_checkbox_checked_mtrl = 0x7f070093;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070094;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070095;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070096;
    /**
     * After a gap from 0x7f070096 to 0x7f07009f, the four fields here are consecutive again.
     */
    public static final int btn_radio_off_mtrl = 0x7f07009f;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700a0;
    public static final int btn_radio_on_mtrl = 0x7f0700a1;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700a2;
    /**
     * This is the largest jump in the class, from 0x7f0700a2 to 0x7f07021d; after it, the group
     * runs without gaps to 0x7f070228.
     */
    public static final int notification_action_background = 0x7f07021d;
    public static final int notification_bg = 0x7f07021e;
    public static final int notification_bg_low = 0x7f07021f;
    public static final int notification_bg_low_normal = 0x7f070220;
    public static final int notification_bg_low_pressed = 0x7f070221;
    public static final int notification_bg_normal = 0x7f070222;
    public static final int notification_bg_normal_pressed = 0x7f070223;
    public static final int notification_icon_background = 0x7f070224;
    public static final int notification_template_icon_bg = 0x7f070225;
    public static final int notification_template_icon_low_bg = 0x7f070226;
    public static final int notification_tile_bg = 0x7f070227;
    public static final int notify_panel_notification_icon_bg = 0x7f070228;
    /**
     * The last jump goes to 0x7f07028a, and tooltip_frame_light at 0x7f07028b holds the highest
     * value in the class.
     */
    public static final int tooltip_frame_dark = 0x7f07028a;
    public static final int tooltip_frame_light = 0x7f07028b;

    static {
        // This block runs once at class initialization, before any field of the class is read.
        // Java requires each blank final above to be assigned here exactly once, so adding a blank
        // field without a line here, or assigning one twice, fails to compile. Each assignment is
        // an independent literal, so reordering the lines changes nothing. Each number fills the
        // slot set by its field's position, for example 0x7f070001 sits just below the inline
        // 0x7f070002.
        abc_ab_share_pack_mtrl_alpha = 0x7f070001;
        abc_btn_borderless_material = 0x7f070003;
        abc_btn_check_material = 0x7f070004;
        abc_btn_check_material_anim = 0x7f070005;
        abc_btn_colored_material = 0x7f070008;
        abc_btn_default_mtrl_shape = 0x7f070009;
        abc_btn_radio_material = 0x7f07000a;
        abc_btn_radio_material_anim = 0x7f07000b;
        abc_cab_background_internal_bg = 0x7f070010;
        abc_cab_background_top_material = 0x7f070011;
        abc_cab_background_top_mtrl_alpha = 0x7f070012;
        abc_dialog_material_background = 0x7f070014;
        abc_edit_text_material = 0x7f070015;
        abc_ic_ab_back_material = 0x7f070016;
        abc_ic_commit_search_api_mtrl_alpha = 0x7f070019;
        abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001b;
        abc_ic_menu_cut_mtrl_alpha = 0x7f07001c;
        abc_ic_menu_paste_mtrl_am_alpha = 0x7f07001e;
        abc_ic_menu_selectall_mtrl_alpha = 0x7f07001f;
        abc_ic_menu_share_mtrl_alpha = 0x7f070020;
        abc_list_divider_mtrl_alpha = 0x7f07002c;
        abc_menu_hardkey_panel_mtrl_mult = 0x7f070037;
        abc_popup_background_mtrl_mult = 0x7f070038;
        abc_ratingbar_indicator_material = 0x7f070039;
        abc_ratingbar_material = 0x7f07003a;
        abc_ratingbar_small_material = 0x7f07003b;
        abc_seekbar_thumb_material = 0x7f070041;
        abc_seekbar_tick_mark_material = 0x7f070042;
        abc_seekbar_track_material = 0x7f070043;
        abc_spinner_mtrl_am_alpha = 0x7f070044;
        abc_spinner_textfield_background_material = 0x7f070045;
        abc_switch_thumb_material = 0x7f070046;
        abc_switch_track_mtrl_alpha = 0x7f070047;
        abc_tab_indicator_material = 0x7f070048;
        abc_text_cursor_material = 0x7f07004a;
        // The six select-handle entries take consecutive values from 0x7f07004b to 0x7f070050, in
        // the same left, middle, right and dark-before-light order as their declarations.
        abc_text_select_handle_left_mtrl_dark = 0x7f07004b;
        abc_text_select_handle_left_mtrl_light = 0x7f07004c;
        abc_text_select_handle_middle_mtrl_dark = 0x7f07004d;
        abc_text_select_handle_middle_mtrl_light = 0x7f07004e;
        abc_text_select_handle_right_mtrl_dark = 0x7f07004f;
        abc_text_select_handle_right_mtrl_light = 0x7f070050;
        abc_textfield_activated_mtrl_alpha = 0x7f070051;
        abc_textfield_default_mtrl_alpha = 0x7f070052;
        abc_textfield_search_activated_mtrl_alpha = 0x7f070053;
        abc_textfield_search_default_mtrl_alpha = 0x7f070054;
        abc_textfield_search_material = 0x7f070055;
    }
}
