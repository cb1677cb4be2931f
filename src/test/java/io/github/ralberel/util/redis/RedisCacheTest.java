/*
 * Checks that items written by setCacheList and add2CacheList leave through fetchRemoveCacheList
 * in first-in, first-out order.
 */
package io.github.ralberel.util.redis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.github.ralberel.QueueApplication;

import java.util.Arrays;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * With produce-enable=false the producer loop does not start during the test.
 */
@SpringBootTest(classes = QueueApplication.class, properties = "ds.queue.cache.produce-enable=false")
class RedisCacheTest {

    @Resource(name = "ralberelRedisCache")
    private RedisCache redisCache;

    @Test
    void itemsLeaveFromTheHeadInOrder() {
        String key = "ralberel_test_cache_list";
        // Clears leftovers from an earlier run so the pops see only a, b and c.
        redisCache.deleteObject(key);
        redisCache.setCacheList(key, Arrays.asList("a", "b"));
        redisCache.add2CacheList(key, "c");
        assertEquals("a", redisCache.fetchRemoveCacheList(key));
        assertEquals("b", redisCache.fetchRemoveCacheList(key));
        assertEquals("c", redisCache.fetchRemoveCacheList(key));
        // Once the list is empty the pop returns null instead of throwing.
        assertNull(redisCache.fetchRemoveCacheList(key));
    }
}
