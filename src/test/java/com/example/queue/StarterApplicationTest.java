/*
 * Boots a separate application that picks up the queue through auto-configuration and supplies its
 * own ProduceAction. It then checks the captured console for its numbered tasks, each run once,
 * and for the absence of the default tasks. @DirtiesContext closes this context after the class so
 * its loops stop.
 */
package com.example.queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.ralberel.util.service.ProduceAction;
import io.github.ralberel.util.service.RalberelTaskService;
import io.github.ralberel.util.task.TaskInfo;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.Bean;
import org.springframework.test.annotation.DirtiesContext;

/**
 * 另一个应用通过 auto-configuration 引入队列，并提供自己的 produceActionHandler
 */
@SpringBootTest(classes = StarterApplicationTest.StarterApplication.class)
@DirtiesContext
@ExtendWith(OutputCaptureExtension.class)
class StarterApplicationTest {

    @SpringBootApplication
    static class StarterApplication {
        @Bean
        public ProduceAction produceActionHandler() {
            // Shared by every call of the returned lambda, so the first task is "starter task 1",
            // the next "starter task 2", and so on.
            AtomicInteger seqno = new AtomicInteger();
            return () -> {
                TaskInfo taskInfo = new TaskInfo();
                taskInfo.setTaskServiceBeanName(RalberelTaskService.class.getName());
                taskInfo.setIsValidClassName(true);
                taskInfo.setInvokeMethodName("doTask");
                taskInfo.setMethodParamJson("[{\"type\":\"java.lang.String\",\"value\":\"starter task " + seqno.incrementAndGet() + "\"}]");
                return taskInfo;
            };
        }
    }

    @Test
    void runsTheApplicationsOwnTasks(CapturedOutput output) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 seconds. The trailing newline stops a line
        // such as "starter task 400" from counting as task 40.
        for (int i = 0; i < 100 && !output.getOut().contains("log:starter task 40\n"); i++) {
            Thread.sleep(100);
        }
        assertTrue(output.getOut().contains("-->ralberel task handle log:starter task 40\n"));
        // The default tasks carry "dsueue" in their log, so its absence shows only the
        // application's own producer supplied tasks.
        assertFalse(output.getOut().contains("log:dsueue"));
        // 每个任务从队列头取出后只执行一次
        for (int n = 1; n <= 30; n++) {
            String line = "-->ralberel task handle log:starter task " + n;
            // Splitting on any line break and comparing whole lines keeps task 3 from matching
            // "starter task 30".
            assertEquals(1, Arrays.stream(output.getOut().split("\\R")).filter(line::equals).count(), line);
        }
    }
}
