/*
 * Pairs one CbTopicData with a list of ComicObjData, set through the constructor or setters and
 * null until then.
 */
package comic.qingman.request.data.uidata;

import comic.qingman.request.data.cbdata.CbTopicData;

import java.util.List;

public class TopicListData {
    private CbTopicData mTopicData;
    /**
     * Holds the caller's list object directly; nothing copies it, so edits made by either side are
     * shared.
     */
    private List<ComicObjData> mDataList;

    public CbTopicData getTopicData() {
        return mTopicData;
    }

    public void setTopicData(CbTopicData topicData) {
        mTopicData = topicData;
    }

    public List<ComicObjData> getDataList() {
        return mDataList;
    }

    public void setDataList(List<ComicObjData> dataList) {
        mDataList = dataList;
    }

    public TopicListData(CbTopicData topicData, List<ComicObjData> dataList) {
        mTopicData = topicData;
        mDataList = dataList;
    }
    public TopicListData() {
    }
}
