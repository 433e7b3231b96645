/*
 * Pairs one CbTopicData with a list of other CbTopicData items; with the empty constructor both
 * stay null.
 */
package comic.qingman.request.data.uidata;

import comic.qingman.request.data.cbdata.CbTopicData;

import java.util.List;

public class TopicChildListData {
    private CbTopicData mTopicData;
    /**
     * The constructor and setter store the caller's list reference itself, so later changes to
     * that list show through getDataList.
     */
    private List<CbTopicData> mDataList;

    public CbTopicData getTopicData() {
        return mTopicData;
    }

    public void setTopicData(CbTopicData topicData) {
        mTopicData = topicData;
    }

    public List<CbTopicData> getDataList() {
        return mDataList;
    }

    public void setDataList(List<CbTopicData> dataList) {
        mDataList = dataList;
    }

    public TopicChildListData(CbTopicData topicData, List<CbTopicData> dataList) {
        mTopicData = topicData;
        mDataList = dataList;
    }

    public TopicChildListData() {
    }

}
