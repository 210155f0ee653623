package com.example.uploaderrorinfofile;

public final class R {
        public static final class styleable {
                public static final int[] SwipeBackLayout = { 2130772081, 2130772082, 2130772083, 2130772084, 2130772085 };
                public static final int SwipeBackLayout_edge_flag = 1;
                public static final int SwipeBackLayout_edge_size = 0;
                public static final int SwipeBackLayout_shadow_bottom = 4;
                public static final int SwipeBackLayout_shadow_left = 2;
                public static final int SwipeBackLayout_shadow_right = 3;
        }
        public static final class style {
                public static final int AppBaseTheme = 2131296256;
                public static final int AppTheme = 2131296316;
                public static final int DatePickAnim = 2131296317;
                public static final int FullHeightDialog = 2131296318;
                public static final int StyleProgressBarMini = 2131296330;
                public static final int bottom_kaishi_button = 2131296356;
                public static final int bottom_slide_button = 2131296357;
                public static final int bottom_slide_button_oilcar = 2131296358;
                public static final int close_blue = 2131296359;
                public static final int content_10_black = 2131296360;
                public static final int content_12_black = 2131296361;
                public static final int content_12_black_alpha = 2131296362;
                public static final int content_12_blue = 2131296363;
                public static final int content_12_bold_black = 2131296364;
                public static final int content_12_semiblack = 2131296365;
                public static final int content_12_white = 2131296366;
                public static final int content_14_black = 2131296367;
                public static final int content_14_black1 = 2131296368;
                public static final int content_14_black3 = 2131296369;
                public static final int content_14_black_alpha = 2131296370;
                public static final int content_14_black_real = 2131296371;
                public static final int content_14_blue = 2131296372;
                public static final int content_14_blue1 = 2131296373;
                public static final int content_14_blue_radio = 2131296374;
                public static final int content_14_blue_radio_attn = 2131296375;
                public static final int content_14_bold_black = 2131296376;
                public static final int content_14_gray = 2131296377;
                public static final int content_14_gray1 = 2131296378;
                public static final int content_14_red = 2131296379;
                public static final int content_14_red_radio = 2131296380;
                public static final int content_14_semiblack_cv = 2131296381;
                public static final int content_14_white = 2131296382;
                public static final int content_16_black = 2131296383;
                public static final int content_16_black1 = 2131296384;
                public static final int content_16_black51 = 2131296385;
                public static final int content_16_black_alpha = 2131296386;
                public static final int content_16_black_bold = 2131296387;
                public static final int content_16_black_radio = 2131296388;
                public static final int content_16_blue = 2131296389;
                public static final int content_16_bold_black = 2131296390;
                public static final int content_16_bold_gray = 2131296391;
                public static final int content_16_bold_white = 2131296392;
                public static final int content_16_gray = 2131296393;
                public static final int content_16_radio = 2131296394;
                public static final int content_16_semiblack = 2131296395;
                public static final int content_16_white = 2131296396;
                public static final int content_20_black = 2131296397;
                public static final int content_blue = 2131296398;
                public static final int image_33 = 2131296400;
                public static final int image_40 = 2131296401;
                public static final int image_50 = 2131296402;
                public static final int image_60 = 2131296403;
                public static final int image_back_50 = 2131296404;
                public static final int image_toleft_32H = 2131296405;
                public static final int image_toright_32H = 2131296406;
                public static final int layout_topbar_48H = 2131296407;
                public static final int title_topbar = 2131296410;
                public static final int title_topbarright = 2131296411;
        }
        public static final class string {

