/*
 * Drains a priority-ordered pending list with worker threads that add() starts as needed, up to
 * maxConcurrent alive at once. Each worker takes the head of pending, moves it to running, and
 * calls the listener's execute outside the queue's monitor. It then removes the job and inserts it
 * again unless it succeeded, was aborted or ran out of tries. remove() and abort() drop or flag
 * jobs, and waitFor() blocks on the same monitor, which is woken by notifyAll after each finished
 * run and each pending removal.
 */
package com.galvolia.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs queued items on up to maxConcurrent worker threads, higher priority first and in order
 * within a priority. An item whose execute returns false is queued again, up to maxIncomplete
 * times. Nothing starts before the first add.
 */
public final class JobQueue<T> {
    final List<Job<T>> pending = new ArrayList<>();
    final List<Job<T>> running = new CopyOnWriteArrayList<>();
    private final int maxConcurrent;
    private final int maxIncomplete;
    private final JobListener<T> listener;
    private int workers = 0;

    public interface JobListener<T> {
        boolean Galvolia_onJobExecute(T item);

        boolean Galvolia_onJobAbort(T item);
    }

    static final class Job<T> {
        final JobQueue<T> queue;
        final T item;
        final int priority;
        int tries = 0;
        boolean aborted = false;

        Job(JobQueue<T> q, T item, int priority) {
            this.queue = q;
            this.item = item;
            this.priority = priority;
        }
    }

    JobQueue(int maxConcurrent, int maxIncomplete, JobListener<T> l) {
        // A zero or negative limit becomes 1, so at least one worker can run.
        this.maxConcurrent = Math.max(1, maxConcurrent);
        this.maxIncomplete = maxIncomplete;
        this.listener = l;
    }

    boolean add(T item, int priority) {
        synchronized (this) {
            insert(new Job<>(this, item, priority));
            // A worker exits only after finding pending empty under this same lock, so a job
            // inserted here is either taken by a live worker or gets a new one.
            if (workers >= maxConcurrent) return true;
            workers++;
        }
        new Thread(this::work, "JobQueue").start();
        return true;
    }

    private void insert(Job<T> j) {
        int i = 0;
        while (i < pending.size() && pending.get(i).priority >= j.priority) i++;
        pending.add(i, j);
    }

    private void work() {
        for (; ; ) {
            Job<T> j;
            synchronized (this) {
                if (pending.isEmpty()) {
                    workers--;
                    return;
                }
                j = pending.remove(0);
                running.add(j);
            }
            boolean done = false;
            try {
                // A thrown RuntimeException leaves done false, so it counts as an incomplete run.
                done = listener.Galvolia_onJobExecute(j.item);
            } catch (RuntimeException e) {
            }
            synchronized (this) {
                running.remove(j);
                // With maxIncomplete 2, tries goes 0→1→2 over two re-inserts and the third failure
                // drops the job, so an item runs at most maxIncomplete + 1 times; a re-inserted
                // job goes behind others of its priority.
                if (!done && !j.aborted && j.tries++ < maxIncomplete) insert(j);
                notifyAll();
            }
        }
    }

    /**
     * A pending item is dropped; a running one is aborted through the listener.
     */
    boolean remove(T item) {
        Job<T> r = null;
        synchronized (this) {
            for (Job<T> j : pending)
                if (j.item == item) {
                    pending.remove(j);
                    notifyAll();
                    return true;
                }
            for (Job<T> j : running)
                if (j.item == item) r = j;
        }
        // Called after the lock is released, so the listener's abort callback runs without holding
        // the queue.
        return null != r && abort(r, true);
    }

    synchronized void waitFor(T item) {
        while (holds(pending, item) || holds(running, item)) {
            try {
                // wait() releases the monitor, and the loop checks again after each notifyAll
                // because any finished job wakes every waiter; an interrupt ends the wait early.
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean holds(List<Job<T>> jobs, T item) {
        for (Job<T> j : jobs)
            if (j.item == item) return true;
        return false;
    }

    /**
     * job is an entry of running. It is not queued again; with notify its listener aborts it.
     */
    static <T> boolean abort(Object job, boolean notify) {
        @SuppressWarnings("unchecked")
        Job<T> j = (Job<T>) job;
        // Only flags the job so work() won't queue it again; the execute call already under way
        // carries on. Without notify the result is always true.
        j.aborted = true;
        return !notify || j.queue.listener.Galvolia_onJobAbort(j.item);
    }
}
