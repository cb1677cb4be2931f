/*
 * Default task generator. Each call builds a fresh, unprocessed TaskInfo that names the
 * ralberelTaskServiceImpl bean and its doTask method, with a single String argument.
 */
package io.github.ralberel.util.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.github.ralberel.util.service.ProduceAction;
import io.github.ralberel.util.task.TaskInfo;

import java.util.Date;

public class ProduceActionHandler implements ProduceAction {

    @Override
    public TaskInfo excuteCreateTask() {
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setCurrentDate(new Date());
        // Status false makes ServerConsumerRunable pop and dispatch for this entry instead of
        // skipping it.
        taskInfo.setStatus(false);
        taskInfo.setTaskServiceBeanName("ralberelTaskServiceImpl");
        taskInfo.setInvokeMethodName("doTask");
        taskInfo.setIsValidClassName(false);
        // Arguments are kept as a JSON array of type/value objects; here a single String entry
        // matches doTask(String).
        JSONArray array = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("type", "String");
        item.put("value", "dsueue");
        array.add(item);
        taskInfo.setMethodParamJson(JSONObject.toJSONString(array));
        return taskInfo;
    }

}
