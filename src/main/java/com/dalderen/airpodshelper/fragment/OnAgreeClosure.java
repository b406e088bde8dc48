/*
 * When the permission aspect proceeds, run passes the stored fragment and join point to
 * BehaviorFragment.onAgreeBody and returns null.
 */
package com.dalderen.airpodshelper.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnAgreeClosure extends AroundClosure {
    public OnAgreeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        BehaviorFragment.onAgreeBody((BehaviorFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
