package app.client;

/** Stand-in for a Play services internal that DispatchTask kind 18 calls. */
public class ApiClient {
    public void disconnect(String reason) {
    }
}
