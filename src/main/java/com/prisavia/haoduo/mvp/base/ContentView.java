package com.prisavia.haoduo.mvp.base;

/**
 * 作为内容view
 */

public interface ContentView extends BaseView {

}
