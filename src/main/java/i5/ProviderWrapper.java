package i5;

import bf.Provider;

/**
 * Stores one binding of AppComponent so every collaborator given this provider shares it.
 */
public final class ProviderWrapper implements Provider {
    public final Object binding;

    public ProviderWrapper(Object binding) {
        this.binding = binding;
    }

    public static Provider wrap(Object binding) {
        return binding instanceof Provider ? (Provider) binding : new ProviderWrapper(binding);
    }

    @Override
    public Object get() {
        return binding;
    }
}
