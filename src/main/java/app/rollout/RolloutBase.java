package app.rollout;

import app.encoding.EncoderRegistry;

public abstract class RolloutBase {
    public static final int defaultVersion;



    static {
        // Runs once, when the class is initialized, before any RolloutBase subclass is used.
        defaultVersion = 0;
        // Registers the rollout assignment encoder for the base and concrete types
        EncoderRegistry registry = new EncoderRegistry();
        Class<RolloutBase> baseClass = RolloutBase.class;
        RolloutAssignmentEncoder encoder = RolloutAssignmentEncoder.INSTANCE;
        // The same encoder instance serves the abstract base and the concrete class.
        registry.register(baseClass, encoder);
        registry.register(RolloutAssignment.class, encoder);
    }
}
