/*
 * Adapter whose pages mix picture items with ad items. AdBaseAdapter decides which position is
 * which and calls createImageHolder or createAdHolder and then bindImageHolder or bindAdData.
 * Picture pages load the original image through ImageLoader and show a spinning indicator until
 * the load succeeds or fails. A double tap on the picture reports it to ImageClickListener. Ad
 * pages load a large image and a small image with Glide and set the ad title.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.prisavia.haoduo.imageload.LoadListener;
import com.prisavia.haoduo.view.CircleRunImageView;
import com.prisavia.haoduo.view.GestureImageView;

import oacg.com.adlib.adapter.AdBaseAdapter;
import oacg.com.adlib.core.AdData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lon.ei.acncb.R;

public class ImageBrowserAdapter extends AdBaseAdapter<UiPicItemData, AdData, ImageBrowserAdapter.ImageViewHolder, ImageBrowserAdapter.AdViewHolder> {
    private ImageLoader imageLoader;
    /**
     * Entries are removed in destroyItem using the holder's itemView tag as the key, so that tag
     * has to be an equal Integer for a removal to match.
     */
    private Map<Integer, ImageViewHolder> holders = new HashMap<>();

    public ImageBrowserAdapter(Context context, List<UiPicItemData> list, List<AdData> adList, ImageLoader imageLoader) {
        super(context, list, adList);
        this.imageLoader = imageLoader;
    }

    @Override
    protected AdViewHolder createAdHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without a parent, so the layout root's layout_ attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.item_ad, null);
        return new AdViewHolder(view);
    }

    @Override
    protected ImageViewHolder createImageHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.new_item_browser_image, null);
        return new ImageViewHolder(view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Only picture holders are tracked in holders; ad pages need no cleanup here.
        if (object instanceof ImageViewHolder) {
            holders.remove(((ImageViewHolder) object).itemView.getTag());
        }
    }

    @Override
    protected void bindImageHolder(ImageViewHolder vh, UiPicItemData data, int index, int realPosition) {
        vh.bind(data, index);
    }

    @Override
    protected void bindAdData(AdViewHolder vh, AdData data, int index, int realPosition) {
        // Both images cache the originally downloaded data on disk (DiskCacheStrategy.SOURCE) and
        // are scaled with fitCenter to fit inside their views; the small image is decoded as a
        // bitmap.
        Glide.with(context).fromString().load(data.getBigImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(vh.bigImage);
        Glide.with(context).load(data.getImage()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(vh.image);
        vh.title.setText(data.getTitle());
    }


    public class ImageViewHolder extends ItemHolder implements GestureImageView.DoubleClickListener {
        public GestureImageView image;
        public CircleRunImageView loading;

        private UiPicItemData item;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv_image);
            this.loading = itemView.findViewById(R.id.iv_loading);
            image.setOnDoubleClickListener(this);
        }

        public void bind(UiPicItemData uiPicItemData, int index) {
            this.item = uiPicItemData;
            // A null item leaves the indicator and image as they were; item still becomes null, so
            // a double tap reports null.
            if (item != null) {
                // The indicator is shown before every load and hidden in both callbacks, so it
                // does not stay visible once a request finishes either way.
                loading.setVisibility(View.VISIBLE);
                imageLoader.loadImageWithListener(uiPicItemData.getOrigin_pic()
                        , image, new LoadListener() {
                            @Override
                            public void onResourceReady() {
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadFailed() {
                                loading.setVisibility(View.GONE);
                            }
                        });
            }
        }

        @Override
        public void onDoubleClick(View v) {
            // The id check limits reports to the picture view. The listener is read at tap time,
            // so taps before setOnImageClickListener are ignored.
            if (v.getId() == R.id.iv_image) {
                if (listener != null) {
                    listener.onImageClick(image, item);
                }
            }

        }
    }

    /**
     * A static class with no reference to the adapter; the views it holds are filled by
     * bindAdData.
     */
    public static class AdViewHolder extends AdHolder {
        ImageView bigImage, image;
        TextView title;

        public AdViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_ad);
            bigImage = itemView.findViewById(R.id.iv_ad_big);
            title = itemView.findViewById(R.id.tv_ad);

        }
    }

    private ImageClickListener listener;

    public void setOnImageClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Exposes AdBaseAdapter's getPositionType so callers can tell ad positions from picture
     * positions; the values it returns are defined by the base class.
     */
    public int getItemType(int position) {
        return getPositionType(position);
    }

    public interface ImageClickListener {
        void onImageClick(View view, UiPicItemData itemData);
    }
}
