/*
 * Shows PictureItems one per page, each in a PhotoView, while BasePagerAdapter handles holder
 * pooling and the page lifecycle. createHolder and bindHolder forward to inflateHolder and
 * bindPhoto so those can be overridden.
 */
package oacg.com.pictureselectorlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import oacg.com.pictureselectorlibrary.R;
import oacg.com.pictureselectorlibrary.model.PictureItem;

import uk.co.senab.photoview.PhotoView;

public class PreviewPagerAdapter extends BasePagerAdapter<PictureItem, PreviewPagerAdapter.PhotoHolder> {

    public PreviewPagerAdapter(Context context, List<PictureItem> data) {
        super(context,data);
    }

    @Override
    protected PhotoHolder createHolder(LayoutInflater layoutInflater, ViewGroup group) {
        return inflateHolder(layoutInflater,group);
    }

    @Override
    protected void bindHolder(PhotoHolder holder, PictureItem media, int position) {
        bindPhoto(holder, media, position);
    }



    protected PhotoHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without a parent; BasePagerAdapter.instantiateItem adds the view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.layout_item_view_pager, null);
        return new PhotoHolder(inflate);
    }

    protected void bindPhoto(PhotoHolder holder, PictureItem media, int position) {
        // Each bind, including one on a reused holder, loads the item's file path afresh into the
        // same PhotoView.
        Glide.with(context).load(new File(media.getPath())).into(holder.photoView);
    }

    class PhotoHolder extends PagerHolder{

        PhotoView photoView;
        public PhotoHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.iv_photo_view);
        }
    }

}
