package com.ixritec.getdoll;

public final class R {
	
	private R(){}
	
	public static final class attr {
		public static int closeText = 0x7f0400fb;
		public static int closeTextColor = 0x7f0400fc;
		public static int closeTextSize = 0x7f0400fd;
		public static int closeTextVisibility = 0x7f0400fe;
		public static int navBackground = 0x7f040403;
		public static int titleBackground = 0x7f0405fe;
		public static int titleBarTitle = 0x7f0405ff;
		public static int title = 0x7f0405fd;
		public static int backImage = 0x7f04004a;
		public static int areaBackground = 0x7f04003b;
		public static int actionImage = 0x7f04000f;
		public static int actionText = 0x7f040025;
		public static int middleImageHeight = 0x7f0403b0;
		public static int middleImageWidth = 0x7f0403b2;
		public static int middleImageVisibility = 0x7f0403b1;
		public static int leftImageVisibility = 0x7f040336;
		public static int leftTextColor = 0x7f040338;
		public static int leftTextSize = 0x7f040339;
		public static int leftTextVisibility = 0x7f04033a;
		public static int leftText = 0x7f040337;
		public static int leftImage = 0x7f040335;
		public static int rightImage = 0x7f040470;
		public static int rightImageVisibility = 0x7f040471;
		public static int rightText = 0x7f040472;
		public static int rightTextColor = 0x7f040473;
		public static int rightTextSize = 0x7f040474;
		public static int rightTextVisibility = 0x7f040475;
		public static int middleText = 0x7f0403b3;
		public static int middleTextColor = 0x7f0403b4;
		public static int middleTextSize = 0x7f0403b5;
		public static int middleImage = 0x7f0403af;
		public static int middleUnderText = 0x7f0403b6;
		public static int middleUnderTextColor = 0x7f0403b7;
		public static int middleUnderTextSize = 0x7f0403b8;
		public static int middleUnderTextVisibility = 0x7f0403b9;
		public static int textColor = 0x7f0405c5;
		public static int textMargin = 0x7f0405d5;
		public static int textSize = 0x7f0405db;
		public static int drawableSrc = 0x7f0401db;
		public static int drawableLocation = 0x7f0401d8;
		public static int text = 0x7f040599;
		public static int selectedRaduis = 0x7f04049f;
		public static int unSelectedRaduis = 0x7f040671;
		public static int selectedColor = 0x7f04049c;
		public static int unSelectedColor = 0x7f040670;
		public static int drawableHeight = 0x7f0401d6;
		public static int isNoTitle = 0x7f0402a9;
		public static int textPColor = 0x7f0405d8;
		public static int drawableWidth = 0x7f0401e0;
		public static int textHeight = 0x7f0405cb;
		public static int textWidth = 0x7f0405dd;
		public static int textDrawable = 0x7f0405c8;

		public static int csb_startColor = 0x7f040194;
		public static int csb_endColor = 0x7f040184;
		public static int csb_middleColor = 0x7f04018b;
		public static int csb_fillColor = 0x7f040185;
		public static int csb_pressedColor = 0x7f04018d;
		public static int csb_orientation = 0x7f04018c;
		public static int csb_cornerRadius = 0x7f040183;
		public static int csb_leftTopCornerRadius = 0x7f04018a;
		public static int csb_leftBottomCornerRadius = 0x7f040186;
		public static int csb_rightTopCornerRadius = 0x7f040192;
		public static int csb_rightBottomCornerRadius = 0x7f04018e;
		public static int csb_activeEnable = 0x7f04017f;
		public static int csb_shapeMode = 0x7f040193;
		public static int csb_strokeColor = 0x7f040195;
		public static int csb_strokeWidth = 0x7f040196;
		public static int csb_leftDrawable = 0x7f040187;
		public static int csb_leftDrawableHeight = 0x7f040188;
		public static int csb_leftDrawableWidth = 0x7f040189;
		public static int csb_topDrawable = 0x7f040197;
		public static int csb_topDrawableHeight = 0x7f040198;
		public static int csb_topDrawableWidth = 0x7f040199;
		public static int csb_rightDrawable = 0x7f04018f;
		public static int csb_rightDrawableHeight = 0x7f040190;
		public static int csb_rightDrawableWidth = 0x7f040191;
		public static int csb_bottomDrawable = 0x7f040180;
		public static int csb_bottomDrawableHeight = 0x7f040181;
		public static int csb_bottomDrawableWidth = 0x7f040182;

		public static int mv_strokeWidth = 0x7f040402;
		public static int mv_strokeColor = 0x7f040401;
		public static int mv_backgroundColor = 0x7f0403fd;
		public static int mv_cornerRadius = 0x7f0403fe;
		public static int mv_isRadiusHalfHeight = 0x7f0403ff;
		public static int mv_isWidthHeightEqual = 0x7f040400;

