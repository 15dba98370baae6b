/*
 * Fixed app record holding a name, package, summary and icon URL; the name and package getters
 * return an empty string instead of null, but the summary and icon URL can be null.
 */
package app.model2;

public class AppInfo {
    private String name;
    private String pkg;
    private String summary;
    private String iconUrl;

    public AppInfo(String name, String pkg, String summary, String iconUrl) {
        this.name = name;
        this.pkg = pkg;
        this.summary = summary;
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return (name != null) ? name : "";
    }

    public String getPkg() {
        return (pkg != null) ? pkg : "";
    }

    public String getSummary() {
        return summary;
    }
}
