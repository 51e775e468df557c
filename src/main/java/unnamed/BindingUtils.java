package unnamed;

/**
 * ButterKnife's view lookups (butterknife.internal.Utils) under the name some view bindings call.
 */
public class BindingUtils extends ViewFinder {
}
