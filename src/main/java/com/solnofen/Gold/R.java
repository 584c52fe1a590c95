package com.solnofen.Gold;

public final class R {

	public static final class attr {

		public static final int adSize = 2130772005;

		public static final int adSizes = 2130772006;

		public static final int adUnitId = 2130772007;

		public static final int circleCrop = 2130772050;

		public static final int imageAspectRatio = 2130772049;

		public static final int imageAspectRatioAdjust = 2130772048;

		public static final int alignmentMode = 2130771968;

		public static final int columnCount = 2130772025;

		public static final int columnOrderPreserved = 2130772028;

		public static final int layout_columnSpan = 2130772031;

		public static final int layout_row = 2130772029;

		public static final int layout_rowSpan = 2130772030;

		public static final int rowCount = 2130772024;

		public static final int rowOrderPreserved = 2130772027;

		public static final int useDefaultMargins = 2130772026;

		public static final int maxBound = 2130772035;

		public static final int maxDefValue = 2130772023;

		public static final int minBound = 2130772034;

		public static final int minDefValue = 2130772022;

		public static final int showThumb = 2130772042;

		public static final int showValue = 2130772041;

		public static final int valueScaleUnit = 2130772037;

		public static final int valueThumb = 2130772033;

		public static final int mapType = 2130772051;

		public static final int cameraBearing = 2130772052;

		public static final int cameraTargetLat = 2130772053;

		public static final int cameraTargetLng = 2130772054;

		public static final int cameraTilt = 2130772055;

		public static final int cameraZoom = 2130772056;

		public static final int liteMode = 2130772057;

		public static final int uiCompass = 2130772058;

		public static final int uiRotateGestures = 2130772059;

		public static final int uiScrollGestures = 2130772060;

		public static final int uiTiltGestures = 2130772061;

		public static final int uiZoomControls = 2130772062;

		public static final int uiZoomGestures = 2130772063;

		public static final int useViewLifecycle = 2130772064;

		public static final int zOrderOnTop = 2130772065;

		public static final int uiMapToolbar = 2130772066;

		public static final int fillColor = 2130772008;

		public static final int pageColor = 2130772009;

		public static final int radius = 2130772010;

		public static final int snap = 2130772011;

		public static final int strokeColor = 2130772012;

		public static final int strokeWidth = 2130771975;

		public static final int boundColor = 2130772032;

		public static final int defValue = 2130772036;

		public static final int text = 2130772038;

		public static final int textColor = 2130772040;

		public static final int textSize = 2130772039;

		public static final int selectedColor = 2130771974;

		public static final int centered = 2130771969;

		public static final int gapWidth = 2130772044;

		public static final int lineWidth = 2130772043;

		public static final int unselectedColor = 2130771977;

		public static final int clipPadding = 2130772189;

		public static final int footerColor = 2130772190;

		public static final int footerIndicatorHeight = 2130772193;

		public static final int footerIndicatorStyle = 2130772192;

		public static final int footerIndicatorUnderlinePadding = 2130772194;

		public static final int footerLineHeight = 2130772191;

		public static final int footerPadding = 2130772195;

		public static final int selectedBold = 2130772196;

		public static final int titlePadding = 2130772197;

		public static final int topPadding = 2130772198;

		public static final int fades = 2130772212;

		public static final int fadeDelay = 2130772213;

		public static final int fadeLength = 2130772214;

		public static final int vpiCirclePageIndicatorStyle = 2130772217;

		public static final int vpiLinePageIndicatorStyle = 2130772218;

		public static final int vpiTitlePageIndicatorStyle = 2130772219;

		public static final int vpiTabPageIndicatorStyle = 2130772220;

		public static final int vpiUnderlinePageIndicatorStyle = 2130772221;

		public static final int appTheme = 2130772222;

		public static final int environment = 2130772223;

		public static final int fragmentStyle = 2130772224;

		public static final int fragmentMode = 2130772225;

		public static final int buyButtonHeight = 2130772226;

		public static final int buyButtonWidth = 2130772227;

		public static final int buyButtonText = 2130772228;

		public static final int buyButtonAppearance = 2130772229;

		public static final int maskedWalletDetailsTextAppearance = 2130772230;

		public static final int maskedWalletDetailsHeaderTextAppearance = 2130772231;

		public static final int maskedWalletDetailsBackground = 2130772232;

		public static final int maskedWalletDetailsButtonTextAppearance = 2130772233;

