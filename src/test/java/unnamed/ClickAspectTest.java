package unnamed;

import static org.junit.Assert.assertEquals;

import org.aspectj.lang.JoinPoint;
import org.junit.Test;

/**
 * A woven click: the listener builds its join point, packs its state into a closure and hands it
 * to the click aspect, which runs the body unless ClickDebounce reports a second click too soon.
 */
public class ClickAspectTest {

    private static final JoinPoint.StaticPart CLICK_PART;

    static {
        // Built once, like a woven class's static part; the signature describes onClick(String v).
        JoinPointFactory factory = new JoinPointFactory("ClickAspectTest.java", ClickAspectTest.class);
        CLICK_PART = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick", "unnamed.ClickAspectTest", "java.lang.String", "v", "", "void"), 1);
    }

    private int bodyRuns;

    /**
     * Stands in for the click body. invoke counts a run on element 0 of the array given to the
     * constructor, which must be the test itself.
     */
    static final class Closure extends ClickTask {
        Closure(Object[] args) {
            super(args);
        }

        @Override
        public Object invoke(Object[] runArgs) {
            ((ClickAspectTest) args[0]).bodyRuns++;
            return null;
        }
    }

    private void click() throws Throwable {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(CLICK_PART, this, this, "v");
        // The array order (test, "v", join point) is what invoke relies on; element 0 must stay
        // the test.
        AspectManager.getInstance().dispatch(new Closure(new Object[]{this, "v", joinPoint}).execute(69648));
    }

    @Test
    public void secondClickWithinTheDebounceWindowIsDropped() throws Throwable {
        click();
        assertEquals(1, bodyRuns);
        // ClickDebounce lets a click in the same millisecond through, so the second click waits
        // for the clock's next millisecond.
        long first = System.currentTimeMillis();
        while (System.currentTimeMillis() == first) {
            Thread.yield();
        }
        click();
        // The second click falls inside the debounce window, so the body count stays at 1.
        assertEquals(1, bodyRuns);
    }
}
