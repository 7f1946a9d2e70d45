package m.a;

/**
 * Forwards every call to all planted trees.
 */
final class a_2 extends b_2.b_3 {
	@Override
	protected void a(int priority, String tag, String message, Throwable t) {
		throw new AssertionError("Missing override for log method.");
	}

	@Override
	public void a(String message, Object... args) {
		for (b_2.b_3 tree : b_2.c) {
			tree.a(message, args);
		}
	}

	@Override
	public void a(Throwable t) {
		for (b_2.b_3 tree : b_2.c) {
			tree.a(t);
		}
	}

	@Override
	public void b(String message, Object... args) {
		for (b_2.b_3 tree : b_2.c) {
			tree.b(message, args);
		}
	}

	@Override
	public void d(String message, Object... args) {
		for (b_2.b_3 tree : b_2.c) {
			tree.d(message, args);
		}
	}

}
