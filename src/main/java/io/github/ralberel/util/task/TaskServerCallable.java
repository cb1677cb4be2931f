/*
 * Runs one task: call hands the TaskInfo to TaskInvokeUtil.invokeMethod, then copies its
 * descriptive fields into a new TaskFuture that becomes the callable's result.
 */
package io.github.ralberel.util.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import lombok.Getter;
import lombok.Setter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
public class TaskServerCallable implements Callable<Future<TaskFuture>> {

    private static final Logger log = LoggerFactory.getLogger(TaskServerCallable.class);

    private String name;

    private TaskInfo informationPasser;

    private String sendTestTag;

    /**
     * Leaves informationPasser null; it must be set through its setter before call.
     */
    public TaskServerCallable(final String name) {
        this.name = name;
    }

    public TaskServerCallable(final String name, final String sendTestTag, final TaskInfo passer) {
        this.name = name;
        this.sendTestTag = sendTestTag;
        this.informationPasser = passer;
    }

    @Override
    public Future<TaskFuture> call() throws Exception {
        TaskInvokeUtil.invokeMethod(informationPasser);
        // The copy is built after invokeMethod returns, so it holds the TaskInfo's values as they
        // stand at that point.
        TaskFuture passer = new TaskFuture();
        passer.setThreadName(informationPasser.getThreadName());
        passer.setSendTestTag(informationPasser.getSendTestTag());
        passer.setStatus(informationPasser.getStatus());
        passer.setTaskName(informationPasser.getTaskName());
        passer.setInvokeMethodName(informationPasser.getInvokeMethodName());
        passer.setTaskServiceBeanName(informationPasser.getTaskServiceBeanName());
        passer.setMethodParamJson(informationPasser.getMethodParamJson());
        // currentDate, isValidClassName and seqno are not copied, so they keep TaskFuture's own
        // defaults, and canceled and done stay null.
        return passer;
    }
}
