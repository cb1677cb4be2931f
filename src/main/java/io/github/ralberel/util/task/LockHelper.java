/*
 * Shared singleton that coordinates the producer and consumer runnables. Both inject this same
 * bean, so the producer signals the consumer condition that the consumer awaits. It also resolves
 * the queue key and send tag, using the configured value when present and a built-in constant
 * otherwise.
 */
package io.github.ralberel.util.task;

import io.github.ralberel.config.CacheRalberelConfig;
import io.github.ralberel.config.TaskInfoTestConfig;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 锁帮助类
 * </p>
 */
@Component
public class LockHelper {
    @Resource
    private CacheRalberelConfig cacheRalberelConfig;
    @Resource
    private TaskInfoTestConfig taskInfoTestConfig;

    private final String cacheKey = "queue_cache_key";

    /**
     * The producer uses this only for its startup delete; the runnables' loops read the key from
     * CacheRalberelConfig directly, which yields the same value whenever it is not null.
     */
    public String getCacheKey() {
        if (cacheRalberelConfig.getQueueCacheKey() != null) {
            return cacheRalberelConfig.getQueueCacheKey();
        } else {
            return cacheKey;
        }
    }

    private final String sendTag = "QUEUE_TEST_SEND";

    /**
     * Because queueTestTag has no default, this returns QUEUE_TEST_SEND unless
     * ds.queue.task.queue-test-tag is set.
     */
    public String getSendTag() {
        if (taskInfoTestConfig.getQueueTestTag() != null){
            return taskInfoTestConfig.getQueueTestTag();
        }else {
            return sendTag;
        }
    }

    /**
     * Callers must hold the consumer lock around await and signal on its condition. The produce
     * pair only gates the producer's one-second startup wait.
     */
    private final ReentrantLock consumerLock = new ReentrantLock();
    private final Condition consumerCondition = consumerLock.newCondition();
    private final ReentrantLock produceLock = new ReentrantLock();
    private final Condition produceCondition = produceLock.newCondition();

    public ReentrantLock getConsumerLock() {
        return consumerLock;
    }

    public Condition getConsumerCondition() {
        return consumerCondition;
    }

    public ReentrantLock getProduceLock() {
        return produceLock;
    }

    public Condition getProduceCondition() {
        return produceCondition;
    }
}
