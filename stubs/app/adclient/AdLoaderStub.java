package app.adclient;

/** Stand-in for an ads SDK internal that DispatchTask kind 1 reads. */
public class AdLoaderStub {
    public AdManagerStub loader;
}