        	public static final int fltCurList = 2131427985;
        	public static final int fltCurList_ver = 2131427986;
                public static final int AutoSeVcl = 2131427940;
                public static final int AutoSeVcl_ver = 2131427941;
                public static final int autoReport = 2131427962;
                public static final int autoReport_ver = 2131427963;
                public static final int autoupdate = 2131427964;
                public static final int autoupdate_ver = 2131427965;
                public static final int curtFlt = 2131427976;
                public static final int curtFlt_ver = 2131427977;
                public static final int msgList = 2131428021;
                public static final int msgList_ver = 2131428022;
                public static final int sysSwitch = 2131428059;
                public static final int sysSwitch_ver = 2131428060;
                public static final int getcompairdata_ver = 2131427997;
                public static final int vclLastPos = 2131428095;
                public static final int vclLastPos_ver = 2131428096;
                public static final int baseInfo = 2131427966;
                public static final int baseInfo_ver = 2131427967;	
                /**
                 * 树以及关键零部件
                 */
                public static final int fltCode = 2131427981;
                public static final int fltCode_ver = 2131427982;
                public static final int fltContent = 2131427983;
                public static final int fltContent_ver = 2131427984;
                public static final int componentList = 2131427975;
                public static final int componentDetail = 2131427974;
                public static final int compareList = 2131427973;
                public static final int atnFtn = 2131427960;
                public static final int atnFtn_ver = 2131427961;
                public static final int cleanBanging = 2131427971;
                public static final int cleanBanging_ver = 2131427972;
                public static final int isVclAtn = 2131428009;
                public static final int isVclAtn_ver = 2131428010;
                public static final int chanPassword = 2131427968;
                public static final int chanPassword_ver = 2131427969;
                public static final int moreVclLogbook = 2131428019;
                public static final int moreVclLogbook_ver = 2131428020;
                public static final int reportMore = 2131428048;
                public static final int reportMore_ver = 2131428049;
                public static final int serveClause = 2131428053;
                public static final int serveClause_ver = 2131428056;
                public static final int serveClause_htm = 2131428054;
                public static final int serveClause_htm_eng = 2131428055;
                public static final int vclMapList = 2131428101;
                public static final int vclMapList_ver = 2131428102;
                public static final int vclFollowInfo = 2131428091;
                public static final int vclFollowInfo_ver = 2131428092;
                public static final int AccountPassState = 2131427938;
                public static final int AccountPassState_ver = 2131427939;
                public static final int vclList = 2131428097;
                public static final int vclList_ver = 2131428098;
                public static final int vclInfo = 2131428093;
                public static final int vclInfo_ver = 2131428094;
                public static final int vclLogbook = 2131428099;
                public static final int vclLogbook_ver = 2131428100;
                public static final int cusInfo = 2131427978;
                public static final int cusInfo_ver = 2131427979;
                public static final int trackQuery = 2131428069;
                public static final int trackQuery_ver = 2131428070;
                public static final int anayList_ver = 2131427959;
                
                
            	public static final int waitrefresh = 2131427851;
            	public static final int action_settings = 2131427337;
                public static final int app_name = 2131427349;
                public static final int hello_world = 2131427571;
                
                
                public static final int app_resultCode_101 = 2131427350;
                
                public static final int app_resultCode_102 = 2131427351;
                public static final int app_resultCode_103 = 2131427352;
                public static final int app_resultCode_104 = 2131427353;
                public static final int app_resultCode_105 = 2131427354;

                public static final int app_resultCode_134 = 2131427373;
                public static final int app_resultCode_200 = 2131427374;
                public static final int app_resultCode_210 = 2131427375;
                public static final int app_resultCode_220 = 2131427376;
                public static final int app_resultCode_230 = 2131427377;
                
                public static final int app_resultCode_106 = 2131427355;
                public static final int app_resultCode_107 = 2131427356;
                public static final int app_resultCode_108 = 2131427357;
                public static final int app_resultCode_109 = 2131427358;
                public static final int app_resultCode_110 = 2131427359;
                public static final int app_resultCode_111 = 2131427360;
                public static final int app_resultCode_112 = 2131427361;
                public static final int app_resultCode_113 = 2131427362;
                public static final int app_resultCode_114 = 2131427363;
                public static final int app_resultCode_115 = 2131427364;
                public static final int app_resultCode_116 = 2131427365;
                public static final int app_resultCode_122 = 2131427366;
                public static final int app_resultCode_123 = 2131427367;
                public static final int app_resultCode_124 = 2131427368;
                public static final int app_resultCode_125 = 2131427369;
                public static final int app_resultCode_129 = 2131427370;
                public static final int app_resultCode_130 = 2131427371;
                public static final int app_resultCode_131 = 2131427372;
                public static final int addzhuanjiainfo = 2131427956;
                public static final int addzhuanjiainfo_ver = 2131427957;
                public static final int altitudechart1 = 2131427958;
                
                public static final int getFltInfo_ver = 2131427995;
                public static final int getvclInfo_ver = 2131428001;
                public static final int getzhuanjiainfo_ver = 2131428003;
                
                public static final int thFltState = 2131428065;
                public static final int thFltState_ver = 2131428066;
                
                public static final int imgText_ver = 2131428005;
                
                public static final int getvcinfo = 2131428000;
                public static final int getzhuanjiainfo = 2131428002;
                public static final int htm_detail = 2131428004;
                public static final int isShowDetails = 2131428008;
                

                public static final int isRelease =2131428007;
                public static final int login_error = 2131428011;
                public static final int login_success = 2131428012;
                public static final int loginin = 2131428013;
                public static final int loginin_ver = 2131428014;
                public static final int loginout = 2131428015;
                public static final int loginout_test = 2131428016;
                public static final int loginout_ver = 2131428017;
                
               
                public static final int zanwushuju = 2131427917;
                
