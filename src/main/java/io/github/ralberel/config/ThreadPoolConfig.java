/*
 * Builds three Spring executors from one helper: single-thread pools for the consumer and producer
 * loops, and a pool sized to the CPU count for consumed tasks.
 */
package io.github.ralberel.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * <p>
 * 线程池：consumer、producer 各跑一个循环，task 执行消费的任务
 * </p>
 */
@Configuration
public class ThreadPoolConfig {

    @Bean
    public ThreadPoolTaskExecutor consumerThreadPool() {
        return threadPool("ralberel-consumer-", 1);
    }

    @Bean
    public ThreadPoolTaskExecutor producerThreadPool() {
        return threadPool("ralberel-producer-", 1);
    }

    @Bean
    public ThreadPoolTaskExecutor taskThreadPool() {
        return threadPool("ralberel-task-", Runtime.getRuntime().availableProcessors());
    }

    // 队列不设上限，任务不会被拒绝
    private ThreadPoolTaskExecutor threadPool(final String prefix, final int size) {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setThreadNamePrefix(prefix);
        // Only the core size is set, and the default queue is unbounded, so the pool never grows
        // past its core size. Work submitted to a size-1 pool while its thread is busy waits its
        // turn.
        executor.setCorePoolSize(size);
        return executor;
    }
}
