/*
 * Enables Spring's @Async support and provides an executor bean named gluttonExecutor whose size
 * scales with the host's processor count.
 */
package com.zenronix.glutton.config;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@EnableAsync
@Configuration
public class GluttonThreadPoolManager {

    public static final int PROCESSORS = Runtime.getRuntime().availableProcessors();

    /**
     * Seconds an idle thread above the core size is kept before it ends.
     */
    public static final int KEEP_ALIVE_TIME = 10;

    private static final int QUEUE_CAPACITY = 200;

    private static final String THREAD_NAME_PREFIX = "GLUTTON-ASYNC-";


    @Bean(name = "gluttonExecutor")
    public Executor gluttonExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // With 4 processors: 8 core threads; the 9th concurrent task queues, and only after 200
        // are queued do threads grow toward 16.
        executor.setCorePoolSize(PROCESSORS * 2);
        executor.setMaxPoolSize(PROCESSORS * 4);
        executor.setQueueCapacity(QUEUE_CAPACITY);
        executor.setKeepAliveSeconds(KEEP_ALIVE_TIME);
        executor.setThreadNamePrefix(THREAD_NAME_PREFIX);
        // Once all maximum threads are busy and the queue is full, the submitting thread runs the
        // task itself instead of it being rejected.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        // On shutdown, queued and running tasks may finish, waiting up to 120 seconds.
        executor.setWaitForTasksToCompleteOnShutdown(true);
        executor.setAwaitTerminationSeconds(120);
        executor.initialize();
        return executor;
    }

}
