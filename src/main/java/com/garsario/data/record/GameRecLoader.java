/*
 * Declares only the Listener through which a record request reports its start, then either the
 * resulting GameRecBean or a CloudError.
 */
package com.garsario.data.record;

import com.garsario.data.bean.GameRecBean;
import com.garsario.data.repository.cloud.CloudError;

/**
 * Loads game records from the cloud.
 */
public class GameRecLoader {
    public interface Listener {
        void onStart();

        void onSuccess(GameRecBean bean);

        void onError(CloudError error);
    }
}
