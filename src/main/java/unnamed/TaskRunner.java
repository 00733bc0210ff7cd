/*
 * A single shared holder for a Vector of Countdown tasks. Each runTasks call ticks every active
 * task and then drops any task that is not active afterwards, including ones that were already
 * inactive.
 */
package unnamed;

import java.util.Vector;

public final class TaskRunner {

    public Vector tasks = null;
    public static TaskRunner instance = null;

    public TaskRunner() {
        tasks = new Vector();
    }

    public static TaskRunner getInstance() {
        // The instance is created on the first call, and every later call returns the same one.
        if (instance == null) {
            instance = new TaskRunner();
        }

        return instance;
    }

    public final void runTasks() {
        Countdown task = null;

        try {
            // Walking from the end lets removeElementAt(i) run without shifting any task not yet
            // visited.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                task = (Countdown) tasks.elementAt(i);

                if (task.active) {
                    task.tick();
                }

                //if task is still going, leave it on stack
                if (task.active) {
                    continue;
                }

                // if task is finished, clear up reference 
                tasks.removeElementAt(i);
            }
        } catch (Exception e) {

            // An exception ends this pass. Tasks at lower indexes skip it but stay in the list for
            // the next call.
            e.printStackTrace();
        }
    }
}
