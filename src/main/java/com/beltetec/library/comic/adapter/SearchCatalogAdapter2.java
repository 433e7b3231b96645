/*
 * Displays a two-level search catalog in which both headers and entries are topics. The base
 * grouped adapter asks for a title holder per group and a content holder per entry. Binding writes
 * the group topic's name or the entry topic's name into the matching text view.
 */
package com.beltetec.library.comic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.lib.recycleview.adapter.RecyclerAdapter;
import com.beltetec.library.comic.R;

import comic.qingman.request.data.cbdata.CbTopicData;

public class SearchCatalogAdapter2 extends RecyclerAdapter<CbTopicData, CbTopicData> {
    public SearchCatalogAdapter2(Context context) {
        super(context);
    }

    @Override
    public GroupHolder createGroupHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TitleHolder(inflater.inflate(
                R.layout.comic_item_search_catalog_ticker, parent, false));
    }

    @Override
    public ItemHolder createItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ContentHolder(inflater.inflate(R.layout.comic_item_search_catalog_content, parent, false));
    }

    @Override
    public void bindGroup(GroupHolder holder, int groupPosition, CbTopicData cbTopicData) {
        // The instanceof check skips holders of other types instead of failing the cast.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).titleText.setText(cbTopicData.getName());
        }
    }

    @Override
    public void bindItem(ItemHolder holder, int groupPosition, CbTopicData cbTopicData, CbTopicData cbTopicData2) {
        // Only the entry topic's name is shown; the group topic passed alongside it is not used
        // here.
        if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).contentText.setText(cbTopicData2.getName());
        }
    }

    class TitleHolder extends GroupHolder {
        TextView titleText;

        public TitleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

    class ContentHolder extends ItemHolder {
        TextView contentText;

        public ContentHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
