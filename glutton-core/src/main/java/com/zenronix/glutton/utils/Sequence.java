/*
 * Hands out long IDs from one lazily created Snowflake generator that is shared by every caller in
 * the process, such as the upload paths in GluttonFileHandler.
 */
package com.zenronix.glutton.utils;

import cn.hutool.core.lang.Snowflake;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Sequence {

	private static final Logger log = LoggerFactory.getLogger(Sequence.class);
	/**
	 * volatile lets the unlocked first null check in initInstance see a fully built generator
	 * published by another thread.
	 */
	private static volatile Snowflake snowflake = null;

	private Sequence() {

	}

	private static Snowflake initInstance() {
		if (snowflake == null) {
			synchronized (Sequence.class) {
				if (snowflake == null) {
					// Worker and data-center IDs are drawn from 0 to 15 once per JVM, so they stay
					// fixed for the process.
					long workId = RandomUtil.randomLong(16);
					long dataCenterId = RandomUtil.randomLong(16);
					snowflake = IdUtil.createSnowflake(workId, dataCenterId);
				}
			}
		}
		return snowflake;
	}


	public static long nextId() {
		return initInstance().nextId();
	}


	/**
	 * Starts 100 threads that each print one ID, exercising the double-checked initialization
	 * under concurrent first use.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < 100; i++) {
			new Thread(() -> System.out.println(Sequence.nextId()), String.valueOf(i)).start();

		}
	}
}
