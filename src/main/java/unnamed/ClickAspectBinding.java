package unnamed;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The click aspect: a click proceeds to its body unless ClickDebounce reports it as a second
 * click within the debounce window, which is dropped.
 */
public class ClickAspectBinding {

    private static final ClickAspectBinding INSTANCE = new ClickAspectBinding();

    public static ClickAspectBinding aspectOf() {
        return INSTANCE;
    }

    public void aroundClick(ProceedingJoinPoint joinPoint) throws Throwable {
        // A dropped click never calls proceed, so the woven method's body does not run.
        if (!ClickDebounce.isFastClick()) {
            joinPoint.proceed();
        }
    }

    /**
     * Every advice name below leads to aroundClick, so all woven clicks share one debounce.
     */
    public void around(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void aroundOnClick(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void dispatch(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }

    public void onClick(ProceedingJoinPoint joinPoint) throws Throwable {
        aroundClick(joinPoint);
    }
}
