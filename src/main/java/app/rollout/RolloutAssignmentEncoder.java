/*
 * Serializes a rollout assignment for Firebase encoders by writing its rolloutId, variantId,
 * parameterKey, parameterValue and templateVersion under those field names.
 */
package app.rollout;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/**
 * Writes the five fields of a RolloutAssignment.
 */
public final class RolloutAssignmentEncoder implements ObjectEncoder<RolloutBase> {
    /**
     * The encoder keeps no state, so this one shared instance serves every call.
     */
    public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();

    @Override
    public void encode(RolloutBase value, ObjectEncoderContext context) throws IOException {
        // The encoder is declared for RolloutBase but reads only RolloutAssignment fields; any
        // other subtype throws ClassCastException here.
        RolloutAssignment assignment = (RolloutAssignment) value;
        context.add(FieldDescriptor.of("rolloutId"), assignment.rolloutId);
        context.add(FieldDescriptor.of("variantId"), assignment.variantId);
        context.add(FieldDescriptor.of("parameterKey"), assignment.parameterKey);
        context.add(FieldDescriptor.of("parameterValue"), assignment.parameterValue);
        context.add(FieldDescriptor.of("templateVersion"), assignment.templateVersion);
    }
}
