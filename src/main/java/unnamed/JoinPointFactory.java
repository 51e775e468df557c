/*
 * Wraps an AspectJ runtime Factory so that woven code can build static join point parts, method
 * signatures and join points under several method names. Each instance is bound to one source file
 * and its lexical class, and its static part and signature methods go through that instance. Every
 * method that builds a join point is static and calls Factory.makeJP directly. All the aliases end
 * in the same few Factory calls, so changing one delegate changes every name that leads to it.
 */
package unnamed;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * The AspectJ runtime's join point factory (org.aspectj.runtime.reflect.Factory, a final class)
 * under the names the woven files call.
 */
public class JoinPointFactory {

    /**
     * Set once in the constructor and never replaced. It carries the file name and class into
     * every static part and signature built here.
     */
    private final Factory factory;

    public JoinPointFactory(String fileName, Class<?> lexicalClass) {
        factory = new Factory(fileName, lexicalClass);
    }

    /**
     * Builds the per-site description of a join point: its kind (for example a method execution),
     * its signature and the given source line number.
     */
    public JoinPoint.StaticPart makeSJP(String kind, Signature signature, int line) {
        return factory.makeSJP(kind, signature, line);
    }

    /**
     * makeStaticPart, createStaticPart and makeStaticInfo all forward to makeSJP, so they give the
     * same result for the same arguments.
     */
    public JoinPoint.StaticPart makeStaticPart(String kind, Signature signature, int line) {
        return makeSJP(kind, signature, line);
    }

    public JoinPoint.StaticPart createStaticPart(String kind, Signature signature, int line) {
        return makeSJP(kind, signature, line);
    }

    public JoinPoint.StaticPart makeStaticInfo(String kind, Signature signature, int line) {
        return makeSJP(kind, signature, line);
    }

    /**
     * The modifier, type and name lists arrive as strings in the form the AspectJ runtime parses.
     * makeMethodSignature, makeSignature and createSignature all forward to this method.
     */
    public MethodSignature makeMethodSig(String modifiers, String name, String declaringType,
            String paramTypes, String paramNames, String exceptionTypes, String returnType) {
        return factory.makeMethodSig(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public MethodSignature makeMethodSignature(String modifiers, String name, String declaringType,
            String paramTypes, String paramNames, String exceptionTypes, String returnType) {
        return makeMethodSig(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public MethodSignature makeSignature(String modifiers, String name, String declaringType,
            String paramTypes, String paramNames, String exceptionTypes, String returnType) {
        return makeMethodSig(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public MethodSignature createSignature(String modifiers, String name, String declaringType,
            String paramTypes, String paramNames, String exceptionTypes, String returnType) {
        return makeMethodSig(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    /**
     * Builds the per-call join point from the static part, the executing object and the target.
     * This overload gives it no arguments.
     */
    public static JoinPoint makeJP(JoinPoint.StaticPart staticPart, Object thisObject, Object target) {
        return Factory.makeJP(staticPart, thisObject, target);
    }

    /**
     * The single argument becomes the join point's only argument.
     */
    public static JoinPoint makeJP(JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return Factory.makeJP(staticPart, thisObject, target, arg);
    }

    public static JoinPoint makeJP(JoinPoint.StaticPart staticPart, Object thisObject, Object target,
            Object arg0, Object arg1) {
        return Factory.makeJP(staticPart, thisObject, target, arg0, arg1);
    }

    /**
     * The array form serves calls with any number of arguments, and makeJoinPointWithArgs forwards
     * to Factory.makeJP the same way.
     */
    public static JoinPoint makeJP(JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object[] args) {
        return Factory.makeJP(staticPart, thisObject, target, args);
    }

    /**
     * From here on, each method repeats one of the makeJP overloads above under another name.
     */
    public static JoinPoint makeJoinPoint(JoinPoint.StaticPart staticPart, Object thisObject, Object target) {
        return Factory.makeJP(staticPart, thisObject, target);
    }

    public static JoinPoint makeJoinPoint(JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return Factory.makeJP(staticPart, thisObject, target, arg);
    }

    public static JoinPoint makeJoinPoint(JoinPoint.StaticPart staticPart, Object thisObject, Object target,
            Object arg0, Object arg1) {
        return Factory.makeJP(staticPart, thisObject, target, arg0, arg1);
    }

    public static JoinPoint makeJoinPoint(JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object[] args) {
        return Factory.makeJP(staticPart, thisObject, target, args);
    }

    public static JoinPoint makeJoinPointWithArgs(JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object[] args) {
        return Factory.makeJP(staticPart, thisObject, target, args);
    }

    public static JoinPoint makeJPWithArg(JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return Factory.makeJP(staticPart, thisObject, target, arg);
    }

    public static JoinPoint makeJPWithTwoArgs(JoinPoint.StaticPart staticPart, Object thisObject, Object target,
            Object arg0, Object arg1) {
        return Factory.makeJP(staticPart, thisObject, target, arg0, arg1);
    }

    public static JoinPoint createJoinPoint(JoinPoint.StaticPart staticPart, Object thisObject, Object target) {
        return Factory.makeJP(staticPart, thisObject, target);
    }
}
