package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The screens' activity-result contract, by kind: 1 picks one photo with the system photo picker
 * (input a PickVisualMediaRequest, result its Uri or null), 4 starts an IntentSenderRequest such
 * as the phone-number hint (result the ActivityResult).
 */
public final class d1 extends ActivityResultContract<Object, Object> {
    public final int kind;
    private final ActivityResultContract contract;

    public d1(int kind) {
        this.kind = kind;
        this.contract = kind == 1 ? new ActivityResultContracts.PickVisualMedia() : new ActivityResultContracts.StartIntentSenderForResult();
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return contract.createIntent(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return contract.parseResult(resultCode, intent);
    }
}
