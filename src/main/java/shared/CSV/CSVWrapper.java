package shared.CSV;

/**
 * Holder through which a web call run on a worker thread hands its parsed reply back to the caller.
 */
public class CSVWrapper {
    public CSV csv;

    public CSVWrapper() {
    }
}
