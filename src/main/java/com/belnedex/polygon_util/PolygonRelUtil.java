/*
 * Tests a point against a polygon given as an ordered vertex list, with the last vertex joined
 * back to the first. The inside test counts crossings of a rightward horizontal ray (even-odd
 * rule); the border test checks exact lying on any edge; they share no state.
 */
package com.belnedex.polygon_util;

import java.util.List;

/**
 * 判断点是否在多边形内部 ,以及点是否在多边形的边界上.
 *
 */
public class PolygonRelUtil {

    private PolygonRelUtil() {}

    /**
     * @param poly        多边形点的集合
     * @param targetPoint 待检测的点
     * @return 点是否在多边形内部
     */
    public static boolean isPolygonContainPoint(List<PointBean> poly, PointBean targetPoint) {

        //判断射线与多边形边的交点数量
        int intersectNum = 0;

        for (int i = 0; i < poly.size(); i++) {

            PointBean point1 = poly.get(i);
            // The modulo closes the polygon: with 4 vertices, i = 3 pairs vertex 3 with vertex 0.
            PointBean point2 = poly.get((i + 1) % poly.size());

            //射线为过目标点的水平方向射线, 水平边不参与计数
            if (point1.getY() == point2.getY()) {
                continue;
            }

            double y = targetPoint.getY();

            //射线在边界之上或之下, 则线段不穿过射线
            if (y < Math.min(point1.getY(), point2.getY()) || y >= Math.max(point1.getY(), point2.getY())) {
                continue;
            }

            //射线穿过线段, 此时说明线段与射线有一个交点, 我们用公式求出这个点的x
            double x = (y - point1.getY()) * (point2.getX() - point1.getX()) /
                    (point2.getY() - point1.getY()) + point1.getX();

            // Only crossings strictly right of the point count.
            if (x > targetPoint.getX()) {
                intersectNum++;
            }
        }

        //交点数为奇数时, 点在多边形内部
        if (intersectNum % 2 == 1) {
            return true;
        }

        return false;
    }

    /**
     * @param poly        多边形所有点的集合.
     * @param targetPoint 点对象
     * @return true, 点在多边形的边上; false, 不在.
     */
    public static boolean isPointInPolygonBorder(List<PointBean> poly, PointBean targetPoint) {

        double x = targetPoint.getX();
        double y = targetPoint.getY();

        for (int i = 0; i < poly.size(); i++) {

            PointBean begin = poly.get(i);
            PointBean end = poly.get((i + 1) % poly.size());

            // The range is closed here, so edge endpoints can match.
            if (y < Math.min(begin.getY(), end.getY()) || y > Math.max(begin.getY(), end.getY())) {
                continue;
            }

            //水平边: 点的y与边相同且x在两端点之间时在边上
            if (begin.getY() == end.getY()) {
                double lineBeginX = Math.min(begin.getX(), end.getX());
                double lineEndX = Math.max(begin.getX(), end.getX());

                if (y == begin.getY()) {
                    if (x >= lineBeginX && x <= lineEndX) {
                        return true;
                    }
                }
            } else {
                double tmpX = (y - begin.getY()) * (end.getX() - begin.getX()) /
                        (end.getY() - begin.getY()) + begin.getX();
                // Exact double comparison, so rounding in tmpX can miss a point on a slanted edge.
                if (tmpX == x) {
                    return true;
                }

            }
        }

        return false;
    }

}
