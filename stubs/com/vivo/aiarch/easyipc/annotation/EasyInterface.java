// Stand-in for the vendor easyipc annotation (com.vivo.aiarch, not served): marks an interface that
// is called across processes.
package com.vivo.aiarch.easyipc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EasyInterface {
}
