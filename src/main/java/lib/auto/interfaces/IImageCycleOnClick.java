package lib.auto.interfaces;

/**
 * 轮播图点击回调，position 为数据集合中的下标（不含首尾占位页）。
 */
public interface IImageCycleOnClick {
    void cycleOnClick(int position);
}
