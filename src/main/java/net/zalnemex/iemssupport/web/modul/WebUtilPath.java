/*
 * Builds URLs for HTML pages served from the base address in the public_t string resource, one
 * static method per page. Each method reads the stored user-message JSON from the system
 * configuration and parses it into a case-insensitive map. It then takes userId, and in some
 * methods accountName, and fills a query template with String.format. Every template gets the
 * fixed version "1.0" and an empty session id; the high-oil, binding and vclBang pages also get
 * isAndroid "2" and the language value from CommonUtils.isEn. Values are inserted with no URL
 * encoding, so caller-supplied ids must already be query-safe.
 */
package net.zalnemex.iemssupport.web.modul;

import android.content.Context;

import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;

public class WebUtilPath {
    //高油耗
    public static String getHigh_fuelList(Context context) {
        // The stored user message must be valid JSON; because the parsed map ignores key case,
        // "userId" also matches "userid" or "USERID".
        String MESSAGE = SystemConfigFactory.getInstance(context).getSystemConfig().getUserMessage();
        Map mapMessage = JsonUtils.fromJsonToCaseInsensitiveMap(MESSAGE);
        // A missing userId yields null, which %s renders as the text "null", giving accountId=null
        // in the URL.
        String userid = MapUtils.getString(mapMessage, "userId");
        // The five %s slots are filled by position, so the argument order in the return line must
        // stay version, user id, session id, platform flag, language.
        String highFuelListPath = context.getResources().getString(R.string.public_t) + "/CommonPageH5/pages/HighOil/highOilRulerList.html?proversion=%s&accountId=%s&sessionid=%s&isAndroid=%s&AppspLan=%s";
        String versionCode ="1.0";
        String sessionId = "";
        String isAndroid = "2";
        String isEn = CommonUtils.isEn(context);
        return String.format(highFuelListPath, versionCode, userid, sessionId, isAndroid, isEn);
    }

    /**
     * Same values as the list page but for the add page, with accountName appended as a sixth
     * query value.
     */
    public static String getHigh_fuelNew(Context context) {
        String MESSAGE = SystemConfigFactory.getInstance(context).getSystemConfig().getUserMessage();
        Map mapMessage = JsonUtils.fromJsonToCaseInsensitiveMap(MESSAGE);
        String userid = MapUtils.getString(mapMessage, "userId");
        String account = MapUtils.getString(mapMessage, "accountName");
        String curProviderPath = context.getResources().getString(R.string.public_t) + "/CommonPageH5/pages/HighOil/highOilRuler_Add.html?proversion=%s&accountId=%s&sessionid=%s&isAndroid=%s&AppspLan=%s&account=%s";
        String versionCode ="1.0";
        String isAndroid = "2";
        String sessionId = "";
        String isEn = CommonUtils.isEn(context);
        return String.format(curProviderPath, versionCode, userid, sessionId, isAndroid, isEn, account);
    }

    /**
     * Edit-page variant that adds accountName and the caller's rulerId as the sixth and seventh
     * values; a null rulerId becomes rulerId=null.
     */
    public static String getHigh_fuelChange(Context context, String rulerId) {
        String MESSAGE = SystemConfigFactory.getInstance(context).getSystemConfig().getUserMessage();
        Map mapMessage = JsonUtils.fromJsonToCaseInsensitiveMap(MESSAGE);
        String userid = MapUtils.getString(mapMessage, "userId");
        String account = MapUtils.getString(mapMessage, "accountName");
        String curProviderPath = context.getResources().getString(R.string.public_t) + "/CommonPageH5/pages/HighOil/highOilRuler_Edit.html?proversion=%s&accountId=%s&sessionid=%s&isAndroid=%s&AppspLan=%s&account=%s&rulerId=%s";
        String versionCode ="1.0";
        String isAndroid = "2";
        String sessionId = "";
        String isEn = CommonUtils.isEn(context);
        return String.format(curProviderPath, versionCode, userid, sessionId, isAndroid, isEn, account, rulerId);
    }

