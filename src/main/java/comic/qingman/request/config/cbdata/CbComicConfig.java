/*
 * Holds the float multipliers applied to comic statistics. CbComicDetailData multiplies reads by
 * read_num, and computes bookshelf counts as bookshelfs times collect_total_weight plus watches
 * times collect_read_weight.
 */
package comic.qingman.request.config.cbdata;

public class CbComicConfig {

    /**
     * read_num : 1
     * collect_num : 1
     */

    public CbComicConfig() {
        // Both counts start at 1 so that an unset multiplier leaves numbers unchanged, while the
        // two weights start at 0.
        this.read_num = 1;
        this.collect_num = 1;
    }

    private float read_num;
    private float collect_num;
    private float collect_total_weight;
    private float collect_read_weight;

    public float getRead_num() {
        return read_num;
    }

    public void setRead_num(float read_num) {
        this.read_num = read_num;
    }

    public float getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(float collect_num) {
        this.collect_num = collect_num;
    }

    /**
     * These values pass bookshelf counts through as they are: 50 bookshelfs and 200 watches give
     * 50 × 1 + 200 × 0 = 50.
     */
    public static CbComicConfig getDefault() {
        CbComicConfig comicConfig = new CbComicConfig();
        comicConfig.setCollect_num(1);
        comicConfig.setRead_num(1);
        comicConfig.setCollect_total_weight(1);
        comicConfig.setCollect_read_weight(0);
        return comicConfig;
    }

    public float getCollect_total_weight() {
        return collect_total_weight;
    }

    public void setCollect_total_weight(float collect_total_weight) {
        this.collect_total_weight = collect_total_weight;
    }

    public float getCollect_read_weight() {
        return collect_read_weight;
    }

    public void setCollect_read_weight(float collect_read_weight) {
        this.collect_read_weight = collect_read_weight;
    }
}
