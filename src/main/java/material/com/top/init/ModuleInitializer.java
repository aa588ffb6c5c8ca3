package material.com.top.init;

import com.dornezo.report.ReportManager;
import com.garsario.data.config.abtest.AbTagReportParams;
import com.garsario.data.config.abtest.AbTestWorker;

import material.com.top.notification.work.NotificationWorkScheduler;

/**
 * Starts the feature modules of each process.
 */
public class ModuleInitializer {
    /**
     * Modules every later init relies on.
     */
    public static void initEarly() {
        NotificationWorkScheduler.getInstance().createChannel();
    }

    /**
     * Modules started once per process.
     */
    public static void initOnce() {
        ReportManager.addParamsStrategy(new AbTagReportParams());
        AbTestWorker.schedule();
    }
}
