/*
 * Converts a GCJ-02 longitude/latitude pair to BD-09. It treats the pair as a polar point,
 * perturbs the radius and angle slightly, and then shifts the result.
 */
package com.caldanor.jhcw.map.util;

/**
 * 坐标转换
 */
public class MapUtil {

    /**
     * Scale applied to the coordinate inside the sine and cosine terms below.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 高德坐标(GCJ-02)转百度坐标(BD-09)
     *
     * @return {百度经度, 百度纬度}
     */
    public static double[] gaoDeToBaidu(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
