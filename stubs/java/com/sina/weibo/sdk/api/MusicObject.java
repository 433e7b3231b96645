// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.MusicObject, which no registry serves.
// Obfuscated member names as the app uses them: g = defaultText, i = dataUrl, j = dataHdUrl,
// k = duration.
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {
    public String g;
    public String i;
    public String j;
    public int k;
}
