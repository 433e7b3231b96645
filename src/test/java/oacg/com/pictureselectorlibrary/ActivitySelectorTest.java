/*
 * Walks the upload screen into the picture selector, then into its preview, picks one picture and
 * sends the selection back. Media answers the app's picture queries from two one-byte files in a
 * cache folder. Screens.follow opens each started activity as the system would. The selector's
 * result intent is replayed into the upload screen with receiveResult.
 */
package oacg.com.pictureselectorlibrary;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prisavia.haoduo.mvp.upload.ActivityUploadPics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelectorTest {

    /** The device's picture store: two pictures in one folder. */
    public static class Media extends ContentProvider {
        /**
         * Robolectric builds the provider itself, so setUp hands the folder over through this
         * static field before the provider is registered.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Rows come out in the order p2, p1, so grid position 1 is p1.png. The Object array
            // fills columns by position in whatever projection the app asks for. If the app asks
            // for a number of columns other than eight, MatrixCursor.addRow throws
            // IllegalArgumentException.
            for (int i = 2; i >= 1; i--) {
                File f = new File(dir, "p" + i + ".png");
                c.addRow(new Object[]{i, f.getAbsolutePath(), f.getName(), i, 100, 100, "image/png", f.length()});
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        Screens.prepare();
        Media.dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        Media.dir.mkdirs();
        // Each file gets one byte, so f.length() in the query reports 1 rather than 0 for an empty
        // file.
        for (int i = 1; i <= 2; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(Media.dir, "p" + i + ".png"))) {
                out.write(new byte[]{1});
            }
        }
        // Registering under MediaStore.AUTHORITY sends the app's media-store queries to Media
        // instead of a real picture store.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @Test
    public void picturesPickedInPreviewReturnToTheUploadScreen() {
        ActivityUploadPics upload = Screens.open(ActivityUploadPics.class);
        RecyclerView picked = upload.findViewById(lon.ei.acncb.R.id.rv_list);
        picked.findViewHolderForAdapterPosition(0).itemView.findViewById(lon.ei.acncb.R.id.iv_select).performClick();
        // peek leaves the intent queued, so follow on the next line can still open the selector.
        // The saved intent is later passed to receiveResult as the request being answered.
        Intent toSelector = shadowOf(upload).peekNextStartedActivityForResult().intent;
        ActivitySelector selector = (ActivitySelector) Screens.follow(upload);
        assertEquals("Camera", ((TextView) selector.findViewById(R.id.picture_title)).getText().toString());
        RecyclerView grid = selector.findViewById(R.id.rv_list);
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_picture).performClick();
        ActivityPhotoPreview preview = (ActivityPhotoPreview) Screens.follow(selector);
        // Tapping grid position 1 opens the preview on the second of the folder's two pictures.
        assertEquals("Camera(2/2)", ((TextView) preview.findViewById(R.id.picture_title)).getText().toString());
        preview.findViewById(R.id.fl_select).performClick();
        Screens.settle(200);
        assertEquals("(1/8)已完成", ((TextView) preview.findViewById(R.id.tv_cur_select)).getText().toString());
        preview.findViewById(R.id.iv_picture_back).performClick();

        // Tapping the selected count on the selector finishes it with result code 99 and the
        // chosen paths in SELECT_LIST.
        selector.findViewById(R.id.tv_cur_select).performClick();
        ShadowActivity s = shadowOf(selector);
        assertEquals(99, s.getResultCode());
        assertEquals(new File(Media.dir, "p1.png").getAbsolutePath(), s.getResultIntent().getStringArrayListExtra("SELECT_LIST").get(0));
        // This delivers the selector's result to the upload screen's onActivityResult, as the
        // system would after the selector finishes.
        shadowOf(upload).receiveResult(toSelector, s.getResultCode(), s.getResultIntent());
        Screens.settle(200);
        assertEquals(2, picked.getAdapter().getItemCount());
    }
}
