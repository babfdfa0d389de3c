package app.common;

/** Stand-in for a Play services internal that SettleTask names. */
public class ApiFeature {
}
