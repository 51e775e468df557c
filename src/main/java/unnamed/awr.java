package unnamed;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * org.aspectj.runtime.reflect.Factory under its shrunk name: a() is makeSJP, makeMethodSig or
 * (static) makeJP by its arguments.
 */
public class awr {

    private final Factory factory;

    /**
     * fileName and lexicalClass describe the woven class; every static part and signature made
     * here carries them.
     */
    public awr(String fileName, Class<?> lexicalClass) {
        factory = new Factory(fileName, lexicalClass);
    }

    /**
     * kind is a join point kind such as "method-execution", and line is a source line number.
     */
    public JoinPoint.StaticPart a(String kind, Signature signature, int line) {
        return factory.makeSJP(kind, signature, line);
    }

    public MethodSignature a(String modifiers, String name, String declaringType, String paramTypes,
            String paramNames, String exceptionTypes, String returnType) {
        return factory.makeMethodSig(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    /**
     * The static overloads differ only in how many arguments the join point records: none, one or
     * an array.
     */
    public static JoinPoint a(JoinPoint.StaticPart staticPart, Object thisObject, Object target) {
        return Factory.makeJP(staticPart, thisObject, target);
    }

    public static JoinPoint a(JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return Factory.makeJP(staticPart, thisObject, target, arg);
    }

    public static JoinPoint a(JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object[] args) {
        return Factory.makeJP(staticPart, thisObject, target, args);
    }
}
