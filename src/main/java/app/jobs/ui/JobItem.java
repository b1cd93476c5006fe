package app.jobs.ui;

// One job of a list, as the adapters show it; webPageLink is the job's _ID
public final class JobItem {
    public final String title;
    public final int webPageLink;
    public final String institution;
    public final String state;
    public final String description;
    public final String jobType;
    public final String salary;
    public final String openClose;
    public final String viaWeb;

    public JobItem(String title, int webPageLink, String institution, String state, String description,
                   String jobType, String salary, String openClose, String viaWeb) {
        this.title = title;
        this.webPageLink = webPageLink;
        this.institution = institution;
        this.state = state;
        this.description = description;
        this.jobType = jobType;
        this.salary = salary;
        this.openClose = openClose;
        this.viaWeb = viaWeb;
    }
}
