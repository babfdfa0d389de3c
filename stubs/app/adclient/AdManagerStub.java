package app.adclient;

/** Stand-in for an ads SDK internal that DispatchTask kind 2 reads. */
public class AdManagerStub {
    public AdEventListener listener;
}
