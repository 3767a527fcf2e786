/*
 * Holds a source and a mapper; blockingFirst applies the mapper synchronously on each call, so
 * nothing is cached between calls.
 */
package reactive;

import java.util.function.Function;

/**
 * A value computed from a store's snapshot.
 */
public final class MappedQuery {
    public final Object source;
    public final Function mapper;

    public MappedQuery(Object source, Function mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    public Object blockingFirst() {
        return mapper.apply(source);
    }
}
