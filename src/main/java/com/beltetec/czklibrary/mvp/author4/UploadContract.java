/*
 * Declares the callback through which upload presenters report a returned URL, returned resource
 * data, or an error message.
 */
package com.beltetec.czklibrary.mvp.author4;

import com.beltetec.czklibrary.data.author.UiAuthorResData;

public interface UploadContract {

    interface Callback{
        void onUploadOk(String url);
        void onUploadOk(UiAuthorResData data);
        void onUploadError(String msg );
    }
}
