package g5;

/**
 * Binding of AppComponent that combines three others; the outer one is what the component
 * exposes as visitStore.
 */
public final class VisitStore {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public VisitStore(Object first, Object second, Object third, int kind, boolean unused) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }
}
