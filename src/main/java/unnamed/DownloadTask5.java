package unnamed;

/**
 * 下载任务信息
 */
public interface DownloadTask5 {
    /**
     * 获取任务ID
     *
     * @return 任务ID
     */
    int getId();

    /**
     * 获取任务状态
     *
     * @return 任务状态
     */
    byte getStatus();

    /**
     * 获取错误信息
     *
     * @return 错误信息
     */
    Throwable getError();

    /**
     * 获取文件名称
     */
    String getFileName();

    /**
     * 获取重试次数
     *
     * @return 重试次数
     */
    int getRetryCount();

    /**
     * 获取进度
     *
     * @return 进度
     */
    int getProgress();

    /**
     * 获取的总字节
     */
    int getTotalBytes();

    /**
     * MIME类型
     */
    String getMimeType();

    /**
     * 是否已暂停
     *
     * @return true表示已暂停，false表示未暂停
     */
    boolean isPaused();

    /**
     * 是否已取消
     *
     * @return true表示已取消，false表示未取消
     */
    boolean isCancelled();

    /**
     * 是否已完成
     *
     * @return true表示已完成，false表示未完成
     */
    boolean isCompleted();

    /**
     * 获取最后修改时间
     *
     * @return 最后修改时间戳
     */
    long getLastModified();

    /**
     * 获取文件大小
     *
     * @return 文件大小
     */
    long getFileSize();
}
