/*
 * Bottom dialog that lists every chapter of one comic in a five-column grid. newInstance sets the
 * comic and click listener and then shows the dialog. initView wires ChapterAdapter with item
 * clicks, an order toggle and a rule that highlights the last-read chapter. initData loads the
 * chapter list from the CacheManager chapter model and fills the adapter on the main thread.
 * releaseResources clears the listener and disposes a load still in flight.
 */
package com.beltetec.library.comic.ui.dialog;

import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.base.utils.base.DensityUtil;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.lib.recycleview.adapter.OrderedRecyclerAdapter;
import com.beltetec.lib.recycleview.decoration.RvAverageDecoration;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.ChapterAdapter;
import com.beltetec.library.comic.util.TextFormatter;

import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicObjData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ChapterSelectDialog extends BaseComicDialog {

    /**
     * The comic and listener are set before show, and show commits its transaction asynchronously,
     * so both are in place when the view and data are initialized.
     */
    public static ChapterSelectDialog newInstance(FragmentManager fm,
            ComicObjData comic, ChapterClickListener listener) {
        ChapterSelectDialog dialog = new ChapterSelectDialog();
        dialog.setComic(comic);
        dialog.setListener(listener);
        dialog.show(fm, "ChapterSelectFragmentDialog");
        return dialog;
    }

    private RecyclerView chapterList;
    private TextView statusView;
    private ImageView orderButton;

    private ChapterAdapter adapter;
    private Disposable disposable;
    private ComicObjData comic;

    /**
     * Cleared in releaseResources; the item-click callback checks it for null before use.
     */
    private ChapterClickListener listener;

    /**
     * 章节点击事件
     */
    public interface ChapterClickListener {

        void onChapterClick(DialogFragment dialog, View chapterView,
                ChapterObjData chapter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.comic_dialog_all_chapters;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        chapterList = rootView.findViewById( R.id.rv_list);
        statusView = rootView.findViewById(R.id.tv_comic_on);
        orderButton = rootView.findViewById( R.id.iv_order);

        // 6 dp converted for the screen density, for example 18 px at density 3.0, applied to all
        // four sides of each grid cell.
        int padding = DensityUtil.dpToPx(getActivity(), 6f);

        chapterList.setLayoutManager(
                new GridLayoutManager(getActivity(), 5));
        chapterList.addItemDecoration(new RvAverageDecoration(new Rect(
                padding,//left
                padding,//top
                padding,//right
                padding //bottom
        )));

        // Starts with no items; initData supplies them once they are loaded.
        adapter = new ChapterAdapter(getContext(), null);
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<ChapterObjData>() {
            @Override
            public void onItemClick(View view, ChapterObjData chapter, int position) {
                // The listener receives this dialog together with the tapped view and chapter.
                if (listener != null) {
                    listener.onChapterClick(ChapterSelectDialog.this, view, chapter);
                }
            }
        });
        adapter.setOnOrderChangeListener(new OrderedRecyclerAdapter.OnOrderChangeListener() {
            @Override
            public void onOrderChange(boolean asc) {
                // Keeps the order icon in step with the adapter's direction, whatever changed it.
                orderButton.setImageResource(asc ? R.drawable.start_to_end
                        : R.drawable.end_to_start);
            }
        });
        adapter.setSelectionListener(new ChapterAdapter.ChapterSelectionListener() {
            @Override
            public boolean isSelected(String chapterId) {
                // Highlights the chapter whose id equals the comic's last-read chapter id; a null
                // id or a missing comic highlights nothing.
                return chapterId != null && comic != null && chapterId
                        .equals(comic.getLastReadChapterId());
            }
        });
        chapterList.setAdapter(adapter);
        orderButton.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View view, int resId) {
        if(resId == R.id.iv_order){
            // Only flips the adapter's order; the icon updates through the order-change listener
            // rather than here.
            adapter.setAscending(!adapter.isAscending());
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initData() {
        // A dialog shown without a comic closes itself straight away.
        if (comic == null) {
            dismiss();
        } else {
            //已完结，连载中 数据
            statusView.setText(TextFormatter.formatFinished(comic.getFinished()));

            // The subscription is kept so releaseResources can dispose it, and results are
            // observed on the main thread because they update the adapter.
            disposable = CacheManager.getInstance().getOrCreateChapterModel(comic.getId())
                    .load(false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<ChapterObjData>>() {
                        @Override
                        public void accept(
                                List<ChapterObjData> chapterObjDatas) {
                            adapter.setItems(chapterObjDatas, true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A failed load shows a message built from the throwable and leaves
                            // the dialog open.
                            showMessage(TextFormatter.getErrorMessage(throwable));
                        }
                    });

        }
    }

    @Override
    protected void releaseResources() {
        listener = null;
        // Disposing a load that is still running stops it from calling back into the views of a
        // closed dialog.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    /**
     * Must be called before the dialog initializes its data; newInstance calls it before show.
     */
    public void setComic(ComicObjData comic) {
        this.comic = comic;
    }

    public void setListener(ChapterClickListener listener) {
        this.listener = listener;
    }
}