		public static final int maskedWalletDetailsButtonBackground = 2130772234;

		public static final int maskedWalletDetailsLogoTextColor = 2130772235;

		public static final int maskedWalletDetailsLogoImageType = 2130772236;

	}

	public static final class array {

		public static final int gd_orientations = 2131099650;
	}

	public static final class bool {

		public static final int default_circle_indicator_centered = 2131165190;

		public static final int default_circle_indicator_snap = 2131165191;

		public static final int default_line_indicator_centered = 2131165192;

		public static final int default_title_indicator_selected_bold = 2131165193;

		public static final int default_underline_indicator_fades = 2131165194;
	}

	public static final class color {

		public static final int gd_blue_dark = 2131230774;
		public static final int gd_blue_light = 2131230775;
		public static final int gd_green_dark = 2131230776;
		public static final int gd_green_light = 2131230777;
		public static final int gd_orange_dark = 2131230778;
		public static final int gd_orange_light = 2131230779;
		public static final int gd_purple_dark = 2131230780;
		public static final int gd_purple_light = 2131230781;
		public static final int gd_red_dark = 2131230782;
		public static final int gd_red_light = 2131230783;
		public static final int gd_white = 2131230784;

		public static final int vpi__background_holo_dark = 2131230837;

		public static final int vpi__background_holo_light = 2131230838;

		public static final int vpi__bright_foreground_disabled_holo_dark = 2131230839;

		public static final int vpi__bright_foreground_disabled_holo_light = 2131230840;

		public static final int vpi__bright_foreground_holo_dark = 2131230841;

		public static final int vpi__bright_foreground_holo_light = 2131230842;

		public static final int vpi__bright_foreground_inverse_holo_dark = 2131230843;

		public static final int vpi__bright_foreground_inverse_holo_light = 2131230844;

		public static final int vpi__dark_theme = 2131230872;

		public static final int vpi__light_theme = 2131230873;

		public static final int wallet_bright_foreground_disabled_holo_light = 2131230845;

		public static final int wallet_bright_foreground_holo_dark = 2131230846;

		public static final int wallet_bright_foreground_holo_light = 2131230847;

		public static final int wallet_dim_foreground_disabled_holo_dark = 2131230848;

		public static final int wallet_dim_foreground_holo_dark = 2131230849;

		public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131230850;

		public static final int wallet_dim_foreground_inverse_holo_dark = 2131230851;

		public static final int wallet_highlighted_text_holo_dark = 2131230852;

		public static final int wallet_highlighted_text_holo_light = 2131230853;

		public static final int wallet_hint_foreground_holo_dark = 2131230854;

		public static final int wallet_hint_foreground_holo_light = 2131230855;

		public static final int wallet_holo_blue_light = 2131230856;

		public static final int wallet_link_text_light = 2131230857;

		public static final int wallet_primary_text_holo_light = 2131230874;

		public static final int wallet_secondary_text_holo_dark = 2131230875;

		public static final int common_action_bar_splitter = 2131230747;

		public static final int common_signin_btn_default_background = 2131230752;

		public static final int common_signin_btn_dark_text_default = 2131230748;

		public static final int common_signin_btn_dark_text_disabled = 2131230749;

		public static final int common_signin_btn_dark_text_focused = 2131230750;

		public static final int common_signin_btn_dark_text_pressed = 2131230751;

		public static final int common_signin_btn_light_text_default = 2131230753;

		public static final int common_signin_btn_light_text_disabled = 2131230754;

		public static final int common_signin_btn_light_text_focused = 2131230755;

		public static final int common_signin_btn_light_text_pressed = 2131230756;

		public static final int common_signin_btn_text_dark = 2131230869;

		public static final int common_signin_btn_text_light = 2131230870;

		public static final int default_circle_indicator_fill_color = 2131230760;
		public static final int default_circle_indicator_page_color = 2131230761;
		public static final int default_circle_indicator_stroke_color = 2131230762;
		
		public static final int default_line_indicator_selected_color = 2131230763;
		public static final int default_line_indicator_unselected_color = 2131230764;
		
	    public static final int default_title_indicator_footer_color = 2131230765;
	    public static final int default_title_indicator_selected_color = 2131230766;
	    public static final int default_title_indicator_text_color = 2131230767;
	    
	    public static final int default_underline_indicator_selected_color = 2131230768;
	}

	public static final class dimen {