                public static final int preurl = 2131428039;
                public static final int functionhost = 2131427992;
                public static final int preurl_bata = 2131428040;
                public static final int preurl_test = 2131428041;
                public static final int functionhost_bata = 2131427993;
                
                public static final int getswitch = 2131427998;
                public static final int getswitch_ver= 2131427999;
                public static final int updateswitch = 2131428074;
                public static final int updateswitch_ver = 2131428075;
                public static final int getFltInfo = 2131427994;
                public static final int preurls_bata = 2131428043;
                public static final int preurls = 2131428042;
                
                public static final int newsLast = 2131428023;
                public static final int newsLast_ver = 2131428024;
                public static final int regpushmsg_test = 2131428046;
                public static final int checkVersion_test = 2131427970; 
                public static final int stop_time = 2131427812;
                
                public static final int systemurl = 2131428063;
                public static final int systemurl_bata= 2131428064;
                public static final int systemneedupdate= 2131427817;
                public static final int systemstat = 2131428061;
                public static final int systemstat_ver = 2131428062;
                  
                
                public static final int productsFlag= 2131427734;
                
                
                public static final int report = 2131428047;
                public static final int report_ver = 2131428050;
                
                public static final int searchInfo = 2131428051;
                public static final int searchInfo_ver = 2131428052;
                
                public static final int oilVcl = 2131428032;
                public static final int oilVcl_ver = 2131428034;
                public static final int oilDayVclCon = 2131428028;
                public static final int oilDayVclCon_ver = 2131428029;
                public static final int tubiaohost= 2131428072;
                public static final int tubiaohost_bata= 2131428073;
                public static final int tubiao = 2131428071;
                public static final int public_t = 2131428045;
                public static final int public_a = 2131428044;
                
            	public static final int oilDayChart = 2131428027;
            	public static final int oilContent = 2131428025;
            	public static final int oilcartubiao = 2131428035;
            	public static final int oilVclChart = 2131428033;
        		public static final int oildaytubiao = 2131428038;
        		//油量分析相关
        		public static final int oilContent_ver = 2131428026;
                public static final int oilInit = 2131428030;
                public static final int oilInit_ver = 2131428031;
                
                //尿素用量分析相关
                public static final int ureaContent = 2131428076;
                public static final int ureaContent_ver = 2131428077;
            	public static final int ureaInit = 2131428078;
                public static final int ureaInit_ver = 2131428079;
                public static final int ureaOilRateDay = 2131428081;
                public static final int ureaOilRateVcl = 2131428084;
                public static final int ureaOilRateCarChart = 2131428080;
                public static final int ureaOilRateDayChart = 2131428082;
                public static final int getcompairdata =2131427996;
                public static final int vclAffiliation =2131428087;
                public static final int vclAffiliation_ver =2131428088;
                public static final int dodgy1=2131427980;
                public static final int svSta = 2131428057;
                public static final int svSta_ver = 2131428058;
                
                public static final int ureaOilRateDayDetail = 2131428083;
                
                public static final int vclfiles = 2131428103;
                public static final int vclfiles_ver = 2131428104;
                public static final int oilday = 2131428036;
                public static final int oilday_ver = 2131428037;
                public static final int fltDiction = 2131427989;
                public static final int fltDiction_ver = 2131427990;
                public static final int fltDetail = 2131427987;
                public static final int fltDetail_ver = 2131427988;
                public static final int fltTopFiveChart = 2131427991;
                public static final int vclCache = 2131428089;
                public static final int vclCache_ver = 2131428090;
                public static final int visitLogRecord =2131428105;
                public static final int visitLogRecord_ver =2131428106;
            	public static final int jiazaishibai= 2131427589;
            	public static final int base_loading = 2131427398;
            	public static final int base_loadmore = 2131427399;
            	
            	
            	
            	public static final int base_xlistview_footer_hint_normal= 2131427400;
            	public static final int base_xlistview_footer_hint_ready= 2131427401;
            	public static final int base_xlistview_footer_hint_stop= 2131427402;
            	public static final int base_xlistview_header_hint_normal= 2131427404;
            	public static final int base_xlistview_header_hint_ready= 2131427405;
            	
            	public static final int base_xlistview_header_hint_loading= 2131427403;
            	public static final int base_xlistview_header_last_time= 2131427406;
            	
            	
            	
            	
            	
            	public static final int requestLinkfail= 2131427764;
            	public static final int nonetwork= 2131427683;
            	public static final int databaseversion= 2131427454;
            	
