/*
 * Scans the whole io.github.ralberel package and binds the ds.queue.cache and ds.queue.task
 * properties into their holder beans for the queue components.
 */
package io.github.ralberel.config;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("io.github.ralberel")
@EnableConfigurationProperties({CacheRalberelConfig.class, TaskInfoTestConfig.class})
public class AutoRedisQueueConfig {
}
