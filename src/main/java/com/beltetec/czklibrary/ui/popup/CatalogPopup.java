/*
 * Popup that lists catalog types in a vertical RecyclerView. It is 100dp wide, as tall as its
 * content, transparent behind the list, and takes focus. The caller fills it through showCatalog,
 * and a tapped type is passed to the CatalogSelectListener together with this popup so the
 * listener can dismiss it.
 */
package com.beltetec.czklibrary.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.CatalogTypeListAdapter;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.data.author.UiAuthorCatalogType;

import java.util.List;

public class CatalogPopup extends PopupWindow {
    private CatalogTypeListAdapter adapter;
    private RecyclerView listView;
    private CatalogPopup.CatalogSelectListener listener;
    private Context context;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public CatalogPopup(Context context) {
        super(context);
        initView(context);
        // initView receives the context as a parameter, so assigning the field afterwards does not
        // affect setup.
        this.context = context;
    }

    public void setListener(CatalogPopup.CatalogSelectListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.czk_layout_pop_list, null);

        listView = view.findViewById(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CatalogTypeListAdapter(context);
        adapter.setOnTypeClickListener(new CatalogTypeListAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(View view, UiAuthorCatalogType data) {
                // The listener is read at click time, so setListener may be called after
                // construction or changed between showings.
                if (listener != null) {
                    listener.onCatalogSelected(view, data, CatalogPopup.this);
                }
            }
        });

        listView.setAdapter(adapter);

        setContentView(view);
        // The density conversion fixes the same physical width on every screen.
        setWidth(DensityUtil.dp2px(context, 100.0F));
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        // Focusable popups receive key events, so the back key dismisses this one.
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showCatalog(List<UiAuthorCatalogType> data, UiAuthorCatalogType selectedType) {
        if (adapter != null) {
            // The selected type is set before the list is replaced; adapter is always non-null
            // after the constructor, since initView assigns it.
            adapter.setSelectedType(selectedType);
            adapter.setTypes(data);
        }
    }

    public interface CatalogSelectListener {
        /**
         * The popup is passed in so the listener can dismiss it after handling the selection.
         */
        void onCatalogSelected(View view, UiAuthorCatalogType data, PopupWindow popupWindow);
    }
}
