/*
 * Holds the ds.queue.task property that supplies the send tag put on seed tasks.
 */
package io.github.ralberel.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@Data
@ConfigurationProperties(prefix = "ds.queue.task")
public class TaskInfoTestConfig {
    /**
     * This has no default; when it is unset, LockHelper.getSendTag returns QUEUE_TEST_SEND
     * instead.
     */
    private String queueTestTag;
}
