/*
 * Recommendation dialog driven by a keyword. initData loads a list of comics through the
 * CacheManager chapter model's detail model and hands it to a RecommendAdapter shown in a
 * ViewPager. The tv_guess_again view advances the pager one page and wraps back to the first. A
 * tap on a comic goes to the listener with the dialog and the tapped view. A failed load shows a
 * message and closes the dialog, and releaseResources disposes a pending load.
 */
package com.beltetec.library.comic.ui.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.RecommendAdapter;

import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.data.uidata.ComicObjData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

public class RecommendDialog extends BaseComicDialog {

    /**
     * The keyword and listener are set before show, so initData can read the keyword.
     */
    public static RecommendDialog newInstance(FragmentManager fm,
            String keyword, RecommendClickListener listener) {

        RecommendDialog dialog = new RecommendDialog();
        dialog.setKeyword(keyword);
        dialog.setListener(listener);
        dialog.show(fm, "ComicRecommendDialogFragment");
        return dialog;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    TextView messageView;
    ViewPager viewPager;
    RecommendAdapter adapter;

    private String keyword;
    private Disposable disposable;

    public interface RecommendClickListener {

        void onRecommendClick(DialogFragment dialog, View view, ComicObjData comic);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.comic_dialog_reommend;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        messageView= rootView.findViewById( R.id.tv_re_msg);
        viewPager = rootView.findViewById( R.id.vp_recommends);

        // The adapter shares the base dialog's lazily created ImageLoader.
        adapter = new RecommendAdapter(getContext(), getPresenter());
        adapter.setItemClickListener(
                new RecommendAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view,
                            ComicObjData comic) {
                        if (listener != null) {
                            listener.onRecommendClick(RecommendDialog.this, view,
                                    comic);
                        }
                    }
                });
        viewPager.setAdapter(adapter);
    }

    private RecommendClickListener listener;

    public void setListener(RecommendClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViewListener(View rootView) {
        super.initViewListener(rootView);
        rootView.findViewById( R.id.tv_guess_again).setOnClickListener(this);
    }

    /**
     * Overrides onClick directly, so clicks in this dialog bypass onViewClick.
     */
    @Override
    public void onClick(View v) {
        // Needs at least two pages; with one page or none there is nothing to move to.
        if (v.getId() == R.id.tv_guess_again && adapter.getCount() > 1) {
            // Wraps around; for example, on the last of three pages (index 2), (2 + 1) % 3 = 0
            // goes back to the first.
            int index = (viewPager.getCurrentItem() + 1) % (adapter.getCount());
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // Stops a pending load from reaching the adapter or calling dismiss after close.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void initData() {
        // With no keyword there is nothing to look up, so the dialog closes.
        if (TextUtils.isEmpty(keyword)) {
            dismiss();
        } else {
            // The keyword serves as the id passed to getOrCreateChapterModel.
            disposable = CacheManager.getInstance().getOrCreateChapterModel(keyword)
                    .getDetailModel()
                    .load(false)
                    .filter(new Predicate<List<ComicObjData>>() {
                        @Override
                        public boolean test(List<ComicObjData> comics) {
                            // An empty list is dropped and never emitted, so the adapter never
                            // receives an empty list and the dialog stays open.
                            return !comics.isEmpty();
                        }
                    })//判断是否有数据
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<ComicObjData>>() {
                        @Override
                        public void accept(List<ComicObjData> comics) {
                            adapter.setComics(comics, true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Any load failure shows a fixed message and closes the dialog.
                            showMessage("获取推荐数据失败");
                            dismiss();
                        }
                    });
        }
    }
}
