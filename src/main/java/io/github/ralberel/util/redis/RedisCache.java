/*
 * Wraps a named RedisTemplate for plain values and Redis lists. Lists are appended at the tail and
 * popped at the head, so items leave in the order they were added.
 */
package io.github.ralberel.util.redis;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * <p>
 * redis 缓存操作，队列为 redis list，从尾部写入，从头部读取
 * </p>
 */
public class RedisCache {

    @Resource(name = "ralberelRedisTemplate")
    private RedisTemplate<String, Object> redisTemplate;

    public void setCacheObject(final String key, final Object value) {
        redisTemplate.opsForValue().set(key, value);
    }

    public Boolean deleteObject(final String key) {
        return redisTemplate.delete(key);
    }

    public <T> Long setCacheList(final String key, final List<T> dataList) {
        // Pushes the elements in list order and returns the list length after the push.
        return redisTemplate.opsForList().rightPushAll(key, dataList.toArray());
    }

    public Long add2CacheList(final String key, final Object data) {
        return redisTemplate.opsForList().rightPush(key, data);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getCacheList(final String key) {
        // Index -1 means the last element, so this reads the whole list without removing anything;
        // the element type is not checked by the cast.
        return (List<T>) redisTemplate.opsForList().range(key, 0, -1);
    }

    /**
     * 读取并删除缓存最上面的一条数据
     */
    public Object fetchRemoveCacheList(final String key) {
        return redisTemplate.opsForList().leftPop(key);
    }
}
