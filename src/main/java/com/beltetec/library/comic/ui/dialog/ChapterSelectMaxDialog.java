/*
 * Bottom chapter dialog that never loads the whole chapter list. ReversibleChapterAdapter receives
 * only the chapter count and addresses cells by sequence number. Its data provider highlights the
 * last-read sequence and returns no chapter objects. A tap that comes with no chapter object makes
 * onChapterClick fetch that sequence's chapter from the CacheManager model before telling the
 * listener. The grid layout, order toggle and cleanup match the list-based chapter dialog.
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
import com.beltetec.lib.recycleview.decoration.RvAverageDecoration;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.BaseClickAdapter;
import com.beltetec.library.comic.adapter.ReversibleChapterAdapter;
import com.beltetec.library.comic.util.TextFormatter;

import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicObjData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ChapterSelectMaxDialog extends BaseComicDialog {

    public static ChapterSelectMaxDialog newInstance(FragmentManager fm,
            ComicObjData comic, ChapterSelectMaxClickListener listener) {
        ChapterSelectMaxDialog dialog = new ChapterSelectMaxDialog();
        dialog.setComic(comic);
        dialog.setListener(listener);
        // Uses a different fragment tag from the list-based chapter dialog.
        dialog.show(fm, "ChapterSelectFragmentDialogMax");
        return dialog;
    }

    private RecyclerView chapterList;
    private TextView statusView;
    private ImageView orderButton;

    private ReversibleChapterAdapter adapter;
    private Disposable disposable;
    private ComicObjData comic;

    private ChapterSelectMaxClickListener listener;

    /**
     * 章节点击事件
     */
    public interface ChapterSelectMaxClickListener {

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
        chapterList =rootView.findViewById( R.id.rv_list);
        statusView = rootView.findViewById( R.id.tv_comic_on);
        orderButton = rootView.findViewById(R.id.iv_order);

        int padding = DensityUtil.dpToPx(getActivity(), 6f);

        chapterList.setLayoutManager(
                new GridLayoutManager(getActivity(), 5));
        chapterList.addItemDecoration(new RvAverageDecoration(new Rect(
                padding,//left
                padding,//top
                padding,//right
                padding //bottom
        )));

        // Built without data; initData supplies the chapter count.
        adapter = new ReversibleChapterAdapter(getContext(),0);
        adapter.setOnItemClickListener(new BaseClickAdapter.ClickListener<Integer,ChapterObjData>() {
            @Override
            public void onItemClick(View chapterView,
                    Integer chapterSeq, ChapterObjData chapter, int position) {
                onChapterClick(chapterView, chapterSeq, chapter);
            }
        });
        adapter.setOrderListener(new ReversibleChapterAdapter.OrderChangeListener() {
            @Override
            public void onOrderChanged(boolean asc) {
                orderButton.setImageResource(asc ? R.drawable.start_to_end
                        : R.drawable.end_to_start);
            }
        });

        adapter.setDataProvider(new ReversibleChapterAdapter.ChapterDataProvider() {
            @Override
            public boolean isSelected(int seq) {
                // Compares the cell's sequence with the comic's last-read sequence; a missing
                // comic means no cell is selected.
                return comic!=null && seq == comic.getLastReadChapterSeq();
            }

            @Override
            public ChapterObjData getChapter(int seq) {
                // Supplies no chapter objects, so the adapter works from sequence numbers alone.
                return null;
            }
        });
        chapterList.setAdapter(adapter);
        orderButton.setOnClickListener(this);
    }

    /**
     * Without a listener the tap is ignored and nothing is fetched. A chapter object passed in
     * goes straight to the listener. Otherwise the chapter for chapterSeq is loaded asynchronously
     * and delivered with a null view.
     */
    private void onChapterClick(View chapterView, int chapterSeq,
            ChapterObjData chapter) {
        if (listener != null) {
            if (chapter != null) {
                listener.onChapterClick(this, chapterView, chapter);
            } else {
                // The subscription is held so releaseResources can dispose it if the dialog closes
                // before the fetch finishes.
                disposable = CacheManager.getInstance().getOrCreateChapterModel(comic.getId())
                        .getChapterObservable(chapterSeq)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ChapterObjData>() {
                            @Override
                            public void accept(ChapterObjData chapterObjData) {
                                // Checked again because releaseResources may have cleared the
                                // listener while the fetch was running.
                                if(listener!=null){
                                    listener.onChapterClick(ChapterSelectMaxDialog.this, null
                                            , chapterObjData);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // A failed fetch shows the chapter loading error string and closes
                                // the dialog.
                                showMessageRes(R.string.chapter_loading_error);
                                dismiss();
                            }
                        });
            }
        }
    }

    @Override
    public void onViewClick(View view, int resId) {
        if (resId == R.id.iv_order) {
            // The order icon follows through the adapter's order listener, not here.
            adapter.setAscending(!adapter.isAscending());
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initData() {
        // A dialog shown without a comic closes itself immediately.
        if (comic == null) {
            dismiss();
        } else {
            //已完结，连载中 数据
            statusView.setText(TextFormatter.formatFinished(comic.getFinished()));
            // Only the count is handed over; for example, a comic with 120 chapters gives the
            // adapter 120 cells to lay out without loading any chapter data.
            adapter.setCount(comic.getNumberOfChapter(), true);

        }
    }

    @Override
    protected void releaseResources() {
        listener = null;
        // Stops a pending chapter fetch from reaching the listener or views after close.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    public void setComic(ComicObjData comic) {
        this.comic = comic;
    }

    public void setListener(ChapterSelectMaxClickListener listener) {
        this.listener = listener;
    }
}
