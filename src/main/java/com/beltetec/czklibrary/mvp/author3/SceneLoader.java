/*
 * Fetches an author's scenes synchronously from AuthorService for a keyed list pager. Each scene's
 * relative resource path is turned into a CDN URL, and the scene is indexed by id in itemsByKey.
 */
package com.beltetec.czklibrary.mvp.author3;

import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.mvp.load.KeyedListPager;
import com.beltetec.czklibrary.net.UrlUtil;
import com.beltetec.czklibrary.api.AuthorService;

import java.io.IOException;
import java.util.List;

public class SceneLoader extends KeyedListPager {
    private String authorId;

    @Override
    protected void indexItem(Object item) {
        cacheScene((UiAuthorSceneData) item);
    }

    public SceneLoader(String authorId) {
        this.authorId = authorId;
    }

    @Override
    protected List<UiAuthorSceneData> fetchItems() throws IOException {
        return AuthorService.getScenesSync(authorId);
    }

    protected void cacheScene(UiAuthorSceneData data) {
        // Unlike the actor loader, no image format is applied here; only the CDN URL is resolved.
        data.setResource(resolveResource(data.getResource()));
        itemsByKey.put(data.getId(), data);
    }

    public String resolveResource(String relative) {
        return UrlUtil.resolveCdnUrl(relative);
    }
}
