/*
 * Wraps a set of rollout assignments; equality and hash delegate to the set, so states holding
 * equal assignments in any insertion order are equal.
 */
package app.rollout;

import java.util.HashSet;

public final class RolloutsState {
    public final HashSet rolloutAssignments;

    public RolloutsState(HashSet rolloutAssignments) {
        this.rolloutAssignments = rolloutAssignments;
    }



    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof RolloutsState) {
            RolloutsState other = (RolloutsState) obj;
            return this.rolloutAssignments.equals(other.rolloutAssignments);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // An empty set hashes to 0, so an empty state hashes to 1000003.
        return 1000003 ^ this.rolloutAssignments.hashCode();
    }

    @Override
    public final String toString() {
        return "RolloutsState{rolloutAssignments=" + this.rolloutAssignments + "}";
    }
}
