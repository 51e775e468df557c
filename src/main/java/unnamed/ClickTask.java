/*
 * run passes through invoke, then execute, then processJoinPoint, so a subclass that overrides an
 * earlier link in that chain bypasses the later ones. The base processJoinPoint returns null. The
 * three int overloads all forward their flags to linkClosureAndJoinPoint.
 */
package unnamed;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * An AspectJ around closure (org.aspectj.runtime.internal.AroundClosure) under the names the
 * closures use: the state is also args; a closure writes its body as run, invoke, execute or
 * processJoinPoint, and links itself to its join point by any of the link names.
 */
public abstract class ClickTask extends AroundClosure {

    protected Object[] args;

    public ClickTask(Object[] args) {
        super(args);
        // The same array is handed to the base closure and kept under the name args.
        this.args = args;
    }

    @Override
    public Object run(Object[] runArgs) throws Throwable {
        return invoke(runArgs);
    }

    public Object invoke(Object[] runArgs) throws Throwable {
        return execute(runArgs);
    }

    public Object execute(Object[] runArgs) throws Throwable {
        return processJoinPoint(runArgs);
    }

    public Object processJoinPoint(Object[] runArgs) throws Throwable {
        return null;
    }

    public ProceedingJoinPoint linkJoinPoint(int flags) {
        return linkClosureAndJoinPoint(flags);
    }

    public ProceedingJoinPoint withKey(int flags) {
        return linkClosureAndJoinPoint(flags);
    }

    public ProceedingJoinPoint execute(int flags) {
        return linkClosureAndJoinPoint(flags);
    }
}
