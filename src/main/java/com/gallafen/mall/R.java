package com.gallafen.mall;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int options=0x7f050000;
    }
    public static final class attr {
        /**  Color of rect background colors 
         */
        public static final int rv_backgroundColor=0x7f010000;
        /**  Color of rect background colors when press 
         */
        public static final int rv_backgroundPressColor=0x7f010001;
        /**  Mixed corner angle 
         */
        public static final int rv_cornerRadius=0x7f010002;
        /**  Line width 
         */
        public static final int rv_strokeWidth=0x7f010003;
        /**  Line color 
         */
        public static final int rv_strokeColor=0x7f010004;
        /**  Line color when press 
         */
        public static final int rv_strokePressColor=0x7f010005;
        /**  Text color when press 
         */
        public static final int rv_textPressColor=0x7f010006;
        /**  Is radius half of height 
         */
        public static final int rv_isRadiusHalfHeight=0x7f010007;
        /**  Is width height equal 
         */
        public static final int rv_isWidthHeightEqual=0x7f010008;
        /**  TL: Top left of rect 
         */
        public static final int rv_cornerRadius_TL=0x7f010009;
        /**  TR: Top right of rect 
         */
        public static final int rv_cornerRadius_TR=0x7f01000a;
        /**  BL: Bottom left of rect 
         */
        public static final int rv_cornerRadius_BL=0x7f01000b;
        /**  BR: Bottom right of rect 
         */
        public static final int rv_cornerRadius_BR=0x7f01000c;
        /**  Is ripple enable 
         */
        public static final int rv_isRippleEnable=0x7f01000d;
    }
    public static final class color {
        public static final int bg_colors=0x7f060002;
        public static final int theme_color=0x7f060003;
        public static final int white_color=0x7f060004;
        public static final int grey_color=0x7f060001;
        public static final int orange_color=0x7f060000;
        public static final int line_color=0x7f060006;
        public static final int gray_color=0x7f060005;
        public static final int light_grey=0x7f060007;
        public static final int line=0x7f060008;
        public static final int blue_color=0x7f060009;
        public static final int red_color=0x7f06000a;
        public static final int black_color=0x7f06000b;
        public static final int light_blue=0x7f06000c;
        public static final int gray1_color=0x7f06000d;
        public static final int tabhost_background=0x7f06000e;
        public static final int tabhost_divider=0x7f06000f;
        public static final int tabhost_text_normal=0x7f060010;
        public static final int tabhost_text_selected=0x7f060011;
        public static final int cell_title=0x7f060012;
        public static final int cell_detail=0x7f060013;
        public static final int cell_money=0x7f060014;
        public static final int form_background_fore_gray=0x7f060015;
        public static final int form_background_gray=0x7f060016;
        public static final int form_line_gray=0x7f060017;
        public static final int green_color=0x7f060018;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int dist10=0x7f070002;
        public static final int dist12=0x7f070003;
        public static final int dist14=0x7f070004;
        public static final int dist16=0x7f070005;
        public static final int dist0_5=0x7f070006;
        public static final int dist1=0x7f070007;
        public static final int dist15=0x7f070008;
        public static final int dist5=0x7f070009;
    }
    public static final class drawable {
        public static final int callser=0x7f020000;
        public static final int close_img=0x7f020001;
        public static final int custom_dialog_bg=0x7f020002;
        public static final int de=0x7f020003;
        public static final int dialog_btn_left_bg=0x7f020004;
        public static final int dialog_btn_right_bg=0x7f020005;
        public static final int form_15=0x7f020006;
        public static final int header_nav_01=0x7f020007;
        public static final int hong_bao=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int li_01=0x7f02000a;
        public static final int li_02=0x7f02000b;
        public static final int li_03=0x7f02000c;
        public static final int li_04=0x7f02000d;
        public static final int li_05=0x7f02000e;
        public static final int list_05=0x7f02000f;
        public static final int logo=0x7f020010;
        public static final int logo_01=0x7f020011;
        public static final int mine_01_01=0x7f020012;
        public static final int mine_01_02=0x7f020013;
        public static final int mine_02_01=0x7f020014;
        public static final int mine_02_02=0x7f020015;
        public static final int mine_02_03=0x7f020016;
        public static final int mine_03_01=0x7f020017;
        public static final int mine_03_02=0x7f020018;
        public static final int mine_03_03=0x7f020019;
        public static final int mine_03_04=0x7f02001a;
        public static final int mine_03_05=0x7f02001b;
        public static final int mine_03_06=0x7f02001c;
        public static final int mine_03_07=0x7f02001d;
        public static final int mine_03_08=0x7f02001e;
        public static final int mine_03_09=0x7f02001f;
        public static final int ming_02_04=0x7f020020;
        public static final int nav_01=0x7f020021;
        public static final int nav_01_a=0x7f020022;
        public static final int nav_01_n=0x7f020023;
        public static final int nav_01_n_h=0x7f020024;
        public static final int nav_02=0x7f020025;
        public static final int nav_02_a=0x7f020026;
        public static final int nav_03=0x7f020027;
        public static final int nav_03_a=0x7f020028;
        public static final int nav_04=0x7f020029;
        public static final int nav_04_a=0x7f02002a;
        public static final int nav_05=0x7f02002b;
        public static final int nav_05_a=0x7f02002c;
        public static final int nav_06=0x7f02002d;
        public static final int nav_06_a=0x7f02002e;
        public static final int next_btn=0x7f02002f;
        public static final int portrait=0x7f020030;
        public static final int qr_code_bg=0x7f020031;
        public static final int qrbutton=0x7f020032;
        public static final int qrcode=0x7f020033;
        public static final int scan_flashlight=0x7f020034;
        public static final int scan_flashlight_normal=0x7f020035;
        public static final int scan_flashlight_pressed=0x7f020036;
        public static final int scan_line=0x7f020037;
        public static final int scan_mask=0x7f020038;
        public static final int scan_photo=0x7f020039;
        public static final int scan_photo_normal=0x7f02003a;
        public static final int scan_photo_pressed=0x7f02003b;
        public static final int selector_navbar_back=0x7f02003c;
        public static final int service=0x7f02003d;
        public static final int setting=0x7f02003e;
        public static final int shape_ad_button_bg=0x7f02003f;
        public static final int shape_button_click=0x7f020040;
        public static final int shape_circle_red=0x7f020041;
        public static final int shape_login=0x7f020042;
        public static final int shape_login_header=0x7f020043;
        public static final int shape_person_bg=0x7f020044;
        public static final int shape_person_button_bg=0x7f020045;
        public static final int shape_tv_bg=0x7f020046;
        public static final int shape_wx_button=0x7f020047;
        public static final int sipg_mall_per=0x7f020048;
        public static final int sk=0x7f020049;
        public static final int skip=0x7f02004a;
        public static final int sl_bg=0x7f02004b;
        public static final int sl_icon_01=0x7f02004c;
        public static final int sl_icon_02=0x7f02004d;
        public static final int sl_icon_03=0x7f02004e;
        public static final int sl_icon_04=0x7f02004f;
        public static final int sl_right=0x7f020050;
        public static final int sl_title=0x7f020051;
        public static final int splash=0x7f020052;
        public static final int splash_01=0x7f020053;
        public static final int usercard_bg=0x7f020054;
        public static final int wechat_ico=0x7f020055;
    }
    public static final class id {
        public static final int ButtonWxLogin=0x7f08001b;
        public static final int action_settings=0x7f080071;
        public static final int address_ll=0x7f080033;
        public static final int all_order=0x7f08002b;
        public static final int back_ll=0x7f080048;
        public static final int btn_neg=0x7f08006a;
        public static final int btn_pos=0x7f08006b;
        public static final int button=0x7f080058;
        public static final int buttonComplete=0x7f080062;
        public static final int buttonLayoutWx=0x7f08001a;
        public static final int buttonLogin=0x7f080019;
        public static final int buttonOk=0x7f080016;
        public static final int buttonSkip=0x7f08001f;
        public static final int button_regisitered=0x7f080046;
        public static final int capture_container=0x7f08000a;
        public static final int capture_crop_view=0x7f08000c;
        public static final int capture_flashlight=0x7f080011;
        public static final int capture_mask_bottom=0x7f08000e;
        public static final int capture_mask_left=0x7f08000f;
        public static final int capture_mask_right=0x7f080010;
        public static final int capture_mask_top=0x7f08000b;
        public static final int capture_preview=0x7f080009;
        public static final int capture_scan_line=0x7f08000d;
        public static final int capture_scan_photo=0x7f080012;
        public static final int cart_count=0x7f08003d;
        public static final int change_password_ll=0x7f080035;
        public static final int check_banben_rl=0x7f080056;
        public static final int clean_cache=0x7f080054;
        public static final int clear_image_rl=0x7f080053;
        public static final int collect_ll=0x7f080032;
        public static final int collection_num=0x7f08004c;
        public static final int confirm_pwd=0x7f080050;
        public static final int confirm_reset_pwd=0x7f080061;
        public static final int decode=0x7f080000;
        public static final int decode_failed=0x7f080001;
        public static final int decode_succeeded=0x7f080002;
        public static final int df_count=0x7f080027;
        public static final int df_img=0x7f080026;
        public static final int dp_count=0x7f08002a;
        public static final int dp_img=0x7f080029;
        public static final int edit_code=0x7f080015;
        public static final int edit_password=0x7f080018;
        public static final int edit_phone_num=0x7f080017;
        public static final int fastScrollBar=0x7f08004f;
        public static final int findPasssword=0x7f08001d;
        public static final int fragment_cycle_viewpager_content=0x7f08001e;
        public static final int get_yan_zheng_code=0x7f080043;
        public static final int getcode=0x7f080014;
        public static final int guanyu_rl=0x7f080055;
        public static final int header_LeftButton=0x7f08005b;
        public static final int header_RightButton=0x7f08005e;
        public static final int header_RightMsgView=0x7f08005d;
        public static final int header_txtTitle=0x7f08005a;
        public static final int hongbao_ll=0x7f08002e;
        public static final int imageTel=0x7f08006c;
        public static final int imageView=0x7f080007;
        public static final int image_close=0x7f080065;
        public static final int image_indicator=0x7f080070;
        public static final int imageview_icon=0x7f08004b;
        public static final int jifen_ll=0x7f08002c;
        public static final int lLayout_bg=0x7f080063;
        public static final int layoutBottom=0x7f080038;
        public static final int layoutDialog=0x7f080064;
        public static final int layoutPercenter=0x7f080020;
        public static final int layoutPercenterWeb=0x7f08003f;
        public static final int layoutView=0x7f08005c;
        public static final int layout_viewager_content=0x7f08006d;
        public static final int layout_viewpager_indicator=0x7f08006f;
        public static final int listView=0x7f08004e;
        public static final int mtv_version=0x7f080057;
        public static final int my_youhuijuan=0x7f080030;
        public static final int navBarRoot=0x7f080059;
        public static final int otherWebview=0x7f080047;
        public static final int perWebview=0x7f080040;
        public static final int phone=0x7f080021;
        public static final int post_yan_zheng_code=0x7f080042;
        public static final int ptrFrameLayout=0x7f08004d;
        public static final int pwd=0x7f080044;
        public static final int quit=0x7f080003;
        public static final int registered=0x7f08001c;
        public static final int reset_pwd=0x7f080060;
        public static final int restart_preview=0x7f080004;
        public static final int result_image=0x7f080051;
        public static final int result_text=0x7f080052;
        public static final int return_scan_result=0x7f080005;
        public static final int score=0x7f08002d;
        public static final int service=0x7f08004a;
        public static final int settinglayout=0x7f080037;
        public static final int shimingbeian_ll=0x7f080034;
        public static final int stay_dfLayout=0x7f080025;
        public static final int stay_money=0x7f080024;
        public static final int stay_pingjia=0x7f080028;
        public static final int system_setting=0x7f080049;
        public static final int tab1=0x7f080039;
        public static final int tab2=0x7f08003a;
        public static final int tab3=0x7f08003b;
        public static final int tab4=0x7f08003c;
        public static final int tab5=0x7f08003e;
        public static final int telephone_ll=0x7f080036;
        public static final int telephone_num=0x7f080013;
        public static final int text=0x7f080008;
        public static final int textViewCount=0x7f08005f;
        public static final int text_hong_bao=0x7f08002f;
        public static final int tui_jian_code=0x7f080045;
        public static final int tuijianma_ll=0x7f080023;
        public static final int tuijianma_num=0x7f080022;
        public static final int txt_message=0x7f080068;
        public static final int txt_msg=0x7f080067;
        public static final int txt_phonenum=0x7f080069;
        public static final int txt_title=0x7f080066;
        public static final int viewPager=0x7f08006e;
        public static final int webview=0x7f080006;
        public static final int youhuijuannum=0x7f080031;
        public static final int zhang_hu=0x7f080041;
    }
    public static final class layout {
        public static final int activity_address_webview=0x7f030000;
        public static final int activity_advertising=0x7f030001;
        public static final int activity_capture=0x7f030002;
        public static final int activity_forget_password=0x7f030003;
        public static final int activity_four=0x7f030004;
        public static final int activity_image_header_webview=0x7f030005;
        public static final int activity_login=0x7f030006;
        public static final int activity_main=0x7f030007;
        public static final int activity_new_advertising=0x7f030008;
        public static final int activity_new_percetner=0x7f030009;
        public static final int activity_new_regisitered=0x7f03000a;
        public static final int activity_other=0x7f03000b;
        public static final int activity_person_center=0x7f03000c;
        public static final int activity_pulllistview=0x7f03000d;
        public static final int activity_regist=0x7f03000e;
        public static final int activity_result=0x7f03000f;
        public static final int activity_settings=0x7f030010;
        public static final int activity_splash=0x7f030011;
        public static final int activity_third=0x7f030012;
        public static final int activity_webview=0x7f030013;
        public static final int navbarbase=0x7f030014;
        public static final int reset_password=0x7f030015;
        public static final int view_banner=0x7f030016;
        public static final int view_custom_call_phone_dialog=0x7f030017;
        public static final int view_customdialog=0x7f030018;
        public static final int view_cycle_viewpager_contet=0x7f030019;
        public static final int view_cycle_viewpager_indicator=0x7f03001a;
    }
    public static final class menu {
        public static final int forget_password=0x7f0b0000;
        public static final int login=0x7f0b0001;
        public static final int regist=0x7f0b0002;
        public static final int settings=0x7f0b0003;
    }
    public static final class raw {
        public static final int beep=0x7f040000;
    }
    public static final class string {
        public static final int action_settings=0x7f090002;
        public static final int app_name=0x7f090000;
        public static final int clean_cache=0x7f090004;
        public static final int clear_tip=0x7f090024;
        public static final int dialog_button_cancel=0x7f09001e;
        public static final int dialog_button_delete=0x7f09001c;
        public static final int dialog_button_deletemsg=0x7f09001b;
        public static final int dialog_button_ok=0x7f09001d;
        public static final int dialog_button_okknow=0x7f09001f;
        public static final int dialog_callphone_tip=0x7f090019;
        public static final int dialog_exit_tip=0x7f090017;
        public static final int dialog_message_dataerrortip=0x7f09000e;
        public static final int dialog_message_deletefavoritessuccess=0x7f090015;
        public static final int dialog_message_deletefavoritestip=0x7f090014;
        public static final int dialog_message_deletesuccess=0x7f090011;
        public static final int dialog_message_deletetip=0x7f090010;
        public static final int dialog_message_favoritessuccess=0x7f090013;
        public static final int dialog_message_favoritestip=0x7f090012;
        public static final int dialog_message_savetip=0x7f09000f;
        public static final int dialog_star_title=0x7f090016;
        public static final int dialog_title_buttonlistselected=0x7f09001a;
        public static final int dialog_title_tip=0x7f09000d;
        public static final int dialog_waitdata__tip=0x7f090029;
        public static final int edit_login_tip=0x7f090025;
        public static final int forget_password_title=0x7f09002a;
        public static final int format_totalcount_title=0x7f090027;
        public static final int hello_world=0x7f090003;
        public static final int login=0x7f090006;
        public static final int login_title=0x7f09000c;
        public static final int loginactivity_input_empty_tip=0x7f09000b;
        public static final int no_install_wx=0x7f09002c;
        public static final int options=0x7f09002d;
        public static final int password=0x7f090028;
        public static final int password_tip=0x7f090018;
        public static final int regisiterewd_phonenumerror_tip=0x7f090026;
        public static final int regisiterewd_pwdempty_tip=0x7f090020;
        public static final int regisiterewd_pwdnosame_tip=0x7f090021;
        public static final int regisiterewd_username_tip=0x7f090023;
        public static final int regisiterewd_vcodeempty_tip=0x7f090022;
        public static final int registered_title=0x7f09002b;
        public static final int scan_tips=0x7f09000a;
        public static final int settings_title=0x7f090009;
        public static final int title_activity_forget_password=0x7f090008;
        public static final int title_activity_login=0x7f090005;
        public static final int title_activity_regist=0x7f090007;
        public static final int title_activity_settings=0x7f090001;
    }
    public static final class style {
        public static final int AlertDialogStyle=0x7f0a0002;
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
    public static final class styleable {
        /** Attributes that can be used with a RoundFrameLayout.
        <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_backgroundColor com.gallafen.mall:rv_backgroundColor}</code></td><td> Color of rect background colors </td></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_backgroundPressColor com.gallafen.mall:rv_backgroundPressColor}</code></td><td> Color of rect background colors when press </td></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_cornerRadius com.gallafen.mall:rv_cornerRadius}</code></td><td> Mixed corner angle </td></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_isRadiusHalfHeight com.gallafen.mall:rv_isRadiusHalfHeight}</code></td><td> Is radius half of height </td></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_isRippleEnable com.gallafen.mall:rv_isRippleEnable}</code></td><td> Is ripple enable </td></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_isWidthHeightEqual com.gallafen.mall:rv_isWidthHeightEqual}</code></td><td> Is width height equal </td></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_strokeColor com.gallafen.mall:rv_strokeColor}</code></td><td> Line color </td></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_strokePressColor com.gallafen.mall:rv_strokePressColor}</code></td><td> Line color when press </td></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_strokeWidth com.gallafen.mall:rv_strokeWidth}</code></td><td> Line width </td></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_cornerRadius_BL com.gallafen.mall:rv_cornerRadius_BL}</code></td><td> BL: Bottom left of rect </td></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_cornerRadius_BR com.gallafen.mall:rv_cornerRadius_BR}</code></td><td> BR: Bottom right of rect </td></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_cornerRadius_TL com.gallafen.mall:rv_cornerRadius_TL}</code></td><td> TL: Top left of rect </td></tr>
    <tr><td><code>{@link #RoundFrameLayout_rv_cornerRadius_TR com.gallafen.mall:rv_cornerRadius_TR}</code></td><td> TR: Top right of rect </td></tr>
    </table>
    @see #RoundFrameLayout_rv_backgroundColor
    @see #RoundFrameLayout_rv_backgroundPressColor
    @see #RoundFrameLayout_rv_cornerRadius
    @see #RoundFrameLayout_rv_isRadiusHalfHeight
    @see #RoundFrameLayout_rv_isRippleEnable
    @see #RoundFrameLayout_rv_isWidthHeightEqual
    @see #RoundFrameLayout_rv_strokeColor
    @see #RoundFrameLayout_rv_strokePressColor
    @see #RoundFrameLayout_rv_strokeWidth
    @see #RoundFrameLayout_rv_cornerRadius_BL
    @see #RoundFrameLayout_rv_cornerRadius_BR
    @see #RoundFrameLayout_rv_cornerRadius_TL
    @see #RoundFrameLayout_rv_cornerRadius_TR
         */
        public static final int[] RoundFrameLayout = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_backgroundColor}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_backgroundColor
        */
        public static final int RoundFrameLayout_rv_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_backgroundPressColor}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_backgroundPressColor
        */
        public static final int RoundFrameLayout_rv_backgroundPressColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius
        */
        public static final int RoundFrameLayout_rv_cornerRadius = 2;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_strokeWidth}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_strokeWidth
        */
        public static final int RoundFrameLayout_rv_strokeWidth = 3;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_strokeColor}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_strokeColor
        */
        public static final int RoundFrameLayout_rv_strokeColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_strokePressColor}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_strokePressColor
        */
        public static final int RoundFrameLayout_rv_strokePressColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_isRadiusHalfHeight}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_isRadiusHalfHeight
        */
        public static final int RoundFrameLayout_rv_isRadiusHalfHeight = 6;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_isWidthHeightEqual}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_isWidthHeightEqual
        */
        public static final int RoundFrameLayout_rv_isWidthHeightEqual = 7;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_TL}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_TL
        */
        public static final int RoundFrameLayout_rv_cornerRadius_TL = 8;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_TR}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_TR
        */
        public static final int RoundFrameLayout_rv_cornerRadius_TR = 9;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_BL}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_BL
        */
        public static final int RoundFrameLayout_rv_cornerRadius_BL = 10;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_BR}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_BR
        */
        public static final int RoundFrameLayout_rv_cornerRadius_BR = 11;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_isRippleEnable}
          attribute's value can be found in the {@link #RoundFrameLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_isRippleEnable
        */
        public static final int RoundFrameLayout_rv_isRippleEnable = 12;
        /** Attributes that can be used with a RoundLinearLayout.
        <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_backgroundColor com.gallafen.mall:rv_backgroundColor}</code></td><td> Color of rect background colors </td></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_backgroundPressColor com.gallafen.mall:rv_backgroundPressColor}</code></td><td> Color of rect background colors when press </td></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_cornerRadius com.gallafen.mall:rv_cornerRadius}</code></td><td> Mixed corner angle </td></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_isRadiusHalfHeight com.gallafen.mall:rv_isRadiusHalfHeight}</code></td><td> Is radius half of height </td></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_isRippleEnable com.gallafen.mall:rv_isRippleEnable}</code></td><td> Is ripple enable </td></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_isWidthHeightEqual com.gallafen.mall:rv_isWidthHeightEqual}</code></td><td> Is width height equal </td></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_strokeColor com.gallafen.mall:rv_strokeColor}</code></td><td> Line color </td></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_strokePressColor com.gallafen.mall:rv_strokePressColor}</code></td><td> Line color when press </td></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_strokeWidth com.gallafen.mall:rv_strokeWidth}</code></td><td> Line width </td></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_cornerRadius_BL com.gallafen.mall:rv_cornerRadius_BL}</code></td><td> BL: Bottom left of rect </td></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_cornerRadius_BR com.gallafen.mall:rv_cornerRadius_BR}</code></td><td> BR: Bottom right of rect </td></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_cornerRadius_TL com.gallafen.mall:rv_cornerRadius_TL}</code></td><td> TL: Top left of rect </td></tr>
    <tr><td><code>{@link #RoundLinearLayout_rv_cornerRadius_TR com.gallafen.mall:rv_cornerRadius_TR}</code></td><td> TR: Top right of rect </td></tr>
    </table>
    @see #RoundLinearLayout_rv_backgroundColor
    @see #RoundLinearLayout_rv_backgroundPressColor
    @see #RoundLinearLayout_rv_cornerRadius
    @see #RoundLinearLayout_rv_isRadiusHalfHeight
    @see #RoundLinearLayout_rv_isRippleEnable
    @see #RoundLinearLayout_rv_isWidthHeightEqual
    @see #RoundLinearLayout_rv_strokeColor
    @see #RoundLinearLayout_rv_strokePressColor
    @see #RoundLinearLayout_rv_strokeWidth
    @see #RoundLinearLayout_rv_cornerRadius_BL
    @see #RoundLinearLayout_rv_cornerRadius_BR
    @see #RoundLinearLayout_rv_cornerRadius_TL
    @see #RoundLinearLayout_rv_cornerRadius_TR
         */
        public static final int[] RoundLinearLayout = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_backgroundColor}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_backgroundColor
        */
        public static final int RoundLinearLayout_rv_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_backgroundPressColor}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_backgroundPressColor
        */
        public static final int RoundLinearLayout_rv_backgroundPressColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius
        */
        public static final int RoundLinearLayout_rv_cornerRadius = 2;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_strokeWidth}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_strokeWidth
        */
        public static final int RoundLinearLayout_rv_strokeWidth = 3;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_strokeColor}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_strokeColor
        */
        public static final int RoundLinearLayout_rv_strokeColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_strokePressColor}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_strokePressColor
        */
        public static final int RoundLinearLayout_rv_strokePressColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_isRadiusHalfHeight}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_isRadiusHalfHeight
        */
        public static final int RoundLinearLayout_rv_isRadiusHalfHeight = 6;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_isWidthHeightEqual}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_isWidthHeightEqual
        */
        public static final int RoundLinearLayout_rv_isWidthHeightEqual = 7;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_TL}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_TL
        */
        public static final int RoundLinearLayout_rv_cornerRadius_TL = 8;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_TR}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_TR
        */
        public static final int RoundLinearLayout_rv_cornerRadius_TR = 9;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_BL}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_BL
        */
        public static final int RoundLinearLayout_rv_cornerRadius_BL = 10;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_BR}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_BR
        */
        public static final int RoundLinearLayout_rv_cornerRadius_BR = 11;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_isRippleEnable}
          attribute's value can be found in the {@link #RoundLinearLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_isRippleEnable
        */
        public static final int RoundLinearLayout_rv_isRippleEnable = 12;
        /** Attributes that can be used with a RoundRelativeLayout.
        <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_backgroundColor com.gallafen.mall:rv_backgroundColor}</code></td><td> Color of rect background colors </td></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_backgroundPressColor com.gallafen.mall:rv_backgroundPressColor}</code></td><td> Color of rect background colors when press </td></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_cornerRadius com.gallafen.mall:rv_cornerRadius}</code></td><td> Mixed corner angle </td></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_isRadiusHalfHeight com.gallafen.mall:rv_isRadiusHalfHeight}</code></td><td> Is radius half of height </td></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_isRippleEnable com.gallafen.mall:rv_isRippleEnable}</code></td><td> Is ripple enable </td></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_isWidthHeightEqual com.gallafen.mall:rv_isWidthHeightEqual}</code></td><td> Is width height equal </td></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_strokeColor com.gallafen.mall:rv_strokeColor}</code></td><td> Line color </td></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_strokePressColor com.gallafen.mall:rv_strokePressColor}</code></td><td> Line color when press </td></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_strokeWidth com.gallafen.mall:rv_strokeWidth}</code></td><td> Line width </td></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_cornerRadius_BL com.gallafen.mall:rv_cornerRadius_BL}</code></td><td> BL: Bottom left of rect </td></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_cornerRadius_BR com.gallafen.mall:rv_cornerRadius_BR}</code></td><td> BR: Bottom right of rect </td></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_cornerRadius_TL com.gallafen.mall:rv_cornerRadius_TL}</code></td><td> TL: Top left of rect </td></tr>
    <tr><td><code>{@link #RoundRelativeLayout_rv_cornerRadius_TR com.gallafen.mall:rv_cornerRadius_TR}</code></td><td> TR: Top right of rect </td></tr>
    </table>
    @see #RoundRelativeLayout_rv_backgroundColor
    @see #RoundRelativeLayout_rv_backgroundPressColor
    @see #RoundRelativeLayout_rv_cornerRadius
    @see #RoundRelativeLayout_rv_isRadiusHalfHeight
    @see #RoundRelativeLayout_rv_isRippleEnable
    @see #RoundRelativeLayout_rv_isWidthHeightEqual
    @see #RoundRelativeLayout_rv_strokeColor
    @see #RoundRelativeLayout_rv_strokePressColor
    @see #RoundRelativeLayout_rv_strokeWidth
    @see #RoundRelativeLayout_rv_cornerRadius_BL
    @see #RoundRelativeLayout_rv_cornerRadius_BR
    @see #RoundRelativeLayout_rv_cornerRadius_TL
    @see #RoundRelativeLayout_rv_cornerRadius_TR
         */
        public static final int[] RoundRelativeLayout = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_backgroundColor}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_backgroundColor
        */
        public static final int RoundRelativeLayout_rv_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_backgroundPressColor}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_backgroundPressColor
        */
        public static final int RoundRelativeLayout_rv_backgroundPressColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius
        */
        public static final int RoundRelativeLayout_rv_cornerRadius = 2;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_strokeWidth}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_strokeWidth
        */
        public static final int RoundRelativeLayout_rv_strokeWidth = 3;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_strokeColor}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_strokeColor
        */
        public static final int RoundRelativeLayout_rv_strokeColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_strokePressColor}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_strokePressColor
        */
        public static final int RoundRelativeLayout_rv_strokePressColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_isRadiusHalfHeight}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_isRadiusHalfHeight
        */
        public static final int RoundRelativeLayout_rv_isRadiusHalfHeight = 6;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_isWidthHeightEqual}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_isWidthHeightEqual
        */
        public static final int RoundRelativeLayout_rv_isWidthHeightEqual = 7;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_TL}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_TL
        */
        public static final int RoundRelativeLayout_rv_cornerRadius_TL = 8;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_TR}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_TR
        */
        public static final int RoundRelativeLayout_rv_cornerRadius_TR = 9;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_BL}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_BL
        */
        public static final int RoundRelativeLayout_rv_cornerRadius_BL = 10;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_BR}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_BR
        */
        public static final int RoundRelativeLayout_rv_cornerRadius_BR = 11;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_isRippleEnable}
          attribute's value can be found in the {@link #RoundRelativeLayout} array.
          @attr ref com.gallafen.mall.R.attr#rv_isRippleEnable
        */
        public static final int RoundRelativeLayout_rv_isRippleEnable = 12;
        /** Attributes that can be used with a RoundTextView.
        <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #RoundTextView_rv_backgroundColor com.gallafen.mall:rv_backgroundColor}</code></td><td> Color of rect background colors </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_backgroundPressColor com.gallafen.mall:rv_backgroundPressColor}</code></td><td> Color of rect background colors when press </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_cornerRadius com.gallafen.mall:rv_cornerRadius}</code></td><td> Mixed corner angle </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_isRadiusHalfHeight com.gallafen.mall:rv_isRadiusHalfHeight}</code></td><td> Is radius half of height </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_isRippleEnable com.gallafen.mall:rv_isRippleEnable}</code></td><td> Is ripple enable </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_isWidthHeightEqual com.gallafen.mall:rv_isWidthHeightEqual}</code></td><td> Is width height equal </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_strokeColor com.gallafen.mall:rv_strokeColor}</code></td><td> Line color </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_strokePressColor com.gallafen.mall:rv_strokePressColor}</code></td><td> Line color when press </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_strokeWidth com.gallafen.mall:rv_strokeWidth}</code></td><td> Line width </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_textPressColor com.gallafen.mall:rv_textPressColor}</code></td><td> Text color when press </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_cornerRadius_BL com.gallafen.mall:rv_cornerRadius_BL}</code></td><td> BL: Bottom left of rect </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_cornerRadius_BR com.gallafen.mall:rv_cornerRadius_BR}</code></td><td> BR: Bottom right of rect </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_cornerRadius_TL com.gallafen.mall:rv_cornerRadius_TL}</code></td><td> TL: Top left of rect </td></tr>
    <tr><td><code>{@link #RoundTextView_rv_cornerRadius_TR com.gallafen.mall:rv_cornerRadius_TR}</code></td><td> TR: Top right of rect </td></tr>
    </table>
    @see #RoundTextView_rv_backgroundColor
    @see #RoundTextView_rv_backgroundPressColor
    @see #RoundTextView_rv_cornerRadius
    @see #RoundTextView_rv_isRadiusHalfHeight
    @see #RoundTextView_rv_isRippleEnable
    @see #RoundTextView_rv_isWidthHeightEqual
    @see #RoundTextView_rv_strokeColor
    @see #RoundTextView_rv_strokePressColor
    @see #RoundTextView_rv_strokeWidth
    @see #RoundTextView_rv_textPressColor
    @see #RoundTextView_rv_cornerRadius_BL
    @see #RoundTextView_rv_cornerRadius_BR
    @see #RoundTextView_rv_cornerRadius_TL
    @see #RoundTextView_rv_cornerRadius_TR
         */
        public static final int[] RoundTextView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_backgroundColor}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_backgroundColor
        */
        public static final int RoundTextView_rv_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_backgroundPressColor}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_backgroundPressColor
        */
        public static final int RoundTextView_rv_backgroundPressColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius
        */
        public static final int RoundTextView_rv_cornerRadius = 2;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_strokeWidth}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_strokeWidth
        */
        public static final int RoundTextView_rv_strokeWidth = 3;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_strokeColor}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_strokeColor
        */
        public static final int RoundTextView_rv_strokeColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_strokePressColor}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_strokePressColor
        */
        public static final int RoundTextView_rv_strokePressColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_textPressColor}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_textPressColor
        */
        public static final int RoundTextView_rv_textPressColor = 6;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_isRadiusHalfHeight}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_isRadiusHalfHeight
        */
        public static final int RoundTextView_rv_isRadiusHalfHeight = 7;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_isWidthHeightEqual}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_isWidthHeightEqual
        */
        public static final int RoundTextView_rv_isWidthHeightEqual = 8;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_TL}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_TL
        */
        public static final int RoundTextView_rv_cornerRadius_TL = 9;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_TR}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_TR
        */
        public static final int RoundTextView_rv_cornerRadius_TR = 10;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_BL}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_BL
        */
        public static final int RoundTextView_rv_cornerRadius_BL = 11;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_cornerRadius_BR}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_cornerRadius_BR
        */
        public static final int RoundTextView_rv_cornerRadius_BR = 12;
        /**
          <p>This symbol is the offset where the {@link com.gallafen.mall.R.attr#rv_isRippleEnable}
          attribute's value can be found in the {@link #RoundTextView} array.
          @attr ref com.gallafen.mall.R.attr#rv_isRippleEnable
        */
        public static final int RoundTextView_rv_isRippleEnable = 13;
    };
}
