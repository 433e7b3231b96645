/*
 * Receives results from UpdateCheckTask.run: fetched update data with its warning flag, or an
 * error message.
 */
package com.beltetec.czklibrary.update.check;

import com.beltetec.czklibrary.update.cbdata.CbUpdateData;

public interface UpdateCallback {
    void onUpdateAvailable(CbUpdateData updateData, boolean showWarning);
    void onUpdateError(String message);
}
