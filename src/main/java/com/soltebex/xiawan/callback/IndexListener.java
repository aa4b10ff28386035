package com.soltebex.xiawan.callback;

/**
 * 索引选择被点击 <br>
 */
public interface IndexListener {
    /**
     * 索引选中回调
     *
     * @param index 当前选择项
     */
    void onSelect(int index);

    /**
     * Scroll counterpart of onSelect; reports an event type along with the alphabet index.
     */
    void onScroll2(int eventType, int alphabetIndex);

}
