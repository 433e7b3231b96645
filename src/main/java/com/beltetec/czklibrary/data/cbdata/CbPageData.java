/*
 * Holds one page of a paged list together with its paging counters, and is the base that the typed
 * page classes extend with a concrete item type. Because it implements Page<T>, loading code can
 * read the content and flags such as last through that interface. Each field has a setter, so a
 * JSON reader or code that builds a page can fill it.
 */
package com.beltetec.czklibrary.data.cbdata;

import com.beltetec.czklibrary.mvp.load.Page;

import java.util.List;

/**
 * One server page of items, as the story server sends its lists (JsonConvert also writes one).
 */
public class CbPageData<T> implements Page<T> {
    /**
     * Null until set. numberOfElements is stored on its own and is never recomputed from this
     * list, so the two can disagree if only one of them is set.
     */
    private List<T> content;
    private int totalPages;
    private boolean last;
    private int totalElements;
    private int numberOfElements;
    private boolean first;
    private int size;
    private int number;

    public CbPageData() {
    }

    public List<T> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public boolean isLast() {
        return last;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public boolean isFirst() {
        return first;
    }

    public int getSize() {
        return size;
    }

    public int getNumber() {
        return number;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public void setNumberOfElements(int numberOfElements) {
        this.numberOfElements = numberOfElements;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
