package unnamed;

/**
 * 用户可以继承此类, 选择自己关注的回调函数
 */
public abstract class AbstractTransferListener extends DownloadListener {

    public AbstractTransferListener() {
        super();
    }

    public AbstractTransferListener(int maxListener) {
        super(maxListener);
    }

    @Override
    public void onTaskStarted(DownloadTask3 task, int hitsLen, int startsLen) {

    }

    @Override
    public void onTaskPaused(DownloadTask3 task, int hitsLen, int pausesLen) {

    }

    public abstract void onProgress(DownloadTask3 task, long transferredLength, long fileLength);

    public void onError(DownloadTask3 task, Throwable e, int hitsLen, long realLength) {

    }

    public void onResumed(DownloadTask3 task, String fileName, boolean code, long tmpLen, long hitsLen) {

    }

    @Override
    public void onFileChecked(DownloadTask3 task, String fileName, boolean isExist, int exitsLen, int checksLen) {

    }

    @Override
    public void onFailed(DownloadTask3 task, Throwable throwable, int errorLen, int failedLen) {

    }

    @Override
    public void onWaiting(DownloadTask3 task, int hitsToNum, int waitsToNum) {

    }

    public abstract void onCompleted(DownloadTask3 task, long finishedLength, long fileLength);

    public abstract void onCancelled(DownloadTask3 task, long hisLen, long toLen);

}
