/*
 * Immutable holder of one job's display values, all set once in the constructor. jobId is the only
 * int field; salary, openClose and viaWeb are kept as strings.
 */
package app.jobs.ui;

// One job of a list, as the adapters show it; jobId is the job's _ID
public final class JobItem {
    public final String title;
    public final int jobId;
    public final String institution;
    public final String state;
    public final String description;
    public final String jobType;
    public final String salary;
    public final String openClose;
    public final String viaWeb;

    /**
     * Arguments go in field order, and eight of the nine are strings, so two swapped strings still
     * compile.
     */
    public JobItem(String title, int jobId, String institution, String state, String description,
                   String jobType, String salary, String openClose, String viaWeb) {
        this.title = title;
        this.jobId = jobId;
        this.institution = institution;
        this.state = state;
        this.description = description;
        this.jobType = jobType;
        this.salary = salary;
        this.openClose = openClose;
        this.viaWeb = viaWeb;
    }
}
