package unnamed;

import common.base.model.Entity;

/**
 * Abstract base tied to an Entity type; it declares no members of its own.
 */
public abstract class BasePresenter2<T extends Entity> implements ClipListener<T> {
}
