package adrequest;

/** Stand-in for the ads SDK's load error; this stand-in only ever has no fill. */
public class LoadError {
    @Override
    public String toString() {
        return " No fill.";
    }
}
