package app.api;

/** Stand-in for a Play services internal that SettleTask names. */
public class RemoteAction {
}
