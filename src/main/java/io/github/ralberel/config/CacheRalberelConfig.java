/*
 * Holds the ds.queue.cache properties; both runnables read queueCacheKey as the Redis list key
 * they share.
 */
package io.github.ralberel.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@Data
@ConfigurationProperties(prefix = "ds.queue.cache")
public class CacheRalberelConfig {
    private Boolean produceEnable = true;
    private Boolean consumerEnable = true;
    /**
     * Defaults to queue_cache_key, so LockHelper falls back to its own constant only when this is
     * null.
     */
    private String queueCacheKey = "queue_cache_key";
}
