package com.game.gamelib.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegate lists: Invoke calls every listener added, in the order added.
 */
public class JAction {
	public static class Listeners<L> {
		private final List<L> m_listeners = new ArrayList<L>();

		public void add(L listener) {
			m_listeners.add(listener);
		}

		public void remove(L listener) {
			m_listeners.remove(listener);
		}

		// A copy, so a listener may add or remove listeners while it is called.
		protected List<L> snapshot() {
			return new ArrayList<L>(m_listeners);
		}
	}

	public static class One<T> extends Listeners<IAction.One<T>> {
		public void Invoke(T arg) {
			for (IAction.One<T> listener : snapshot())
				listener.Invoke(arg);
		}
	}

	public static class Three<A, B, C> extends Listeners<IAction.Three<A, B, C>> {
		public void Invoke(A arg1, B arg2, C arg3) {
			for (IAction.Three<A, B, C> listener : snapshot())
				listener.Invoke(arg1, arg2, arg3);
		}
	}
}
