/*
 * Handler for queued tasks; Spring registers it under the bean name ralberelTaskServiceImpl, which
 * generated tasks reference.
 */
package io.github.ralberel.util.service.impl;

import io.github.ralberel.util.service.RalberelTaskService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RalberelTaskServiceImpl implements RalberelTaskService {

    private static final Logger log = LoggerFactory.getLogger(RalberelTaskServiceImpl.class);

    @Override
    public void doTask(String info) {
        // Output goes to standard output, not through the logger.
        System.out.println("-->ralberel task handle log:" + info);
    }
}
