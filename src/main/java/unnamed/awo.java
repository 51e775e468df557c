package unnamed;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * org.aspectj.runtime.internal.AroundClosure under its shrunk name: a_5 is the state, a(Object[])
 * the body and a(int) (also withKey) links the closure to its join point.
 */
public abstract class awo extends AroundClosure {

    protected Object[] a_5;

    public awo(Object[] state) {
        super(state);
        // a_5 is the same array passed to the superclass, so subclasses can read the state without
        // AspectJ's accessors.
        a_5 = state;
    }

    public abstract Object a(Object[] args) throws Throwable;

    @Override
    public Object run(Object[] args) throws Throwable {
        return a(args);
    }

    /**
     * The flags go to AspectJ unchanged; a(int) and withKey return the same join point.
     */
    public ProceedingJoinPoint a(int flags) {
        return linkClosureAndJoinPoint(flags);
    }

    public ProceedingJoinPoint withKey(int flags) {
        return linkClosureAndJoinPoint(flags);
    }
}