		public static int mvTextColor = 0x7f0403fb;
		public static int mvTextSize = 0x7f0403fc;
		public static int mvGravity = 0x7f0403f8;
		public static int mvDirection = 0x7f0403f7;
		public static int mvSingleLine = 0x7f0403fa;
		public static int mvAnimDuration = 0x7f0403f6;
		public static int mvInterval = 0x7f0403f9;

		public static int normal_draw = 0x7f04040d;
		public static int select_draw = 0x7f040499;

		public static int default_panel = 0x7f0401b2;
		public static int rockerBackground = 0x7f040478;
		public static int rockerRadius = 0x7f040479;

		public static int point_size = 0x7f040441;
		public static int point_normal_color = 0x7f04043e;
		public static int point_seleted_color = 0x7f040440;
		public static int point_radius = 0x7f04043f;
		public static int csb_wrapContent = 0x7f04019a;

		public static int lineRightMargin = 0x7f040340;
		public static int percent = 0x7f04042d;
		public static int duration = 0x7f0401e7;
		public static int layout_res = 0x7f04032e;

		public static int title_paddingleft = 0x7f04060e;

		public static int cropFocusHeight = 0x7f04017a;
		public static int cropFocusWidth = 0x7f04017b;
		public static int cropBorderColor = 0x7f040178;
		public static int cropBorderWidth = 0x7f040179;
		public static int cropStyle = 0x7f04017d;
		public static int cropMaskColor = 0x7f04017c;

		public static int civ_border_width = 0x7f0400e8;
		public static int civ_border_color = 0x7f0400e6;
		public static int civ_user_level = 0x7f0400eb;
		public static int civ_user_width = 0x7f0400ec;
		public static int civ_fill_color = 0x7f0400ea;

		public static int is_in_relativelayout = 0x7f0402ab;
		public static int in_circle_color = 0x7f04029b;

		public static int matProg_progressIndeterminate = 0x7f040361;
		public static int matProg_barColor = 0x7f04035b;
		public static int matProg_rimColor = 0x7f040362;
		public static int matProg_rimWidth = 0x7f040363;
		public static int matProg_spinSpeed = 0x7f040364;
		public static int matProg_barSpinCycleTime = 0x7f04035c;
		public static int matProg_circleRadius = 0x7f04035e;
		public static int matProg_fillRadius = 0x7f04035f;
		public static int matProg_barWidth = 0x7f04035d;
		public static int matProg_linearProgress = 0x7f040360;

		public static int sb_animationDuration = 0x7f04047e;
		public static int sb_radius = 0x7f040487;
		public static int sb_round = 0x7f040488;
		public static int sb_normalStrokeWidth = 0x7f040481;
		public static int sb_pressedStrokeWidth = 0x7f040485;
		public static int sb_unableStrokeWidth = 0x7f04048d;
		public static int sb_strokeDashGap = 0x7f040489;
		public static int sb_strokeDashWidth = 0x7f04048a;
		public static int sb_normalBackgroundColor = 0x7f04047f;
		public static int sb_pressedBackgroundColor = 0x7f040483;
		public static int sb_unableBackgroundColor = 0x7f04048b;
		public static int sb_normalStrokeColor = 0x7f040480;
		public static int sb_pressedStrokeColor = 0x7f040484;
		public static int sb_unableStrokeColor = 0x7f04048c;
		public static int sb_normalTextColor = 0x7f040482;
		public static int sb_pressedTextColor = 0x7f040486;
		public static int sb_unableTextColor = 0x7f04048e;

		public static int bottomLineLongShow = 0x7f04007e;
		public static int bottomLineShortShow = 0x7f04007f;
		public static int topLineLongShow = 0x7f040645;
		public static int topLineShortShow = 0x7f040646;

		public static int vp_ratio_width = 0x7f040683;
		public static int vp_ratio_height = 0x7f040682;
		public static int vp_standard = 0x7f040684;
		public static int vp_layout = 0x7f040681;
		public static int mgv_showStyle = 0x7f0403a7;
		public static int mgv_maxImageSize = 0x7f0403a6;
		public static int mgv_gridSpacing = 0x7f0403a5;
		public static int mgv_singleImageRatio = 0x7f0403a8;
		public static int mgv_singleImageWidth = 0x7f0403a9;

		public static int ri_ratio_width = 0x7f04046b;
		public static int ri_ratio_height = 0x7f04046a;
		public static int ri_cornerRadius = 0x7f040467;
		public static int ri_leftTopCorner = 0x7f040469;
		public static int ri_leftBottomCorner = 0x7f040468;
		public static int ri_rightTopCorner = 0x7f04046d;
		public static int ri_rightBottomCorner = 0x7f04046c;
		public static int ri_standard = 0x7f04046f;
		public static int ri_borderExtraCorner = 0x7f040465;
		public static int ri_borderColor = 0x7f040464;
		public static int ri_borderWidth = 0x7f040466;
		public static int ri_shapeMode = 0x7f04046e;
		public static int ringColor = 0x7f040476;

