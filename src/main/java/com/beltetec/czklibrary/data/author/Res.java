/*
 * Holds the display labels for resource categories as interface constants.
 */
package com.beltetec.czklibrary.data.author;

public interface Res {
    String AUTHOR = "用户";
    String COVER = "封面";
    String IMAGE = "分镜";
    String ACTOR = "头像";
    String SCENE = "场景";
}
