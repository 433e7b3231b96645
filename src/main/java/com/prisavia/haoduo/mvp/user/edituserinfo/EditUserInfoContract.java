/*
 * Pairs the profile-editing types: View2 is a DataView of Presenter, and Presenter is a
 * ContentView, neither adding methods.
 */
package com.prisavia.haoduo.mvp.user.edituserinfo;

import com.prisavia.haoduo.mvp.base.ContentView;
import com.prisavia.haoduo.mvp.base.DataView;

public interface EditUserInfoContract {
    interface View2 extends DataView<Presenter> {

    }

    interface Presenter extends ContentView {

    }


}
