/*
 * Runs the application with producing disabled and a custom queue key and test tag. It checks that
 * no loop starts on its own, and that a manually started producer writes tasks under that key
 * carrying that tag. The methods run in @Order order because the first expects an empty list that
 * the second fills.
 */
package io.github.ralberel.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.ralberel.QueueApplication;
import io.github.ralberel.util.redis.RedisCache;
import io.github.ralberel.util.task.ServerConsumerRunable;
import io.github.ralberel.util.task.ServerProducerRunable;
import io.github.ralberel.util.task.TaskInfo;

import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = QueueApplication.class, properties = {"ds.queue.cache.produce-enable=false",
        "ds.queue.cache.queue-cache-key=ralberel_test_queue", "ds.queue.task.queue-test-tag=ralberel_test_tag"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CacheRalberelConfigTest {

    private static final String KEY = "ralberel_test_queue";

    @Resource
    private ServerConsumerRunable consumerRunable;

    @Resource
    private ServerProducerRunable producerRunable;

    @Resource(name = "ralberelRedisCache")
    private RedisCache redisCache;

    @Test
    @Order(1)
    void workerOffStartsNoLoop() throws InterruptedException {
        // Gives any loop 1.5 seconds to start before checking that none did.
        Thread.sleep(1500);
        assertFalse(consumerRunable.getRunned());
        assertFalse(producerRunable.getRunned());
        assertTrue(redisCache.getCacheList(KEY).isEmpty());
    }

    @Test
    @Order(2)
    void producerUsesConfiguredKeyAndTag() throws InterruptedException {
        Thread producer = new Thread(producerRunable);
        producer.start();
        // Waits up to 50 polls of 100 ms, about 5 seconds, for two queued items.
        for (int i = 0; i < 50 && redisCache.getCacheList(KEY).size() < 2; i++) {
            Thread.sleep(100);
        }
        producerRunable.setStopMain(true);
        // After stopMain is set, join waits at most 5 seconds for the producer thread started
        // above.
        producer.join(5000);
        List<TaskInfo> queue = redisCache.getCacheList(KEY);
        // The key is deleted before the assertions so a failure leaves no items for later runs.
        redisCache.deleteObject(KEY);
        assertEquals("ralberel_test_tag", queue.get(0).getSendTestTag());
        assertTrue(queue.get(1).getMethodParamJson().contains("dsueue"));
    }
}
