// Stand-in for the okhttpfinal library (unserved): requests grouped by task key, cancelled together.
package okhttpfinal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HttpTaskHandler {
    private static final HttpTaskHandler INSTANCE = new HttpTaskHandler();
    private final Map<String, List<Task>> tasks = new HashMap<>();

    public static HttpTaskHandler getInstance() {
        return INSTANCE;
    }

    /** Cancels every request registered under key so far: none of their callbacks fires any more. */
    public synchronized void removeTask(String key) {
        List<Task> list = tasks.remove(key);
        if (list != null) {
            for (Task task : list) {
                task.cancelled = true;
                if (task.call != null) {
                    task.call.cancel();
                }
            }
        }
    }

    synchronized Task add(String key) {
        Task task = new Task(key);
        List<Task> list = tasks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            tasks.put(key, list);
        }
        list.add(task);
        return task;
    }

    synchronized void finish(Task task) {
        List<Task> list = tasks.get(task.key);
        if (list != null && list.remove(task) && list.isEmpty()) {
            tasks.remove(task.key);
        }
    }

    static final class Task {
        final String key;
        volatile boolean cancelled;
        volatile Call call;

        Task(String key) {
            this.key = key;
        }
    }
}
