/*
 * Supplies banner pages to a ListPagerAdapter-based pager. The base class calls createView to get
 * a holder, which inflates comic_item_banner. It then calls bindView for each item, which casts
 * the item to CbBannerData and passes it to the holder. The holder loads the banner's image path
 * into its ImageView through the ImageLoader given to the constructor. Every item in the pager
 * must be a CbBannerData, or the cast in bindView throws.
 */
package com.beltetec.library.comic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.image.ImageLoader;
import com.beltetec.library.viewpager.fragment.ListPagerAdapter;

import comic.qingman.request.data.cbdata.CbBannerData;

public class BannerAdapter extends ListPagerAdapter {

    class BannerViewHolder extends ViewHolder {
        TextView titleView;
        ImageView bannerImage;

        public BannerViewHolder(View view) {
            super(view);
            bannerImage =  (view.findViewById(R.id.iv_banner));
            titleView = (view.findViewById(R.id.tv_title));
        }

        /**
         * A null item leaves the views as they were last bound.
         */
        public void bind(CbBannerData bannerData, int position) {
            if (bannerData != null) {
                // Uses the ImageLoader's history-cover loading for the banner path, so banner
                // images follow that method's placeholder and sizing rules.
                imageLoader.loadHistoryCover(bannerData.getPath(),bannerImage);
            }
        }
    }

    private ImageLoader imageLoader;

    public BannerAdapter(Context context,ImageLoader imageLoader) {
        super(context,null);
        this.imageLoader=imageLoader;
    }

    public BannerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with no parent, so the layout root's layout_ attributes are not resolved
        // against a container here.
        return new BannerViewHolder(inflater.inflate(R.layout.comic_item_banner,null));
    }

    public void bindBanner(BannerViewHolder holder, CbBannerData cbBannerData, int position) {
        holder.bind(cbBannerData,position);
    }

    @Override
    public void bindView(ViewHolder holder, Object o, int position) {
        // Both casts depend on holders coming from createView and on the list holding only
        // CbBannerData items.
        bindBanner((BannerViewHolder)holder, (CbBannerData)o, position);
    }

    @Override
    public ViewHolder createView(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater,parent);
    }
}
