/*
 * Collects a shared set of per-task options and a batch of download tasks, then applies those
 * options to each task and starts them as one queue bound to a single listener. Setters only
 * record values in nullable fields, and the tasks are not touched until dispatch runs. The usual
 * order is: construct with the listener, pick tasks with an enqueue method, set options, then call
 * start or dispatch. An option left null is not applied, so each task keeps its own setting for
 * it.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueueSet {

    private FileDownloadListener target;
    /**
     * Boxed options stay null until their setter runs, and dispatch reads null as "leave the
     * task's own value alone". Several are passed to task setters whose names differ from the
     * field names, so check dispatch before changing either side.
     */
    private Boolean autoRename;
    private Integer speed;
    private Object tag;
    /**
     * An enqueue method must set this before start or dispatch, because both loop over it
     * directly.
     */
    private BaseDownloadTask[] tasks;
    /**
     * Passed to FileDownloader's start to run the queue bound to target either serially or in
     * parallel.
     */
    private boolean serial;
    private Integer minIntervalMs;
    private Integer retryTimes;
    private String directory;
    /**
     * Created lazily by addListener. The list keeps duplicates, so adding one listener twice makes
     * dispatch add it twice to each task.
     */
    private List<BaseDownloadTask.FinishListener> listeners;
    private Boolean forceReplace;
    private Boolean autoRetry;

    public DownloadQueueSet(FileDownloadListener target) {
        // A null listener is rejected because dispatch binds every task to it and starts the queue
        // by it.
        if (target == null) {
            throw new IllegalArgumentException("create FileDownloadQueueSet must with valid target!");
        }
        this.target = target;
    }

    public DownloadQueueSet addListener(BaseDownloadTask.FinishListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        return this;
    }

    public DownloadQueueSet enqueueSerial(BaseDownloadTask... newTasks) {
        serial = true;
        // Varargs keeps the caller's array itself, so later changes to that array show up in
        // tasks.
        tasks = newTasks;
        return this;
    }

    public DownloadQueueSet enqueueParallel(BaseDownloadTask... newTasks) {
        serial = false;
        tasks = newTasks;
        return this;
    }

    /**
     * 开始队列下载
     */
    public void start() {
        // Calls reuse on every task before dispatch, so tasks from an earlier run can be enqueued
        // again.
        for (BaseDownloadTask task : this.tasks) {
            task.reuse();
        }
        dispatch();
    }

    public DownloadQueueSet setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }

    public DownloadQueueSet setForceReplace(boolean forceReplace) {
        this.forceReplace = forceReplace;
        return this;
    }

    /**
     * The int goes to minIntervalMs, which dispatch applies as each task's minimum progress
     * callback interval. setTagObject is what sets the task tag.
     */
    public DownloadQueueSet setTag(int minIntervalMs) {
        this.minIntervalMs = Integer.valueOf(minIntervalMs);
        return this;
    }

    public DownloadQueueSet setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public DownloadQueueSet enqueueParallelList(List<BaseDownloadTask> taskList) {
        serial = false;
        // Copies the list into a sized array, so later changes to the list do not affect the
        // queued tasks. enqueueSerialList does the same with serial set to true.
        BaseDownloadTask[] taskArray = new BaseDownloadTask[taskList.size()];
        taskList.toArray(taskArray);
        tasks = taskArray;
        return this;
    }

    public DownloadQueueSet setRetryTimes(int retryTimes) {
        this.retryTimes = Integer.valueOf(retryTimes);
        return this;
    }

    /**
     * Goes through setPriority, so -1 lands in speed and is later applied as each task's callback
     * progress times. setHighestPriority does the same with 0.
     */
    public DownloadQueueSet setLowestPriority() {
        setPriority(-1);
        return this;
    }

    public DownloadQueueSet setHighestPriority() {
        return setPriority(0);
    }

    /**
     * 分发并启动下载任务
     */
    public void dispatch() {
        // Each task is fully configured before asInQueueTask().enqueue() adds it to the pending
        // queue. Nothing starts until the start call after the loop.
        for (BaseDownloadTask task : this.tasks) {
            task.setListener(this.target);
            if (this.retryTimes != null) {
                task.setAutoRetryTimes(this.retryTimes.intValue());
            }
            if (this.autoRename != null) {
                // autoRename is applied as the synchronous-callback flag, and autoRetry, next, as
                // the force re-download flag.
                task.setSyncCallback(this.autoRename.booleanValue());
            }
            if (this.autoRetry != null) {
                task.setForceReDownload(this.autoRetry.booleanValue());
            }
            if (this.speed != null) {
                task.setCallbackProgressTimes(this.speed.intValue());
            }
            if (this.minIntervalMs != null) {
                task.setCallbackProgressMinInterval(this.minIntervalMs.intValue());
            }
            if (this.tag != null) {
                task.setTag(this.tag);
            }
            if (this.listeners != null) {
                for (BaseDownloadTask.FinishListener listener : this.listeners) {
                    task.addFinishListener(listener);
                }
            }
            if (this.directory != null) {
                // The true flag treats directory as a folder, so each task's file is placed inside
                // it.
                task.setPath(this.directory, true);
            }
            if (this.forceReplace != null) {
                // forceReplace is applied as the Wi-Fi-required flag.
                task.setWifiRequired(this.forceReplace.booleanValue());
            }
            task.asInQueueTask().enqueue();
        }
        FileDownloader.getImpl().start(this.target, this.serial);
    }

    public DownloadQueueSet setTagObject(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadQueueSet setAutoRename(boolean autoRename) {
        this.autoRename = Boolean.valueOf(autoRename);
        return this;
    }

    public DownloadQueueSet enqueueSerialList(List<BaseDownloadTask> taskList) {
        serial = true;
        BaseDownloadTask[] taskArray = new BaseDownloadTask[taskList.size()];
        taskList.toArray(taskArray);
        tasks = taskArray;
        return this;
    }

    /**
     * Stores the value in speed, which dispatch passes to setCallbackProgressTimes.
     */
    public DownloadQueueSet setPriority(int priority) {
        this.speed = Integer.valueOf(priority);
        return this;
    }
}
