/*
 * Uses reflection to create the class named by a generic argument of an object's superclass, so a
 * base class can build the Presenter or Model that its subclass declares. It returns null whenever
 * no instance can be made.
 */
package com.qualatec.twschool.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP 辅助：按子类声明的泛型参数创建 Presenter / Model 实例。
 * 例如 class XActivity extends MvpBaseActivity&lt;XPresenter, XModel&gt;，getT(this, 0) 返回 new XPresenter()，
 * getT(this, 1) 返回 new XModel()。
 */
public class TUtil {

    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        if (o == null) {
            return null;
        }
        // 从实际类往上找第一个带泛型实参的父类
        Class<?> clazz = o.getClass();
        // Stops at the first parameterized superclass found going up. A bad index there returns
        // null instead of searching higher.
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (i >= 0 && i < args.length && args[i] instanceof Class) {
                    try {
                        // Needs an accessible no-argument constructor. Failures are printed and
                        // end in the null return.
                        return ((Class<T>) args[i]).newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
