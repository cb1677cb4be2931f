/*
 * Delegates task creation to the supplied ProduceAction and returns its result unchanged.
 */
package io.github.ralberel.util.service.impl;

import io.github.ralberel.util.service.RalberelProduceService;
import io.github.ralberel.util.service.ProduceAction;
import io.github.ralberel.util.task.TaskInfo;

import org.springframework.stereotype.Service;

@Service
public class RalberelProduceServiceImpl implements RalberelProduceService {


    @Override
    public TaskInfo runProduceAction(ProduceAction produceAction) {
        // This is checked only when assertions are enabled; otherwise a null action fails with
        // NullPointerException on the call below.
        assert produceAction != null;
        return  produceAction.excuteCreateTask();
    }
}
