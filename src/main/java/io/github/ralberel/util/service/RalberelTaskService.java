/*
 * Target contract for queued tasks: one handler method taking a string.
 */
package io.github.ralberel.util.service;

public interface RalberelTaskService {
    void doTask(String info);
}