    //绑定提示
    public static String getWeiShow(Context context) {
        // Takes the same five query values, in the same order, as getHigh_fuelList but points at
        // the binding prompt page.
        String MESSAGE = SystemConfigFactory.getInstance(context).getSystemConfig().getUserMessage();
        Map mapMessage = JsonUtils.fromJsonToCaseInsensitiveMap(MESSAGE);
        String userid = MapUtils.getString(mapMessage, "userId");

        String weiShowPath = context.getResources().getString(R.string.public_t)
                + "/CommonPageH5/pages/leftMenu/weibangPrompt.html?proversion=%s&accountId=%s&sessionid=%s&isAndroid=%s&AppspLan=%s";
        String versionCode ="1.0";
        String sessionId = "";
        String isAndroid = "2";
        String isEn = CommonUtils.isEn(context);
        return String.format(weiShowPath, versionCode, userid, sessionId, isAndroid, isEn);
    }

    /**
     * Fills the same seven values in the same order as getHigh_fuelChange, but for the vclBang
     * page.
     */
    public static String getCarBangding(Context context, String rulerId) {
        String MESSAGE = SystemConfigFactory.getInstance(context).getSystemConfig().getUserMessage();
        Map mapMessage = JsonUtils.fromJsonToCaseInsensitiveMap(MESSAGE);
        String userid = MapUtils.getString(mapMessage, "userId");
        String account = MapUtils.getString(mapMessage, "accountName");
        String curProviderPath = context.getResources().getString(R.string.public_t) + "/CommonPageH5/pages/HighOil/vclBang.html?proversion=%s&accountId=%s&sessionid=%s&isAndroid=%s&AppspLan=%s&account=%s&rulerId=%s";
        String versionCode ="1.0";
        String isAndroid = "2";
        String sessionId = "";
        String isEn = CommonUtils.isEn(context);
        return String.format(curProviderPath, versionCode, userid, sessionId, isAndroid, isEn, account, rulerId);
    }

    /**
     * App napper自动化安装服务
     */
    public static String appTmnlInstallList(Context context) {
        String MESSAGE = SystemConfigFactory.getInstance(context).getSystemConfig().getUserMessage();
        Map mapMessage = JsonUtils.fromJsonToCaseInsensitiveMap(MESSAGE);
        String userid = MapUtils.getString(mapMessage, "userId");
        String account = MapUtils.getString(mapMessage, "accountName");

        // The install pages take only version, user id and session id; no platform or language
        // value is appended.
        String highFuelListPath = context.getResources().getString(R.string.public_t)
                + "/CommonPageH5/pages/autoInstall/appTmnlInstallList.html?proversion=%s&accountId=%s&sessionid=%s";
        String versionCode ="1.0";
        String sessionId = "";
        return String.format(highFuelListPath, versionCode, userid, sessionId);
    }

    /**
     * App napper安装结果汇总列表
     */
    public static String appTmnlInstallResultList(Context context) {
        String MESSAGE = SystemConfigFactory.getInstance(context).getSystemConfig().getUserMessage();
        Map mapMessage = JsonUtils.fromJsonToCaseInsensitiveMap(MESSAGE);
        String userid = MapUtils.getString(mapMessage, "userId");
        String account = MapUtils.getString(mapMessage, "accountName");

        // Same three-value query as appTmnlInstallList, for the result summary page.
        String highFuelListPath = context.getResources().getString(R.string.public_t)
                + "/CommonPageH5/pages/autoInstall/appTmnlInstallResultList.html?proversion=%s&accountId=%s&sessionid=%s";
        String versionCode ="1.0";
        String sessionId = "";
        return String.format(highFuelListPath, versionCode, userid, sessionId);
    }

