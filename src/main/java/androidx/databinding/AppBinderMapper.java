package androidx.databinding;

import java.util.List;

/**
 * Base of the app's data binding mappers; a() lists the mappers this one chains to.
 */
public abstract class AppBinderMapper {
    public abstract List a();
}
