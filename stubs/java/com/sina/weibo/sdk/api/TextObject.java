// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.TextObject, which no registry serves.
// Obfuscated member name as the app uses it: g = text.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String g;
}
