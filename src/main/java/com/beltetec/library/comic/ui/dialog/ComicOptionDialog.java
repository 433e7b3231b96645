/*
 * Centered long-press options dialog for one comic. It shows the comic name and offers detail and
 * delete actions, and each action is passed to the listener along with the dialog and the comic.
 * Its width is the base width scaled by 0.7.
 */
package com.beltetec.library.comic.ui.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.beltetec.library.comic.R;

import comic.qingman.request.data.uidata.ComicObjData;

public class ComicOptionDialog extends BaseComicDialog {

    /**
     * The comic and listener are set before show, so initData finds the comic when it runs.
     */
    public static ComicOptionDialog newInstance(FragmentManager fm,
            ComicObjData comic, ComicOptionListener listener) {
        ComicOptionDialog dialog = new ComicOptionDialog();
        dialog.setComic(comic);
        dialog.setListener(listener);
        dialog.show(fm, "ComicOptionDialogFragment");
        return dialog;
    }

    private ComicObjData comic;
    private TextView nameView;

    private ComicOptionListener listener;

    /**
     * 事件
     */
    public interface ComicOptionListener {

        void onDetailClick(DialogFragment dialog, ComicObjData comic);

        void onDeleteClick(DialogFragment dialog, ComicObjData comic);
    }

    public void setComic(ComicObjData comic) {
        this.comic = comic;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.comic_dialog_book_long_click;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        nameView = rootView.findViewById(R.id.tv_name);
    }

    @Override
    protected void initViewListener(View rootView) {
        super.initViewListener(rootView);
        rootView.findViewById( R.id.tv_detail).setOnClickListener(this);
        rootView.findViewById( R.id.tv_delete).setOnClickListener(this);
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected float getWidthScale() {
        // Used by computeWidth to scale the base width.
        return 0.7f;
    }

    @Override
    protected int computeWidth(int minDisplaySize, int screenWidth) {
        // The base value is the smaller of the two sizes, and the cast truncates: for example,
        // 1080 and 721 give 721 × 0.7 = 504.7, which becomes 504.
        return (int) (super.computeWidth(minDisplaySize, screenWidth) * getWidthScale());
    }

    @Override
    protected void initData() {

        // Without a comic, the dialog closes itself instead of showing an empty name.
        if (comic == null) {
            dismiss();
        } else {
            nameView.setText(comic.getName());
        }
    }

    @Override
    public void onViewClick(View view, int resId) {
        // With no listener set, clicks do nothing; ids other than detail and delete are also
        // ignored.
        if (listener != null) {
            if (resId == R.id.tv_detail) {
                listener.onDetailClick(this, comic);
            } else if (resId == R.id.tv_delete) {
                listener.onDeleteClick(this, comic);
            }
        }
    }

    public void setListener(ComicOptionListener listener) {
        this.listener = listener;

    }


}
