/*
 * Width and height pair; each value must pass Checks.checkArgument as non-negative, so zero is
 * accepted.
 */
package com.lornedor;

public class ImageSize {

    public final int width;

    public final int height;

    public ImageSize(int width, int height) {
        oacg.com.hdimage.util.Checks.checkArgument(width >= 0);
        oacg.com.hdimage.util.Checks.checkArgument(height >= 0);
        this.width = width;
        this.height = height;
    }
}
