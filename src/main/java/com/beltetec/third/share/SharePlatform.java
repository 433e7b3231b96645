package com.beltetec.third.share;

/**
 * 分享平台：QQ、QQ空间、微信、朋友圈、微博，都可交给 ShareManager.share
 */
public interface SharePlatform extends ShareAction {
}
