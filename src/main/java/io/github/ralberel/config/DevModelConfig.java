/*
 * Supplies the queue's default beans. These are a task generator that a user-defined bean can
 * replace, the RedisCache that the runnables inject by name, and a RedisTemplate whose keys are
 * plain strings.
 */
package io.github.ralberel.config;

import io.github.ralberel.util.redis.RedisCache;
import io.github.ralberel.util.service.ProduceAction;
import io.github.ralberel.util.service.impl.ProduceActionHandler;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

@Configuration
public class DevModelConfig {
    /**
     * 定义produceActionHandler bean 使用者可对其进行重写
     *
     * @return
     */
    @Bean
    @ConditionalOnMissingBean(name = "produceActionHandler")
    public ProduceAction produceAction() {
        // This default generator is what ServerProducerRunable uses; it builds status-false tasks,
        // which the consumer pops and dispatches.
        return new ProduceActionHandler();
    }

    @Bean
    @ConditionalOnMissingBean(name = "ralberelRedisCache")
    public RedisCache ralberelRedisCache(){
        return new RedisCache();
    }

    /**
     * key 为字符串，value 为 jdk 序列化
     */
    @Bean
    public RedisTemplate<String, Object> ralberelRedisTemplate(RedisConnectionFactory factory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(factory);
        // Only the key serializer is set, so RedisTemplate uses its JDK default for values when
        // Spring initializes the bean; stored TaskInfo objects therefore have to be Serializable.
        template.setKeySerializer(RedisSerializer.string());
        return template;
    }
}
