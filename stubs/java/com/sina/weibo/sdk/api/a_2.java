// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage, which no registry serves,
// under the obfuscated name the app uses. a = textObject, b = imageObject, c = mediaObject.
package com.sina.weibo.sdk.api;

public class a_2 {
    public TextObject a;
    public ImageObject b;
    public BaseMediaObject c;
}
