// Stand-in only (not an AMap SDK class): the small table of places in Jinghong (景洪市) that the stand-in's POI search, input tips and reverse geocoding search.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class PoiTable {

    public static final class City {
        public final String province; // 省、州
        public final String name;
        public final String cityCode;
        public final String adCode;

        City(String province, String name, String cityCode, String adCode) {
            this.province = province;
            this.name = name;
            this.cityCode = cityCode;
            this.adCode = adCode;
        }

        /**
         * Empty text means any city; otherwise the name (or its province part) or a code.
         */
        public boolean matches(String text) {
            return text == null || text.isEmpty() || (province + name).contains(text)
                    || text.equals(cityCode) || text.equals(adCode);
        }
    }

    public static final class Row {
        public final City city;
        public final String name;
        public final String type;
        public final String address; // 市以下的地址
        public final double lat;     // GCJ-02
        public final double lng;

        Row(City city, String name, String type, String address, double lat, double lng) {
            this.city = city;
            this.name = name;
            this.type = type;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
        }

        public String formatAddress() {
            return city.province + city.name + address;
        }
    }

    private static final City JINGHONG = new City("云南省西双版纳傣族自治州", "景洪市", "0691", "532801");

    public static final List<Row> ROWS = new ArrayList<>();

    static {
        add("景洪市民广场", "广场", "宣慰大道中段", 22.0094, 100.7977);
        add("景洪市人民政府", "政府机构", "宣慰大道98号", 22.0108, 100.7989);
        add("景洪市政务服务中心", "政府机构", "勐泐大道16号", 22.0126, 100.7952);
        add("景洪市公安局", "公安机构", "民航路6号", 21.9918, 100.7970);
        add("景洪市新时代文明实践中心", "文化场馆", "宣慰大道102号", 22.0112, 100.7996);
        add("景洪市志愿服务中心", "社会团体", "景德路21号", 22.0069, 100.7931);
        add("景洪市图书馆", "文化场馆", "宣慰大道110号", 22.0121, 100.8003);
        add("西双版纳州民族博物馆", "博物馆", "澜沧江路3号", 22.0003, 100.7873);
        add("允景洪街道曼弄枫社区服务中心", "社区服务中心", "曼弄枫路12号", 22.0035, 100.7902);
        add("允景洪街道曼听社区服务中心", "社区服务中心", "曼听路48号", 21.9952, 100.8018);
        add("允景洪街道嘎兰社区服务中心", "社区服务中心", "嘎兰中路55号", 22.0017, 100.7948);
        add("允景洪街道曼景兰社区服务中心", "社区服务中心", "曼景兰路7号", 21.9928, 100.7866);
        add("允景洪街道城东社区服务中心", "社区服务中心", "景洪东路30号", 22.0088, 100.8072);
        add("曼听公园", "公园", "曼听路35号", 21.9958, 100.8044);
        add("孔雀湖公园", "公园", "勐泐大道与宣慰大道交叉口", 22.0061, 100.7963);
        add("澜沧江江滨公园", "公园", "江滨路", 21.9982, 100.7891);
        add("景洪热带花卉园", "公园", "宣慰大道99号", 22.0205, 100.8021);
        add("景洪总佛寺", "寺庙", "曼听路曼听公园旁", 21.9963, 100.8031);
        add("曼弄枫农贸市场", "农贸市场", "嘎兰中路12号", 22.0031, 100.7935);
        add("景洪东风农贸市场", "农贸市场", "景洪东路21号", 22.0079, 100.8063);
        add("景洪水果批发市场", "批发市场", "勐海路88号", 22.0147, 100.7868);
        add("告庄西双景夜市", "商业街", "澜沧江大桥南岸告庄西双景", 21.9874, 100.7916);
        add("景洪市第一中学", "中学", "勐泐大道56号", 22.0152, 100.7941);
        add("景洪市第三中学", "中学", "民航路18号", 21.9903, 100.7982);
        add("景洪市第一小学", "小学", "景德路9号", 22.0048, 100.7919);
        add("景洪市民族小学", "小学", "曼听路16号", 21.9975, 100.8007);
        add("西双版纳职业技术学院", "高等院校", "勐腊路185号", 22.0262, 100.8147);
        add("西双版纳州人民医院", "综合医院", "嘎兰南路4号", 21.9994, 100.7958);
        add("景洪市人民医院", "综合医院", "宣慰大道66号", 22.0073, 100.7944);
        add("西双版纳州傣医医院", "专科医院", "勐海路25号", 22.0118, 100.7899);
        add("景洪市妇幼保健院", "专科医院", "勐泐大道40号", 22.0139, 100.7960);
        add("景洪客运站", "客运站", "勐泐大道86号", 22.0183, 100.7987);
        add("西双版纳站", "火车站", "景洪工业园区站前大道", 22.0431, 100.8206);
        add("西双版纳嘎洒国际机场", "机场", "嘎洒镇机场路", 21.9739, 100.7603);
        add("宣慰大道", "道路", "宣慰大道", 22.0100, 100.7985);
        add("勐泐大道", "道路", "勐泐大道", 22.0140, 100.7955);
        add("嘎兰中路", "道路", "嘎兰中路", 22.0025, 100.7940);
    }

    private static void add(String name, String type, String address, double lat, double lng) {
        ROWS.add(new Row(JINGHONG, name, type, address, lat, lng));
    }

    private PoiTable() {
    }

    /**
     * Rows whose name or address holds the keyword, of the type (empty = any), in the city
     * (empty = any).
     */
    public static List<Row> search(String keyword, String type, String city) {
        List<Row> found = new ArrayList<>();
        for (Row row : ROWS) {
            if ((row.name.contains(keyword) || row.address.contains(keyword))
                    && (type == null || type.isEmpty() || row.type.contains(type))
                    && row.city.matches(city)) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * Whether any row lies in the city.
     */
    public static boolean knowsCity(String city) {
        for (Row row : ROWS) {
            if (row.city.matches(city)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The row nearest to a point.
     */
    public static Row nearest(double lat, double lng) {
        // There is no distance limit: any point, however far from Jinghong, gets the nearest table
        // row and so a Jinghong address, unlike AMap's reverse geocoding, which describes the
        // point's own surroundings.
        Row nearest = null;
        double best = Double.MAX_VALUE;
        double lngScale = Math.cos(Math.toRadians(lat));
        for (Row row : ROWS) {
            double dLat = row.lat - lat;
            double dLng = (row.lng - lng) * lngScale;
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = row;
            }
        }
        return nearest;
    }
}
