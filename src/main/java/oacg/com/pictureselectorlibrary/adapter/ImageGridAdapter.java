/*
 * Fills a grid of PictureItems, each cell an image with a selection checkbox. Selection lives in
 * the PictureSelector singleton, not in the adapter. bind reads it to set the checkbox, and a tap
 * on the select area asks PictureSelector to select or deselect the item. Taps on the image itself
 * go to the OnImageClickListener.
 */
package oacg.com.pictureselectorlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import oacg.com.pictureselectorlibrary.PictureSelector;
import oacg.com.pictureselectorlibrary.R;
import oacg.com.pictureselectorlibrary.model.PictureItem;

public class ImageGridAdapter extends BaseRecyclerAdapter<PictureItem, ImageGridAdapter.ImageHolder> {
    private OnImageClickListener listener;

    public ImageGridAdapter(Context context, List<PictureItem> data) {
        super(context,data);
    }

    @Override
    public ImageHolder createItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflateHolder(inflater, parent, viewType);
    }

    @Override
    public void bindItem(ImageHolder holder, int position, PictureItem media) {
        bindImage(holder, position, media);
    }

    public ImageHolder inflateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.picture_image_grid_item, parent, false);
        return new ImageHolder(inflate);
    }

    public void bindImage(ImageHolder holder, final int position, PictureItem media) {
        holder.bind(position, media);

    }

    /**
     * One holder handles both tappable views, and onClick tells them apart by view id.
     */
    class ImageHolder extends BaseViewHolder implements View.OnClickListener{

        private int position;
        private PictureItem media;

        ImageView imageView;
        View container;
        CheckBox checkBox;
        public ImageHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_picture);
            container = itemView.findViewById(R.id.fl_select);
            checkBox = itemView.findViewById(R.id.cb_select);
            imageView.setOnClickListener(this);
            container.setOnClickListener(this);
        }

        /**
         * A null media skips the image load and leaves the checkbox as it was, but position and
         * media are still stored for onClick.
         */
        public void bind(int position,PictureItem media){
            if (media != null){
                Glide.with(context).load(new File(media.getPath())).into(imageView);
                if (PictureSelector.getInstance().isSelected(media)){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
            }
            this.position = position;
            this.media = media;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.fl_select) {
                // The current checkbox state decides which way to toggle. This code does not flip
                // the checkbox itself, so the cell shows the new state only when it is bound
                // again.
                if (checkBox.isChecked()) {
                    PictureSelector.getInstance().deselectImage(media);
                } else {
                    PictureSelector.getInstance().selectImage(media);
                }
            } else if (id == R.id.iv_picture) {
                // Nothing happens on an image tap until setOnImageClickListener has been called.
                if (listener!=null) {
                    listener.onImageClick(v,position, media);
                }
            }
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener){
        this.listener = listener;
    }


    public interface OnImageClickListener{
        void onImageClick(View v,int position,PictureItem item);
    }
}
