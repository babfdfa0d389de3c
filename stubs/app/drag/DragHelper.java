package app.drag;

/** Stand-in for a library internal that DispatchTask kind 13 calls. */
public class DragHelper {
    public void setDragState(int state) {
    }
}
