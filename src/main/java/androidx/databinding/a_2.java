package androidx.databinding;

import java.util.List;

/**
 * Base of the app's data binding mappers; a() lists the mappers this one chains to.
 */
public abstract class a_2 {
    public abstract List a();
}
