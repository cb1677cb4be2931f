/*
 * Exercises TaskInvokeUtil.invokeMethod against the running context: lookup by bean name, lookup
 * by class name, and an unknown name. The printed log line echoes doTask's argument, which shows
 * which call ran.
 */
package io.github.ralberel.util.task;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.ralberel.QueueApplication;
import io.github.ralberel.util.service.RalberelTaskService;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@SpringBootTest(classes = QueueApplication.class, properties = "ds.queue.cache.produce-enable=false")
@ExtendWith(OutputCaptureExtension.class)
class TaskInvokeUtilTest {

    private static TaskInfo task(String beanName, boolean isValidClassName) {
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setTaskServiceBeanName(beanName);
        taskInfo.setIsValidClassName(isValidClassName);
        taskInfo.setInvokeMethodName("doTask");
        // The short type "String" relies on invokeMethod adding java.lang. The bean name doubles
        // as the argument so each test can find its own log line.
        taskInfo.setMethodParamJson("[{\"type\":\"String\",\"value\":\"" + beanName + "\"}]");
        return taskInfo;
    }

    @Test
    void invokesBeanByName(CapturedOutput output) throws Exception {
        TaskInvokeUtil.invokeMethod(task("ralberelTaskServiceImpl", false));
        assertTrue(output.getOut().contains("-->ralberel task handle log:ralberelTaskServiceImpl"));
    }

    @Test
    void invokesBeanByClassName(CapturedOutput output) throws Exception {
        // With the flag true the name is loaded as a class and the bean is looked up by that type.
        TaskInvokeUtil.invokeMethod(task(RalberelTaskService.class.getName(), true));
        assertTrue(output.getOut().contains("-->ralberel task handle log:" + RalberelTaskService.class.getName()));
    }

    @Test
    void unknownBeanThrows() {
        // invokeMethod does not catch the lookup failure, so the exception reaches the caller
        // unchanged.
        assertThrows(NoSuchBeanDefinitionException.class, () -> TaskInvokeUtil.invokeMethod(task("noSuchBean", false)));
    }
}