		public static final int default_circle_indicator_radius = 2131296296;
		public static final int default_circle_indicator_stroke_width = 2131296297;
		public static final int default_gap = 2131296298;
		
		public static final int default_line_indicator_gap_width = 2131296299;
		public static final int default_line_indicator_line_width = 2131296300;
		public static final int default_line_indicator_stroke_width = 2131296301;

		public static final int default_title_indicator_clip_padding = 2131296302;
		public static final int default_title_indicator_footer_indicator_height = 2131296303;
		public static final int default_title_indicator_footer_indicator_underline_padding = 2131296304;
		public static final int default_title_indicator_footer_line_height = 2131296305;
		public static final int default_title_indicator_footer_padding = 2131296306;
		public static final int default_title_indicator_text_size = 2131296307;
		public static final int default_title_indicator_title_padding = 2131296308;
		public static final int default_title_indicator_top_padding = 2131296309;
	}

	public static final class drawable {

		public static final int mapview_target_green = 0x7f020070;
		public static final int test_view_car = 0x7f020084;
		public static final int common_full_open_on_phone = 0x7f020041;
		public static final int common_ic_googleplayservices = 0x7f020042;
		public static final int icon = 0x7f02006f;
		public static final int arrow_up = 0x7f02003b;
		public static final int arrow_down = 0x7f02003a;
		public static final int action_item_btn = 0x7f020033;
		public static final int action_item_selected = 0x7f020034;
		public static final int popup = 0x7f020080;
		
		public static final int ic_plusone_medium_off_client = 0x7f02006b;
		public static final int ic_plusone_small_off_client = 0x7f02006c;
		public static final int ic_plusone_standard_off_client = 0x7f02006d;
		public static final int ic_plusone_tall_off_client = 0x7f02006e;

		public static final int common_signin_btn_icon_dark = 2130837571;

		public static final int common_signin_btn_icon_disabled_dark = 2130837572;

		public static final int common_signin_btn_icon_disabled_focus_dark = 2130837573;

		public static final int common_signin_btn_icon_disabled_focus_light = 2130837574;

		public static final int common_signin_btn_icon_disabled_light = 2130837575;

		public static final int common_signin_btn_icon_focus_dark = 2130837576;

		public static final int common_signin_btn_icon_focus_light = 2130837577;

		public static final int common_signin_btn_icon_light = 2130837578;

		public static final int common_signin_btn_icon_normal_dark = 2130837579;

		public static final int common_signin_btn_icon_normal_light = 2130837580;

		public static final int common_signin_btn_icon_pressed_dark = 2130837581;

		public static final int common_signin_btn_icon_pressed_light = 2130837582;

		public static final int common_signin_btn_text_dark = 2130837583;

		public static final int common_signin_btn_text_disabled_dark = 2130837584;

		public static final int common_signin_btn_text_disabled_focus_dark = 2130837585;

		public static final int common_signin_btn_text_disabled_focus_light = 2130837586;

		public static final int common_signin_btn_text_disabled_light = 2130837587;

		public static final int common_signin_btn_text_focus_dark = 2130837588;

		public static final int common_signin_btn_text_focus_light = 2130837589;

		public static final int common_signin_btn_text_light = 2130837590;

		public static final int common_signin_btn_text_normal_dark = 2130837591;

		public static final int common_signin_btn_text_normal_light = 2130837592;

		public static final int common_signin_btn_text_pressed_dark = 2130837593;

		public static final int common_signin_btn_text_pressed_light = 2130837594;

		public static final int powered_by_google_dark = 2130837633;

		public static final int powered_by_google_light = 2130837634;

		public static final int vpi__tab_indicator = 2130837640;

		public static final int vpi__tab_selected_focused_holo = 2130837641;

		public static final int vpi__tab_selected_holo = 2130837642;

		public static final int vpi__tab_selected_pressed_holo = 2130837643;

		public static final int vpi__tab_unselected_focused_holo = 2130837644;

		public static final int vpi__tab_unselected_holo = 2130837645;

		public static final int vpi__tab_unselected_pressed_holo = 2130837646;
	}

	public static final class id {

		public static final int holo_dark = 2131361833;

		public static final int holo_light = 2131361834;

		public static final int alignBounds = 2131361803;

		public static final int alignMargins = 2131361804;

		public static final int none = 2131361810;

		public static final int normal = 2131361806;

