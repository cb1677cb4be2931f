/*
 * Starts the background consumer and producer workers when the Spring application context is
 * refreshed. onApplicationEvent checks both enable flags in CacheRalberelConfig, and only when
 * both are true does it submit the consumer and then the producer runnable, each to its own named
 * thread pool. The ApplicationRunner hook does nothing.
 */
package io.github.ralberel.util.task;

import io.github.ralberel.config.CacheRalberelConfig;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

@Component
public class TaskServerMainThread implements ApplicationRunner, ApplicationListener<ContextRefreshedEvent> {

    private static final Logger log = LoggerFactory.getLogger(TaskServerMainThread.class);


    @Resource(name = "consumerThreadPool")
    private ThreadPoolTaskExecutor consumerExecutor;

    @Resource(name = "producerThreadPool")
    private ThreadPoolTaskExecutor producerExecutor;

    @Resource
    private ServerConsumerRunable consumerRunable;

    @Resource
    private ServerProducerRunable producerRunable;

    @Resource
    private CacheRalberelConfig cacheRalberelConfig;

    /**
     * Does nothing; the workers are started on context refresh.
     *
     * @param args args
     * @throws Exception exception
     */
    @Override
    public void run(final ApplicationArguments args) throws Exception {
    }

    private void runConsumer() {
        // submit returns immediately, and the runnable runs on a consumerThreadPool thread.
        consumerExecutor.submit(consumerRunable);
    }

    private void runProducer() {
        producerExecutor.submit(producerRunable);
    }


    @Override
    public void onApplicationEvent(final ContextRefreshedEvent event) {
        // ContextRefreshedEvent can be published more than once, and each time both flags hold,
        // both workers are submitted again.
        if (cacheRalberelConfig.getConsumerEnable() && cacheRalberelConfig.getProduceEnable()) {
            log.info("task Server main thread run");
            runConsumer();
            runProducer();
        }

    }
}
