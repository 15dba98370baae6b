/*
 * Empty self-typed abstract base implementing AppPolicyManager over T.
 */
package builder;

import f9.AppPolicyManager;

public abstract class AbstractBuilder<T, B extends AbstractBuilder<T, B>> implements AppPolicyManager<T> {

}
