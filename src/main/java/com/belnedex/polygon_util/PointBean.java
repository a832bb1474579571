/*
 * Holds a point's x and y values, exposed through getters only.
 */
package com.belnedex.polygon_util;

//坐标点
public class PointBean {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