    /**
     * App napper自动化安装录入车辆信息
     */
    public static String appInstallVclInfoEdit(Context context, String singleFlag, String tmnlId, String ipAddr) {
        String MESSAGE = SystemConfigFactory.getInstance(context).getSystemConfig().getUserMessage();
        Map mapMessage = JsonUtils.fromJsonToCaseInsensitiveMap(MESSAGE);
        String userid = MapUtils.getString(mapMessage, "userId");
        String account = MapUtils.getString(mapMessage, "accountName");

        // These templates spell the key proVersion with a capital V, unlike proversion in the
        // high-oil templates, and here the arguments keep the parameter order singleFlag, tmnlId,
        // ipAddr.
        String highFuelListPath = context.getResources().getString(R.string.public_t)
                + "/CommonPageH5/pages/autoInstall/appInstallVclInfoEdit.html?proVersion=%s&accountId=%s&sessionid=%s&singleFlag=%s&tmnlId=%s&ipAddr=%s";
        String versionCode ="1.0";
        String sessionId = "";
        return String.format(highFuelListPath, versionCode, userid, sessionId, singleFlag, tmnlId, ipAddr);
    }

    /**
     * App napper自动化安装结果详情
     */
    public static String appInstallResultDetail(Context context, String tid, String singleFlag, String ipAddr) {
        String MESSAGE = SystemConfigFactory.getInstance(context).getSystemConfig().getUserMessage();
        Map mapMessage = JsonUtils.fromJsonToCaseInsensitiveMap(MESSAGE);
        String userid = MapUtils.getString(mapMessage, "userId");
        String account = MapUtils.getString(mapMessage, "accountName");

        // The caller's tid fills the tmnlId slot; the template order tmnlId, singleFlag, ipAddr
        // matches the argument order tid, singleFlag, ipAddr.
        String highFuelListPath = context.getResources().getString(R.string.public_t)
                + "/CommonPageH5/pages/autoInstall/appInstallResultDetail.html?proVersion=%s&accountId=%s&sessionid=%s&tmnlId=%s&singleFlag=%s&ipAddr=%s";
        String versionCode ="1.0";
        String sessionId = "";
        return String.format(highFuelListPath, versionCode, userid, sessionId, tid, singleFlag, ipAddr);
    }

    /**
     * App napper自动化安装录入车辆信息添加
     * @param context
     * @param singleFlag
     * @param tmnlId
     * @param ipAddr
     * @return
     */
    public static String appInstallVclInfoAdd(Context context, String singleFlag, String tmnlId, String ipAddr) {
        String MESSAGE = SystemConfigFactory.getInstance(context).getSystemConfig().getUserMessage();
        Map mapMessage = JsonUtils.fromJsonToCaseInsensitiveMap(MESSAGE);
        String userid = MapUtils.getString(mapMessage, "userId");
        String account = MapUtils.getString(mapMessage, "accountName");
        String highFuelListPath = context.getResources().getString(R.string.public_t)
                + "/CommonPageH5/pages/autoInstall/appInstallVclInfoAdd.html?proVersion=%s&accountId=%s&sessionid=%s&ipAddr=%s&singleFlag=%s&tmnlId=%s";
        String versionCode ="1.0";
        String sessionId = "";
        return String.format(highFuelListPath, versionCode, userid, sessionId, ipAddr, singleFlag, tmnlId);
    }

    /**
     * App napper车辆复核
     * @param context
     * @param singleFlag
     * @param tmnlId
     * @param ipAddr
     * @return
     */
    public static String appInstallRecheck(Context context, String singleFlag, String tmnlId, String ipAddr) {
        String MESSAGE = SystemConfigFactory.getInstance(context).getSystemConfig().getUserMessage();
        Map mapMessage = JsonUtils.fromJsonToCaseInsensitiveMap(MESSAGE);
        String userid = MapUtils.getString(mapMessage, "userId");
        String account = MapUtils.getString(mapMessage, "accountName");
        // Same query order as appInstallVclInfoAdd (ipAddr, singleFlag, tmnlId), but for the
        // recheck page.
        String highFuelListPath = context.getResources().getString(R.string.public_t)
                + "/CommonPageH5/pages/autoInstall/appInstallRecheck.html?proVersion=%s&accountId=%s&sessionid=%s&ipAddr=%s&singleFlag=%s&tmnlId=%s";
        String versionCode ="1.0";
        String sessionId = "";
        return String.format(highFuelListPath, versionCode, userid, sessionId, ipAddr, singleFlag, tmnlId);
    }

}
