/*
 * Pages through the storyboards of one owner and scene with a cursor pager of page size 50, asking
 * AuthorService to sort them by sequence, ascending. Each received item has its resource rewritten
 * to a CDN URL before it joins the inherited items2 list.
 */
package com.beltetec.czklibrary.mvp.author3;

import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.data.author.list.CbStoryboardListData;
import com.beltetec.czklibrary.mvp.load.CursorListPager;
import com.beltetec.czklibrary.mvp.load.Page;
import com.beltetec.czklibrary.net.UrlUtil;
import com.beltetec.czklibrary.api.AuthorService;

import java.io.IOException;
import java.util.List;

public class StoryboardLoader extends CursorListPager<UiAuthorStoryboardData> {
    private String ownerId;
    private String sceneId;

    @Override
    protected Page fetchPage(int cursor) throws IOException {
        // Delegates to fetchPage2, whose CbStoryboardListData result is returned as the Page.
        return fetchPage2(cursor);
    }

    public StoryboardLoader(String ownerId, String sceneId) {
        super(50);
        this.ownerId = ownerId;
        this.sceneId = sceneId;
    }

    protected CbStoryboardListData fetchPage2(int cursor) throws IOException {
        return AuthorService.getStoryboardPageAlt(this.ownerId, this.sceneId, cursor, getPageSize(), sortOrder());
    }

    private String sortOrder() {
        return "sequence,asc";
    }

    @Override
    protected void addItems(List<UiAuthorStoryboardData> items) {
        // super.addItems is not called, so items reach items2 only through this loop, each with
        // its resource already resolved.
        for (UiAuthorStoryboardData item : items) {
            item.setResource(resolveResource(item.getResource()));
            items2.add(item);
        }
    }

    public String resolveResource(String relative) {
        return UrlUtil.resolveCdnUrl(relative);
    }
}
