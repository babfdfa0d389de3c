package app.runner;

import app.task.SettleTask;

/** Stand-in for a library internal that SettleTask makes. */
public class ActionRunner {
    public ActionRunner(SettleTask task, int kind) {
    }
}
