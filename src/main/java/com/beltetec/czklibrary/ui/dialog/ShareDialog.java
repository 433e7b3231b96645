/*
 * Bottom sheet of share targets for a story, and optionally for one of its chapters. Each target
 * button builds its platform's ShareAction and passes it to shareWithPlatform. That method fills a
 * ShareData from the story, loads the story resource as a thumbnail with Glide, and then hands
 * everything to ShareManager whether or not the image loaded. The copy-link button skips the
 * platforms and puts buildShareUrl's result on the clipboard. story and chapter are plain fields
 * set before show, so story must be non-null before any share or URL call.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.utils.common.BitmapUtil;
import com.beltetec.czklibrary.config.util.SpanUtil;
import com.beltetec.third.ShareManager;
import com.beltetec.third.callback.ShareCallback;
import com.beltetec.third.data.ShareData;
import com.beltetec.third.share.DefaultShare;
import com.beltetec.third.share.QqShare;
import com.beltetec.third.share.QzoneShare;
import com.beltetec.third.share.ShareAction;
import com.beltetec.third.share.WeChatShare;
import com.beltetec.third.share.WeiboShare;

public class ShareDialog extends BaseDialog {
    /**
     * Held as fields, not in the fragment arguments, so they are present only on the instance that
     * show created.
     */
    private UiStoryData story;
    private UiStoryChapterData chapter;
    /**
     * Rebuilt on every share; the Glide callbacks read this field when they fire.
     */
    private ShareData shareData;

    protected boolean isDimEnabled() {
        return true;
    }

    public void setStory(UiStoryData story) {
        this.story = story;
    }

    public void setChapter(UiStoryChapterData chapter) {
        this.chapter = chapter;
    }

    /**
     * Returns null without showing anything when there is no story; chapter may be null, which
     * selects the story-level share URL.
     */
    public static ShareDialog show(FragmentActivity activity, UiStoryData story, UiStoryChapterData chapter) {
        if (story == null) {
            return null;
        }

        ShareDialog dialog = new ShareDialog();
        dialog.setStory(story);
        dialog.setChapter(chapter);
        dialog.show(activity.getSupportFragmentManager(), "ShareDialogFragment");
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // transparent window background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subclasses that return false from isDimEnabled keep the window attributes unchanged.
        if (isDimEnabled()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0f;
            // Sets FLAG_DIM_BEHIND with dimAmount 0, so the flag is on while the content behind
            // the dialog keeps its brightness.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_layout_share;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every id here must exist in the layout returned by getLayoutRes, including subclass
        // layouts, or findViewById returns null and this line throws.
        view.findViewById(R.id.ll_qq_share).setOnClickListener(this);
        view.findViewById(R.id.ll_kj_share).setOnClickListener(this);
        view.findViewById(R.id.ll_wx_share).setOnClickListener(this);
        view.findViewById(R.id.ll_pyq_share).setOnClickListener(this);
        view.findViewById(R.id.ll_wb_share).setOnClickListener(this);
        view.findViewById(R.id.ll_fzlj_share).setOnClickListener(this);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view, int clickId) {
        if (clickId == R.id.iv_cancel) {
            dismiss();
        } else if (clickId == R.id.ll_qq_share) {
            // Records an analytics event before sharing; only this entry and the ll_kj_share entry
            // are tracked.
            ShareHelper.share(getContext(), "event60", "点击小说点读页-分享弹层-QQ好友");
            shareToQQ(this);
        } else if (clickId == R.id.ll_wx_share) {
            shareToWeChat(this);
        } else if (clickId == R.id.ll_wb_share) {
            shareToWeibo(this);
        } else if (clickId == R.id.ll_kj_share) {
            ShareHelper.share(getContext(), "event61", "点击小说点读页-分享弹层-QQ空间");
            shareToQzone(this);
        } else if (clickId == R.id.ll_pyq_share) {
            shareToMoments(this);
        } else if (clickId == R.id.ll_fzlj_share) {
            copyShareUrl(this);
        }
    }

    private void copyShareUrl(ShareDialog dialog) {
        // buildShareUrl dereferences story, so nothing is copied when there is no story.
        if (story == null) {
            return;
        }
        SpanUtil.copyToClipboard(buildShareUrl(), getActivity());
        showMessageIfReady(getString(R.string.czk_copy_ok));
    }

    private void shareToMoments(ShareDialog dialog) {
        ShareAction action = DefaultShare.create2(getActivity());
        shareWithPlatform(action);
    }

    private void shareToQzone(ShareDialog dialog) {
        ShareAction action = QzoneShare.createQzone(getActivity());
        shareWithPlatform(action);
    }


    private void shareToWeibo(ShareDialog dialog) {
        ShareAction action = WeiboShare.create(getActivity());
        shareWithPlatform(action);
    }

    private void shareToWeChat(ShareDialog dialog) {
        ShareAction action = WeChatShare.create(getActivity());
        shareWithPlatform(action);
    }


    private void shareToQQ(ShareDialog dialog) {
        ShareAction action = QqShare.create(getActivity());
        shareWithPlatform(action);
    }

    public void shareWithPlatform(ShareAction action) {
        if (story == null) {
            return;
        }
        shareData = new ShareData(
                6,
                story.getName(),
                story.getDescription(),
                getActivity().getString(R.string.app_name)
        );
        shareData.setImagePath(buildShareUrl());
        shareData.getLinks().add(story.getResource());

        // Glide.with(this) ties the load to this fragment's lifecycle; the target asks for a
        // 100x100 bitmap, and the source image is kept in the disk cache.
        Glide.with(this)
                .load(story.getResource())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(100, 100)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap is resized again to 100 by 100 for the thumbnail, and then
                        // the share starts.
                        shareData.setThumbnail(BitmapUtil.resizeBitmap(resource, 100.0, 100.0));
                        ShareManager.getInstance().share(action, getActivity(), shareData, createShareCallback());
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed image load still shares, only without a thumbnail.
                        ShareManager.getInstance().share(action, getActivity(), shareData, createShareCallback());
                    }
                });

    }

    private ShareCallback createShareCallback() {
        // A new callback is made for each share; only completion closes the dialog, while errors
        // and cancellation leave it open for another try.
        return new ShareCallback() {
            @Override
            public void onComplete() {
                showMessageIfReady("分享成功");
                dismiss();
            }

            @Override
            public void onError(int code, String message) {
                // Shows the message text supplied with the error; code is not used.
                showMessageIfReady(message);
            }

            @Override
            public void onCancel() {
                showMessageIfReady("分享取消");
            }
        };
    }

    public String buildShareUrl() {
        String mUrl;
        if (chapter != null) {
            String urlFormat = UpdateConfigManager.getInstance().getAppConfig().getShare().getChapter();
            // Every czk_oid in the template becomes the story id and every czk_cid becomes the
            // chapter id: with the template "s=czk_oid&c=czk_cid", story id 12 and chapter id 3,
            // the result is "s=12&c=3".
            mUrl = urlFormat.replace("czk_oid", story.getId()).replace("czk_cid", chapter.getId());
        } else {
            String urlFormat = UpdateConfigManager.getInstance().getAppConfig().getShare().getStory();

            mUrl = urlFormat.replace("czk_oid", story.getId());
        }
        // Logs the final URL through DebugLog under the ShareUrl tag.
        DebugLog.logInfo("ShareUrl", mUrl);
        return mUrl;
    }
}
