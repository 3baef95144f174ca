/*
 * Plain holder for one listed app, with public fields and no logic.
 */
package app.data.volume;

/**
 * One installed launcher app: its package and its label.
 */
public class AppInfo {
    public String packageName;
    public String appName;
}
