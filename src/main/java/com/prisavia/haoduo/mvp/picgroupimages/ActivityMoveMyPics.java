/*
 * Moves the selected pictures of one group into another group, reusing the remove screen with its
 * own title and button label. The confirm action opens a group picker. Choosing the current group
 * is refused; choosing another closes the picker and sends the move. Choosing to create a group
 * opens a naming dialog, and the new group becomes the destination. A successful move closes the
 * screen with result code 105.
 */
package com.prisavia.haoduo.mvp.picgroupimages;

import android.support.v4.app.DialogFragment;

import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.ui.dialog.NewTopicDialog;
import com.prisavia.haoduo.ui.dialog.PicBagSelectDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ActivityMoveMyPics
    extends ActivityRemoveMyPics {
    @Override
    protected void initViews() {
        super.initViews();
        // The label is changed after the parent's initViews, so it replaces the text set there.
        moveText
            .setText("移动至");
    }

    @Override
    protected String getTitleText() {
        return "移动图片";
    }

    @Override
    protected void confirmRemove() {
        // The picker opens only when at least one picture is selected; otherwise a message is
        // shown.
        if (adapter.getSelectedPics().size() > 0) {
            showTargetPicker();
        } else {
            showMessage("未选中图片");
        }
    }

    protected void moveTo(final UiTopicItemData dstPack) {
        // A null destination sends nothing.
        if (dstPack != null) {
            // The request carries the user id, the source group id, the destination group id and
            // the selected pictures; the reply is handled on the main thread.
            addSubscription(ApiRequests
                                .movePics(getUserId_2(), getPicBagData().getId(),
                                          dstPack.getId(), adapter.getSelectedPics())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<CbResult>() {
                                    @Override
                                    public void accept(CbResult cbResult) {
                                        onMoveResult(cbResult);
                                    }

                                    private void onMoveResult(CbResult cbResult) {
                                        // Only result 1 counts as success and closes the screen
                                        // with 105; any other result or an error keeps it open
                                        // with a failure message.
                                        if (cbResult.getResult() == 1) {
                                            showMessage("移动成功");
                                            onBackPressedForResult(105);
                                        } else {
                                            showMessage("移动失败");
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        showMessage("移动失败");
                                    }
                                }));
        }
    }

    private void showTargetPicker() {

        PicBagSelectDialog.show(this, false,
                                new PicBagSelectDialog.PicBagListener() {
                                    @Override
                                    public void onNewClicked() {
                                        // The new-group choice calls removeSelectedPics, which
                                        // opens the naming dialog.
                                        removeSelectedPics();
                                    }

                                    @Override
                                    public void onTopicSelected(DialogFragment dialog, UiTopicItemData targetPack) {
                                        // The ids are compared with equals. A match shows a
                                        // message and leaves the picker open so another group can
                                        // be chosen.
                                        if (targetPack.getId().equals(getPicBagData().getId())) {
                                            showMessage("请选择其他图集");
                                        } else {
                                            dialog.dismiss();
                                            moveTo(targetPack);
                                        }
                                    }
                                });
    }

    protected void removeSelectedPics() {
        NewTopicDialog
            .newInstance(this,
                                   "新建图集",
                                   new NewTopicDialog.OnTopicCreatedListener() {
                                       @Override
                                       public void onTopicCreated(UiTopicItemData newPack) {
                                           // The group created in the dialog becomes the move
                                           // destination.
                                           moveTo(newPack);
                                       }
                                   });
    }
}
