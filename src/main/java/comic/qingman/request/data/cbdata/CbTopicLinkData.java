/*
 * Plain data holder linking a comic id to an integer topic id and an integer weight. Each field
 * has a getter and setter, and unset numbers read as 0.
 */
package comic.qingman.request.data.cbdata;

public class CbTopicLinkData {
    private int topicId;
    private String comicId;
    private int weight;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
