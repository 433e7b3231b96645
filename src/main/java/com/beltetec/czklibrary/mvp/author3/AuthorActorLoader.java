/*
 * Loads an author's actors through AuthorService as the fetch step of a keyed list pager. Each
 * actor's relative resource path is rewritten to a CDN image URL in the user cover format, and the
 * actor is then indexed by id in the inherited itemsByKey map.
 */
package com.beltetec.czklibrary.mvp.author3;

import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.mvp.load.KeyedListPager;
import com.beltetec.czklibrary.net.UrlUtil;
import com.beltetec.czklibrary.api.AuthorService;
import com.beltetec.czklibrary.update.cbdata.ImageFormatUtil;

import java.io.IOException;
import java.util.List;

public class AuthorActorLoader extends KeyedListPager {
    private String authorId;

    @Override
    protected void indexItem(Object item) {
        // Casts without checking, so every item passed in here must be a UiAuthorActorData.
        cacheActor((UiAuthorActorData) item);
    }

    public AuthorActorLoader(String authorId) {
        this.authorId = authorId;
    }

    @Override
    protected List<UiAuthorActorData> fetchItems() throws IOException {
        return AuthorService.getActorsSync(authorId);
    }

    @Override
    protected void addItems(List list) {
        super.addItems(list);
    }

    protected void cacheActor(UiAuthorActorData item) {
        item.setResource(resolveResource(item.getResource()));
        // The item is changed in place before indexing, and an actor with a repeated id replaces
        // the earlier entry.
        itemsByKey.put(item.getId(), item);
    }

    public String resolveResource(String relative) {
        return ImageFormatUtil.format(UrlUtil.resolveCdnUrl(relative), ImageFormatUtil.USER_COVER);
    }
}
