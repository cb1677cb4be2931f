/*
 * Boots the Spring application, whose component scan picks up the queue configuration, services
 * and the producer and consumer runnables.
 */
package io.github.ralberel;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 启动程序
 *
 */
@SpringBootApplication
public class QueueApplication {
    public static void main(String[] args) {
        SpringApplication.run(QueueApplication.class, args);
    }
}
