package app.api;

/** Stand-in for a Play services internal that DispatchTask names. */
public class ApiRequest {
}
