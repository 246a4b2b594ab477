package unnamed;

// Where an ad event listener hands the value it counted (a load count, a revenue sum) for the report.
public interface ReportSink {
    void report(String value);
}
