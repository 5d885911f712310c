package com.jaltelio.QDReader.service.download;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadTaskManager {
    private static DownloadTaskManager instance;
    /**
     * This queue is unbounded and is the executor's work queue. Tasks wait here once the 3 core
     * threads are busy, so the pool never grows past 3. Entries must be FileDownloadTask for ordering
     * to work.
     */
    private static final PriorityBlockingQueue queue = new PriorityBlockingQueue();
    private static final ThreadFactory threadFactory = new DownloadThreadFactory();

    private volatile boolean paused;
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 5L,
            TimeUnit.SECONDS, queue, threadFactory);
    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }

        return instance;
    }

    private DownloadTaskManager() {
        paused = false;
    }

    // 暂停，删除所有任务
    public void pause() {
        paused = true;
        // Only waiting tasks are dropped. Running tasks see isPaused() and skip both the download
        // and the callback.
        queue.clear(); // TODO 并发
    }

    public boolean isPaused() {
        return paused;
    }

    public void setThreadCount(int count) {
        executor.setCorePoolSize(count);
    }

    // 添加下载任务，带完成回调
    public void addTask(FileDownloadTask task) {
        // Adding any task resumes the manager.
        paused = false;
        // 优先级大于0时，以当前队列长度作为优先级
        if (task.priority > 0) {
            // Lower values run first. For example, with 4 tasks waiting, priority 1 becomes 4.
            // Tasks with priority 0 or below keep their value and go ahead of these.
            task.priority = queue.size();
        }

        // 加入线程池队列
        try {
            executor.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
            // A rejected task still reports failure, on the caller's thread.
            if (task != null && task.callback != null) {
                task.callback.onComplete(task, false);
            }
        }
    }
}
