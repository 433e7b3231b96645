package comic.qingman.request.data.cbdata;

import comic.qingman.request.api.page.Page;

import java.util.List;

/**
 * A page of comic types of a group.
 */
public class ComicTypeListObjData implements Page<CbComicTypesData> {
    private List<CbComicTypesData> content;
    private int totalPages;
    private boolean last;
    private int totalElements;
    private int numberOfElements;
    private boolean first;
    private int size;
    private int number;

    public ComicTypeListObjData() {
    }

    public List<CbComicTypesData> getContent() {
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
