/*
 * A static tap rectangle whose centre and size are written by GuideManager. containsPoint tests a
 * point against it.
 */
package com.bratevia.golorunner.guide;

/**
 * 点击（透明)区域
 */
public final class GuideRegion {
    public static String text = null;

    public static float centerX;
    public static float centerY;

    public static float width;
    public static float height;

    public static String tipText = "";

    public static boolean visible = false;

    /**
     * 判断是否点中
     */
    public static boolean containsPoint(float x, float y) {
        // Y grows upward, and the edges are inclusive. For example, centre (100,225) with size
        // 40×450 accepts x 80 to 120 and y 0 to 450.
        float left = centerX - width / 2.0f;
        float right = left + width;
        float top = centerY + height / 2.0f;
        float bottom = top - height;

        return (x >= left) && (x <= right) && (y >= bottom) && (y <= top);
    }
}
