/*
 * Runnable that delegates to the given work; BlockChecker passes one to defer creative-id
 * flagging.
 */
package p.haeg.w;

public class ExecutorTask implements Runnable {
    private final Runnable work;

    public ExecutorTask(Runnable work) {
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }
}
