package app.task;

/** Stand-in for a Play services internal that DispatchTask names. */
public class QueuedCall {
}
