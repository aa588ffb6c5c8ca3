/*
 * Declares only RecordCallback, the generic start, success-with-item and error callback shape for
 * record requests.
 */
package com.garsario.data.repository.cloud;

/**
 * Cloud requests.
 */
public class CloudRepository {
    public interface RecordCallback<T> {
        void onStart();

        void onSuccess(T item);

        void onError(CloudError error);
    }
}
