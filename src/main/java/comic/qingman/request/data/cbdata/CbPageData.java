/*
 * Read-only view of one server page that answers the Page interface. There are no setters, so
 * after the no-argument constructor every field stays 0, false or null unless it is written from
 * outside, such as by reflection.
 */
package comic.qingman.request.data.cbdata;

import comic.qingman.request.api.page.Page;

import java.util.List;

/**
 * One server page of items, as the comic servers send their lists.
 */
public class CbPageData<T> implements Page<T> {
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

    /**
     * Returns the held list itself, not a copy, and gives null when nothing has filled it.
     */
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
}
