package f9;

/**
 * Something that builds a T, as the self-typed builders declare.
 */
public interface AppPolicyManager<T> {
}
