package com.game.gamelib.event;

/**
 * Callbacks with no result, named by how many arguments they take.
 */
public interface IAction {
	interface Zero {
		void Invoke();
	}

	interface One<T> {
		void Invoke(T arg);
	}

	interface Three<A, B, C> {
		void Invoke(A arg1, B arg2, C arg3);
	}
}
