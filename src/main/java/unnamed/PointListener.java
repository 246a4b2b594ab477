package unnamed;

public interface PointListener {

    /**
     * 点的位置改变
     *
     * @param left 左
     * @param top  上
     */
    void onPointChanged(float left, float top);
}
