package profile;

/**
 * A signed-in user's profile, held as the target of MultiActionHandler kind 9. Callers only pass it
 * along, so it has no members of its own.
 */
public final class UserProfile {
}
