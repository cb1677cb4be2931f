/*
 * Consumer loop that drains the shared Redis task list. Each pass reads a snapshot of the list.
 * For every unprocessed entry it waits under the shared consumer lock for a producer signal, pops
 * the head of the Redis list and hands that task to the taskThreadPool. Entries whose status is
 * null are popped and dropped without dispatch, and status-true entries are skipped. The loop runs
 * until shutDown sets stopMain or an exception ends the thread.
 */
package io.github.ralberel.util.task;

import io.github.ralberel.config.CacheRalberelConfig;
import io.github.ralberel.util.redis.RedisCache;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 消费，处理消息
 * </p>
 */
@Component
public class ServerConsumerRunable implements Runnable {

    // 程序main停止标记
    private Boolean stopMain = false;

    public Boolean getStopMain() {
        return this.stopMain;
    }

    public void setStopMain(Boolean stopMain) {
        this.stopMain = stopMain;
    }

    /**
     * Set once run has taken the consumer lock, so callers can tell the loop has started.
     */
    private Boolean isRunned = false;

    @Resource
    private LockHelper lockHelper;

    @Resource
    private CacheRalberelConfig cacheRalberelConfig;

    /**
     * This is looked up by bean name, so a ThreadPoolTaskExecutor bean called taskThreadPool has
     * to exist.
     */
    @Resource(name = "taskThreadPool")
    private ThreadPoolTaskExecutor ralberelSendThreadPool;

    @Resource(name = "ralberelRedisCache")
    private RedisCache redisCache;

    public Boolean getRunned() {
        return this.isRunned;
    }

    public void setRunned(Boolean runned) {
        this.isRunned = runned;
    }


    /**
     * Raises the stop flag and then pauses briefly so the loop can notice it; the pause is 2 ×
     * 1000 × 1000 ns, which is 2 ms.
     */
    @PreDestroy
    public void shutDown() {
        setStopMain(true);
        LockSupport.parkNanos(2 * 1000 * 1000);
    }

    @Override
    public void run() {
        // 计数
        Long count = 1L;
        try {
            // The timed await below needs the lock held; it releases the lock while waiting,
            // returns on a signal or after one second, and the lock is then dropped before the
            // loop starts.
            lockHelper.getConsumerLock().lock();
            setRunned(true);
            //执行阻塞或1秒
            lockHelper.getConsumerCondition().await(1, TimeUnit.SECONDS);
            lockHelper.getConsumerLock().unlock();
            do {
                // The stop flag is checked at the top of each pass, so a stop request takes effect
                // before the next Redis read.
                if (stopMain) {
                    LockSupport.parkNanos(1000 * 1000);
                    return;
                }
                // This snapshot only decides how many pops to attempt and which branch to use;
                // items are actually taken from Redis by fetchRemoveCacheList below.
                List<TaskInfo> taskList = redisCache.getCacheList(cacheRalberelConfig.getQueueCacheKey());
                if (taskList != null) {
                    if (taskList.size() > 0) {
                        for (TaskInfo info : taskList) {
                            if (info.getStatus() != null) {
                                // Entries already marked true are skipped, so a producer seed task
                                // with status true is never popped here.
                                if (!info.getStatus()) {
                                    lockHelper.getConsumerLock().lock();
                                    // This wait has no timeout, so the thread continues only after
                                    // the producer signals the consumer condition or the thread is
                                    // interrupted; a signal sent while nobody is waiting is not
                                    // remembered.
                                    lockHelper.getConsumerCondition().await();
                                    //标记修改为执行成功
                                    //读取缓存最上面的一条数据
                                    Object temp = redisCache.fetchRemoveCacheList(cacheRalberelConfig.getQueueCacheKey());
                                    if (temp != null) {
                                        TaskInfo passer = (TaskInfo) temp;
                                        // The popped task is handed to the pool, and the returned
                                        // Future is not kept, so outcomes of the callable are not
                                        // observed here.
                                        TaskServerCallable callable = new TaskServerCallable("consumer", passer.getSendTestTag(), passer);
                                        ralberelSendThreadPool.submit(callable);
                                        // count starts at 1, so the first dispatch stores 2 under
                                        // cache_consumer_total, the second stores 3, and so on.
                                        count = count + 1;

                                        redisCache.setCacheObject("cache_consumer_total", count);
                                        // This marks only the local snapshot entry; the Redis list
                                        // is changed only by the pop above.
                                        info.setStatus(true);
                                    }
                                    lockHelper.getConsumerLock().unlock();
                                }
                            } else {
                                // Null-status entry: the loop waits for a signal the same way, but
                                // the popped head is discarded without dispatch.
                                lockHelper.getConsumerLock().lock();
                                lockHelper.getConsumerCondition().await();
                                //标记修改为执行成功
                                //读取缓存最上面的一条数据
                                Object temp = redisCache.fetchRemoveCacheList(cacheRalberelConfig.getQueueCacheKey());
                                if (temp != null) {
                                    info.setStatus(true);
                                }
                                lockHelper.getConsumerLock().unlock();
                                if (stopMain) {
                                    LockSupport.parkNanos(1000 * 1000);
                                    return;
                                }
                            }
                        }
                    } else {
                        //计数
                        count = count + 1;
                        // On an empty list no wait happens, so the loop re-reads Redis at once;
                        // each idle pass bumps the counter stored under cache_consumer_tag.
                        redisCache.setCacheObject("cache_consumer_tag", count);
                    }
                } else {
                    //计数
                    count = count + 1;
                    // A missing list key is counted the same way as an empty list.
                    redisCache.setCacheObject("cache_consumer_tag", count);
                }
            } while (!stopMain);
        } catch (InterruptedException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
            // 致故障或报警
            count = count + 1;
            // After a failure the tag key gets the string "3" rather than the counter, and the
            // thread ends.
            redisCache.setCacheObject("cache_consumer_tag", "3");
        } finally {
            // If await is interrupted, it reacquires the lock before throwing, so the lock can
            // still be held here and has to be released.
            if (lockHelper.getConsumerLock().isHeldByCurrentThread()) {
                lockHelper.getConsumerLock().unlock();
            }
        }
    }
}
