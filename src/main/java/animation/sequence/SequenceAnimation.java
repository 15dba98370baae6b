/*
 * Runs animations on one target in sequence through a singly linked chain. When an instance's d()
 * sees n finished, it copies its end values into the next link's start values and then calls j()
 * on that link. startChain calls k() on each link from this one to the end, in order.
 */
package animation.sequence;

import android.util.Property;

import animation.property.AnimValue;
import animation.property.PropertyAnimator;
import animation.util.AnimationLog;

import com.torviria.animation.base.a_2;

import java.util.Set;

/**
 * 将多个动画按照顺序执行
 */
public abstract class SequenceAnimation<T> extends a_2<T> {
    /**
     * Next link in the chain; null marks the last animation.
     */
    private SequenceAnimation<T> next;

    public SequenceAnimation(T view) {
        super(view);
    }

    /**
     * 将上一个动画的结束值赋值给下一个动画
     */
    private void copyValues() {
        if (next != null) {
            Set<Property> properties = b.keySet();
            for (Property property : properties) {
                PropertyAnimator current = b.get(property);
                PropertyAnimator nest = next.b.get(property);
                // Only properties that both animations drive are copied. For example, if this one
                // ends alpha at 0.5 and next also animates alpha, next starts alpha from 0.5.
                if (nest != null) {
                    AnimValue currentValue = current.getToValue();
                    if (currentValue != null) {
                        AnimationLog.debug("SequenceAnimation","setValue =" + currentValue.getValue());
                        nest.setFromValue(currentValue.getValue());
                    }
                }
            }
        }
    }

    @Override
    protected void d() {
        if (n.isFinished()) {
            if (next != null) {
                AnimationLog.debug("SequenceAnimation","Finish = true");
                copyValues();
                next.j();
            }
        }
    }

    @Override
    protected SequenceAnimation<T> clone() {
        return (SequenceAnimation<T>) super.f();
    }

    public void startChain() {
        SequenceAnimation<T> animation = this;
        animation.k();
        while (animation.next != null) {
            animation = animation.next;
            animation.k();
        }
    }
}
