package app.data;

/** Stand-in for an ads SDK internal that AdRequestParams holds. */
public class RequestConfig {
}
