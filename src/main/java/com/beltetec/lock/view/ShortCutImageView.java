/*
 * Image button for one shortcut: it shows the app's icon, or an add icon when no shortcut is set,
 * and a click launches that app's launch activity. The icon is refreshed on attach and whenever
 * the data changes.
 */
package com.beltetec.lock.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.beltetec.lock.R;
import com.beltetec.lock.data.ShortcutData;

/**
 * 处理快捷按钮的View.
 */

public class ShortCutImageView extends ImageView {

    private ShortcutData shortcut;

    public ShortCutImageView(Context context) {
        super(context);
    }

    public ShortCutImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshIcon();
        // The override ignores its argument, so passing null here still installs the internal
        // launch handler.
        setOnClickListener(null);
    }

    public void setShortcutData(ShortcutData data) {
        this.shortcut = data;
        refreshIcon();
    }

    /**
     * Called on attach and on every setShortcutData, so the icon follows the current data.
     */
    private void refreshIcon() {
        if(shortcut == null){
            setImageResource(R.drawable.lock_add_app_shortcut);
        }else{
            setImageDrawable(shortcut.getAppIcon());
        }
    }

    @Deprecated
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The passed listener is replaced by one that launches the current shortcut; clicks with
        // no shortcut do nothing.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shortcut != null) {
                    launchApp(shortcut.getPackageName());
                }
            }
        });
    }

    private void launchApp(String pkg) {
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(pkg);
        // 应用已卸载或没有启动入口
        if (intent == null) {
            return;
        }
        // NEW_TASK allows the start from a context that is not an Activity; the reset and
        // clear-top flags act on an existing task of that app.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
    }
}
