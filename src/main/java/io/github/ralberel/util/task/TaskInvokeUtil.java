/*
 * Resolves a Spring bean named in a TaskInfo and calls one of its methods by reflection, with
 * arguments decoded from JSON. Spring hands the context to this component, which stores it in a
 * static field so the static invokeMethod can reach it. A call made before that setup finds no
 * context.
 */
package io.github.ralberel.util.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 按 TaskInfo 调用 spring bean 的方法
 * </p>
 */
@Component
public class TaskInvokeUtil implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(final ApplicationContext context) throws BeansException {
        TaskInvokeUtil.applicationContext = context;
    }

    public static Object invokeMethod(final TaskInfo taskInfo) throws Exception {
        // isValidClassName 为 true 时 taskServiceBeanName 是类的全名
        Object bean = taskInfo.getIsValidClassName()
                ? applicationContext.getBean(Class.forName(taskInfo.getTaskServiceBeanName()))
                : applicationContext.getBean(taskInfo.getTaskServiceBeanName());
        // 参数为 [{"type":"String","value":"..."}]
        JSONArray params = JSONArray.parseArray(taskInfo.getMethodParamJson());
        Class<?>[] types = new Class<?>[params.size()];
        Object[] values = new Object[params.size()];
        for (int i = 0; i < params.size(); i++) {
            JSONObject param = params.getJSONObject(i);
            String type = param.getString("type");
            // A type with no dot gets java.lang. added, so "String" and "java.lang.String" both
            // load java.lang.String.
            types[i] = Class.forName(type.contains(".") ? type : "java.lang." + type);
            values[i] = param.getObject("value", types[i]);
        }
        // getMethod matches only public methods whose parameter types equal the decoded ones
        // exactly; an empty parameter array selects the no-argument method.
        return bean.getClass().getMethod(taskInfo.getInvokeMethodName(), types).invoke(bean, values);
    }
}
