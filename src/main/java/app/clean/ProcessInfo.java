package app.clean;

/**
 * A feature service CleanSdk.getService names; its features are not part of this build.
 */
public class ProcessInfo {
    public ProcessInfo() {
    }
}
