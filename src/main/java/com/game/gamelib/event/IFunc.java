package com.game.gamelib.event;

/**
 * Callbacks that answer a result of type R.
 */
public interface IFunc {
	interface One<R, T> {
		R Invoke(T arg);
	}
}
