package app.common;

/** Stand-in for a Play services internal that DispatchTask kind 19 makes. */
public class ConnectionStatus {
    public ConnectionStatus(int code) {
    }
}
