/*
 * Holds a snapshot of one task's details (thread, tag, status, bean and method names, parameter
 * JSON) and presents it through the Future interface, with Lombok @Data generating the accessors,
 * equals and hashCode. Completion and cancellation come only from the done and canceled flags,
 * which setters fill in.
 */
package io.github.ralberel.util.task;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lombok.Data;

@Data
public class TaskFuture implements Future<TaskFuture> {

    /*
     *  task tag
     */
    private String sendTestTag;

    private Date currentDate;

    private String threadName;

    private Boolean status = false;

    private String taskName;

    private String taskServiceBeanName;

    private String invokeMethodName;

    private String    methodParamJson;

    private Boolean isValidClassName;

    private Boolean canceled;
    private Boolean done;
    private Long seqno = 0L;

    @Override
    public boolean cancel(final boolean mayInterruptIfRunning) {
        // Returns false and leaves the canceled flag unchanged.
        return false;
    }

    @Override
    public boolean isCancelled() {
        // Boolean.TRUE.equals treats an unset (null) flag as false instead of failing on unboxing.
        return Boolean.TRUE.equals(canceled);
    }

    @Override
    public boolean isDone() {
        return Boolean.TRUE.equals(done);
    }

    @Override
    public TaskFuture get() throws InterruptedException, ExecutionException {
        // Returns null at once without waiting.
        return null;
    }

    @Override
    public TaskFuture get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }
}
