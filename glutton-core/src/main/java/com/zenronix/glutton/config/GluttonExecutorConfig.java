/*
 * Defines two fixed-size executors, one for import tasks and one named for partition requests.
 * Each is built as a Spring ThreadPoolExecutorFactoryBean, so the context exposes the executor it
 * creates and calls shutdown when closing. Sizes come from properties with defaults of 2 and 10.
 */
package com.zenronix.glutton.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolExecutorFactoryBean;

/**
 * @Description： 线程池配置
 */
@Configuration
public class GluttonExecutorConfig {

    private static final Logger log = LoggerFactory.getLogger(GluttonExecutorConfig.class);

    /**
     * task.pool.size is used as both core and maximum size, so the import pool grows to exactly
     * this many threads; default 2.
     */
    @Value("${task.pool.size:2}")
    private int taskPoolSize;

    @Value("${partition.pool.size:10}")
    private int partitionPoolSize;

    /**
     * 创建线程池
     */
    @Bean(name = "importTaskPool",destroyMethod = "shutdown")
    public ThreadPoolExecutorFactoryBean importTaskPool(){
        // Core and max are equal and the queue capacity is left at the factory bean's default, so
        // extra tasks wait in the queue instead of starting more threads.
        ThreadPoolExecutorFactoryBean threadPoolExecutorFactoryBean = BeanUtils.instantiateClass(ThreadPoolExecutorFactoryBean.class);
        threadPoolExecutorFactoryBean.setThreadNamePrefix("task-import-");
        threadPoolExecutorFactoryBean.setCorePoolSize(taskPoolSize);
        threadPoolExecutorFactoryBean.setMaxPoolSize(taskPoolSize);
        log.info("## 导入任务线程池 corePoolSize: {}, maxPoolSize: {}", taskPoolSize, taskPoolSize);
        return threadPoolExecutorFactoryBean;
    }

    @Bean(name = "partitionRequestPool",destroyMethod = "shutdown")
    public ThreadPoolExecutorFactoryBean partitionRequestPool() {
        ThreadPoolExecutorFactoryBean threadPoolExecutorFactoryBean = BeanUtils.instantiateClass(ThreadPoolExecutorFactoryBean.class);
        threadPoolExecutorFactoryBean.setThreadNamePrefix("partition-request-");
        // partition.pool.size sizes this pool the same way; default 10 threads.
        threadPoolExecutorFactoryBean.setCorePoolSize(partitionPoolSize);
        threadPoolExecutorFactoryBean.setMaxPoolSize(partitionPoolSize);
        log.info("## 分片请求线程池 corePoolSize: {}, maxPoolSize: {}", partitionPoolSize, partitionPoolSize);
        return threadPoolExecutorFactoryBean;
    }
}
