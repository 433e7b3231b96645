/*
 * Starts the image selector for a result and reads its answer. launch passes the selection limit
 * and preselected paths under request code 98. getSelectedResult returns the SELECT_LIST paths
 * only for request 98 with result 99 and non-null data; otherwise it returns null.
 */
package oacg.com.pictureselectorlibrary;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SelectorLauncher {
    public static void launch(Activity activity, int maxSelect, ArrayList<String> initSelectedPaths) {
        Intent intent = new Intent(activity, ActivitySelector.class);
        intent.putExtra("SELECT_MAX_SIZE", maxSelect);
        intent.putStringArrayListExtra("INIT_SELECT_LIST", initSelectedPaths);
        activity.startActivityForResult(intent, 98);
    }


    public static List<String> getSelectedResult(Intent data, int requestCode, int resultCode) {
        if (requestCode == 98 && resultCode == 99) {
            if (data != null) {
                return data.getStringArrayListExtra("SELECT_LIST");
            }
        }
        return null;
    }
}
