/*
 * Adapts the FileDownloader large-file listener so a subclass only has to implement the
 * long-valued pending, paused and progress callbacks. The int-valued overrides and the extra retry
 * and connected overloads have empty bodies, so any callback a subclass does not override does
 * nothing.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

/**
 * 用户可以继承此类, 选择自己关注的回调函数
 */
public abstract class AbstractTransferListener extends FileDownloadLargeFileListener {

    public AbstractTransferListener() {
        super();
    }

    public AbstractTransferListener(int maxListener) {
        super(maxListener);
    }

    @Override
    public void pending(BaseDownloadTask task, int hitsLen, int startsLen) {

    }

    @Override
    public void paused(BaseDownloadTask task, int hitsLen, int pausesLen) {

    }

    public abstract void progress(BaseDownloadTask task, long transferredLength, long fileLength);

    public void retry(BaseDownloadTask task, Throwable e, int hitsLen, long realLength) {

    }

    public void connected(BaseDownloadTask task, String fileName, boolean code, long tmpLen, long hitsLen) {

    }

    @Override
    public void connected(BaseDownloadTask task, String fileName, boolean isExist, int exitsLen, int checksLen) {

    }

    @Override
    public void retry(BaseDownloadTask task, Throwable throwable, int errorLen, int failedLen) {

    }

    @Override
    public void progress(BaseDownloadTask task, int hitsToNum, int waitsToNum) {

    }

    /**
     * Abstract, so every concrete subclass must supply the pending, paused and progress bodies
     * that take long lengths.
     */
    public abstract void pending(BaseDownloadTask task, long finishedLength, long fileLength);

    public abstract void paused(BaseDownloadTask task, long hisLen, long toLen);

}