		public static final int adjust_height = 2131361818;
		public static final int adjust_width = 2131361819;
		public static final int hybrid = 2131361820;
		public static final int satellite = 2131361821;
		public static final int terrain = 2131361822;

		public static final int wrap_content = 2131361830;
		public static final int triangle = 2131361831;
		public static final int underline = 2131361832;

		public static final int match_parent = 2131361840;
		public static final int book_now = 2131361841;
		public static final int buy_now = 2131361842;
		public static final int buy_with_google = 2131361843;
		public static final int donate_with_google = 2131361844;
		public static final int classic = 2131361845;
		public static final int grayscale = 2131361846;
		public static final int monochrome = 2131361847;

		public static final int production = 2131361835;
		public static final int sandbox = 2131361836;
		public static final int strict_sandbox = 2131361837;

		public static final int buyButton = 2131361838;
		public static final int selectionDetails = 2131361839;

		public static final int arrow_down = 2131361933;

		public static final int arrow_up = 2131361932;

		public static final int scroller = 2131361930;

		public static final int tracks = 2131361931;

		public static final int iv_icon = 2131361881;

		public static final int tv_title = 2131361882;
	}

	public static final class integer {

		public static final int default_circle_indicator_orientation = 2131427329;

		public static final int default_title_indicator_footer_indicator_style = 2131427330;

		public static final int default_underline_indicator_fade_delay = 2131427331;

		public static final int default_underline_indicator_fade_length = 2131427332;

		public static final int google_play_services_version = 2131427334;
	}

	public static final class layout {

		public static final int v_left_in = 2130903082;
		public static final int v_left_out = 2130903083;
		public static final int v_right_in = 2130903084;
		public static final int v_right_out = 2130903085;
		public static final int action_item_horizontal = 2130903063;
		public static final int action_item_vertical = 2130903064;
		public static final int popup_horizontal = 2130903077;
		public static final int popup_vertical = 2130903078;
		public static final int horiz_separator = 2130903072;

	}

	public static final class anim {

		public static final int grow_from_bottom = 2130968583;
		public static final int shrink_from_bottom = 2130968592;
		public static final int grow_from_bottomleft_to_topright = 2130968584;
		public static final int grow_from_bottomright_to_topleft = 2130968585;
		public static final int grow_from_topleft_to_bottomright = 2130968587;
		public static final int grow_from_topright_to_bottomleft = 2130968588;
		public static final int grow_from_top = 2130968586;
		public static final int shrink_from_bottomleft_to_topright = 2130968593;
		public static final int shrink_from_bottomright_to_topleft = 2130968594;
		public static final int shrink_from_topleft_to_bottomright = 2130968596;
		public static final int shrink_from_topright_to_bottomleft = 2130968597;
		public static final int shrink_from_top = 2130968595;

		public static final int pump_bottom = 2130968589;
		public static final int pump_top = 2130968590;
		public static final int rail = 2130968591;
		public static final int disappear = 2130968582;
	}

	public static final class raw {

		public static final int gtm_analytics = 2131034113;

		public static final int changelog = 2131034112;
	}

	public static final class string {

		public static final int hello = 2131492945;
		public static final int create_calendar_message = 2131492926;
		public static final int create_calendar_title = 2131492927;
		public static final int store_picture_message = 2131492982;
		public static final int store_picture_title = 2131492983;
		public static final int decline = 2131492929;
		public static final int accept = 2131492881;
		public static final int app_name = 2131492886;

		public static final int wallet_buy_button_place_holder = 2131492994;

		public static final int test_view_test = 2131492985;
		public static final int promptLastVersion = 2131492965;

		public static final int changelog_full_title = 2131492891;
		public static final int changelog_ok_button = 2131492892;
		public static final int changelog_show_full = 2131492893;
		public static final int changelog_title = 2131492894;

		public static final int gd_cancel = 2131492939;
		public static final int gd_degree = 2131492940;
		public static final int gd_enable_gps = 2131492941;
		public static final int gd_ok = 2131492942;

		public static final int common_android_wear_notification_needs_update_text = 2131492897;

		public static final int common_android_wear_update_text = 2131492898;

		public static final int common_android_wear_update_title = 2131492899;

		public static final int common_google_play_services_enable_button = 2131492900;

		public static final int common_google_play_services_enable_text = 2131492901;

		public static final int common_google_play_services_enable_title = 2131492902;

		public static final int common_google_play_services_error_notification_requested_by_msg = 2131492903;

		public static final int common_google_play_services_install_button = 2131492904;

