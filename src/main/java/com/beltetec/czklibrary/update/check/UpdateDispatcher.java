/*
 * Turns fetched update data into UI: types 1 to 3 open the in-app update dialog, and type 4 hands
 * this app's package name to MarketHelper. showWarning gates types 3 and 4, while types 1 and 2
 * show the dialog regardless; null data and any other type do nothing.
 */
package com.beltetec.czklibrary.update.check;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.beltetec.czklibrary.update.cbdata.CbUpdateData;
import com.beltetec.czklibrary.update.ui.UpdateDialogFragment;
import com.beltetec.library.ui.market.MarketHelper;

/**
 * 根据更新类型分发应用更新
 */

public class UpdateDispatcher {
    public static void dispatchUpdate(CbUpdateData updateData, FragmentActivity activity, boolean showWarning) {
        if (updateData != null) {
            switch (updateData.getType()) {
                case 3:
                    showUpdateDialog(activity, updateData, showWarning);
                    break;
                case 4:
                    showAppDialog(activity, showWarning);
                    break;
                // Types 1 and 2 force showWarning to true, so callers cannot suppress these
                // dialogs.
                case 1: // 重大更新
                case 2:
                    showUpdateDialog(activity, updateData, true);
                    break;
            }
        }
    }

    public static void showUpdateDialog(FragmentActivity activity, CbUpdateData updateData, boolean showWarning) {
        if (showWarning) {
            UpdateDialogFragment.show(activity, updateData);
        }
    }

    public static void showAppDialog(Activity activity, boolean showWarning) {
        if (showWarning) {
            // Passes the activity's own package name, so the market is opened for this app.
            MarketHelper.openMarket(activity, activity.getPackageName());
        }
    }
}
