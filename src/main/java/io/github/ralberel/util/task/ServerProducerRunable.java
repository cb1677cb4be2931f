/*
 * Producer loop that keeps the shared Redis task list supplied. At startup it deletes the list and
 * waits up to one second. After that, each pass either appends a new task from the ProduceAction,
 * when the list is non-empty, or rewrites the list with a single status-true seed task, when it is
 * empty or missing. Each write happens under the consumer lock and ends by signalling the consumer
 * condition, which wakes the consumer waiting there. The loop stops when shutDown sets stopMain.
 */
package io.github.ralberel.util.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.github.ralberel.config.CacheRalberelConfig;
import io.github.ralberel.util.redis.RedisCache;
import io.github.ralberel.util.service.RalberelProduceService;
import io.github.ralberel.util.service.ProduceAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 生产者
 * </p>
 */
@Component
public class ServerProducerRunable implements Runnable {

    // 程序main停止标记
    private Boolean stopMain = false;

    public Boolean getStopMain() {
        return this.stopMain;
    }

    public void setStopMain(Boolean stopMain) {
        this.stopMain = stopMain;
    }

    private Boolean isRunned = false;

    @Resource
    private LockHelper lockHelper;

    @Resource
    private CacheRalberelConfig cacheRalberelConfig;

    @Resource
    private RalberelProduceService ralberelProduceService;

    /**
     * DevModelConfig registers a default ProduceActionHandler, so this is normally filled even
     * though it is optional.
     */
    @Autowired(required = false)
    private ProduceAction produceAction;

    public Boolean getRunned() {
        return this.isRunned;
    }

    public void setRunned(Boolean runned) {
        this.isRunned = runned;
    }

    /**
     * debug is true, so every run starts by clearing the queue key in Redis.
     */
    private Boolean debug = true;

    @Autowired(required = false)
    private RedisCache redisCache;

    /**
     * Raises the stop flag and then pauses for 2 ms so the loop can notice it.
     */
    @PreDestroy
    public void shutDown() {
        setStopMain(true);
        LockSupport.parkNanos(2 * 1000 * 1000);
    }

    @Override
    public void run() {
        //clear cache
        if (debug) {
            // The key comes from LockHelper here, but the loop uses CacheRalberelConfig; both
            // agree unless the configured key is null.
            redisCache.deleteObject(lockHelper.getCacheKey());
        }
        //计数用的
        Long count = 1L;
        try {
            // The produce lock is held so the timed await can release it; the wait ends on a
            // signal or after one second.
            lockHelper.getProduceLock().lock();
            setRunned(true);
            //执行阻塞或1秒
            lockHelper.getProduceCondition().await(1, TimeUnit.SECONDS);
            lockHelper.getProduceLock().unlock();
            do {
                List<TaskInfo> taskList = redisCache.getCacheList(cacheRalberelConfig.getQueueCacheKey());
                if (taskList != null) {
                    // A non-empty list, including one holding only the seed, makes this pass
                    // generate and append one new task.
                    if (taskList.size() > 0) {
                        if (stopMain) {
                            LockSupport.parkNanos(1000 * 1000);
                            return;
                        }
                        // signal below may only be called while holding this lock; taking the lock
                        // also keeps the append and the consumer's pop from interleaving.
                        lockHelper.getConsumerLock().lock();
                        // 通过worker做相关运行任务task的生成
                        assert produceAction != null;
                        // With the default handler, this appends a status-false task, which the
                        // consumer will dispatch.
                        TaskInfo taskInfo = ralberelProduceService.runProduceAction(produceAction);
                        if (taskInfo != null) {
                            // 生产数据存入缓存
                            redisCache.add2CacheList(cacheRalberelConfig.getQueueCacheKey(), taskInfo);
                        }
                        // This wakes one consumer thread blocked in its untimed await; the signal
                        // is lost if no consumer is waiting.
                        lockHelper.getConsumerCondition().signal();
                        lockHelper.getConsumerLock().unlock();
                        if (stopMain) {
                            LockSupport.parkNanos(1000 * 1000);
                            return;
                        }
                    } else {// 模拟消息处理完毕
                        // Deleting first ensures the seed replaces the empty list instead of being
                        // appended to it.
                        redisCache.deleteObject(cacheRalberelConfig.getQueueCacheKey());
                        lockHelper.getConsumerLock().lock();
                        // count starts at 1, so the first seed gets seqno 2 and thread name
                        // ralberel-producer-1002, and the next gets 3 and ralberel-producer-1003.
                        count = count + 1;
                        ArrayList<TaskInfo> temp = new ArrayList<>();
                        TaskInfo passer = new TaskInfo();
                        // Status true makes the consumer skip this seed; it only makes the list
                        // non-empty, which moves the next pass into the append branch above.
                        passer.setStatus(true);
                        passer.setSendTestTag(lockHelper.getSendTag());
                        passer.setCurrentDate(new Date());
                        passer.setThreadName("ralberel-producer-" + (1000 + count));
                        passer.setSeqno(count);
                        passer.setTaskServiceBeanName("ralberelTaskServiceImpl");
                        passer.setInvokeMethodName("doTask");
                        passer.setIsValidClassName(false);
                        JSONArray array = new JSONArray();
                        JSONObject item = new JSONObject();
                        item.put("type", "String");
                        item.put("value", "ralberel size 0");
                        array.add(item);
                        passer.setMethodParamJson(array.toJSONString());
                        temp.add(passer);
                        // This writes the one-element list under the queue key and restarts the
                        // cycle.
                        redisCache.setCacheList(cacheRalberelConfig.getQueueCacheKey(), temp);

                        lockHelper.getConsumerCondition().signal();
                        lockHelper.getConsumerLock().unlock();
                    }
                } else {
                    // A missing key gets the same seed as an empty list; only the argument value
                    // differs, and no delete is needed first.
                    lockHelper.getConsumerLock().lock();
                    count = count + 1;
                    ArrayList<TaskInfo> temp = new ArrayList<>();
                    TaskInfo passer = new TaskInfo();
                    passer.setStatus(true);
                    passer.setSendTestTag(lockHelper.getSendTag());
                    passer.setCurrentDate(new Date());
                    passer.setThreadName("ralberel-producer-" + (1000 + count));
                    passer.setSeqno(count);
                    passer.setTaskServiceBeanName("ralberelTaskServiceImpl");
                    passer.setInvokeMethodName("doTask");
                    passer.setIsValidClassName(false);
                    JSONArray array = new JSONArray();
                    JSONObject item = new JSONObject();
                    item.put("type", "String");
                    item.put("value", "ralberel null");
                    array.add(item);
                    passer.setMethodParamJson(array.toJSONString());
                    temp.add(passer);
                    redisCache.setCacheList(cacheRalberelConfig.getQueueCacheKey(), temp);
                    lockHelper.getConsumerCondition().signal();
                    lockHelper.getConsumerLock().unlock();
                }
            } while (!stopMain);
        } catch (InterruptedException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
            // 致故障或报警
            count = count + 1;
            // On failure the current counter is stored under cache_producer_tag, and the thread
            // ends.
            redisCache.setCacheObject("cache_producer_tag", count);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // An exception, for example from runProduceAction while the consumer lock is held, can
            // leave either lock taken, so each is released here if this thread still owns it.
            if (lockHelper.getProduceLock().isHeldByCurrentThread()) {
                lockHelper.getProduceLock().unlock();
            }
            if (lockHelper.getConsumerLock().isHeldByCurrentThread()) {
                lockHelper.getConsumerLock().unlock();
            }
        }
    }
}