		public static int space = 0x7f0404cb;

		public static int count = 0x7f040170;

		public static int cp_radius = 0x7f040177;

		public static int gravity = 0x7f040271;

		public static int stl_defaultTabTextAllCaps = 0x7f040532;

		public static int stl_defaultTabTextHorizontalPadding = 0x7f040534;
		public static int stl_defaultTabBackground = 0x7f040531;
		public static int stl_indicatorColor = 0x7f04053d;
		public static int stl_indicatorColors = 0x7f04053e;
		public static int stl_defaultTabTextSize = 0x7f040536;
		public static int stl_defaultTabTextColor = 0x7f040533;
		public static int stl_indicatorInterpolation = 0x7f040542;
		public static int stl_indicatorInFront = 0x7f040541;
		public static int stl_indicatorAlwaysInCenter = 0x7f04053c;
		public static int stl_indicatorWidth = 0x7f040545;
		public static int stl_indicatorWithoutPadding = 0x7f040546;
		public static int stl_indicatorCornerRadius = 0x7f04053f;
		public static int stl_overlineThickness = 0x7f040548;
		public static int stl_overlineColor = 0x7f040547;
		public static int stl_underlineThickness = 0x7f04054b;
		public static int stl_underlineColor = 0x7f04054a;
		public static int stl_drawDecorationAfterTab = 0x7f04053b;
		public static int stl_indicatorPosition = 0x7f040543;
		public static int stl_indicatorThickness = 0x7f040544;
		public static int stl_clickable = 0x7f04052e;
		public static int stl_customTabTextViewId = 0x7f040530;
		public static int stl_customTabTextLayoutId = 0x7f04052f;
		public static int stl_distributeEvenly = 0x7f040537;
		public static int stl_indicatorGravity = 0x7f040540;
		public static int stl_titleOffset = 0x7f040549;
		public static int stl_defaultTabTextMinWidth = 0x7f040535;
		public static int stl_dividerColor = 0x7f040538;
		public static int stl_dividerColors = 0x7f040539;
		public static int stl_dividerThickness = 0x7f04053a;

		public static int tl_bar_color = 0x7f04060f;
		public static int tl_bar_stroke_color = 0x7f040610;
		public static int tl_bar_stroke_width = 0x7f040611;
		public static int tl_divider_color = 0x7f040612;
		public static int tl_divider_padding = 0x7f040613;
		public static int tl_divider_width = 0x7f040614;
		public static int tl_iconGravity = 0x7f040615;
		public static int tl_iconHeight = 0x7f040616;
		public static int tl_iconMargin = 0x7f040617;
		public static int tl_iconVisible = 0x7f040618;
		public static int tl_iconWidth = 0x7f040619;
		public static int tl_indicator_anim_duration = 0x7f04061a;
		public static int tl_indicator_anim_enable = 0x7f04061b;
		public static int tl_indicator_bounce_enable = 0x7f04061c;
		public static int tl_indicator_color = 0x7f04061d;
		public static int tl_indicator_corner_radius = 0x7f04061e;
		public static int tl_indicator_drawable = 0x7f04061f;
		public static int tl_indicator_gravity = 0x7f040620;
		public static int tl_indicator_height = 0x7f040621;
		public static int tl_indicator_margin_bottom = 0x7f040622;
		public static int tl_indicator_margin_left = 0x7f040623;
		public static int tl_indicator_margin_right = 0x7f040624;
		public static int tl_indicator_margin_top = 0x7f040625;
		public static int tl_indicator_single_line = 0x7f040626;
		public static int tl_indicator_style = 0x7f040627;
		public static int tl_indicator_width = 0x7f040628;
		public static int tl_indicator_width_equal_title = 0x7f040629;
		public static int tl_special_un_select_color = 0x7f04062a;
		public static int tl_special_un_select_contains_txt = 0x7f04062b;
		public static int tl_tab_margins = 0x7f04062c;
		public static int tl_tab_padding = 0x7f04062d;
		public static int tl_tab_padding_first = 0x7f04062e;
		public static int tl_tab_space_equal = 0x7f04062f;
		public static int tl_tab_width = 0x7f040630;
		public static int tl_textAllCaps = 0x7f040631;
		public static int tl_textBold = 0x7f040632;
		public static int tl_textSelectColor = 0x7f040633;
		public static int tl_textUnselectColor = 0x7f040634;
		public static int tl_text_gravity = 0x7f040635;
		public static int tl_textsize = 0x7f040636;
		public static int tl_textsize_select = 0x7f040637;
		public static int tl_underline_color = 0x7f040638;
		public static int tl_underline_gravity = 0x7f040639;
		public static int tl_underline_height = 0x7f04063a;

