/*
 * Contract for building one new TaskInfo each time the producer asks.
 */
package io.github.ralberel.util.service;

import io.github.ralberel.util.task.TaskInfo;

public interface ProduceAction {

    TaskInfo excuteCreateTask();
}
