/*
 * Dialog that lists topics from TopicCache and lets the user pick one, create a new one, or
 * cancel. onViewCreated finds the list and loading views and wires the buttons. onActivityCreated
 * builds the adapter from the cached topic list and, when loadOnCreate is set, calls loadTopics.
 * loadTopics fetches through the topic repository and falls back to the cached list on error, then
 * pushes the result into the adapter on the main thread. Picking an item only calls the listener;
 * New calls the listener and then dismisses. loadOnCreate and the listener are plain fields set by
 * show.
 */
package com.prisavia.haoduo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.prisavia.haoduo.adapter.TopicSelectAdapter;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 自定义弹窗
 */
public class PicBagSelectDialog extends BaseDialog {


    ListView listView;
    View loadingView;
    private TopicSelectAdapter adapter;


    // 创建时是否加载数据
    private boolean loadOnCreate = false;
    public void setLoadOnCreate(boolean loadOnCreate) {
        this.loadOnCreate = loadOnCreate;
    }

    /**
     * 显示弹窗
     */
    public static PicBagSelectDialog show(FragmentActivity fragmentActivity, boolean loadOnCreate,  PicBagListener listener) {
        // 弹窗对象
        PicBagSelectDialog dialog = newInstance();

        // 设置监听
        dialog.setListener(listener);
        // Must be set before show, because onActivityCreated reads it once when the view is first
        // set up.
        dialog.setLoadOnCreate(loadOnCreate);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "PicBagSelectDialogFragment");

        return dialog;
    }

    /**
     * 获取picBag fragment的对象
     */
    private static PicBagSelectDialog newInstance() {
        // 弹窗对象
        return new PicBagSelectDialog();
    }



    /**
     * 在 {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} 后一刻调用
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 列表
        listView = view.findViewById(R.id.lv_list);

        // 进度条
        loadingView = view.findViewById(R.id.fl_loading);
        // The loading view stays hidden unless loadTopics shows it.
        loadingView.setVisibility(View.GONE);
        // 添加按钮
        view.findViewById(R.id.btn_new).setOnClickListener(this);
        // 取消按钮
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.btn_new) {
            if (listener != null) {
                listener.onNewClicked();
            }
            // Dismissal comes after the callback, so the listener runs while the dialog is still
            // attached.
            dismiss();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    /**
     * 在 {@link #onViewCreated(View, Bundle)} 后一刻调用
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with whatever TopicCache already holds, so the list shows data right
        // away even when loadOnCreate is false.
        adapter = new TopicSelectAdapter(getActivity(), TopicCache.getInstance().getTopicList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the adapter item reaches the listener; the view and position are passed to
                // onItemSelected but go no further.
                onItemSelected(view, position, adapter.getItem(position));
            }
        });
        if(loadOnCreate){
            loadTopics();
        }

    }

    /**
     * 加载数据
     */
    private void loadTopics() {
        loadingView.setVisibility(View.VISIBLE);
        // An error from the repository is replaced by one emission of the cached list, so
        // repository failures show cached data; they do not reach the failure branch below.
        TopicCache.getInstance().getTopicRepo().getTopics(false).onErrorResumeNext(new Observable<List<UiTopicItemData>>() {
            @Override
            protected void subscribeActual(Observer<? super List<UiTopicItemData>> observer) {
                // 从缓存加载数据
                observer.onNext(TopicCache.getInstance().getTopicList());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UiTopicItemData>>() {
            @Override
            public void accept(List<UiTopicItemData> topics) throws Exception {
                // 应用数据
                adapter.setData(topics, true);
                // 关闭提示信息
                loadingView.setVisibility(View.GONE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The failure branch shows a message and closes the dialog.
                showMessage("获取数据失败");
                dismiss();
            }
        });
    }

    /**
     * 选择回调
     */
    private void onItemSelected(View view, int index, UiTopicItemData itemData) {
        if (listener != null) {
            // With no listener the tap is ignored; the dialog stays open in both cases, so the
            // listener must dismiss it.
            listener.onTopicSelected(this, itemData);
        }
    }

    /**
     * 布局列表
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.new_dialog_picbag_select;
    }

    /**
     * 设置宽度百分比
     */
    @Override
    protected float getWidthScale() {
        return 0.8f;
    }

    /**
     * 监听
     */
    private PicBagListener listener;

    @Override
    public void onDestroy() {
        // The listener is cleared before super.onDestroy, so a load that finishes later cannot
        // call back into it.
        listener = null;
        super.onDestroy();
    }

    /**
     * 设置事件监听
     */
    public void setListener(PicBagListener listener) {
        this.listener = listener;
    }

    /**
     * 回调接口
     */
    public interface PicBagListener {
        /**
         * 点击了添加按钮
         */
        void onNewClicked();

        /**
         * 选择了画集
         */
        void onTopicSelected(DialogFragment dialog, UiTopicItemData itemData);
    }
}
