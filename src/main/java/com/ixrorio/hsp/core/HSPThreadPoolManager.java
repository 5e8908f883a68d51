package com.ixrorio.hsp.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for HSP's network work.
 */
public final class HSPThreadPoolManager {
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		sExecutor.execute(runnable);
	}
}
