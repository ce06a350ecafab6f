/*
 * Converts points between the WGS84 and GCJ02 coordinate systems. The forward direction (toGcj02,
 * toGcj02Alt, transformToGcj02) adds an offset built by transformLat and transformLng and scaled
 * into degrees with the ellipsoid constants. Points outside the outOfChina box pass through
 * unchanged. The reverse direction, searchWgs84, has no closed form here: it bisects around the
 * GCJ02 point and runs the forward conversion until the result lands within tolerance. Every
 * member is static, and the only shared state is the constant fields.
 */
package com.xj.common_lib.widget.Utils.location;

import com.amap.api.maps.model.LatLng;

/**
 * 坐标转换工具类
 */
public class CoordinateUtil {
    private static double semiMajorAxis = 6378245.0; //赤道半径
    private static double eccentricitySquared = 0.00669342162296594323;  //椭球第一偏心率的平方值
    private static double pi = Math.PI;   //圆周率

    /**
     * These hold the same values as semiMajorAxis and eccentricitySquared, but only calculateDelta
     * reads them; changing one pair without the other makes calculateDelta disagree with toGcj02.
     */
    private static double semiMajorAxisGcj = 6378245.0;  //长半轴a=6378245m
    private static double eccentricitySquaredGcj = 0.00669342162296594323;    //扁率f=1/298.3 e^2= f*(2-f)

    private static double xPi = Math.PI * 3000.0 / 180.0;

    /**
     * 将WGS84坐标系转换为GCJ02坐标系 (高德和谷歌使用的坐标系)
     * @param point 点
     * @return 转换后的坐标
     */
    public static LatLng toGcj02(LatLng point) {
        // A point outside the bounding box comes back as a new LatLng with the same coordinates
        // and no offset.
        if (outOfChina(point.latitude,point.longitude)) {
            return new LatLng(point.latitude, point.longitude);
        }

        // Both offset functions are evaluated at the point shifted by -105 in longitude and -35 in
        // latitude; x is the longitude and y the latitude.
        double dLat = transformLat(point.longitude - 105.0, point.latitude - 35.0);
        double dLon = transformLng(point.longitude - 105.0, point.latitude - 35.0);
        double radLat = point.latitude / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic becomes 1 - e²·sin²(lat), the term shared by the two radii of curvature used next.
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The latitude offset is divided by the meridian radius a(1-e²)/magic^1.5 times π/180,
        // which turns it into degrees. The longitude offset uses the prime-vertical radius
        // a/√magic scaled by cos(lat), so the same raw offset gives more degrees of longitude at
        // higher latitudes.
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = point.latitude + dLat;
        double mgLng = point.longitude + dLon;
        return new LatLng(mgLat,mgLng);
    }

    /**
     * 将WGS84坐标系转换为GCJ02坐标系 (高德和谷歌使用的坐标系)
     * @param point 点
     * @return 转换后的坐标
     */
    public static LatLng toGcj02Alt(LatLng point) {
        // Same computation as toGcj02, line for line; the two must change together to stay equal.
        if (outOfChina(point.latitude,point.longitude)) {
            return new LatLng(point.latitude, point.longitude);
        }

        double dLat = transformLat(point.longitude - 105.0, point.latitude - 35.0);
        double dLon = transformLng(point.longitude - 105.0, point.latitude - 35.0);
        double radLat = point.latitude / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = point.latitude + dLat;
        double mgLng = point.longitude + dLon;
        return new LatLng(mgLat,mgLng);
    }

