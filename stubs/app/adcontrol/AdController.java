package app.adcontrol;

/** Stand-in for an ads SDK internal that DispatchTask kind 8 calls. */
public class AdController {
    public void process() {
    }
}
