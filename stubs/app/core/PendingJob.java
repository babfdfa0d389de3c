package app.core;

/** Stand-in for a library internal that DispatchTask kind 7 runs. */
public class PendingJob {
    public void execute() {
    }
}
