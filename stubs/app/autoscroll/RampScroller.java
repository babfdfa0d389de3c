package app.autoscroll;

/** Stand-in for a library internal that DispatchTask kind 11 reads. */
public class RampScroller {
    public long startTime, stopTime, deltaTime;
    public float stopValue, velocityY;
    public int rampDownDuration;

    public float valueAt(long time) {
        return 0;
    }
}
