/*
 * Serializable carrier of a task's invocation details (target bean name, method name, JSON
 * parameters) plus tracking fields, with accessors generated by @Data.
 */
package io.github.ralberel.util.task;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class TaskInfo  implements Serializable{

    /*
     *  task tag
     */
    private String sendTestTag;

    private Date currentDate;

    private String threadName;

    private Boolean status = false;

    private String taskName;

    private String invokeMethodName;

    private String    methodParamJson;

    private String taskServiceBeanName;

    private Boolean isValidClassName=false;

    private Long seqno = 0L;

}
