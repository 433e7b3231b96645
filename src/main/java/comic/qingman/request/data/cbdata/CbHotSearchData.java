package comic.qingman.request.data.cbdata;

/**
 * A hot search word; q is the word.
 */
public class CbHotSearchData {

    private String q;

    public CbHotSearchData() {
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }
}
