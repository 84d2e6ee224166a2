package com.pelrovio.streetgps;

public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
        public static final int left_in=0x7f040002;
        public static final int left_out=0x7f040003;
        public static final int right_in=0x7f040004;
        public static final int right_out=0x7f040005;
    }
    public static final class attr {
        /**  show pictures of the profiles 
         */
        public static final int show_pictures=0x7f010000;
        /**  fields to fetch  
         */
        public static final int extra_fields=0x7f010001;
        /**  whether to show a title bar  
         */
        public static final int show_title_bar=0x7f010002;
        /**  pick place title text 
         */
        public static final int title_text=0x7f010003;
        /**  done button text 
         */
        public static final int done_button_text=0x7f010004;
        /**  done button background 
         */
        public static final int done_button_background=0x7f010006;
        /**  title bar background 
         */
        public static final int title_bar_background=0x7f010005;
        /**  enable multiple friend selection 
         */
        public static final int multi_select=0x7f010007;
        /**  search radius around current location 
         */
        public static final int radius_in_meters=0x7f010008;
        /**  limit returned results 
         */
        public static final int results_limit=0x7f010009;
        /**  search text 
         */
        public static final int search_text=0x7f01000a;
        /**  show search box 
         */
        public static final int show_search_box=0x7f01000b;
        public static final int confirm_logout=0x7f01000c;
        /**  whether to fetch the user's current info 
         */
        public static final int fetch_user_info=0x7f01000d;
        /**  alternate text to show for log in button 
         */
        public static final int login_text=0x7f01000e;
        /**  alternate text to show for logout button 
         */
        public static final int logout_text=0x7f01000f;
        /**  if true, bitmap will be cropped to a square 
         */
        public static final int is_cropped=0x7f010011;
        /**  the preset size to use the profile picture 
         */
        public static final int preset_size=0x7f010010;
        public static final int mapType=0x7f010014;
        public static final int adSize=0x7f010012;
        /**  <p>Ad unit ID for this view.
         */
        public static final int adUnitId=0x7f010013;
        /**  <p>Zoom level near the center of the screen. Smaller zoom levels cause
 * the camera to zoom out.
         */
        public static final int cameraZoom=0x7f010019;
        /**  <p>Latitude at the center of the screen.
         */
        public static final int cameraTargetLat=0x7f010016;
        /**  <p>Longitude at the center of the screen.
         */
        public static final int cameraTargetLng=0x7f010017;
        public static final int cameraBearing=0x7f010015;
        public static final int cameraTilt=0x7f010018;
        /**  <p>Specifies whether the compass is enabled or disabled for the map
 * type.
         */
        public static final int uiCompass=0x7f01001a;
        /**  <p>Specifies whether the rotate gesture is enabled or disabled for the map
 * type.
         */
        public static final int uiRotateGestures=0x7f01001b;
        /**  <p>Specifies whether the scroll gesture is enabled or disabled for the map
 * type.
         */
        public static final int uiScrollGestures=0x7f01001c;
        /**  <p>Specifies whether the tilt gesture is enabled or disabled for the map
 * type.
         */
        public static final int uiTiltGestures=0x7f01001d;
        /**  <p>Specifies whether the zoom controls are enabled or disabled for the map
 * type.
         */
        public static final int uiZoomControls=0x7f01001e;
        /**  <p>Specifies whether the zoom gesture is enabled or disabled for the map
 * type.
         */
        public static final int uiZoomGestures=0x7f01001f;
        public static final int useViewLifecycle=0x7f010020;
        public static final int zOrderOnTop=0x7f010021;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f070002;
        public static final int com_facebook_picker_search_bar_background=0x7f070000;
        public static final int com_facebook_picker_search_bar_text=0x7f070001;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f070004;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f070003;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f070005;
        public static final int com_facebook_loginview_text_color=0x7f070006;
        public static final int common_signin_btn_dark_text_default=0x7f070007;
        public static final int common_signin_btn_dark_text_pressed=0x7f070008;
        public static final int common_signin_btn_dark_text_disabled=0x7f070009;
        public static final int common_signin_btn_dark_text_focused=0x7f07000a;
        public static final int common_signin_btn_light_text_default=0x7f07000b;
        public static final int common_signin_btn_light_text_disabled=0x7f07000d;
        public static final int common_signin_btn_light_text_focused=0x7f07000e;
        public static final int common_signin_btn_light_text_pressed=0x7f07000c;
        public static final int common_signin_btn_default_background=0x7f07000f;
        public static final int trans_gray=0x7f070011;
        public static final int light_white=0x7f070012;
        public static final int light_blue=0x7f070013;
        public static final int list_divider=0x7f070014;
        public static final int solid_red=0x7f070015;
        public static final int solid_blue=0x7f070016;
        public static final int solid_green=0x7f070017;
        public static final int solid_yellow=0x7f070018;
        public static final int solid_white=0x7f070019;
        public static final int gallery_bg=0x7f07001a;
        public static final int solid_purple=0x7f07001b;
        public static final int solid_gray=0x7f07001c;
        public static final int alpha_purple=0x7f07001d;
        public static final int alpha_gray=0x7f07001e;
        public static final int solid_black=0x7f07001f;
        public static final int a70_black=0x7f070020;
        public static final int icon_picker_bg=0x7f070021;
        public static final int icon_picker_line=0x7f070022;
        public static final int icon_picker_highlight=0x7f070023;
        public static final int list_normal=0x7f070024;
        public static final int dark_btn_text_disable=0x7f070025;
        public static final int blue_btn_text_disable=0x7f070026;
        public static final int solid_write_count=0x7f070027;
        public static final int profile_line=0x7f070028;
        public static final int link_normal=0x7f070029;
        public static final int link_bg_normal=0x7f07002a;
        public static final int list_bg_hilight=0x7f07002b;
        public static final int list_bg_pressed=0x7f07002c;
        public static final int list_title_normal=0x7f07002d;
        public static final int list_tag_normal=0x7f07002e;
        public static final int list_nickname_normal=0x7f07002f;
        public static final int list_time_normal=0x7f070030;
        public static final int main_home_bg=0x7f070031;
        public static final int disable_color=0x7f070032;
        public static final int common_signin_btn_text_dark=0x7f070033;
        public static final int common_signin_btn_text_light=0x7f070034;
        public static final int common_action_bar_splitter=0x7f070010;
    }
    public static final class dimen {
        /**  ProfilePictureView related resources 
         */
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f06000c;
        /**  LoginButton related resources 
         */
        public static final int com_facebook_loginview_padding_left=0x7f060004;
        public static final int com_facebook_loginview_padding_right=0x7f060005;
        public static final int com_facebook_loginview_padding_top=0x7f060006;
        public static final int com_facebook_loginview_padding_bottom=0x7f060007;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f060008;
        public static final int com_facebook_loginview_text_size=0x7f060009;
        /**  Picker related resources 
         */
        public static final int com_facebook_picker_place_image_size=0x7f060000;
        public static final int com_facebook_picker_divider_width=0x7f060001;
        /**  Settings fragment related resources 
         */
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f060002;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f060003;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f06000b;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f06000a;
    }
    public static final class drawable {
        public static final int com_facebook_button_blue=0x7f020032;
        public static final int com_facebook_button_blue_focused=0x7f020033;
        public static final int com_facebook_button_blue_normal=0x7f020034;
        public static final int com_facebook_button_blue_pressed=0x7f020035;
        public static final int com_facebook_button_grey_focused=0x7f020039;
        public static final int com_facebook_button_grey_normal=0x7f02003a;
        public static final int com_facebook_button_grey_pressed=0x7f02003b;
        public static final int com_facebook_button_check_off=0x7f020037;
        public static final int com_facebook_button_check_on=0x7f020038;
        public static final int com_facebook_picker_default_separator_color=0x7f0200c9;
        public static final int com_facebook_picker_item_background=0x7f020042;
        public static final int com_facebook_picker_list_focused=0x7f020043;
        public static final int com_facebook_picker_list_longpressed=0x7f020044;
        public static final int com_facebook_picker_list_pressed=0x7f020045;
        public static final int com_facebook_picker_list_selector=0x7f020046;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020047;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020048;
        public static final int com_facebook_picker_magnifier=0x7f020049;
        public static final int com_facebook_picker_top_button=0x7f02004a;
        public static final int com_facebook_place_default_icon=0x7f02004b;
        public static final int com_facebook_profile_default_icon=0x7f02004c;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02004d;
        public static final int com_facebook_profile_picture_blank_square=0x7f02004e;
        public static final int com_facebook_top_background=0x7f02004f;
        public static final int com_facebook_top_button=0x7f020050;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f020051;
        public static final int common_signin_btn_icon_dark=0x7f020052;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020053;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020054;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020055;
        public static final int common_signin_btn_icon_disabled_light=0x7f020056;
        public static final int common_signin_btn_icon_focus_dark=0x7f020057;
        public static final int common_signin_btn_icon_focus_light=0x7f020058;
        public static final int common_signin_btn_icon_light=0x7f020059;
        public static final int common_signin_btn_icon_normal_dark=0x7f02005a;
        public static final int common_signin_btn_icon_normal_light=0x7f02005b;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02005c;
        public static final int common_signin_btn_icon_pressed_light=0x7f02005d;
        public static final int common_signin_btn_text_dark=0x7f02005e;
        public static final int common_signin_btn_text_disabled_dark=0x7f02005f;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020060;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020061;
        public static final int common_signin_btn_text_disabled_light=0x7f020062;
        public static final int common_signin_btn_text_focus_dark=0x7f020063;
        public static final int common_signin_btn_text_focus_light=0x7f020064;
        public static final int common_signin_btn_text_light=0x7f020065;
        public static final int common_signin_btn_text_normal_dark=0x7f020066;
        public static final int common_signin_btn_text_normal_light=0x7f020067;
        public static final int common_signin_btn_text_pressed_dark=0x7f020068;
        public static final int common_signin_btn_text_pressed_light=0x7f020069;
        public static final int com_facebook_list_divider=0x7f02003e;
        public static final int com_facebook_list_section_header_background=0x7f02003f;
        public static final int com_facebook_loginbutton_silver=0x7f020040;
        public static final int com_facebook_logo=0x7f020041;
        public static final int com_facebook_close=0x7f02003c;
        public static final int com_facebook_inverse_icon=0x7f02003d;
        public static final int com_facebook_button_check=0x7f020036;
        public static final int about_base=0x7f020000;
        public static final int about_btn=0x7f020001;
        public static final int about_logo=0x7f020002;
        public static final int about_x=0x7f020003;
        public static final int arrow_back=0x7f020004;
        public static final int arrow_go=0x7f020005;
        public static final int arrow_left_normal=0x7f020006;
        public static final int arrow_left_press=0x7f020007;
        public static final int arrow_right_normal=0x7f020008;
        public static final int arrow_right_press=0x7f020009;
        public static final int arrow_whitebar=0x7f02000a;
        public static final int bar=0x7f02000b;
        public static final int bg_fb_share=0x7f02000c;
        public static final int bg_manu=0x7f02000d;
        public static final int bg_output=0x7f02000e;
        public static final int bg_savemap=0x7f02000f;
        public static final int bg_savemap_message=0x7f020010;
        public static final int bg_lannerex=0x7f020011;
        public static final int blue=0x7f0200cb;
        public static final int blueflag=0x7f020012;
        public static final int blueman=0x7f020013;
        public static final int blueman_inmap=0x7f020014;
        public static final int blueman_l=0x7f020015;
        public static final int board=0x7f020016;
        public static final int btn_about=0x7f020017;
        public static final int btn_back=0x7f020018;
        public static final int btn_blue=0x7f020019;
        public static final int btn_blueman=0x7f02001a;
        public static final int btn_clear=0x7f02001b;
        public static final int btn_compass=0x7f02001c;
        public static final int btn_compass_press=0x7f02001d;
        public static final int btn_direction=0x7f02001e;
        public static final int btn_direction_press=0x7f02001f;
        public static final int btn_fboutput=0x7f020020;
        public static final int btn_fbshare=0x7f020021;
        public static final int btn_feedback_blue=0x7f020022;
        public static final int btn_feedback_yellow=0x7f020023;
        public static final int btn_iam=0x7f020024;
        public static final int btn_left=0x7f020025;
        public static final int btn_manu=0x7f020026;
        public static final int btn_outputmap=0x7f020027;
        public static final int btn_pay=0x7f020028;
        public static final int btn_right=0x7f020029;
        public static final int btn_sure_savemap=0x7f02002a;
        public static final int btn_switch=0x7f02002b;
        public static final int btn_triangel=0x7f02002c;
        public static final int btn_try=0x7f02002d;
        public static final int button_lannerex=0x7f02002e;
        public static final int chosepath=0x7f02002f;
        public static final int chosepath_number=0x7f020030;
        public static final int clip=0x7f020031;
        public static final int common_rect_normal=0x7f0200dc;
        public static final int corner=0x7f02006a;
        public static final int default_page=0x7f02006b;
        public static final int dialog_bg=0x7f02006c;
        public static final int endmark=0x7f02006d;
        public static final int fbshare_cover=0x7f02006e;
        public static final int finger=0x7f02006f;
        public static final int fix_icon=0x7f020070;
        public static final int forward=0x7f020071;
        public static final int function_edge=0x7f020072;
        public static final int functionbar=0x7f020073;
        public static final int functionbar_shadow=0x7f020074;
        public static final int google_place_api_logo=0x7f020075;
        public static final int green=0x7f0200cc;
        public static final int historyicon=0x7f020076;
        public static final int ic_launcher=0x7f020077;
        public static final int ic_maps_indicator_current_position=0x7f020078;
        public static final int ic_maps_indicator_current_position_anim1=0x7f020079;
        public static final int ic_maps_indicator_current_position_anim2=0x7f02007a;
        public static final int ic_maps_indicator_current_position_anim3=0x7f02007b;
        public static final int ic_plusone_medium_off_client=0x7f02007c;
        public static final int ic_plusone_small_off_client=0x7f02007d;
        public static final int ic_plusone_standard_off_client=0x7f02007e;
        public static final int ic_plusone_tall_off_client=0x7f02007f;
        public static final int icon_friend=0x7f020080;
        public static final int icon_group=0x7f020081;
        public static final int icon_opinion=0x7f020082;
        public static final int icon_public=0x7f020083;
        public static final int icon_savemap=0x7f020084;
        public static final int icon_single=0x7f020085;
        public static final int icon_version=0x7f020086;
        public static final int img_goto=0x7f020087;
        public static final int left_1=0x7f020088;
        public static final int left_2=0x7f020089;
        public static final int left_3=0x7f02008a;
        public static final int list_highlight1=0x7f0200d9;
        public static final int list_highlight10=0x7f0200d0;
        public static final int list_highlight2=0x7f0200d8;
        public static final int list_highlight3=0x7f0200d7;
        public static final int list_highlight4=0x7f0200d6;
        public static final int list_highlight5=0x7f0200d5;
        public static final int list_highlight6=0x7f0200d4;
        public static final int list_highlight7=0x7f0200d3;
        public static final int list_highlight8=0x7f0200d2;
        public static final int list_highlight9=0x7f0200d1;
        public static final int list_normal=0x7f0200ce;
        public static final int list_pressed=0x7f0200cf;
        public static final int loading=0x7f02008b;
        public static final int menubar=0x7f02008c;
        public static final int nostreetview=0x7f02008d;
        public static final int noti=0x7f02008e;
        public static final int noview_rotate=0x7f02008f;
        public static final int offline_baord=0x7f020090;
        public static final int offline_inisial=0x7f020091;
        public static final int output=0x7f020092;
        public static final int paybar=0x7f020093;
        public static final int red=0x7f0200ca;
        public static final int report_bar=0x7f020094;
        public static final int report_open_button=0x7f020095;
        public static final int report_open_button2=0x7f020096;
        public static final int right_1=0x7f020097;
        public static final int right_2=0x7f020098;
        public static final int right_3=0x7f020099;
        public static final int rotate=0x7f02009a;
        public static final int round_corner=0x7f02009b;
        public static final int route_circle=0x7f02009c;
        public static final int route_circle_big=0x7f02009d;
        public static final int search_bg=0x7f02009e;
        public static final int search_card=0x7f02009f;
        public static final int searchbar=0x7f0200a0;
        public static final int sg_icon=0x7f0200a1;
        public static final int shadow=0x7f0200a2;
        public static final int st_arrow_left1=0x7f0200a3;
        public static final int st_arrow_left2=0x7f0200a4;
        public static final int st_arrow_left3=0x7f0200a5;
        public static final int st_arrow_right1=0x7f0200a6;
        public static final int st_arrow_right2=0x7f0200a7;
        public static final int st_arrow_right3=0x7f0200a8;
        public static final int st_arrow_straight=0x7f0200a9;
        public static final int st_endmark=0x7f0200aa;
        public static final int steetview_bar=0x7f0200ab;
        public static final int streetview_photo=0x7f0200ac;
        public static final int sv_report_bar=0x7f0200ad;
        public static final int sv_wrong_icon=0x7f0200ae;
        public static final int talkbar=0x7f0200af;
        public static final int talkbar2=0x7f0200b0;
        public static final int teach_arrow=0x7f0200b1;
        public static final int teach_bg1=0x7f0200b2;
        public static final int teach_bg2=0x7f0200b3;
        public static final int teach_bg3=0x7f0200b4;
        public static final int teach_bg5=0x7f0200b5;
        public static final int teach_bg8=0x7f0200b6;
        public static final int teach_bg8_1=0x7f0200b7;
        public static final int teach_bg9=0x7f0200b8;
        public static final int teach_board=0x7f0200b9;
        public static final int teach_btn_finish=0x7f0200ba;
        public static final int teach_btn_next=0x7f0200bb;
        public static final int teach_circle=0x7f0200bc;
        public static final int teach_citypic=0x7f0200bd;
        public static final int teach_highlight=0x7f0200be;
        public static final int teach_map=0x7f0200bf;
        public static final int teach_output=0x7f0200c0;
        public static final int teach_progess_light=0x7f0200c1;
        public static final int teach_rotate_icon=0x7f0200c2;
        public static final int teach_route=0x7f0200c3;
        public static final int teach_totate=0x7f0200c4;
        public static final int teach_x=0x7f0200c5;
        public static final int trans_circle=0x7f0200c6;
        public static final int translucent_background=0x7f0200da;
        public static final int transparent_background=0x7f0200db;
        public static final int wrongway_icon=0x7f0200c7;
        public static final int x=0x7f0200c8;
        public static final int yellow=0x7f0200cd;
    }
    public static final class id {
        public static final int com_facebook_picker_list_view=0x7f050007;
        public static final int com_facebook_picker_activity_circle=0x7f050008;
        public static final int com_facebook_login_activity_progress_bar=0x7f050009;
        public static final int com_facebook_picker_row_activity_circle=0x7f05000a;
        public static final int com_facebook_picker_checkbox=0x7f05000b;
        public static final int com_facebook_picker_image=0x7f05000c;
        public static final int com_facebook_picker_profile_pic_stub=0x7f05000d;
        public static final int com_facebook_picker_title=0x7f05000e;
        public static final int com_facebook_picker_checkbox_stub=0x7f05000f;
        public static final int com_facebook_picker_list_section_header=0x7f050010;
        public static final int com_facebook_picker_top_bar=0x7f050011;
        public static final int com_facebook_picker_divider=0x7f050013;
        public static final int com_facebook_picker_done_button=0x7f050012;
        public static final int com_facebook_picker_title_bar_stub=0x7f050014;
        public static final int com_facebook_picker_title_bar=0x7f050015;
        public static final int picker_subtitle=0x7f050016;
        public static final int com_facebook_picker_search_text=0x7f050018;
        public static final int com_facebook_search_bar_view=0x7f050017;
        public static final int cursor_edit=0x7f05001c;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f050019;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f05001a;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f05001b;
        public static final int login_button=0x7f05001e;
        public static final int greeting=0x7f05001f;
        public static final int profilePicture=0x7f050020;
        public static final int postStatusUpdateButton=0x7f050021;
        public static final int postPhotoButton=0x7f050022;
        public static final int pickFriendsButton=0x7f050023;
        public static final int pickPlaceButton=0x7f050024;
        public static final int fragment_container=0x7f050025;
        public static final int main_ui_container=0x7f05001d;
        public static final int map_container=0x7f050026;
        public static final int map=0x7f050027;
        public static final int small=0x7f050000;
        public static final int normal=0x7f050001;
        public static final int large=0x7f050002;
        public static final int none=0x7f050003;
        public static final int satellite=0x7f050004;
        public static final int terrain=0x7f050005;
        public static final int hybrid=0x7f050006;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0a0000;
    }
    public static final class layout {
        public static final int com_facebook_picker_activity_circle_row=0x7f030002;
        public static final int com_facebook_picker_checkbox=0x7f030003;
        public static final int com_facebook_picker_image=0x7f030004;
        public static final int com_facebook_picker_title_bar_stub=0x7f030009;
        public static final int com_facebook_picker_search_box=0x7f030007;
        public static final int com_facebook_search_bar_layout=0x7f03000c;
        public static final int com_facebook_usersettingsfragment=0x7f03000d;
        public static final int facebook_layout=0x7f03000f;
        public static final int google_map=0x7f030010;
        public static final int com_facebook_friendpickerfragment=0x7f030000;
        public static final int com_facebook_login_activity_layout=0x7f030001;
        public static final int com_facebook_picker_list_row=0x7f030005;
        public static final int com_facebook_picker_list_section_header=0x7f030006;
        public static final int com_facebook_picker_title_bar=0x7f030008;
        public static final int com_facebook_placepickerfragment=0x7f03000a;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000b;
        public static final int edit_text=0x7f03000e;
    }
    public static final class string {
        /**  Title for Google Play Services alert dialog shown when the user is using an outdated
             version of Google Play Services (rare). 
         */
        public static final int auth_client_using_bad_version_title=0x7f08002e;
        /**  Title for Google Play Services alert dialog shown when the user's version of Google
             Play Services has been disabled in the system settings (rare). 
         */
        public static final int auth_client_needs_enabling_title=0x7f08002f;
        public static final int sg_name=0x7f080034;
        public static final int crash_toast_text=0x7f080035;
        public static final int auth_client_needs_installation_title=0x7f080030;
        public static final int auth_client_play_services_err_notification_msg=0x7f080032;
        public static final int auth_client_requested_by_msg=0x7f080033;
        public static final int lannerex_app_id=0x7f080036;
        public static final int lannerex_survey_id_test=0x7f080037;
        public static final int lannerex_survey_id=0x7f080038;
        public static final int email_service=0x7f080039;
        public static final int toast_gps_fail=0x7f08003a;
        public static final int toast_follow_guidelines=0x7f08003b;
        public static final int dialog_confirm_button=0x7f08003c;
        public static final int dialog_cancel_button=0x7f08003d;
        public static final int dialog_skip_button=0x7f08003e;
        public static final int dialog_internet_title=0x7f08003f;
        public static final int dialog_internet_message=0x7f080040;
        public static final int dialog_exit=0x7f080041;
        public static final int dialog_gps_title=0x7f080042;
        public static final int dialog_gps_message=0x7f080043;
        public static final int dialog_clear_cache=0x7f080044;
        public static final int dialog_exit_tutorial=0x7f080045;
        public static final int dialog_no_route=0x7f080046;
        public static final int dialog_no_route2=0x7f080047;
        public static final int dialog_no_address=0x7f080048;
        public static final int dialog_delete_cache=0x7f080049;
        public static final int toast_longclick_delete_cache=0x7f08004a;
        public static final int toast_wrong_direction_cache=0x7f08004b;
        public static final int alarm_guide2=0x7f08004f;
        public static final int alarm_guide1=0x7f08004e;
        public static final int alarm_no_streetview=0x7f08004d;
        public static final int text_where_to_go=0x7f080066;
        public static final int text_end_point=0x7f080065;
        public static final int text_start_point=0x7f080064;
        public static final int text_arrive=0x7f080063;
        public static final int text_path_dist=0x7f080069;
        public static final int text_where_form=0x7f080067;
        public static final int text_which_path=0x7f080068;
        public static final int text_choose_path=0x7f08006d;
        public static final int text_report_broblem=0x7f08006a;
        public static final int text_report_broblem2=0x7f08006b;
        public static final int text_report_broblem_ok=0x7f08006c;
        public static final int text_rotate_phone=0x7f08006e;
        public static final int text_try_n=0x7f08006f;
        public static final int text_no_try=0x7f080070;
        public static final int hint_start_point=0x7f080080;
        public static final int hint_end_point=0x7f080081;
        public static final int hint_output_name=0x7f080082;
        public static final int button_back=0x7f080084;
        public static final int button_clear=0x7f080085;
        public static final int button_finish=0x7f080086;
        public static final int button_like=0x7f080087;
        public static final int button_comment=0x7f080088;
        public static final int button_lannerex=0x7f080089;
        public static final int button_cache_map=0x7f08008a;
        public static final int button_fb_share_map=0x7f08008b;
        public static final int button_fb_share=0x7f08008e;
        public static final int button_tutorial_next=0x7f08008c;
        public static final int button_tutorial_finish=0x7f08008d;
        public static final int text_copyright=0x7f080071;
        public static final int text_about_comment=0x7f080073;
        public static final int text_about=0x7f080072;
        public static final int text_flag_hint=0x7f080075;
        public static final int text_like_hint=0x7f080074;
        public static final int text_hint_click_flag=0x7f080050;
        public static final int text_hint_longclick_flag=0x7f080051;
        public static final int text_hint_click_blueman=0x7f080052;
        public static final int text_hint_longclick_blueman=0x7f080053;
        public static final int text_hint_click_navi=0x7f080054;
        public static final int text_hint_click_choose_path=0x7f080055;
        public static final int instruction_forward=0x7f08004c;
        public static final int text_hint_click_navi_2=0x7f080056;
        public static final int text_hint_rotate_phone=0x7f080057;
        public static final int text_hint_click_next_button=0x7f080058;
        public static final int text_hint_tutorial_complete=0x7f080059;
        public static final int text_hint_tutorial_long_click=0x7f08005a;
        public static final int text_hint_tutorial_step_1=0x7f08005b;
        public static final int text_hint_tutorial_step_1_2=0x7f08005c;
        public static final int text_hint_tutorial_step_2=0x7f08005d;
        public static final int text_hint_tutorial_step_2_2=0x7f08005e;
        public static final int text_hint_tutorial_step_3=0x7f08005f;
        public static final int text_hint_tutorial_step_3_2=0x7f080060;
        public static final int text_hint_tutorial_step_4=0x7f080061;
        public static final int text_hint_tutorial_step_4_2=0x7f080062;
        public static final int text_offline_hint=0x7f08007f;
        public static final int text_tutorial=0x7f08007e;
        public static final int text_getting_navigation=0x7f080076;
        public static final int dialog_subscriptions_not_supported_title=0x7f080095;
        public static final int text_lannerex_done_wording=0x7f080077;
        public static final int marker_title_start=0x7f08008f;
        public static final int marker_title_end=0x7f080090;
        public static final int marker_title_path=0x7f080091;
        public static final int text_lannerex_wording=0x7f080078;
        public static final int success=0x7f08009c;
        public static final int text_title_feedback=0x7f08007a;
        public static final int text_what_you_look_for=0x7f080079;
        public static final int text_title_cache_map=0x7f08007b;
        public static final int text_title_cache_map_2=0x7f08007c;
        public static final int text_title_others=0x7f08007d;
        public static final int dialog_cannot_connect_message=0x7f080094;
        public static final int dialog_cannot_connect_title=0x7f080093;
        public static final int restoring_transactions=0x7f080092;
        public static final int pick_seattle_place=0x7f0800a4;
        public static final int status_update=0x7f08009f;
        public static final int photo_post=0x7f0800a0;
        public static final int successfully_posted_post=0x7f08009d;
        public static final int error=0x7f08009e;
        public static final int hello_user=0x7f08009b;
        public static final int ok=0x7f08009a;
        public static final int dialog_subscriptions_not_supported_message=0x7f080096;
        public static final int permission_not_granted=0x7f080099;
        public static final int cancelled=0x7f080098;
        public static final int sg_fb_app_id=0x7f080097;
        public static final int com_facebook_picker_done_button_text=0x7f08000f;
        public static final int com_facebook_nearby=0x7f080011;
        public static final int com_facebook_loading=0x7f080012;
        public static final int com_facebook_internet_permission_error_title=0x7f080013;
        public static final int com_facebook_internet_permission_error_message=0x7f080014;
        public static final int com_facebook_requesterror_web_login=0x7f080015;
        public static final int com_facebook_requesterror_relogin=0x7f080016;
        public static final int com_facebook_requesterror_password_changed=0x7f080017;
        public static final int com_facebook_requesterror_reconnect=0x7f080018;
        public static final int com_facebook_requesterror_permissions=0x7f080019;
        public static final int common_google_play_services_install_title=0x7f08001a;
        public static final int common_google_play_services_install_text_phone=0x7f08001b;
        public static final int common_google_play_services_install_text_tablet=0x7f08001c;
        public static final int common_google_play_services_install_button=0x7f08001d;
        public static final int common_google_play_services_enable_title=0x7f08001e;
        public static final int common_google_play_services_enable_text=0x7f08001f;
        public static final int common_google_play_services_enable_button=0x7f080020;
        public static final int common_google_play_services_update_title=0x7f080021;
        public static final int common_google_play_services_update_text=0x7f080022;
        public static final int common_google_play_services_network_error_title=0x7f080023;
        public static final int common_google_play_services_network_error_text=0x7f080024;
        public static final int common_google_play_services_invalid_account_title=0x7f080025;
        public static final int common_google_play_services_invalid_account_text=0x7f080026;
        public static final int common_google_play_services_unknown_issue=0x7f080027;
        public static final int common_google_play_services_unsupported_title=0x7f080028;
        public static final int common_google_play_services_unsupported_text=0x7f080029;
        public static final int common_google_play_services_unsupported_date_text=0x7f08002a;
        public static final int common_google_play_services_update_button=0x7f08002b;
        public static final int common_signin_button_text=0x7f08002c;
        public static final int common_signin_button_text_long=0x7f08002d;
        /**  Dialog button text dismissing the dialog normally. 
         */
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f080000;
        /**  Log In button text 
         */
        public static final int com_facebook_loginview_log_in_button=0x7f080003;
        /**  Progress Log In button text 
         */
        public static final int com_facebook_loginview_log_in_progress_button=0x7f080002;
        /**  Log Out button text 
         */
        public static final int com_facebook_loginview_log_out_button=0x7f080001;
        /**  Log out action text 
         */
        public static final int com_facebook_loginview_log_out_action=0x7f080006;
        /**  Cancel action text 
         */
        public static final int com_facebook_loginview_cancel_action=0x7f080007;
        /**  Logged in using Facebook text 
         */
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f080005;
        /**  Logged in as text 
         */
        public static final int com_facebook_loginview_logged_in_as=0x7f080004;
        public static final int com_facebook_logo_content_description=0x7f080008;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f08000b;
        public static final int com_facebook_placepicker_subtitle_format=0x7f08000c;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f08000e;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f08000d;
        public static final int com_facebook_choose_friends=0x7f080010;
        public static final int auth_client_needs_update_title=0x7f080031;
        public static final int button_about=0x7f080083;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f080009;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f08000a;
        public static final int you_picked=0x7f0800a1;
        public static final int no_friends_selected=0x7f0800a2;
        public static final int no_place_selected=0x7f0800a3;
        public static final int exception=0x7f0800a5;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090003;
        public static final int AppTheme=0x7f090004;
        public static final int com_facebook_loginview_default_style=0x7f090000;
        public static final int com_facebook_loginview_silver_style=0x7f090001;
        public static final int dialog=0x7f090002;
    }
    public static final class styleable {
        public static final int[] com_facebook_profile_picture_view={
            0x7f010010, 0x7f010011
        };
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        public static final int[] com_facebook_friend_picker_fragment={
            0x7f010007
        };
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_place_picker_fragment={
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_login_view={
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int[] MapAttrs={
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
            0x7f010020, 0x7f010021
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] AdsAttrs={
            0x7f010012, 0x7f010013
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 1;
    };
}
