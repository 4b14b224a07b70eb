/*
 * Stand-in for the receipt host framework: marks a field filled from a bank login's setting of that name.
 */
package kd.ebg.receipt.common.framework.receipt.mark;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EBConfigMark {

    String name();

    ConfigDataType dataType();

    String defaultValue() default "";

    String configName();

    String desc();
}
