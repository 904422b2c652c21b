/*
 * Shared singleton that runs tasks one at a time, in submission order, on a single background
 * thread, then passes each finished task to an optional callback.
 */
package p.haeg.w;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(ExecutorTask task, Consumer<ExecutorTask> callback) {
        executor.execute(() -> {
            task.run();
            // If the task's run throws, this line is not reached and the callback is skipped.
            if (callback != null) {
                callback.accept(task);
            }
        });
    }
}
