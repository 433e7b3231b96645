/*
 * Gives paging loaders a key taken from the current user id via UserHelper.
 */
package com.beltetec.czklibrary.mvp.load;

import com.beltetec.czklibrary.config.UserHelper;

public class PagingBase {
  protected String getKey(){
    return UserHelper.getUserId();
  }
}
