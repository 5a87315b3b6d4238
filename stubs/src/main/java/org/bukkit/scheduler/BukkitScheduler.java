// Stand-in for the Bukkit 1.12 API (see README): runs a delayed task once that many ticks have passed.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(long due, int id, Runnable task) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(delay, 0), nextId, task));
        return nextId++;
    }

    /** Moves on one tick and hands back the tasks due now, earliest first; they are then no longer scheduled. */
    public List<Runnable> nextTick() {
        currentTick++;
        List<Runnable> due = new ArrayList<>();
        tasks.stream().filter(t -> t.due() <= currentTick).sorted(Comparator.comparingLong(Task::due).thenComparingInt(Task::id)).forEach(t -> due.add(t.task()));
        tasks.removeIf(t -> t.due() <= currentTick);
        return due;
    }
}
