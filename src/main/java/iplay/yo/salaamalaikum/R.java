package iplay.yo.salaamalaikum;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int about_bg=0x7f020000;
        public static final int aboutrow=0x7f020001;
        public static final int aleikumsalam=0x7f020002;
        public static final int box=0x7f020003;
        public static final int boxtab=0x7f020004;
        public static final int choose=0x7f020005;
        public static final int close_icon=0x7f020006;
        public static final int done=0x7f020007;
        public static final int donetab=0x7f020008;
        public static final int home=0x7f020009;
        public static final int how=0x7f02000a;
        public static final int howitworks=0x7f02000b;
        public static final int howtab=0x7f02000c;
        public static final int icon=0x7f02000d;
        public static final int invite=0x7f02000e;
        public static final int item=0x7f02000f;
        public static final int line=0x7f020010;
        public static final int listbg=0x7f020011;
        public static final int listbg1=0x7f020012;
        public static final int login=0x7f020013;
        public static final int loginpagebg=0x7f020014;
        public static final int logintab=0x7f020015;
        public static final int plus=0x7f020016;
        public static final int plussymbol=0x7f020017;
        public static final int popupbg=0x7f020018;
        public static final int privacy=0x7f020019;
        public static final int rate_us=0x7f02001a;
        public static final int row=0x7f02001b;
        public static final int salamaleikum=0x7f02001c;
        public static final int sample=0x7f02001d;
        public static final int screen=0x7f02001e;
        public static final int screen_normal=0x7f02001f;
        public static final int selectmessagetext=0x7f020020;
        public static final int settingbutton=0x7f020021;
        public static final int settingtab=0x7f020022;
        public static final int share=0x7f020023;
        public static final int signup=0x7f020024;
        public static final int signuptab=0x7f020025;
        public static final int splashscreen=0x7f020026;
        public static final int submit=0x7f020027;
        public static final int submittab=0x7f020028;
        public static final int terms=0x7f020029;
        public static final int text=0x7f02002a;
        public static final int unblock=0x7f02002b;
        public static final int whatsapp=0x7f02002c;
    }
    public static final class id {
        public static final int action_settings=0x7f090023;
        public static final int adView=0x7f090005;
        public static final int button_for_plus=0x7f090014;
        public static final int dismiss=0x7f090020;
        public static final int edt_password=0x7f090019;
        public static final int edt_username=0x7f090017;
        public static final int fl_edt_password=0x7f090018;
        public static final int fl_username=0x7f090016;
        public static final int imageview_plus=0x7f090012;
        public static final int iv=0x7f090010;
        public static final int iv_about=0x7f09000e;
        public static final int iv_aleikumsalam=0x7f090022;
        public static final int iv_back=0x7f090003;
        public static final int iv_bg=0x7f090006;
        public static final int iv_done=0x7f090008;
        public static final int iv_how=0x7f090007;
        public static final int iv_login=0x7f09000b;
        public static final int iv_salamaleikum=0x7f090021;
        public static final int iv_setting=0x7f090011;
        public static final int iv_share=0x7f09001f;
        public static final int iv_sign=0x7f09000c;
        public static final int iv_subbmit=0x7f09001a;
        public static final int iv_text=0x7f090015;
        public static final int iv_whatapp=0x7f09001d;
        public static final int listviewfev=0x7f09000f;
        public static final int ll_top=0x7f09000a;
        public static final int progressBar1=0x7f090001;
        public static final int rl_bottom=0x7f09000d;
        public static final int rl_main=0x7f090004;
        public static final int rl_setasalarm=0x7f09001c;
        public static final int rl_top=0x7f090009;
        public static final int rl_webview=0x7f090000;
        public static final int tv_head=0x7f09001b;
        public static final int tv_name=0x7f090013;
        public static final int view=0x7f09001e;
        public static final int wb_open_url=0x7f090002;
    }
    public static final class layout {
        public static final int about_activity=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int how_activity=0x7f030002;
        public static final int list_class_activty=0x7f030003;
        public static final int list_item=0x7f030004;
        public static final int loginpage=0x7f030005;
        public static final int popup=0x7f030006;
        public static final int sentmsgpopup=0x7f030007;
        public static final int setting_activty=0x7f030008;
        public static final int setting_list_item=0x7f030009;
        public static final int signnpage=0x7f03000a;
        public static final int splash_screen=0x7f03000b;
        public static final int unblock_activity=0x7f03000c;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class raw {
        public static final int salaam_sound=0x7f040000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_AD_id=0x7f060004;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int share_using=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;

        public static final int AppTheme=0x7f070001;
    }
}
