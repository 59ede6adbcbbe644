/*
 * Stores each thread's start time in a ThreadLocal and subtracts it from the current clock in
 * end().
 */
package com.zenronix.glutton.utils;

/**
 * 耗时统计：每个线程各自计时，end() 返回自本线程上次 begin() 起的毫秒数，可多次调用
 */
public class Profiler {

    private static final ThreadLocal<Long> START = new ThreadLocal<>();

    private Profiler() {
    }

    public static void begin() {
        START.set(System.currentTimeMillis());
    }

    public static long end() {
        Long start = START.get();
        // Without a begin() on this thread, end() returns 0.
        return start == null ? 0L : System.currentTimeMillis() - start;
    }
}
