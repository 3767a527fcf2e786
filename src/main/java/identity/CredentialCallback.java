package identity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle;
import com.google.android.gms.identitycredentials.internal.IdentityCredentialBaseCallbacks;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Service callback of a get-credential call: completes the task with the handle or the error status. */
public final class CredentialCallback extends IdentityCredentialBaseCallbacks {
    private final TaskCompletionSource tcs;

    public CredentialCallback(TaskCompletionSource tcs) {
        this.tcs = tcs;
    }

    @Override
    public void onGetCredential(Status status, PendingGetCredentialHandle handle) {
        TaskUtil.setResultOrApiException(status, handle, tcs);
    }
}
