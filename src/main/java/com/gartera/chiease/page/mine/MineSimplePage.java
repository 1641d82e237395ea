/*
 * A message list that always reports itself as a notice list.
 */
package com.gartera.chiease.page.mine;

public class MineSimplePage extends MessageListFragment {

    @Override
    protected boolean isNoticeList() {
        return true;
    }

}
