/*
 * Each overridden level loops over Timber.forest() and repeats the same call, with the same
 * arguments, on every tree in it.
 */
package timber.log;

/**
 * Forwards every call to all planted trees.
 */
final class TreeOfSouls extends timber.log.Timber.Tree {
	@Override
	protected void log(int priority, String tag, String message, Throwable t) {
		// Levels not overridden below reach log through Timber's Tree and end in this
		// AssertionError, so each level used through this tree needs its own forwarding override.
		throw new AssertionError("Missing override for log method.");
	}

	@Override
	public void d(String message, Object... args) {
		for (timber.log.Timber.Tree tree : timber.log.Timber.forest()) {
			tree.d(message, args);
		}
	}

	@Override
	public void e(Throwable t) {
		for (timber.log.Timber.Tree tree : timber.log.Timber.forest()) {
			tree.e(t);
		}
	}

	@Override
	public void e(String message, Object... args) {
		for (timber.log.Timber.Tree tree : timber.log.Timber.forest()) {
			tree.e(message, args);
		}
	}

	@Override
	public void i(String message, Object... args) {
		for (timber.log.Timber.Tree tree : timber.log.Timber.forest()) {
			tree.i(message, args);
		}
	}

}
