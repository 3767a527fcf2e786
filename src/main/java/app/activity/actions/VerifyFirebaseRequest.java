package app.activity.actions;

import java.io.Serializable;

/**
 * Takes one serializable value into the implementer's target (MultiActionHandler appends a
 * mission id to its StringBuilder).
 */
public interface VerifyFirebaseRequest {
    void bind(Serializable serializable);
}
