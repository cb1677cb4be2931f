package io.github.ralberel.config;

import io.github.ralberel.util.redis.RedisCache;
import io.github.ralberel.util.service.ProduceAction;
import io.github.ralberel.util.service.impl.ProduceActionHandler;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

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
        return new ProduceActionHandler();
    }

    @Bean
    @ConditionalOnMissingBean(name = "ralberelRedisCache")
    public RedisCache ralberelRedisCache(){
        return new RedisCache();
    }
}
