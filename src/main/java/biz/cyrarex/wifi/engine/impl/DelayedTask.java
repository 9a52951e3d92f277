package biz.cyrarex.wifi.engine.impl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * className : DelayedTask<br/>
 * packagePath：biz.cyrarex.wifi.engine.impl <br/>
 * description : 定时器类<br/>
 */
public class DelayedTask {

    /**
     * startDelayedTask:启动一个任务.
     *
     * @param delayedTime 延迟时间（分钟）
     * @param runnable
     */
    public void startDelayedTask(long delayedTime, Runnable runnable) {
         // Each call creates a new single-thread executor. delayedTime is in minutes.
         ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
         executor.schedule(runnable,delayedTime, TimeUnit.MINUTES);
         executor.shutdown();
    }
    /**
     * startTaskAtFixedRate:以固定周期循环执行任务.
     *
     * @param initialDelay
     * @param period  循环周期
     * @param  timeUnit 时间单位
     * @param runnable
     * @return the executor running the task
     */
    public ScheduledExecutorService startTaskAtFixedRate(long initialDelay, long period,TimeUnit timeUnit,Runnable runnable) {
        // Repeats until the returned executor is shut down, which also ends its thread. If runnable
        // throws, later runs are suppressed.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(runnable,initialDelay,period, timeUnit);
        return executor;
    }

}
