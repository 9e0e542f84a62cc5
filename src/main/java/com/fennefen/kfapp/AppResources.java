package com.fennefen.kfapp;

/**
 * The module's resource ids under the names its screens use. Each nested class is an alias of
 * the matching class of {@link R}: every field holds the same value as the R field of that name.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class IdRes {
        public static final int anchor_view = R.id.anchor_view;
        public static final int bar_button_left = R.id.bar_button_left;
        public static final int bar_button_right = R.id.bar_button_right;
        public static final int bar_button_right_2 = R.id.bar_button_right_2;
        public static final int bt_busins_reading = R.id.bt_busins_reading;
        public static final int bt_civil_reading = R.id.bt_civil_reading;
        public static final int bt_last_cust = R.id.bt_last_cust;
        public static final int bt_next_cust = R.id.bt_next_cust;
        public static final int bt_payment_record = R.id.bt_payment_record;
        public static final int bt_save = R.id.bt_save;
        public static final int bt_search_cust = R.id.bt_search_cust;
        public static final int bt_take_photo = R.id.bt_take_photo;
        public static final int bt_update_volum = R.id.bt_update_volum;
        public static final int bt_user_search = R.id.bt_user_search;
        public static final int btn_buy_insurance = R.id.btn_buy_insurance;
        public static final int btn_login = R.id.btn_login;
        public static final int ed_azdw = R.id.ed_azdw;
        public static final int ed_azwz = R.id.ed_azwz;
        public static final int ed_bxcz = R.id.ed_bxcz;
        public static final int ed_bxws = R.id.ed_bxws;
        public static final int ed_bz = R.id.ed_bz;
        public static final int ed_gzqd = R.id.ed_gzqd;
        public static final int ed_lx = R.id.ed_lx;
        public static final int ed_mc = R.id.ed_mc;
        public static final int ed_pp = R.id.ed_pp;
        public static final int ed_qmx = R.id.ed_qmx;
        public static final int ed_rqyjms = R.id.ed_rqyjms;
        public static final int ed_sfywxz = R.id.ed_sfywxz;
        public static final int ed_synx = R.id.ed_synx;
        public static final int ed_tfqk = R.id.ed_tfqk;
        public static final int ed_xh = R.id.ed_xh;
        public static final int edit_account = R.id.edit_account;
        public static final int edit_passw = R.id.edit_passw;
        public static final int edit_server_address = R.id.edit_server_address;
        public static final int et_add = R.id.et_add;
        public static final int et_azfs = R.id.et_azfs;
        public static final int et_azwz = R.id.et_azwz;
        public static final int et_biaobh = R.id.et_biaobh;
        public static final int et_cpyjghsj = R.id.et_cpyjghsj;
        public static final int et_currecord = R.id.et_currecord;
        public static final int et_custcode = R.id.et_custcode;
        public static final int et_custname = R.id.et_custname;
        public static final int et_fs = R.id.et_fs;
        public static final int et_gg = R.id.et_gg;
        public static final int et_house_info_czrs = R.id.et_house_info_czrs;
        public static final int et_house_info_email = R.id.et_house_info_email;
        public static final int et_house_info_emer_contact = R.id.et_house_info_emer_contact;
        public static final int et_house_info_emer_contact_phone = R.id.et_house_info_emer_contact_phone;
        public static final int et_house_info_fx = R.id.et_house_info_fx;
        public static final int et_house_info_house_jzmj = R.id.et_house_info_house_jzmj;
        public static final int et_house_info_house_symj = R.id.et_house_info_house_symj;
        public static final int et_house_info_hzxm = R.id.et_house_info_hzxm;
        public static final int et_house_info_minzu = R.id.et_house_info_minzu;
        public static final int et_house_info_phone = R.id.et_house_info_phone;
        public static final int et_house_info_qq = R.id.et_house_info_qq;
        public static final int et_house_info_wechat = R.id.et_house_info_wechat;
        public static final int et_house_info_xcdz = R.id.et_house_info_xcdz;
        public static final int et_house_info_ycrs = R.id.et_house_info_ycrs;
        public static final int et_house_info_zuo_phone = R.id.et_house_info_zuo_phone;
        public static final int et_ickyl = R.id.et_ickyl;
        public static final int et_lx = R.id.et_lx;
        public static final int et_member_age = R.id.et_member_age;
        public static final int et_member_mobile = R.id.et_member_mobile;
        public static final int et_member_name = R.id.et_member_name;
        public static final int et_member_profession = R.id.et_member_profession;
        public static final int et_member_remark = R.id.et_member_remark;
        public static final int et_pp = R.id.et_pp;
        public static final int et_quarterno = R.id.et_quarterno;
        public static final int et_syny = R.id.et_syny;
        public static final int et_syqk = R.id.et_syqk;
        public static final int et_xh = R.id.et_xh;
        public static final int et_ycbz = R.id.et_ycbz;
        public static final int fl_content = R.id.fl_content;
        public static final int gv_photo_view = R.id.gv_photo_view;
        public static final int iv_photo_view = R.id.iv_photo_view;
        public static final int iv_usersign_pic = R.id.iv_usersign_pic;
        public static final int ll_azdw = R.id.ll_azdw;
        public static final int ll_azfs = R.id.ll_azfs;
        public static final int ll_azwz = R.id.ll_azwz;
        public static final int ll_azwz_pp = R.id.ll_azwz_pp;
        public static final int ll_balance = R.id.ll_balance;
        public static final int ll_bxcz = R.id.ll_bxcz;
        public static final int ll_bxws = R.id.ll_bxws;
        public static final int ll_cgcz = R.id.ll_cgcz;
        public static final int ll_cgxz = R.id.ll_cgxz;
        public static final int ll_cgys = R.id.ll_cgys;
        public static final int ll_check_extra = R.id.ll_check_extra;
        public static final int ll_check_item = R.id.ll_check_item;
        public static final int ll_choose_reason = R.id.ll_choose_reason;
        public static final int ll_cl_wg_cz = R.id.ll_cl_wg_cz;
        public static final int ll_concealed = R.id.ll_concealed;
        public static final int ll_cpyjghsj = R.id.ll_cpyjghsj;
        public static final int ll_cust_info = R.id.ll_cust_info;
        public static final int ll_cust_money = R.id.ll_cust_money;
        public static final int ll_doname = R.id.ll_doname;
        public static final int ll_equip_info = R.id.ll_equip_info;
        public static final int ll_et_lx = R.id.ll_et_lx;
        public static final int ll_fs = R.id.ll_fs;
        public static final int ll_gg = R.id.ll_gg;
        public static final int ll_gn = R.id.ll_gn;
        public static final int ll_gongdan = R.id.ll_gongdan;
        public static final int ll_hwbx = R.id.ll_hwbx;
        public static final int ll_icyuliang = R.id.ll_icyuliang;
        public static final int ll_jicha = R.id.ll_jicha;
        public static final int ll_js = R.id.ll_js;
        public static final int ll_lastmoney = R.id.ll_lastmoney;
        public static final int ll_loop = R.id.ll_loop;
        public static final int ll_lvx = R.id.ll_lvx;
        public static final int ll_meter_box = R.id.ll_meter_box;
        public static final int ll_meter_box_extra = R.id.ll_meter_box_extra;
        public static final int ll_mobile_meter_read = R.id.ll_mobile_meter_read;
        public static final int ll_more = R.id.ll_more;
        public static final int ll_nhbs = R.id.ll_nhbs;
        public static final int ll_other_hazard = R.id.ll_other_hazard;
        public static final int ll_pp = R.id.ll_pp;
        public static final int ll_qmx = R.id.ll_qmx;
        public static final int ll_safe_check = R.id.ll_safe_check;
        public static final int ll_sfywxz = R.id.ll_sfywxz;
        public static final int ll_syny = R.id.ll_syny;
        public static final int ll_tfqk = R.id.ll_tfqk;
        public static final int ll_tv_lx = R.id.ll_tv_lx;
        public static final int ll_usage_point = R.id.ll_usage_point;
        public static final int ll_valve = R.id.ll_valve;
        public static final int ll_vd_dfby = R.id.ll_vd_dfby;
        public static final int ll_vd_gb = R.id.ll_vd_gb;
        public static final int ll_vd_qt = R.id.ll_vd_qt;
        public static final int ll_vd_sc = R.id.ll_vd_sc;
        public static final int ll_vd_wc = R.id.ll_vd_wc;
        public static final int ll_wx = R.id.ll_wx;
        public static final int ll_xh = R.id.ll_xh;
        public static final int ll_yhdblx = R.id.ll_yhdblx;
        public static final int ll_yichangbeizhu = R.id.ll_yichangbeizhu;
        public static final int ll_yongqiyongtu = R.id.ll_yongqiyongtu;
        public static final int ll_ywgj = R.id.ll_ywgj;
        public static final int ll_zonggouzhiqiliang = R.id.ll_zonggouzhiqiliang;
        public static final int lv_campany = R.id.lv_campany;
        public static final int lv_cust = R.id.lv_cust;
        public static final int notice_linear = R.id.notice_linear;
        public static final int radioFalse = R.id.radioFalse;
        public static final int radioGroup = R.id.radioGroup;
        public static final int radioTrue = R.id.radioTrue;
        public static final int rb_back = R.id.rb_back;
        public static final int rb_home = R.id.rb_home;
        public static final int rb_mess = R.id.rb_mess;
        public static final int rb_more = R.id.rb_more;
        public static final int rv_fdk = R.id.rv_fdk;
        public static final int rv_list = R.id.rv_list;
        public static final int rv_payment_records = R.id.rv_payment_records;
        public static final int rv_task_list = R.id.rv_task_list;
        public static final int scrollview = R.id.scrollview;
        public static final int titlebar_txt = R.id.titlebar_txt;
        public static final int tv_add = R.id.tv_add;
        public static final int tv_addr = R.id.tv_addr;
        public static final int tv_aj_result = R.id.tv_aj_result;
        public static final int tv_azwz_pp = R.id.tv_azwz_pp;
        public static final int tv_balance = R.id.tv_balance;
        public static final int tv_baoxian = R.id.tv_baoxian;
        public static final int tv_biaozonggql = R.id.tv_biaozonggql;
        public static final int tv_bz = R.id.tv_bz;
        public static final int tv_campany_name = R.id.tv_campany_name;
        public static final int tv_change_canmpany = R.id.tv_change_canmpany;
        public static final int tv_check_time = R.id.tv_check_time;
        public static final int tv_chicun = R.id.tv_chicun;
        public static final int tv_choose_reason = R.id.tv_choose_reason;
        public static final int tv_cust_money = R.id.tv_cust_money;
        public static final int tv_custcode = R.id.tv_custcode;
        public static final int tv_custname = R.id.tv_custname;
        public static final int tv_custstatus = R.id.tv_custstatus;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_date_dialog_azsj = R.id.tv_date_dialog_azsj;
        public static final int tv_dfby = R.id.tv_dfby;
        public static final int tv_dfby_detail = R.id.tv_dfby_detail;
        public static final int tv_dialog_azfs = R.id.tv_dialog_azfs;
        public static final int tv_dialog_azwz = R.id.tv_dialog_azwz;
        public static final int tv_dialog_azwz_pp = R.id.tv_dialog_azwz_pp;
        public static final int tv_dialog_cgcy = R.id.tv_dialog_cgcy;
        public static final int tv_dialog_cgxz = R.id.tv_dialog_cgxz;
        public static final int tv_dialog_cgys = R.id.tv_dialog_cgys;
        public static final int tv_dialog_cl_wg_cz = R.id.tv_dialog_cl_wg_cz;
        public static final int tv_dialog_cpxz = R.id.tv_dialog_cpxz;
        public static final int tv_dialog_cpyjghsj = R.id.tv_dialog_cpyjghsj;
        public static final int tv_dialog_fs = R.id.tv_dialog_fs;
        public static final int tv_dialog_gg = R.id.tv_dialog_gg;
        public static final int tv_dialog_gn = R.id.tv_dialog_gn;
        public static final int tv_dialog_gzqd = R.id.tv_dialog_gzqd;
        public static final int tv_dialog_js = R.id.tv_dialog_js;
        public static final int tv_dialog_lvx = R.id.tv_dialog_lvx;
        public static final int tv_dialog_lx = R.id.tv_dialog_lx;
        public static final int tv_dialog_nhbs = R.id.tv_dialog_nhbs;
        public static final int tv_dialog_pp = R.id.tv_dialog_pp;
        public static final int tv_dialog_qmx = R.id.tv_dialog_qmx;
        public static final int tv_dialog_rq = R.id.tv_dialog_rq;
        public static final int tv_dialog_sfwsgm = R.id.tv_dialog_sfwsgm;
        public static final int tv_dialog_sfy = R.id.tv_dialog_sfy;
        public static final int tv_dialog_syny = R.id.tv_dialog_syny;
        public static final int tv_dialog_syqk = R.id.tv_dialog_syqk;
        public static final int tv_dialog_tfqk = R.id.tv_dialog_tfqk;
        public static final int tv_dialog_wx = R.id.tv_dialog_wx;
        public static final int tv_dialog_ywjg = R.id.tv_dialog_ywjg;
        public static final int tv_dialog_ywzwdg = R.id.tv_dialog_ywzwdg;
        public static final int tv_dialog_zl = R.id.tv_dialog_zl;
        public static final int tv_doname = R.id.tv_doname;
        public static final int tv_fs = R.id.tv_fs;
        public static final int tv_gasuse = R.id.tv_gasuse;
        public static final int tv_gb = R.id.tv_gb;
        public static final int tv_gb_detail = R.id.tv_gb_detail;
        public static final int tv_hetong = R.id.tv_hetong;
        public static final int tv_house_info_cffg = R.id.tv_house_info_cffg;
        public static final int tv_house_info_cfsd = R.id.tv_house_info_cfsd;
        public static final int tv_house_info_cfzl = R.id.tv_house_info_cfzl;
        public static final int tv_house_info_install_date = R.id.tv_house_info_install_date;
        public static final int tv_house_info_minzu = R.id.tv_house_info_minzu;
        public static final int tv_house_info_zfcq = R.id.tv_house_info_zfcq;
        public static final int tv_house_info_zgxl = R.id.tv_house_info_zgxl;
        public static final int tv_house_info_zxdc = R.id.tv_house_info_zxdc;
        public static final int tv_house_info_zxfg = R.id.tv_house_info_zxfg;
        public static final int tv_house_info_zxsd = R.id.tv_house_info_zxsd;
        public static final int tv_house_info_zzsymd = R.id.tv_house_info_zzsymd;
        public static final int tv_lastcurqty = R.id.tv_lastcurqty;
        public static final int tv_lastmoney = R.id.tv_lastmoney;
        public static final int tv_lastrecord = R.id.tv_lastrecord;
        public static final int tv_lqbw = R.id.tv_lqbw;
        public static final int tv_maxcomputer = R.id.tv_maxcomputer;
        public static final int tv_mc = R.id.tv_mc;
        public static final int tv_member_sex = R.id.tv_member_sex;
        public static final int tv_meterno = R.id.tv_meterno;
        public static final int tv_meterspec = R.id.tv_meterspec;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_no_data = R.id.tv_no_data;
        public static final int tv_no_dota = R.id.tv_no_dota;
        public static final int tv_otheryh = R.id.tv_otheryh;
        public static final int tv_path = R.id.tv_path;
        public static final int tv_phone_number = R.id.tv_phone_number;
        public static final int tv_qmx = R.id.tv_qmx;
        public static final int tv_qt = R.id.tv_qt;
        public static final int tv_qt_detail = R.id.tv_qt_detail;
        public static final int tv_read_type = R.id.tv_read_type;
        public static final int tv_sc = R.id.tv_sc;
        public static final int tv_sc_detail = R.id.tv_sc_detail;
        public static final int tv_sfwh = R.id.tv_sfwh;
        public static final int tv_shbw = R.id.tv_shbw;
        public static final int tv_size = R.id.tv_size;
        public static final int tv_specid = R.id.tv_specid;
        public static final int tv_syqk = R.id.tv_syqk;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int tv_username = R.id.tv_username;
        public static final int tv_userzonggql = R.id.tv_userzonggql;
        public static final int tv_volume_name = R.id.tv_volume_name;
        public static final int tv_volume_numb = R.id.tv_volume_numb;
        public static final int tv_wajsm = R.id.tv_wajsm;
        public static final int tv_wc = R.id.tv_wc;
        public static final int tv_wc_detail = R.id.tv_wc_detail;
        public static final int tv_yc = R.id.tv_yc;
        public static final int tv_yhdj = R.id.tv_yhdj;
        public static final int tv_ywgj = R.id.tv_ywgj;
        public static final int tv_ywyd = R.id.tv_ywyd;
        public static final int tv_ywzydg = R.id.tv_ywzydg;
        public static final int txt_setting = R.id.txt_setting;
        public static final int version_name = R.id.version_name;
    }

    public static final class id {
        public static final int bar_button_left = R.id.bar_button_left;
        public static final int bar_button_right = R.id.bar_button_right;
        public static final int bt_user_search = R.id.bt_user_search;
        public static final int et_custcode = R.id.et_custcode;
        public static final int et_custname = R.id.et_custname;
        public static final int et_quarterno = R.id.et_quarterno;
        public static final int et_volumeno = R.id.et_volumeno;
        public static final int lv_uesr = R.id.lv_uesr;
        public static final int titlebar_txt = R.id.titlebar_txt;
    }

    public static final class LayoutRes {
        public static final int activity_campany = R.layout.activity_campany;
        public static final int activity_cook_base = R.layout.activity_cook_base;
        public static final int activity_cust_code = R.layout.activity_cust_code;
        public static final int activity_cust_list = R.layout.activity_cust_list;
        public static final int activity_gas_eq_base = R.layout.activity_gas_eq_base;
        public static final int activity_gas_equip = R.layout.activity_gas_equip;
        public static final int activity_gas_equip_activity02_qdf = R.layout.activity_gas_equip_activity02_qdf;
        public static final int activity_gas_equip_activity03_zqf = R.layout.activity_gas_equip_activity03_zqf;
        public static final int activity_gas_equip_activity04_bqf = R.layout.activity_gas_equip_activity04_bqf;
        public static final int activity_gas_equip_activity05_hwtyx = R.layout.activity_gas_equip_activity05_hwtyx;
        public static final int activity_gas_equip_activity06_hwfm = R.layout.activity_gas_equip_activity06_hwfm;
        public static final int activity_gas_equip_activity07_hwgx = R.layout.activity_gas_equip_activity07_hwgx;
        public static final int activity_gas_equip_activity08_rsqljfs = R.layout.activity_gas_equip_activity08_rsqljfs;
        public static final int activity_gas_equip_activity09_bhg = R.layout.activity_gas_equip_activity09_bhg;
        public static final int activity_gas_equip_activity10_bqg = R.layout.activity_gas_equip_activity10_bqg;
        public static final int activity_gas_equip_base = R.layout.activity_gas_equip_base;
        public static final int activity_house_infor = R.layout.activity_house_infor;
        public static final int activity_house_member = R.layout.activity_house_member;
        public static final int activity_increment_eq = R.layout.activity_increment_eq;
        public static final int activity_login = R.layout.activity_login;
        public static final int activity_main = R.layout.activity_main;
        public static final int activity_message = R.layout.activity_message;
        public static final int activity_payment_records = R.layout.activity_payment_records;
        public static final int activity_photo_view = R.layout.activity_photo_view;
        public static final int activity_read_search = R.layout.activity_read_search;
        public static final int activity_safe_check_report = R.layout.activity_safe_check_report;
        public static final int activity_safe_check_search = R.layout.activity_safe_check_search;
        public static final int activity_safe_check_task_list = R.layout.activity_safe_check_task_list;
        public static final int activity_sc_equip_base = R.layout.activity_sc_equip_base;
        public static final int activity_setting = R.layout.activity_setting;
        public static final int activity_splash = R.layout.activity_splash;
        public static final int activity_take_photo = R.layout.activity_take_photo;
        public static final int activity_type_select = R.layout.activity_type_select;
        public static final int activity_volume_detail = R.layout.activity_volume_detail;
        public static final int fragment_home = R.layout.fragment_home;
        public static final int item_recycle_payment_records = R.layout.item_recycle_payment_records;
        public static final int item_rv_ajbg = R.layout.item_rv_ajbg;
        public static final int item_safe_check_task = R.layout.item_safe_check_task;
        public static final int photo_detail = R.layout.photo_detail;
    }

    public static final class layout {
        public static final int activity_cust_search = R.layout.activity_cust_search;
        public static final int activity_user_list = R.layout.activity_user_list;
    }

    public static final class DrawableRes {
        public static final int dialog_warning = R.drawable.dialog_warning;
        public static final int ic_launcher_kf = R.mipmap.ic_launcher_kf;
    }

    public static final class Drawable {
        public static final int dialog_warning = R.drawable.dialog_warning;
    }

    public static final class drawable {
        public static final int dialog_warning = R.drawable.dialog_warning;
    }

    public static final class AnimRes {
        public static final int in_from_right = R.anim.in_from_right;
        public static final int out_to_left = R.anim.out_to_left;
    }

    public static final class Anim {
        public static final int in_from_left = R.anim.in_from_left;
        public static final int in_from_right = R.anim.in_from_right;
        public static final int out_to_left = R.anim.out_to_left;
        public static final int out_to_right = R.anim.out_to_right;
    }

    public static final class anim {
        public static final int in_from_left = R.anim.in_from_left;
        public static final int out_to_right = R.anim.out_to_right;
    }
}