		public static final int common_google_play_services_install_text_phone = 2131492905;

		public static final int common_google_play_services_install_text_tablet = 2131492906;

		public static final int common_google_play_services_install_title = 2131492907;

		public static final int common_google_play_services_invalid_account_text = 2131492908;

		public static final int common_google_play_services_invalid_account_title = 2131492909;

		public static final int common_google_play_services_needs_enabling_title = 2131492910;

		public static final int common_google_play_services_network_error_text = 2131492911;

		public static final int common_google_play_services_network_error_title = 2131492912;

		public static final int common_google_play_services_notification_needs_installation_title = 2131492913;

		public static final int common_google_play_services_notification_needs_update_title = 2131492914;

		public static final int common_google_play_services_notification_ticker = 2131492915;

		public static final int common_google_play_services_unknown_issue = 2131492916;

		public static final int common_google_play_services_unsupported_text = 2131492917;

		public static final int common_google_play_services_unsupported_title = 2131492918;

		public static final int common_google_play_services_update_button = 2131492919;

		public static final int common_google_play_services_update_text = 2131492920;

		public static final int common_google_play_services_update_title = 2131492921;

		public static final int common_open_on_phone = 2131492922;

		public static final int common_signin_button_text = 2131492923;

		public static final int common_signin_button_text_long = 2131492924;
	}

	public static final class styleable {

		public static final int[] CirclePageIndicator = { 
				android.R.attr.orientation, 
				R.attr.centered, 
				R.attr.strokeWidth, 
				R.attr.fillColor, 
				R.attr.pageColor, 
				R.attr.radius, 
				R.attr.snap, 
				R.attr.strokeColor 
		};

		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 1;
		public static final int CirclePageIndicator_fillColor = 3;
		public static final int CirclePageIndicator_pageColor = 4;
		public static final int CirclePageIndicator_radius = 5;
		public static final int CirclePageIndicator_snap = 6;
		public static final int CirclePageIndicator_strokeColor = 7;
		public static final int CirclePageIndicator_strokeWidth = 2;

		public static final int[] GdValueBar = { 
				R.attr.boundColor, 
				R.attr.valueThumb, 
				R.attr.minBound, 
				R.attr.maxBound, 
				R.attr.defValue, 
				R.attr.valueScaleUnit,
				R.attr.text, 
				R.attr.textSize, 
				R.attr.textColor, 
				R.attr.showValue, 
				R.attr.showThumb 
		};

		public static final int GdValueBar_boundColor = 0;
		public static final int GdValueBar_defValue = 4;
		public static final int GdValueBar_maxBound = 3;
		public static final int GdValueBar_minBound = 2;
		public static final int GdValueBar_showThumb = 10;
		public static final int GdValueBar_showValue = 9;
		public static final int GdValueBar_text = 6;
		public static final int GdValueBar_textColor = 8;
		public static final int GdValueBar_textSize = 7;
		public static final int GdValueBar_valueScaleUnit = 5;
		public static final int GdValueBar_valueThumb = 1;

		public static final int[] UnderlinePageIndicator = { 
				R.attr.selectedColor, 
				R.attr.fades, 
				R.attr.fadeDelay, 
				R.attr.fadeLength 
		};

		public static final int UnderlinePageIndicator_fadeDelay = 2;
		public static final int UnderlinePageIndicator_fadeLength = 3;
		public static final int UnderlinePageIndicator_fades = 1;
		public static final int UnderlinePageIndicator_selectedColor = 0;

		public static final int[] WalletFragmentOptions = { 
				R.attr.appTheme, 
				R.attr.environment, 
				R.attr.fragmentStyle, 
				R.attr.fragmentMode 
		};

		public static final int WalletFragmentOptions_appTheme = 0;
		public static final int WalletFragmentOptions_environment = 1;
		public static final int WalletFragmentOptions_fragmentMode = 3;
		public static final int WalletFragmentOptions_fragmentStyle = 2;

		public static final int[] GdBoundBar = { 
				R.attr.minDefValue, 
				R.attr.maxDefValue, 
				R.attr.boundColor, 
				R.attr.valueThumb, 
				R.attr.minBound, 
				R.attr.maxBound, 
				R.attr.valueScaleUnit,
				R.attr.text, 
				R.attr.textSize, 
				R.attr.textColor 
		};

