package language.flags;

/**
 * 各语言代码对应的国旗图片资源ID
 */
public final class LanguageFlags {

    /**
     * Assigned in the static block rather than inline, so it is not a compile-time constant.
     * Callers read it at run time, and it cannot be a switch case label.
     */
    public static final int g_defualt_flag;
    /**
     * The inline-initialised fields are compile-time constants that callers copy into their own
     * bytecode. Changing a value here needs those callers recompiled too. The values are raw
     * resource IDs, not read from R, so they only hold for the resource table they were generated
     * with; only g_defualt_flag, which the code uses, is read from R.
     */
    public static final int g_auto  = 2131165321;             // 自动
    public static final int g_otq   = 2131165392;
    public static final int g_af    = 2131165318;             // 南非语
    public static final int g_am    = 2131165319;             // 阿姆哈拉语
    public static final int g_ar    = 2131165320;             // 阿拉伯语
    public static final int g_az    = 2131165322;             // 阿塞拜疆语
    public static final int g_be    = 2131165323;             // 白俄罗斯语
    public static final int g_bg    = 2131165324;             // 保加利亚语
    public static final int g_bn    = 2131165325;             // 孟加拉语
    public static final int g_bs    = 2131165326;             // 波斯尼亚语
    public static final int g_ca    = 2131165327;             // 加泰隆语
    public static final int g_ceb   = 2131165328;             // 宿务语
    /**
     * Declared before g_zh although its value is one higher.
     */
    public static final int g_zh_tw = 2131165428;             // 繁体中文
    public static final int g_zh    = 2131165427;             // 简体中文
    public static final int g_en    = 2131165337;             // 英语
    public static final int g_co    = 2131165330;             // 科西嘉语
    public static final int g_cs    = 2131165331;             // 捷克语
    public static final int g_cy    = 2131165332;             // 威尔士语
    public static final int g_da    = 2131165333;             // 丹麦语
    public static final int g_de    = 2131165334;             // 德语
    public static final int g_el    = 2131165336;             // 希腊语
    public static final int g_eo    = 2131165338;             // 世界语
    public static final int g_es    = 2131165339;             // 西班牙语
    public static final int g_et    = 2131165340;             // 爱沙尼亚语
    public static final int g_eu    = 2131165341;             // 巴斯克语
    public static final int g_fa    = 2131165342;             // 法尔西语
    public static final int g_fi    = 2131165343;             // 芬兰语
    public static final int g_fj    = 2131165344;             // 斐济语
    public static final int g_fr    = 2131165345;             // 法语
    public static final int g_fy    = 2131165346;             // 弗里西语
    public static final int g_ga    = 2131165347;             // 爱尔兰语
    public static final int g_gd    = 2131165348;             // 苏格兰盖尔语
    public static final int g_gl    = 2131165349;             // 加利西亚语
    public static final int g_gu    = 2131165350;             // 古吉拉特语
    public static final int g_gz    = 2131165351;
    public static final int g_ha    = 2131165352;             // 豪萨语-豪萨族
    public static final int g_haw   = 2131165353;             // 夏威夷语
    public static final int g_hi    = 2131165354;             // 印地语
    public static final int g_hmn   = 2131165355;             // 苗语
    public static final int g_hr    = 2131165356;             // 克罗地亚
    public static final int g_ht    = 2131165357;             // 海地克里奥尔语
    public static final int g_hu    = 2131165358;             // 匈牙利语
    public static final int g_hy    = 2131165359;             // 亚美尼亚语
    public static final int g_id    = 2131165360;             // 印尼语
    public static final int g_ig    = 2131165361;             // 伊博-伊博族
    public static final int g_is    = 2131165362;             // 冰岛语
    public static final int g_it    = 2131165363;             // 意大利语
    public static final int g_iw    = 2131165364;             // 希伯来语
    public static final int g_ja    = 2131165365;             // 日语
    public static final int g_jw    = 2131165366;             // 爪哇语
    public static final int g_ka    = 2131165367;             // 格鲁吉亚语
    public static final int g_kk    = 2131165368;             // 哈萨克斯坦语
    public static final int g_km    = 2131165369;             // 高棉语
    public static final int g_kn    = 2131165370;             // 卡纳达语
    public static final int g_ko    = 2131165371;             // 韩语
    public static final int g_ku    = 2131165372;             // 库尔德语
    public static final int g_ky    = 2131165373;             // 吉尔吉斯语
    public static final int g_la    = 2131165374;             // 拉丁语
    public static final int g_lb    = 2131165375;             // 卢森堡语
    public static final int g_lo    = 2131165376;             // 老挝语
    public static final int g_lt    = 2131165377;             // 立陶宛语
    public static final int g_lv    = 2131165378;             // 拉脱维亚语。
    public static final int g_mg    = 2131165379;             // 马尔加什语-马达加斯加语
    public static final int g_mi    = 2131165380;             // 毛利语
    public static final int g_mk    = 2131165381;             // 马科多尼亚语
    public static final int g_ml    = 2131165382;             // 马拉雅拉姆语
    public static final int g_mn    = 2131165383;             // 蒙古语。
    public static final int g_mr    = 2131165384;             // 马拉提语
    public static final int g_ms    = 2131165385;             // 马来语
    public static final int g_mt    = 2131165386;             // 马耳他语
    public static final int g_my    = 2131165387;             // 缅甸语。
    public static final int g_ne    = 2131165388;             // 尼泊尔语
    public static final int g_nl    = 2131165389;             // 荷兰语
    public static final int g_no    = 2131165390;             // 挪威语
    public static final int g_ny    = 2131165391;             // 尼杨扎语
    public static final int g_pa    = 2131165393;             // 旁遮普语
    public static final int g_pl    = 2131165394;             // 波兰语
    public static final int g_ps    = 2131165395;             // 普什图语
    public static final int g_pt    = 2131165396;             // 葡萄牙语
    public static final int g_ro    = 2131165397;             // 罗马尼亚语
    public static final int g_ru    = 2131165398;             // 俄语
    public static final int g_sd    = 2131165399;             // 信德语
    public static final int g_si    = 2131165400;             // 僧伽罗语、锡兰语
    public static final int g_sk    = 2131165401;             // 斯洛伐克语
    public static final int g_sl    = 2131165402;             // 斯洛文尼亚语
    public static final int g_sm    = 2131165403;             // 萨摩亚语
    public static final int g_sn    = 2131165404;             // 肖纳语
    public static final int g_so    = 2131165405;             // 索马里语
    public static final int g_sq    = 2131165406;             // 阿尔巴尼亚语
    public static final int g_sr    = 2131165407;             // 塞尔维亚语
    public static final int g_st    = 2131165408;             // 塞索托语
    public static final int g_su    = 2131165409;             // 巽他语
    public static final int g_sv    = 2131165410;             // 瑞典语
    public static final int g_sw    = 2131165411;             // 斯瓦希里语
    public static final int g_ta    = 2131165412;             // 塔米尔语
    public static final int g_te    = 2131165413;             // 泰卢固语
    public static final int g_tg    = 2131165414;             // 塔吉克语
    public static final int g_th    = 2131165415;             // 泰国语
    public static final int g_tl    = 2131165416;             // 菲律宾语
    public static final int g_tr    = 2131165417;             // 土耳其语
    public static final int g_uk    = 2131165418;             // 乌克兰语
    public static final int g_ur    = 2131165419;             // 乌尔都语 (Urdu)
    public static final int g_uz    = 2131165420;             // 乌兹别克语
    public static final int g_vi    = 2131165421;             // 越南语
    public static final int g_wyw   = 2131165422;
    public static final int g_xh    = 2131165423;             // 科萨语
    public static final int g_yi    = 2131165424;             // 意第绪语。
    public static final int g_yo    = 2131165425;             // 约鲁巴语。
    public static final int g_yue   = 2131165426;
    public static final int g_chn_eng = 2131165329;
    public static final int g_zu    = 2131165429;             // 祖鲁语

    static {
        // Runs once, when the class is initialised. Reading the inline constants never triggers
        // it, because those reads are inlined into the caller.
        g_defualt_flag = com.mr.wang.scan.R.drawable.g_defualt_flag;
    }
}
