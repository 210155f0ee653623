/*
 * Builds a fixed sample response of twenty identical vehicle entries, each carrying the same
 * one-element fault list, and returns it as JSON text. getMap fills a fault map, puts it in a
 * list, and stores that list in every vehicle map. It then gathers the vehicles under "data" with
 * an inner result code and turns that into JSON text. That text becomes the resultContent of an
 * outer map, which is itself converted to JSON and returned. No state is kept between calls, and
 * each call builds new maps and lists.
 */
package net.zalnemex.iemssupport.notifications.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;

/**
 * Holds no fields and only the static getMap, so callers never create an instance.
 */
public class TestMap {
    /**
     * The result has the outer keys resultCode and resultContent, and resultContent holds the
     * vehicle payload already turned into JSON text. Because of this, a reader must decode the
     * outer text and then decode resultContent again to reach the "data" list.
     */
    public static String getMap() {
        // Collects the twenty vehicle maps in the order they are added later, and this order
        // becomes the order of "data".
        List<Map<String, Object>> itemMap = new ArrayList<>();

        // This one list object is stored by reference in every vehicle map, so adding, removing or
        // editing a fault here changes what all twenty entries show.
        List<Map<String, Object>> fltlist = new ArrayList<>();

        //故障信息
        Map<String, Object> fltitem1 = new HashMap<>();
        fltitem1.put("fltcode", "649或1891");

        // Like every numeric-looking value in this method, the count is a String, so consumers get
        // text such as "1" and must parse it themselves. It agrees with the single fault map that
        // ends up in fltlist.
        fltitem1.put("fltcount", "1");//故障种类个数

        // Carries the same vclid text as every vehicle map, so a consumer can match this fault to
        // a vehicle by that key.
        fltitem1.put("vclid", "337");//车辆id

        // The colour is a CSS-style hex string of six digits after "#", passed through as text.
        fltitem1.put("fltcolor", "#fcb72c");//颜色

        fltitem1.put("fltrisk", "发动机机油更换间隔 - 状态存在。更换发动机机油和滤清器。");//故障

        // HashMap accepts null values, so the key is present in the map with a null value rather
        // than left out.
        fltitem1.put("cleanstep", null);//清除步骤

        fltitem1.put("possiblereson", null);//可能原因

        // The level is kept as text like the other numbers, so comparing levels needs a parse on
        // the consumer side.
        fltitem1.put("fltlev", "2");

        // 此项未加入列表
        Map<String, Object> fltitem2 = new HashMap<>();
        fltitem2.put("fltcode", "649或1891");

        fltitem2.put("fltcount", "1");//故障种类个数

        fltitem2.put("vclid", "337");//车辆id

        fltitem2.put("fltcolor", "#fcb72c");//颜色

        fltitem2.put("fltrisk", "发动机机油更换间隔 - 状态存在。更换发动机机油和滤清器。");//故障

        fltitem2.put("cleanstep", null);//清除步骤

        fltitem2.put("possiblereson", null);//可能原因

        fltitem2.put("fltlev", "2");

        // After this add the list holds exactly one fault map, and it is the same one every
        // vehicle shows.
        fltlist.add(fltitem1);
        //第2部分：最上面的车辆信息
        Map<String, Object> item1 = new HashMap<>();
        // The time is plain text in year-month-day hour:minute:second form, and it is not parsed
        // or checked here.
        item1.put("pstime", "2016-06-17 17:25:30");
        item1.put("vclnum", "沪BK4178");//车牌号
        // Latitude here and longitude at the end of the block are both Strings, so any distance or
        // map use must convert them first.
        item1.put("lat", "31.161998");
        item1.put("keysta", "1");//点火状态
        item1.put("vclid", "337");//车辆Id
        item1.put("isatn", "0");
        // Stores a reference to the shared fault list, not a copy, so all twenty vehicles hold the
        // same list object.
        item1.put("fltlist", fltlist);//最新上报故障
        item1.put("esnnum", "87794651");
        item1.put("oemname", "东风商用车");//品牌
        // This value is set on its own and is not derived from fltlist, so it can differ from
        // whether the list is empty.
        item1.put("isflt", "0");//是否有故障
        item1.put("lng", "121.765462");

        // item2 through item20 repeat item1 key for key and value for value, so changing one field
        // of the sample means editing all twenty blocks in the same way.
        Map<String, Object> item2 = new HashMap<>();
        item2.put("pstime", "2016-06-17 17:25:30");
        item2.put("vclnum", "沪BK4178");//车牌号
        item2.put("lat", "31.161998");
        item2.put("keysta", "1");//点火状态
        item2.put("vclid", "337");//车辆Id
        item2.put("isatn", "0");
        item2.put("fltlist", fltlist);//最新上报故障
        item2.put("esnnum", "87794651");
        item2.put("oemname", "东风商用车");//品牌
        item2.put("isflt", "0");//是否有故障
        item2.put("lng", "121.765462");

        Map<String, Object> item3 = new HashMap<>();
        item3.put("pstime", "2016-06-17 17:25:30");
        item3.put("vclnum", "沪BK4178");//车牌号
        item3.put("lat", "31.161998");
        item3.put("keysta", "1");//点火状态
        item3.put("vclid", "337");//车辆Id
        item3.put("isatn", "0");
        item3.put("fltlist", fltlist);//最新上报故障
        item3.put("esnnum", "87794651");
        item3.put("oemname", "东风商用车");//品牌
        item3.put("isflt", "0");//是否有故障
        item3.put("lng", "121.765462");

        Map<String, Object> item4 = new HashMap<>();
        item4.put("pstime", "2016-06-17 17:25:30");
        item4.put("vclnum", "沪BK4178");//车牌号
        item4.put("lat", "31.161998");
        item4.put("keysta", "1");//点火状态
        item4.put("vclid", "337");//车辆Id
        item4.put("isatn", "0");
        item4.put("fltlist", fltlist);//最新上报故障
        item4.put("esnnum", "87794651");
        item4.put("oemname", "东风商用车");//品牌
        item4.put("isflt", "0");//是否有故障
        item4.put("lng", "121.765462");

        Map<String, Object> item5 = new HashMap<>();
        item5.put("pstime", "2016-06-17 17:25:30");
        item5.put("vclnum", "沪BK4178");//车牌号
        item5.put("lat", "31.161998");
        item5.put("keysta", "1");//点火状态
        item5.put("vclid", "337");//车辆Id
        item5.put("isatn", "0");
        item5.put("fltlist", fltlist);//最新上报故障
        item5.put("esnnum", "87794651");
        item5.put("oemname", "东风商用车");//品牌
        item5.put("isflt", "0");//是否有故障
        item5.put("lng", "121.765462");

        Map<String, Object> item6 = new HashMap<>();
        item6.put("pstime", "2016-06-17 17:25:30");
        item6.put("vclnum", "沪BK4178");//车牌号
        item6.put("lat", "31.161998");
        item6.put("keysta", "1");//点火状态
        item6.put("vclid", "337");//车辆Id
        item6.put("isatn", "0");
        item6.put("fltlist", fltlist);//最新上报故障
        item6.put("esnnum", "87794651");
        item6.put("oemname", "东风商用车");//品牌
        item6.put("isflt", "0");//是否有故障
        item6.put("lng", "121.765462");

        Map<String, Object> item7 = new HashMap<>();
        item7.put("pstime", "2016-06-17 17:25:30");
        item7.put("vclnum", "沪BK4178");//车牌号
        item7.put("lat", "31.161998");
        item7.put("keysta", "1");//点火状态
        item7.put("vclid", "337");//车辆Id
        item7.put("isatn", "0");
        item7.put("fltlist", fltlist);//最新上报故障
        item7.put("esnnum", "87794651");
        item7.put("oemname", "东风商用车");//品牌
        item7.put("isflt", "0");//是否有故障
        item7.put("lng", "121.765462");

        Map<String, Object> item8 = new HashMap<>();
        item8.put("pstime", "2016-06-17 17:25:30");
        item8.put("vclnum", "沪BK4178");//车牌号
        item8.put("lat", "31.161998");
        item8.put("keysta", "1");//点火状态
        item8.put("vclid", "337");//车辆Id
        item8.put("isatn", "0");
        item8.put("fltlist", fltlist);//最新上报故障
        item8.put("esnnum", "87794651");
        item8.put("oemname", "东风商用车");//品牌
        item8.put("isflt", "0");//是否有故障
        item8.put("lng", "121.765462");

        Map<String, Object> item9 = new HashMap<>();
        item9.put("pstime", "2016-06-17 17:25:30");
        item9.put("vclnum", "沪BK4178");//车牌号
        item9.put("lat", "31.161998");
        item9.put("keysta", "1");//点火状态
        item9.put("vclid", "337");//车辆Id
        item9.put("isatn", "0");
        item9.put("fltlist", fltlist);//最新上报故障
        item9.put("esnnum", "87794651");
        item9.put("oemname", "东风商用车");//品牌
        item9.put("isflt", "0");//是否有故障
        item9.put("lng", "121.765462");

        Map<String, Object> item10 = new HashMap<>();
        item10.put("pstime", "2016-06-17 17:25:30");
        item10.put("vclnum", "沪BK4178");//车牌号
        item10.put("lat", "31.161998");
        item10.put("keysta", "1");//点火状态
        item10.put("vclid", "337");//车辆Id
        item10.put("isatn", "0");
        item10.put("fltlist", fltlist);//最新上报故障
        item10.put("esnnum", "87794651");
        item10.put("oemname", "东风商用车");//品牌
        item10.put("isflt", "0");//是否有故障
        item10.put("lng", "121.765462");

        Map<String, Object> item11 = new HashMap<>();
        item11.put("pstime", "2016-06-17 17:25:30");
        item11.put("vclnum", "沪BK4178");//车牌号
        item11.put("lat", "31.161998");
        item11.put("keysta", "1");//点火状态
        item11.put("vclid", "337");//车辆Id
        item11.put("isatn", "0");
        item11.put("fltlist", fltlist);//最新上报故障
        item11.put("esnnum", "87794651");
        item11.put("oemname", "东风商用车");//品牌
        item11.put("isflt", "0");//是否有故障
        item11.put("lng", "121.765462");

        Map<String, Object> item12 = new HashMap<>();
        item12.put("pstime", "2016-06-17 17:25:30");
        item12.put("vclnum", "沪BK4178");//车牌号
        item12.put("lat", "31.161998");
        item12.put("keysta", "1");//点火状态
        item12.put("vclid", "337");//车辆Id
        item12.put("isatn", "0");
        item12.put("fltlist", fltlist);//最新上报故障
        item12.put("esnnum", "87794651");
        item12.put("oemname", "东风商用车");//品牌
        item12.put("isflt", "0");//是否有故障
        item12.put("lng", "121.765462");

        Map<String, Object> item13 = new HashMap<>();
        item13.put("pstime", "2016-06-17 17:25:30");
        item13.put("vclnum", "沪BK4178");//车牌号
        item13.put("lat", "31.161998");
        item13.put("keysta", "1");//点火状态
        item13.put("vclid", "337");//车辆Id
        item13.put("isatn", "0");
        item13.put("fltlist", fltlist);//最新上报故障
        item13.put("esnnum", "87794651");
        item13.put("oemname", "东风商用车");//品牌
        item13.put("isflt", "0");//是否有故障
        item13.put("lng", "121.765462");

        Map<String, Object> item14 = new HashMap<>();
        item14.put("pstime", "2016-06-17 17:25:30");
        item14.put("vclnum", "沪BK4178");//车牌号
        item14.put("lat", "31.161998");
        item14.put("keysta", "1");//点火状态
        item14.put("vclid", "337");//车辆Id
        item14.put("isatn", "0");
        item14.put("fltlist", fltlist);//最新上报故障
        item14.put("esnnum", "87794651");
        item14.put("oemname", "东风商用车");//品牌
        item14.put("isflt", "0");//是否有故障
        item14.put("lng", "121.765462");

        Map<String, Object> item15 = new HashMap<>();
        item15.put("pstime", "2016-06-17 17:25:30");
        item15.put("vclnum", "沪BK4178");//车牌号
        item15.put("lat", "31.161998");
        item15.put("keysta", "1");//点火状态
        item15.put("vclid", "337");//车辆Id
        item15.put("isatn", "0");
        item15.put("fltlist", fltlist);//最新上报故障
        item15.put("esnnum", "87794651");
        item15.put("oemname", "东风商用车");//品牌
        item15.put("isflt", "0");//是否有故障
        item15.put("lng", "121.765462");

        Map<String, Object> item16 = new HashMap<>();
        item16.put("pstime", "2016-06-17 17:25:30");
        item16.put("vclnum", "沪BK4178");//车牌号
        item16.put("lat", "31.161998");
        item16.put("keysta", "1");//点火状态
        item16.put("vclid", "337");//车辆Id
        item16.put("isatn", "0");
        item16.put("fltlist", fltlist);//最新上报故障
        item16.put("esnnum", "87794651");
        item16.put("oemname", "东风商用车");//品牌
        item16.put("isflt", "0");//是否有故障
        item16.put("lng", "121.765462");

        Map<String, Object> item17 = new HashMap<>();
        item17.put("pstime", "2016-06-17 17:25:30");
        item17.put("vclnum", "沪BK4178");//车牌号
        item17.put("lat", "31.161998");
        item17.put("keysta", "1");//点火状态
        item17.put("vclid", "337");//车辆Id
        item17.put("isatn", "0");
        item17.put("fltlist", fltlist);//最新上报故障
        item17.put("esnnum", "87794651");
        item17.put("oemname", "东风商用车");//品牌
        item17.put("isflt", "0");//是否有故障
        item17.put("lng", "121.765462");

        Map<String, Object> item18 = new HashMap<>();
        item18.put("pstime", "2016-06-17 17:25:30");
        item18.put("vclnum", "沪BK4178");//车牌号
        item18.put("lat", "31.161998");
        item18.put("keysta", "1");//点火状态
        item18.put("vclid", "337");//车辆Id
        item18.put("isatn", "0");
        item18.put("fltlist", fltlist);//最新上报故障
        item18.put("esnnum", "87794651");
        item18.put("oemname", "东风商用车");//品牌
        item18.put("isflt", "0");//是否有故障
        item18.put("lng", "121.765462");

        Map<String, Object> item19 = new HashMap<>();
        item19.put("pstime", "2016-06-17 17:25:30");
        item19.put("vclnum", "沪BK4178");//车牌号
        item19.put("lat", "31.161998");
        item19.put("keysta", "1");//点火状态
        item19.put("vclid", "337");//车辆Id
        item19.put("isatn", "0");
        item19.put("fltlist", fltlist);//最新上报故障
        item19.put("esnnum", "87794651");
        item19.put("oemname", "东风商用车");//品牌
        item19.put("isflt", "0");//是否有故障
        item19.put("lng", "121.765462");

        Map<String, Object> item20 = new HashMap<>();
        item20.put("pstime", "2016-06-17 17:25:30");
        item20.put("vclnum", "沪BK4178");//车牌号
        item20.put("lat", "31.161998");
        item20.put("keysta", "1");//点火状态
        item20.put("vclid", "337");//车辆Id
        item20.put("isatn", "0");
        item20.put("fltlist", fltlist);//最新上报故障
        item20.put("esnnum", "87794651");
        item20.put("oemname", "东风商用车");//品牌
        item20.put("isflt", "0");//是否有故障
        item20.put("lng", "121.765462");

        // The adds run from item1 to item20, giving "data" a fixed order of twenty elements. Since
        // the entries are identical, the order only matters for position-based lookups.
        itemMap.add(item1);
        itemMap.add(item2);
        itemMap.add(item3);
        itemMap.add(item4);
        itemMap.add(item5);
        itemMap.add(item6);
        itemMap.add(item7);
        itemMap.add(item8);
        itemMap.add(item9);
        itemMap.add(item10);
        itemMap.add(item11);
        itemMap.add(item12);
        itemMap.add(item13);
        itemMap.add(item14);
        itemMap.add(item15);
        itemMap.add(item16);
        itemMap.add(item17);
        itemMap.add(item18);
        itemMap.add(item19);
        itemMap.add(item20);

        // The inner envelope pairs the vehicle list with its own resultCode, and it exists only to
        // be turned into text for resultContent.
        Map<String, Object> item = new HashMap<>();
        item.put("data", itemMap);
        // The inner code "1" and the outer code "0" are separate String values, so a consumer
        // reading one never sees the other without decoding both levels.
        item.put("resultCode", "1");
        Map<String, Object> map = new HashMap<>();
        map.put("resultCode", "0");
        // The inner map becomes text before it is stored, so resultContent is a String value and
        // not a nested object in the outer JSON.
        map.put("resultContent", JsonUtils.toJson(item));
        // Both maps are HashMaps, so their iteration order does not follow the order of the put
        // calls. A serializer that walks the map may write the keys in any order, and consumers
        // should look them up by name.
        return JsonUtils.toJson(map);
    }
}
