/*
 * Hands out a new IoMainScheduler on each ioToMain call; INSTANCE keeps no state and is not needed
 * by that static method.
 */
package com.jaltavel.baselibrary.utils.http.rx;

import com.jaltavel.baselibrary.utils.http.rx.scheduler.IoMainScheduler;

public final class SchedulerUtils {
    public static final SchedulerUtils INSTANCE = new SchedulerUtils();

    private SchedulerUtils() {
    }

    public static <T> IoMainScheduler<T> ioToMain() {
        return new IoMainScheduler<>();
    }
}
