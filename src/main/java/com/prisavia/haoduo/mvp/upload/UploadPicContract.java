/*
 * Defines the two sides of the upload screen: the view receives topic lists and the server's
 * upload id, while the presenter loads topics and registers uploads.
 */
package com.prisavia.haoduo.mvp.upload;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.base.ContentView;
import com.prisavia.haoduo.mvp.base.DataView;

import java.util.List;

public interface UploadPicContract {
    interface UploadPicView extends DataView<UploadPicPresenter> {
        void refreshTopics(List<UiTopicItemData> topics);

        void startUploadPics(String uploadToken);
    }

    interface UploadPicPresenter extends ContentView {
        void submitUpload(final String tagIds, final String topicName, final String roleName, String labels);

        void loadTopics(boolean noCache);
    }
}
