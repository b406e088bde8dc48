/*
 * Runs FindHeadsetActivity's onCreate work for the permission aspect.
 */
package com.dalderen.airpodshelper.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
	public OnCreateClosure(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		// Takes the activity, bundle and join point from state, the constructor's array, not from
		// run's args.
		FindHeadsetActivity.onCreateBody((FindHeadsetActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
		return null;
	}
}
