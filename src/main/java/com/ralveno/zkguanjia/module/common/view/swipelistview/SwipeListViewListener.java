package com.ralveno.zkguanjia.module.common.view.swipelistview;

public interface SwipeListViewListener {
    /**
     * 通知打开位置和方向
     * @param position
     * @param toRight 右滑
     */
    void onOpened(int position, boolean toRight);
    /**
     * 没有打开的通知
     * @param position
     * @param fromRight 是否是右滑
     */
    void onClosed(int position, boolean fromRight);

    /**
     * @param reverseSortedPositions
     */
    void onDismiss(int[] reverseSortedPositions);

    /**
     * 滑动列表者左右和偏移量偏移量
     * @param position
     * @param x
     */
    void onMove(int position, float x);

    /**
     * Start open item
     * @param position
     * @param action current action
     * @param right
     */
    void onStartOpen(int position, int action, boolean right);

    /**
     * Start close item
     * @param right
     */
    void onStartClose(int position, boolean right);
    /**
     * 点击frontview的通知
     * @param position
     */
    void onClickFrontView(int position);
    /**
     * 点击backview的通知
     * @param position
     */
    void onClickBackView(int position);


    /**
     * @return swipe mode for the item
     */
    int onChangeSwipeMode(int position);

    /**
     * 清单已更改
     */
    void onListChanged();

    /**
     * 正在检查项目
     */
    void onChoiceStarted();

    /**
     * 不再检查项目
     */
    void onChoiceEnded();

    /**
     * item checked
     * @param position
     * @param selected
     */
    void onChoiceChanged(int position, boolean selected);

    void onFirstListItem();

    void onLastListItem();

}