		public static int circle_indicator_orientation = 0x7f0400de;
		public static int circle_indicator_width = 0x7f0400df;
		public static int circle_indicator_gravity = 0x7f0400db;
		public static int circle_indicator_height = 0x7f0400dc;
		public static int circle_indicator_margin = 0x7f0400dd;

		public static int tb_title_text = 0x7f040592;
		public static int tb_title_textSize = 0x7f040594;
		public static int tb_title_textColor = 0x7f040593;
		public static int tb_title_textStyle = 0x7f040595;

		public static int tb_separatorLineColor = 0x7f040590;
		public static int tb_separatorLineSize = 0x7f040591;
		public static int tb_isSeparatorLine = 0x7f040581;
		public static int tb_isLeftActionIvShow = 0x7f040580;

		public static int tb_left_action_img = 0x7f040582;
		public static int tb_left_action_text = 0x7f040583;
		public static int tb_left_action_textColor = 0x7f040584;
		public static int tb_left_action_textSize = 0x7f040587;
		public static int tb_left_action_textPaddingLeft = 0x7f040585;
		public static int tb_left_action_textPaddingRight = 0x7f040586;
		public static int tb_left_action_textStyle = 0x7f040588;

		public static int tb_right_action_img = 0x7f040589;
		public static int tb_right_action_text = 0x7f04058a;
		public static int tb_right_action_textColor = 0x7f04058b;
		public static int tb_right_action_textSize = 0x7f04058e;
		public static int tb_right_action_textPaddingLeft = 0x7f04058c;
		public static int tb_right_action_textPaddingRight = 0x7f04058d;
		public static int tb_right_action_textStyle = 0x7f04058f;
		
		public static int kswThumbMargin = 0x7f0402da;
		public static int kswThumbMarginLeft = 0x7f0402dc;
		public static int kswThumbMarginTop = 0x7f0402de;
		public static int kswThumbMarginRight = 0x7f0402dd;
		public static int kswThumbMarginBottom = 0x7f0402db;
		
		public static int kswTintColor = 0x7f0402e1;
		public static int kswThumbColor = 0x7f0402d7;
		public static int kswBackColor = 0x7f0402cf;
		
		public static int kswThumbDrawable = 0x7f0402d8;
		public static int kswBackDrawable = 0x7f0402d0;
		
		public static int kswBackRadius = 0x7f0402d2;
		
		public static int kswThumbWidth = 0x7f0402e0;
		public static int kswThumbHeight = 0x7f0402d9;

		public static int kswThumbRadius = 0x7f0402df;
		
		public static int kswTextOff = 0x7f0402d5;
		public static int kswTextOn = 0x7f0402d6;
		public static int kswTextMarginH = 0x7f0402d4;
		public static int kswBackMeasureRatio = 0x7f0402d1;
		
		public static int kswFadeBack = 0x7f0402d3;
		public static int kswAutoAdjustTextPosition = 0x7f0402ce;
		
		public static int kswAnimationDuration = 0x7f0402cd;
		
		public static int strokeWidth = 0x7f04054d;
		public static int spacing = 0x7f0404cc;

		private attr(){}
	}

	public static final class array {
		public static int moments_up_rank_titles = 0x7f030000;

		private array(){}
	}

	public static final class anim {
		public static int a_back_b_of_in = 0x7f010000;
		public static int a_back_b_of_out = 0x7f010001;
		public static int a_back_b_of_out_bottom = 0x7f010002;
		public static int a_to_b_of_in = 0x7f010003;
		public static int a_to_b_of_in_bottom = 0x7f010004;
		public static int a_to_b_of_out = 0x7f010005;

		public static int anim_bottom_in = 0x7f010012;
		public static int anim_bottom_out = 0x7f010013;
		public static int anim_dialog_progress = 0x7f010014;
		public static int anim_left_in = 0x7f010015;
		public static int anim_left_out = 0x7f010016;
		public static int anim_right_in = 0x7f010017;
		public static int anim_right_out = 0x7f010018;
		public static int anim_top_in = 0x7f010019;
		public static int anim_top_out = 0x7f01001a;

		public static int bottom_sheet_dialog_in = 0x7f01001b;
		public static int bottom_sheet_dialog_out = 0x7f01001c;

		public static int dialog_bottom_enter = 0x7f01002d;
		public static int dialog_bottom_exit = 0x7f01002e;
		public static int dialog_left_enter = 0x7f01002f;
		public static int dialog_left_exit = 0x7f010030;

		private anim(){}
	}

	public static final class bool {
		public static int app_fitsSystemWindows = 0x7f050002;

		private bool(){}
	}

}