		public static final int GdBoundBar_boundColor = 2;
		public static final int GdBoundBar_maxBound = 5;
		public static final int GdBoundBar_maxDefValue = 1;
		public static final int GdBoundBar_minBound = 4;
		public static final int GdBoundBar_minDefValue = 0;
		public static final int GdBoundBar_text = 7;
		public static final int GdBoundBar_textColor = 9;
		public static final int GdBoundBar_textSize = 8;
		public static final int GdBoundBar_valueScaleUnit = 6;
		public static final int GdBoundBar_valueThumb = 3;

		public static final int[] AdsAttrs = { 
				R.attr.adSize, 
				R.attr.adSizes, 
				R.attr.adUnitId 
		};

		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;

		public static final int[] LoadingImageView = { 
				R.attr.imageAspectRatioAdjust, 
				R.attr.imageAspectRatio, 
				R.attr.circleCrop 
		};

		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;

		public static final int[] ViewPagerIndicator = { 
				R.attr.vpiCirclePageIndicatorStyle, 
				R.attr.vpiLinePageIndicatorStyle, 
				R.attr.vpiTitlePageIndicatorStyle, 
				R.attr.vpiTabPageIndicatorStyle, 
				R.attr.vpiUnderlinePageIndicatorStyle 
		};

		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;

		public static final int[] MapAttrs = { 
				R.attr.mapType, 
				R.attr.cameraBearing, 
				R.attr.cameraTargetLat, 
				R.attr.cameraTargetLng, 
				R.attr.cameraTilt, 
				R.attr.cameraZoom, 
				R.attr.liteMode, 
				R.attr.uiCompass, 
				R.attr.uiRotateGestures, 
				R.attr.uiScrollGestures, 
				R.attr.uiTiltGestures, 
				R.attr.uiZoomControls, 
				R.attr.uiZoomGestures, 
				R.attr.useViewLifecycle, 
				R.attr.zOrderOnTop, 
				R.attr.uiMapToolbar 
		};

		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_liteMode = 6;
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 7;
		public static final int MapAttrs_uiMapToolbar = 15;
		public static final int MapAttrs_uiRotateGestures = 8;
		public static final int MapAttrs_uiScrollGestures = 9;
		public static final int MapAttrs_uiTiltGestures = 10;
		public static final int MapAttrs_uiZoomControls = 11;
		public static final int MapAttrs_uiZoomGestures = 12;
		public static final int MapAttrs_useViewLifecycle = 13;
		public static final int MapAttrs_zOrderOnTop = 14;

		public static final int[] WalletFragmentStyle = { 
				R.attr.buyButtonHeight, 
				R.attr.buyButtonWidth, 
				R.attr.buyButtonText, 
				R.attr.buyButtonAppearance, 
				R.attr.maskedWalletDetailsTextAppearance, 
				R.attr.maskedWalletDetailsHeaderTextAppearance, 
				R.attr.maskedWalletDetailsBackground,
				R.attr.maskedWalletDetailsButtonTextAppearance, 
				R.attr.maskedWalletDetailsButtonBackground, 
				R.attr.maskedWalletDetailsLogoTextColor, 
				R.attr.maskedWalletDetailsLogoImageType 
		};

		public static final int WalletFragmentStyle_buyButtonAppearance = 3;
		public static final int WalletFragmentStyle_buyButtonHeight = 0;
		public static final int WalletFragmentStyle_buyButtonText = 2;
		public static final int WalletFragmentStyle_buyButtonWidth = 1;
		public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
		public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
		public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;

		public static final int[] LinePageIndicator = { 
				R.attr.centered, 
				R.attr.selectedColor, 
				R.attr.strokeWidth, 
				R.attr.unselectedColor, 
				R.attr.lineWidth, 
				R.attr.gapWidth 
		};

		public static final int LinePageIndicator_centered = 0;
		public static final int LinePageIndicator_gapWidth = 5;
		public static final int LinePageIndicator_lineWidth = 4;
		public static final int LinePageIndicator_selectedColor = 1;
		
	    public static final int LinePageIndicator_strokeWidth = 2;
		public static final int LinePageIndicator_unselectedColor = 3;

		public static final int[] TitlePageIndicator = { 
				android.R.attr.textSize, 
				android.R.attr.textColor, 
				R.attr.selectedColor,
				R.attr.clipPadding, 
				R.attr.footerColor, 
				R.attr.footerLineHeight, 
				R.attr.footerIndicatorStyle, 
				R.attr.footerIndicatorHeight,
				R.attr.footerIndicatorUnderlinePadding, 
				R.attr.footerPadding, 
				R.attr.selectedBold, 
				R.attr.titlePadding, 
				R.attr.topPadding 
		};

