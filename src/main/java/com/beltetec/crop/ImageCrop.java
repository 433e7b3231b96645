package com.beltetec.crop;

/**
 * 图片裁剪, 与 CropHelper 相同
 */
public class ImageCrop extends CropHelper {
}
