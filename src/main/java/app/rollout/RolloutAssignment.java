/*
 * Immutable value naming one rollout, its assigned variant, a parameter key and value, and a
 * template version, with equality, hash and text built from all five fields.
 */
package app.rollout;

public final class RolloutAssignment extends RolloutBase {
    /**
     * Id of the rollout.
     */
    public final String rolloutId;

    /**
     * Id of the assigned variant.
     */
    public final String variantId;

    /**
     * Key of the parameter.
     */
    public final String parameterKey;

    /**
     * Value of the parameter.
     */
    public final String parameterValue;

    /**
     * Template version of the rollout.
     */
    public final long templateVersion;



    public RolloutAssignment(
            String rolloutId,
            String variantId,
            String parameterKey,
            String parameterValue,
            long templateVersion) {

        this.rolloutId = rolloutId;
        this.variantId = variantId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }



    @Override
    public final boolean equals(Object obj) {
        // Identity short-cut, then a field-by-field comparison: strings by equals and the version
        // by ==, so assignments differing only in templateVersion are unequal.
        if (obj == this) {
            return true;
        } else if (obj instanceof RolloutBase) {
            RolloutAssignment other = (RolloutAssignment) obj;
            return (this.rolloutId.equals(other.rolloutId))
                    && this.variantId.equals(other.variantId)
                    && this.parameterKey.equals(other.parameterKey)
                    && this.parameterValue.equals(other.parameterValue)
                    && (this.templateVersion == other.templateVersion);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds each field in by xor then multiply by 1000003; the long version is reduced to an
        // int by xoring its high and low halves, e.g. 0x100000001 gives 1 ^ 0x100000001, whose low
        // 32 bits are 0.
        return ((((this.rolloutId.hashCode() ^ 1000003)
                * 1000003
                ^ this.variantId.hashCode())
                * 1000003
                ^ this.parameterKey.hashCode())
                * 1000003
                ^ this.parameterValue.hashCode())
                * 1000003
                ^ ((int) ((this.templateVersion >>> 32) ^ this.templateVersion));
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order, the same fields equals compares.
        return "RolloutAssignment{"
                + "rolloutId="
                + this.rolloutId
                + ", variantId="
                + this.variantId
                + ", parameterKey="
                + this.parameterKey
                + ", parameterValue="
                + this.parameterValue
                + ", templateVersion="
                + this.templateVersion
                + "}";
    }
}
