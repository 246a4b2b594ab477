package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueueSet {

    private DownloadListener target;
    private Boolean autoRename;
    private Integer speed;
    private Object tag;
    private DownloadTask3[] tasks;
    private boolean serial;
    private Integer minIntervalMs;
    private Integer retryTimes;
    private String directory;
    private List<DownloadTask3.TaskListener> listeners;
    private Boolean forceReplace;
    private Boolean autoRetry;

    public DownloadQueueSet(DownloadListener target) {
        if (target == null) {
            throw new IllegalArgumentException("create FileDownloadQueueSet must with valid target!");
        }
        this.target = target;
    }

    public DownloadQueueSet addListener(DownloadTask3.TaskListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        return this;
    }

    public DownloadQueueSet enqueueSerial(DownloadTask3... newTasks) {
        serial = false;
        tasks = newTasks;
        return this;
    }

    public DownloadQueueSet enqueueParallel(DownloadTask3... newTasks) {
        serial = true;
        tasks = newTasks;
        return this;
    }

    /**
     * 开始队列下载
     */
    public void start() {
        for (DownloadTask3 task : this.tasks) {
            task.prepareTask();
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

    public DownloadQueueSet setTag(int minIntervalMs) {
        this.minIntervalMs = Integer.valueOf(minIntervalMs);
        return this;
    }

    public DownloadQueueSet setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public DownloadQueueSet enqueueParallelList(List<DownloadTask3> taskList) {
        serial = true;
        DownloadTask3[] taskArray = new DownloadTask3[taskList.size()];
        taskList.toArray(taskArray);
        tasks = taskArray;
        return this;
    }

    public DownloadQueueSet setRetryTimes(int retryTimes) {
        this.retryTimes = Integer.valueOf(retryTimes);
        return this;
    }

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
        for (DownloadTask3 task : this.tasks) {
            task.setListener(this.target);
            if (this.retryTimes != null) {
                task.setRetryTimes(this.retryTimes.intValue());
            }
            if (this.autoRename != null) {
                task.setAutoRename(this.autoRename.booleanValue());
            }
            if (this.autoRetry != null) {
                task.setAutoRetry(this.autoRetry.booleanValue());
            }
            if (this.speed != null) {
                task.setSpeed(this.speed.intValue());
            }
            if (this.minIntervalMs != null) {
                task.setMinIntervalMs(this.minIntervalMs.intValue());
            }
            if (this.tag != null) {
                task.setTagObject(this.tag);
            }
            if (this.listeners != null) {
                for (DownloadTask3.TaskListener listener : this.listeners) {
                    task.addListener(listener);
                }
            }
            if (this.directory != null) {
                task.setDirectory(this.directory, true);
            }
            if (this.forceReplace != null) {
                task.setForceReplace(this.forceReplace.booleanValue());
            }
            task.getHandle().start();
        }
        FileDownloader.getInstance().enqueue(this.target, this.serial);
    }

    public DownloadQueueSet setTagObject(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadQueueSet setAutoRename(boolean autoRename) {
        this.autoRename = Boolean.valueOf(autoRename);
        return this;
    }

    public DownloadQueueSet enqueueSerialList(List<DownloadTask3> taskList) {
        serial = false;
        DownloadTask3[] taskArray = new DownloadTask3[taskList.size()];
        taskList.toArray(taskArray);
        tasks = taskArray;
        return this;
    }

    public DownloadQueueSet setPriority(int priority) {
        this.speed = Integer.valueOf(priority);
        return this;
    }
}
