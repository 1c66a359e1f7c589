package com.telratix.lpclasslibraries.view.annotation;

import com.telratix.lpclasslibraries.view.annotation.other.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 资源注入的注解类。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LPResInject {
    /**
     * 资源的id
     */
    int id();

    /*
     * 资源的类型
     */
    ResType type();
}
