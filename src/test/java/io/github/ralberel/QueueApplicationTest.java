/*
 * Starts the whole application with default settings and waits for a default task to run through
 * Redis. It then inspects the queue list, closes the context and checks that both loop executors
 * terminate.
 */
package io.github.ralberel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.ralberel.util.redis.RedisCache;
import io.github.ralberel.util.task.TaskInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 默认配置启动服务：任务经 redis 队列执行，关闭后循环结束
 */
@ExtendWith(OutputCaptureExtension.class)
class QueueApplicationTest {

    @Test
    void runsTasksThroughRedisUntilClosed(CapturedOutput output) throws Exception {
        ConfigurableApplicationContext context = SpringApplication.run(QueueApplication.class);
        // Both executors are fetched before the context closes, because the termination checks
        // after the close need them.
        ThreadPoolTaskExecutor consumer = context.getBean("consumerThreadPool", ThreadPoolTaskExecutor.class);
        ThreadPoolTaskExecutor producer = context.getBean("producerThreadPool", ThreadPoolTaskExecutor.class);
        try {
            waitFor(() -> output.getOut().contains("-->ralberel task handle log:dsueue"));
            assertTrue(output.getOut().contains("task Server main thread run"));
            // Reads the list without removing anything and expects at least one queued item, read
            // back as a TaskInfo.
            List<Object> queue = context.getBean(RedisCache.class).getCacheList("queue_cache_key");
            assertFalse(queue.isEmpty());
            assertTrue(queue.get(0) instanceof TaskInfo);
        } finally {
            // Closing in finally stops the loops even when an assertion above fails.
            context.close();
        }
        // @PreDestroy 后 consumer、producer 循环结束
        assertTrue(consumer.getThreadPoolExecutor().awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(producer.getThreadPoolExecutor().awaitTermination(5, TimeUnit.SECONDS));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        // Up to 100 polls of 100 ms give about 10 seconds; the last check turns a timeout into a
        // failed assertion.
        assertTrue(condition.getAsBoolean());
    }
}
