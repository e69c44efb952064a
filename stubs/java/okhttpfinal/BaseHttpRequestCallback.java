// Stand-in for the okhttpfinal library (unserved): a request callback whose body is parsed into T.
package okhttpfinal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public class BaseHttpRequestCallback<T> {

    public void onStart() {
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }

    /** T as bound by the concrete subclass, found by walking the generic superclasses; its bound (String for Object) if unbound. */
    Type responseType() {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> c = getClass();
        while (c != BaseHttpRequestCallback.class) {
            Type sup = c.getGenericSuperclass();
            c = c.getSuperclass();
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] vars = c.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = args[i];
                    bound.put(vars[i], arg instanceof TypeVariable && bound.containsKey(arg) ? bound.get(arg) : arg);
                }
            }
        }
        Type t = bound.get(BaseHttpRequestCallback.class.getTypeParameters()[0]);
        if (t instanceof TypeVariable) {
            t = ((TypeVariable<?>) t).getBounds()[0];
        }
        return t == null || t == Object.class ? String.class : t;
    }
}