    /**
     * 纬度方向的变换函数
     */
    public static double transformLat(double x, double y) {
        // x > 0 ? x : -x is |x|, so the square root is defined for points west of the shift too;
        // the sine lines add periodic ripple on top of the quadratic base.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(x > 0 ? x : -x);
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 经度方向的变换函数
     */
    public static double transformLng(double x, double y) {
        // Mirrors transformLat with other coefficients; all of its periodic terms depend on x
        // only, while transformLat's second and third sine lines depend on y.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(x > 0 ? x : -x);
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 判断点是否在国外(根据经纬度判断)
     * @param lat 纬度
     * @param lon 经度
     */
    public static boolean outOfChina(double lat, double lon) {
        // A rectangle test with strict comparisons, so a point exactly on an edge, such as lon
        // 72.004, counts as inside; lat 30, lon 140 is outside because 140 > 137.8347.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * 将GCJ02坐标系转换为WGS84坐标系
     * @param latGcj 高德和谷歌提供的坐标系的纬度
     * @param lonGcj 高德和谷歌提供的坐标系的经度
     * @return 转换后的[latWgs84, lonWgs84]根据经纬度判断Wgs84坐标系的经纬度
     */
    public static double[] searchWgs84(double latGcj, double lonGcj) {
        // The search box starts at ±0.01 degrees around the input, so the first midpoint is the
        // GCJ02 point itself. For a point outside the box, transformToGcj02 returns it unchanged,
        // both differences are 0, and the loop ends in its first round with the input as the
        // answer.
        double initDelta = 0.01;
        double threshold = 0.000000001;

        double dLat = initDelta;
        double dLon = initDelta;
        double mLat = latGcj - dLat;
        double mLon = lonGcj - dLon;
        double pLat = latGcj + dLat;
        double pLon = lonGcj + dLon;
        double wgsLat = latGcj;
        double wgsLon = lonGcj;
        // Counts rounds; after 10000 of them the last midpoint is returned even if the tolerance
        // was never met.
        double i = 0;
        while (true) {
            wgsLat = (mLat + pLat) / 2;
            wgsLon = (mLon + pLon) / 2;
            double[] tmp = transformToGcj02(wgsLat, wgsLon);
            dLat = tmp[0] - latGcj;
            dLon = tmp[1] - lonGcj;
            if (Math.abs(dLat) < threshold && Math.abs(dLon) < threshold)
                break;

            // When the forward image overshoots, the upper bound drops to the midpoint; otherwise
            // the lower bound rises. Each axis's interval therefore halves every round, 0.02,
            // 0.01, 0.005 and so on, and is about 6e-10 wide after 25 rounds, just under the 1e-9
            // threshold.
            if (dLat > 0) pLat = wgsLat; else mLat = wgsLat;
            if (dLon > 0) pLon = wgsLon; else mLon = wgsLon;

            if (++i > 10000) break;
        }
        return new double[]{wgsLat, wgsLon};
    }

    /**
     * 将WGS84坐标系转换为GCJ02坐标系
     * @param lat WGS84坐标系的纬度
     * @param lon WGS84坐标系的经度
     * @return 转换后的坐标的经纬度的数组
     */
    public static double[] transformToGcj02(double lat, double lon) {
        // Returns [lat, lon] in that order, which is the order searchWgs84 reads as tmp[0] and
        // tmp[1].
        double[] result = new double[2];
        if (outOfChina(lat, lon)) {
            result[0] = lat;
            result[1] = lon;
        } else {
            double[] delta = calculateDelta(lat, lon);
            result[0] = lat + delta[0];
            result[1] = lon + delta[1];
        }
        return result;
    }

    /**
     * 计算GCJ02相对WGS84的经纬度偏移
     * @param lat WGS84坐标系的纬度
     * @param lon WGS84坐标系的经度
     * @return 纬度偏移和经度偏移的数组
     */
    public static double[] calculateDelta(double lat, double lon) {
        // Same arithmetic as toGcj02, but it returns only the offsets [dLat, dLon] and reads the
        // *Gcj copies of the constants.
        double[] delta = new double[2];
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLng(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquaredGcj * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((semiMajorAxisGcj * (1 - eccentricitySquaredGcj)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxisGcj / sqrtMagic * Math.cos(radLat) * pi);
        delta[0] = dLat;
        delta[1] = dLon;
        return delta;
    }

    /** A GPS (WGS84) point on the map (GCJ02). */
    public static LatLng convertLatLng(LatLng point) {
        // Pure alias of toGcj02, as is toMapLatLng below.
        return toGcj02(point);
    }

    public static LatLng toMapLatLng(LatLng point) {
        return toGcj02(point);
    }
}