		public static final int TitlePageIndicator_android_textColor = 1;

		public static final int TitlePageIndicator_android_textSize = 0;

		public static final int TitlePageIndicator_clipPadding = 3;
		public static final int TitlePageIndicator_footerColor = 4;
		public static final int TitlePageIndicator_footerIndicatorHeight = 7;
		public static final int TitlePageIndicator_footerIndicatorStyle = 6;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
		public static final int TitlePageIndicator_footerLineHeight = 5;
		public static final int TitlePageIndicator_footerPadding = 9;
		public static final int TitlePageIndicator_selectedBold = 10;
		
	    public static final int TitlePageIndicator_selectedColor = 2;
		
	    public static final int TitlePageIndicator_titlePadding = 11;
		public static final int TitlePageIndicator_topPadding = 12;
		public static final int[] ViewGroup_MarginLayout = { 
				android.R.attr.layout_margin, 
				android.R.attr.layout_marginLeft, 
				android.R.attr.layout_marginTop, 
				android.R.attr.layout_marginRight, 
				android.R.attr.layout_marginBottom 
		};

		public static final int ViewGroup_MarginLayout_android_layout_margin = 0;
		public static final int ViewGroup_MarginLayout_android_layout_marginBottom = 4;
		public static final int ViewGroup_MarginLayout_android_layout_marginLeft = 1;
		public static final int ViewGroup_MarginLayout_android_layout_marginRight = 3;
		public static final int ViewGroup_MarginLayout_android_layout_marginTop = 2;

		public static final int[] GdGridLayout = { 
				android.R.attr.orientation, 
				R.attr.alignmentMode, 
				R.attr.rowCount, 
				R.attr.columnCount, 
				R.attr.useDefaultMargins, 
				R.attr.rowOrderPreserved, 
				R.attr.columnOrderPreserved 
		};

		public static final int GdGridLayout_alignmentMode = 1;
		public static final int GdGridLayout_android_orientation = 0;
		public static final int GdGridLayout_columnCount = 3;
		public static final int GdGridLayout_columnOrderPreserved = 6;
		public static final int GdGridLayout_rowCount = 2;
		public static final int GdGridLayout_rowOrderPreserved = 5;
		public static final int GdGridLayout_useDefaultMargins = 4;
		public static final int[] GdGridLayout_Layout = { 
				android.R.attr.layout_gravity, 
				android.R.attr.layout_column, 
				R.attr.layout_row, 
				R.attr.layout_rowSpan,
				R.attr.layout_columnSpan 
		};

		public static final int GdGridLayout_Layout_android_layout_column = 1;

		public static final int GdGridLayout_Layout_android_layout_gravity = 0;

		public static final int GdGridLayout_Layout_layout_columnSpan = 4;
		public static final int GdGridLayout_Layout_layout_row = 2;
		public static final int GdGridLayout_Layout_layout_rowSpan = 3;
	}

	public static final class style {

		public static final int Animations = 2131558400;
		public static final int Animations_PopDownMenu = 2131558401;
		public static final int Animations_PopDownMenu_Center = 2131558402;
		public static final int Animations_PopDownMenu_Left = 2131558403;
		public static final int Animations_PopDownMenu_Reflect = 2131558404;
		public static final int Animations_PopDownMenu_Right = 2131558405;
		public static final int Animations_PopUpMenu = 2131558406;
		public static final int Animations_PopUpMenu_Center = 2131558407;
		public static final int Animations_PopUpMenu_Left = 2131558408;
		public static final int Animations_PopUpMenu_Reflect = 2131558409;
		public static final int Animations_PopUpMenu_Right = 2131558410;

		public static final int TextAppearance_TabPageIndicator = 2131558572;

		public static final int Theme_IAPTheme = 2131558586;
		public static final int Theme_PageIndicatorDefaults = 2131558587;
		
		public static final int Widget = 2131558597;
		public static final int Widget_TabPageIndicator = 2131558649;
		
		public static final int WalletFragmentDefaultButtonTextAppearance = 2131558593;

		public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131558594;

		public static final int WalletFragmentDefaultDetailsTextAppearance = 2131558595;

		public static final int WalletFragmentDefaultStyle = 2131558596;
	}
}
