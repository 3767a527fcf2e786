package app.keys;

/**
 * Registration key: a target type, optionally qualified by an annotation type.
 */
public final class ScrollListener {
    /**
     * Annotation qualifier; EmptyKeyMarker.class stands for an unqualified key, and equals and
     * hashCode both include it.
     */
    public final Class annotationType;
    public final Class targetType;


    public ScrollListener(Class annotationType, Class targetType) {
        this.annotationType = annotationType;
        this.targetType = targetType;
    }


    /**
     * Builds an unqualified key, so of(X) equals any other key made from X with EmptyKeyMarker.class.
     */
    public static ScrollListener of(Class clazz) {
        return new ScrollListener(EmptyKeyMarker.class, clazz);
    }



    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScrollListener othing = (ScrollListener) o;
        // Both fields must be non-null, since equals and hashCode call methods on them.
        return targetType.equals(othing.targetType)
                && annotationType.equals(othing.annotationType);
    }

    @Override
    public final int hashCode() {
        int result = targetType.hashCode();
        // Uses the usual 31-multiplier mix, so keys differing only in qualifier hash apart.
        result = 31 * result + annotationType.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        // Reference comparison is enough because a Class object is unique per loaded type.
        if (annotationType == EmptyKeyMarker.class) {
            result.append(targetType.getName());
        } else {
            // Qualified keys print as "@<annotation> <target>"; unqualified ones print the bare
            // target name.
            result.append('@').append(annotationType.getName()).append(' ').append(targetType.getName());
        }
        return result.toString();
    }
}
