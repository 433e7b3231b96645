/*
 * Holds the paging position of one cache: the next page index to fetch, and a loaded flag that
 * stops further fetches once set, until reset.
 */
package com.prisavia.haoduo.mvp.cache;

/**
 * 分页状态
 */
public class PageState {
    private int page;
    private boolean loaded = false;
    private int count;

    public PageState() {
        this.page = 0;
        this.count = 0;
    }

    public int getPage() {
        return page;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * True until a fetch returns an empty page and PagedCache marks the state loaded.
     */
    public boolean isMoreAvailable() {
        return !loaded;
    }

    public void reset() {
        setLoaded(false);
        setPage(0);
        setCount(0);
    }
}
