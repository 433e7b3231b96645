/*
 * Pages through image resources via AuthorService2, requesting newest ids first, filtered by the
 * current keyword and an owner type. The base PageLoader calls fetchPage with a page index, which
 * delegates to requestPage. Subclasses can reshape the request by overriding requestPage or the
 * mime, sort and owner getters.
 */
package com.beltetec.czklibrary.mvp.res;

import android.text.TextUtils;

import com.beltetec.czklibrary.api.AuthorService2;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.cbdata.CbResListData;
import com.beltetec.czklibrary.mvp.load.Page;
import com.beltetec.czklibrary.mvp.load.PageLoader;

import java.io.IOException;

/**
 * 资源分页器
 *
 */

public class ResPageLoader extends PageLoader<UiAuthorResData> {

    /**
     * There is no setter, so unless isLibrary is overridden the owner type sent is library.
     */
    private boolean libraryMode = true; //是否是图库模式
    private String keyword="" ;//关键字


    public ResPageLoader(int countPerPage) {
        super(countPerPage);
    }


    @Override
    protected Page fetchPage(int pageIndex) throws IOException {
        return requestPage(pageIndex);
    }

    protected CbResListData requestPage(int pageIndex)throws IOException{
        return AuthorService2.fetchResources(pageIndex, getPageSize(),
                getSortOrder(), getKeyword(), getMimeType(), getOwnerType());
    }

    protected String getMimeType(){
        return "image/*";
    }

    protected String getSortOrder(){
        return "id,desc";
    }

    public boolean isLibrary() {
        return libraryMode;
    }

    /**
     * 图库模式返回 "library"，否则返回 "creator"
     * @return  资源来源类型
     */
    public String getOwnerType(){
        return isLibrary() ?"library":"creator";
    }

    /**
     * 获取关键字
     * @return 关键字
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * Returns true only on a real change, which callers use to decide whether to reload. With the
     * keyword "", passing "cat" returns true, and passing "cat" again returns false.
     */
    public boolean setKeyword(String key) {
        try {
			if (!TextUtils.equals(this.keyword, key)) {
				this.keyword = key;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

    }

}
