/*
 * Defines the topic view, which receives either a whole replacement list of topic children or the
 * error that stopped loading.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.data.uidata.TopicChildListData;

import java.util.List;

public interface TopicContract2 {

    public interface TopicView {

        public void resetDatas(List<TopicChildListData> datas);

        public void resetDatasError(Throwable throwable);
    }
}
