package unnamed;

/**
 * 播放事件回调
 */
public interface PlaybackListener {

    /**
     * 播放器起播回调
     */
    void onStart();

    /**
     * 播放完成回调
     */
    void onComplete();

    /**
     * 播放发生错误回调
     */
    void onError();

    /**
     * 播放器被释放回调
     */
    void onRelease();

}
