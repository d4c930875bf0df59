/*
 * Cell coordinates start at -1 until set; both spans start at 1.
 */
package com.dranelio.ios.iphonex.apple;

/**
 * An item placed on the Today page, with its cell and span.
 */
public class ItemInfo {
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
}