            	public static final int MsgfltDetail= 2131427942;
            	public static final int url_uploaderrorlog= 2131428085;
            	public static final int url_uploaderrorlog_test= 2131428086;
        }
        public static final class menu {
                public static final int main = 2131623939;
        }
        public static final class layout {
                public static final int activity_main = 2130903099;
                public static final int base = 2130903135;
                public static final int base_activity_commom_tip = 2130903136;
                public static final int base_activity_commom_tip2= 2130903137;
                public static final int base_activity_commom_tip3= 2130903138;
                
                public static final int base_common_loading = 2130903139;
                public static final int base_common_loading_main = 2130903140;
                public static final int base_common_loading_mal = 2130903141;
                
                public static final int base_common_show = 2130903142;
                public static final int base_leftscroll_item = 2130903143;
                public static final int base_xlistview_footer = 2130903145;
                public static final int base_xlistview_header = 2130903146;
                
                public static final int date_time_pick = 2130903149;
                public static final int swipeback_layout = 2130903264;
                
                public static final int time_layout = 2130903265;
        }
        public static final class id {
                public static final int all = 2131558433;
                public static final int bottom = 2131558434;
                public static final int btn_sure = 2131558991;
                public static final int left = 2131558429;
                public static final int right = 2131558430;
                public static final int action_settings = 2131559473;
    			public static final int btn_datetime_sure = 2131559420;
    			public static final int btn_datetime_cancel = 2131559421;
    			public static final int rb_begin  = 2131558414;
    			public static final int rb_end = 2131558415;
    			public static final int waiwei = 2131558961;
    			public static final int yangshi = 2131558962;
    			public static final int common_tip_txt = 2131558963;
    			public static final int common_tip_txt1 = 2131558964;
    			public static final int panel_loading = 2131558965;
    			public static final int panel_loading_main = 2131558966;
    			public static final int jiazaiziti = 2131558969;
    			public static final int rl_show= 2131558968;
    			public static final int panel_loading_mal = 2131558967;
    			public static final int base_leftscroll_item_image = 2131558970;
    			public static final int base_leftscroll_item_txt= 2131558971;
    			public static final int timePicker1= 2131559419;
    		
    			public static final int month= 2131558993;
    			public static final int year= 2131558992;
    			public static final int day= 2131558994;
    			
    			public static final int hour= 2131558995;
    			public static final int mins= 2131558996;
    			public static final int rg_time_type= 2131558997;
    			
    			public static final int xlistview_footer_content = 2131558972;
    			public static final int xlistview_footer_hint_textview = 2131558974;
    			public static final int xlistview_header_text = 2131558976;
    			public static final int xlistview_header_progressbar = 2131558980;
    			public static final int xlistview_header_hint_textview = 2131558977;
    			public static final int xlistview_header_time = 2131558978;
    			public static final int xlistview_header_arrow = 2131558979;
    			
    			public static final int xlistview_header_content = 2131558975;
                public static final int xlistview_footer_progressbar = 2131558973;
        }
        public static final class drawable {
                public static final int base_pull_to_refresh_arrow = 2130837639;
                public static final int bg_bottom_tab_checked = 2130837641;
                public static final int bg_radiobutton_checkedt = 2130837642;
                public static final int ic_launcher = 2130837788;
				public static final int rbtn_visit_search = 2130837891;
				public static final int rdbtn_bg_checked = 2130837892;
				public static final int rdbtn_search = 2130837893;
				public static final int jiazaishibai = 2130837809;
				public static final int headerbackgroundred_tiling= 2130837786;
				public static final int shadow_left = 2130837916;
				public static final int time_btn = 2130837933;
				public static final int shape_progressbar_mini= 2130837918;
				public static final int wheel_bg_se= 2130837981;
				public static final int wheel_bg_white= 2130837982;
				public static final int wheel_val_se= 2130837984;
				public static final int wheel_val			= 2130837983;
				public static final int wheel_bg										= 2130837980;
								
				public static final int progress_stytle= 2130837888;
        }

        public static final class dimen {
        public static final int activity_horizontal_margin= 2131099655;
        public static final int activity_vertical_margin= 2131099656;
                
        }
        
        public static final class color {
        	public static final int text_checked = 2131493056;
        }
        public static final class attr {
                public static final int SwipeBackLayoutStyle = 2130771968;
                
                                public static final int edge_flag = 2130772082;

                                public static final int edge_size = 2130772081;

                                public static final int shadow_bottom = 2130772085;

                                public static final int shadow_left = 2130772083;

                                public static final int shadow_right = 2130772084;
        }
        public static final class anim {

			public static final int activity_ani_enter= 2130968576;

			public static final int activity_ani_exist= 2130968577;

			public static final int date_pick_in= 2130968578;

			public static final int date_pick_out= 2130968579;
        }
     
        
        
}
