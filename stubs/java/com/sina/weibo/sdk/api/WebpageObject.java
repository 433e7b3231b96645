// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WebpageObject, which no registry serves.
// Obfuscated member name as the app uses it: g = defaultText.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String g;
}
