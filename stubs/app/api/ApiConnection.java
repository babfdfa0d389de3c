package app.api;

import app.client.ApiClient;

/** Stand-in for a Play services internal that DispatchTask kinds 17 and 18 use. */
public class ApiConnection {
    public ApiClient client;

    public void onConnected() {
    }
}
